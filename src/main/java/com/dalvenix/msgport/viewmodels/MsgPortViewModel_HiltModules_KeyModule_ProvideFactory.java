/*
 * Factory that returns KeyModule's view model key string, shared through a single lazily created
 * instance.
 */
package com.dalvenix.msgport.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsgPortViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MsgPortViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class loads on the first call, so the single instance is created once, on demand.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The key is a fixed non-null literal, so this check always passes.
    return Preconditions.checkNotNullFromProvides(MsgPortViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final MsgPortViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MsgPortViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
