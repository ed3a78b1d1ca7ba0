/*
 * Hilt's generated base for MsgPortApplication. Every request for the singleton component,
 * including the one inject makes, goes through the same ApplicationComponentManager, so one
 * component is shared by all of them.
 */
package com.dalvenix.msgport.application;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MsgPortApplication: creates the SingletonC component that Dagger generates from
 * MsgPortApplication_HiltComponents, and injects the application from it in onCreate.
 */
public abstract class Hilt_MsgPortApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The lambda runs only on the first generatedComponent call, and the manager keeps its result.
   * ApplicationContextModule hands this application to the graph as its context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
      () -> DaggerMsgPortApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MsgPortApplication.this))
          .build());

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so the fields are set before Application's own
    // onCreate work.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((MsgPortApplication_GeneratedInjector) generatedComponent())
          .injectMsgPortApplication(UnsafeCasts.<MsgPortApplication>unsafeCast(this));
    }
  }
}
