/*
 * Builds SessionsViewModel instances for Dagger. Unlike the other view models, it takes no context
 * reference, only the user repository and the data store. Each get pulls both values from their
 * providers and passes them to newInstance.
 */
package com.seltenix.asanservice.ui.screen.operations.sessions;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionsViewModel_Factory implements Factory<SessionsViewModel> {
  private final Provider<RemoteUserRepository> repositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  public SessionsViewModel_Factory(Provider<RemoteUserRepository> repositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SessionsViewModel get() {
    // The providers are read on every call, so each get returns a new SessionsViewModel.
    return newInstance(repositoryProvider.get(), dataStoreProvider.get());
  }

  public static SessionsViewModel_Factory create(
      Provider<RemoteUserRepository> repositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    return new SessionsViewModel_Factory(repositoryProvider, dataStoreProvider);
  }

  public static SessionsViewModel newInstance(RemoteUserRepository repository,
      DataStoreController dataStore) {
    return new SessionsViewModel(repository, dataStore);
  }
}
