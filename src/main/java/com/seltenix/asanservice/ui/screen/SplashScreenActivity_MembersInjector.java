/*
 * Fills the splash screen activity's data store and user repository fields from two providers.
 * When injectMembers runs, it asks each provider for a value and assigns the fields in that order.
 * The static helpers set a single field when a caller already holds the dependency.
 */
package com.seltenix.asanservice.ui.screen;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashScreenActivity_MembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<DataStoreController> dataStoreProvider;

  /**
   * Supplies the user repository, and is queried only when injectMembers runs, not when the
   * injector is built.
   */
  private final Provider<RemoteUserRepository> userRepositoryProvider;

  public SplashScreenActivity_MembersInjector(Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    return new SplashScreenActivity_MembersInjector(dataStoreProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // Both values are fetched fresh per call, so repeated injection may swap in new instances
    // unless the bindings are scoped.
    injectDataStore(instance, dataStoreProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectDataStore(SplashScreenActivity instance, DataStoreController dataStore) {
    instance.dataStore = dataStore;
  }

  /**
   * Overwrites the field unconditionally, and a null argument is stored unchanged.
   */
  public static void injectUserRepository(SplashScreenActivity instance,
      RemoteUserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
