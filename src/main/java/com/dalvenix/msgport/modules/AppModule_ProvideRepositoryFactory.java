/*
 * Builds a Repository through AppModule, pulling an ApiService from its provider each time get
 * runs. The factory caches nothing, so whether an instance is reused depends on how the component
 * scopes this binding.
 */
package com.dalvenix.msgport.modules;

import com.dalvenix.msgport.services.ApiService;
import com.dalvenix.msgport.services.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideRepositoryFactory implements Factory<Repository> {
  private final AppModule module;

  private final Provider<ApiService> serviceProvider;

  public AppModule_ProvideRepositoryFactory(AppModule module,
      Provider<ApiService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Repository get() {
    // The ApiService is resolved before AppModule runs, so a failure to obtain it prevents the
    // repository from being built.
    return provideRepository(module, serviceProvider.get());
  }

  public static AppModule_ProvideRepositoryFactory create(AppModule module,
      Provider<ApiService> serviceProvider) {
    return new AppModule_ProvideRepositoryFactory(module, serviceProvider);
  }

  public static Repository provideRepository(AppModule instance, ApiService service) {
    // A null repository from the module throws rather than reaching callers.
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(service));
  }
}
