/*
 * Builds CommandsViewModel instances for Dagger from providers of a weak context reference, a user
 * repository and a data store. get reads each provider once and passes the results in that order
 * to newInstance, which calls the view model constructor.
 */
package com.seltenix.asanservice.ui.screen.operations.commands;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class CommandsViewModel_Factory implements Factory<CommandsViewModel> {
  /**
   * The Context is held by a WeakReference, so the view model gets a reference that can be
   * cleared.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteUserRepository> repositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  public CommandsViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> repositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    this.contextRefProvider = contextRefProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  /**
   * Each invocation queries all three providers, so every call builds a separate
   * CommandsViewModel.
   */
  @Override
  public CommandsViewModel get() {
    return newInstance(contextRefProvider.get(), repositoryProvider.get(), dataStoreProvider.get());
  }

  /**
   * Only wraps the given providers in a new factory and calls none of them yet.
   */
  public static CommandsViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> repositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    return new CommandsViewModel_Factory(contextRefProvider, repositoryProvider, dataStoreProvider);
  }

  /**
   * Takes ready values, so the view model can be created without any providers.
   */
  public static CommandsViewModel newInstance(WeakReference<Context> contextRef,
      RemoteUserRepository repository, DataStoreController dataStore) {
    return new CommandsViewModel(contextRef, repository, dataStore);
  }
}
