/*
 * Creates a Retrofit instance through AppModule, using a Context taken from the injected provider
 * each time get runs. Nothing is cached here.
 */
package com.dalvenix.msgport.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<Context> mContextProvider;

  public AppModule_ProvideRetrofitFactory(AppModule module,
      Provider<Context> mContextProvider) {
    this.module = module;
    this.mContextProvider = mContextProvider;
  }

  @Override
  public Retrofit get() {
    // The Context is fetched here rather than in the constructor, so creating the factory does not
    // yet need a context.
    return provideRetrofit(module, mContextProvider.get());
  }

  public static AppModule_ProvideRetrofitFactory create(AppModule module,
      Provider<Context> mContextProvider) {
    return new AppModule_ProvideRetrofitFactory(module, mContextProvider);
  }

  public static Retrofit provideRetrofit(AppModule instance, Context mContext) {
    // A null Retrofit from the module causes an exception instead of a null injection.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit(mContext));
  }
}
