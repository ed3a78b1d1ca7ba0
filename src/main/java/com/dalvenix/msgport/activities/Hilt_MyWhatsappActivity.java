/*
 * Hilt's generated base for MyWhatsappActivity. A context-available listener set in the
 * constructor calls inject. inject asks componentManager for the activity component, which is
 * created on the first request, and hands this activity to the generated injector interface. The
 * injected flag keeps that to one pass.
 */
package com.dalvenix.msgport.activities;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MyWhatsappActivity: injects it from the ActivityC component once a context is available, and
 * hands Hilt's view-model factory out as the activity's default factory.
 */
public abstract class Hilt_MyWhatsappActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  protected Hilt_MyWhatsappActivity() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Dispatched from ComponentActivity's onCreate. MyWhatsappActivity calls super.onCreate
        // before setContent, so its fields are injected before WhatsappView is composed.
        inject();
      }
    });
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new ActivityComponentManager(this);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MyWhatsappActivity_GeneratedInjector) generatedComponent())
          .injectMyWhatsappActivity(UnsafeCasts.<MyWhatsappActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory gets the ComponentActivity default as its delegate for view models it does
    // not build.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
