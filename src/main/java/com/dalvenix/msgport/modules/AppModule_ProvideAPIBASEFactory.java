/*
 * Supplies AppModule's base address string on demand and throws if the module returns null.
 */
package com.dalvenix.msgport.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAPIBASEFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideAPIBASEFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // Nothing is cached, so every get calls into AppModule again.
    return provideAPIBASE(module);
  }

  public static AppModule_ProvideAPIBASEFactory create(AppModule module) {
    return new AppModule_ProvideAPIBASEFactory(module);
  }

  /**
   * A null return from the module raises an exception instead of being injected.
   */
  public static String provideAPIBASE(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAPIBASE());
  }
}
