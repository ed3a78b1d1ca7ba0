/*
 * Registers MsgPortViewModel with Hilt's view model lookup in two halves. BindsModule maps the
 * class-name key to the instance, and KeyModule adds the same key to the key set.
 */
package com.dalvenix.msgport.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MsgPortViewModel_HiltModules {
  private MsgPortViewModel_HiltModules() {  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {  }

    /**
     * This key must equal the string returned by KeyModule.provide, or the key set and the map
     * disagree.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.dalvenix.msgport.viewmodels.MsgPortViewModel")
    public abstract ViewModel binds(MsgPortViewModel vm);
  }

  @Module
  public static final class KeyModule {
    /**
     * Only the static provider is used, so no instance of this module is needed.
     */
    private KeyModule() {  }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.dalvenix.msgport.viewmodels.MsgPortViewModel";
    }
  }
}
