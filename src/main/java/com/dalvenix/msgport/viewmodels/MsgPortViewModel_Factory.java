/*
 * Constructs MsgPortViewModel from a Context and a Repository, each pulled from its provider when
 * get runs. The static newInstance lets a caller that already holds both values build the view
 * model directly.
 */
package com.dalvenix.msgport.viewmodels;

import android.content.Context;

import com.dalvenix.msgport.services.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MsgPortViewModel_Factory implements Factory<MsgPortViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Repository> repositoryProvider;

  public MsgPortViewModel_Factory(Provider<Context> contextProvider,
      Provider<Repository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MsgPortViewModel get() {
    // The Context is requested before the repository, and each get returns a new view model
    // because nothing here keeps the last instance.
    return newInstance(contextProvider.get(), repositoryProvider.get());
  }

  public static MsgPortViewModel_Factory create(Provider<Context> contextProvider,
      Provider<Repository> repositoryProvider) {
    return new MsgPortViewModel_Factory(contextProvider, repositoryProvider);
  }

  public static MsgPortViewModel newInstance(Context context, Repository repository) {
    // A constructor never yields null, so no provides-style null check is needed.
    return new MsgPortViewModel(context, repository);
  }
}
