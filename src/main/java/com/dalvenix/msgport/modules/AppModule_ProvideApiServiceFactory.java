/*
 * Dagger factory for AppModule's provideApiService binding. Each get asks the Retrofit provider
 * for an instance and passes it to the module method, keeping nothing between calls.
 */
package com.dalvenix.msgport.modules;

import com.dalvenix.msgport.services.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AppModule_ProvideApiServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideApiService(module, retrofitProvider.get());
  }

  public static AppModule_ProvideApiServiceFactory create(AppModule module,
      Provider<Retrofit> retrofitProvider) {
    return new AppModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static ApiService provideApiService(AppModule instance, Retrofit retrofit) {
    // A null from the module method throws here instead of reaching an injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideApiService(retrofit));
  }
}
