/*
 * Sets the main activity's data store field from a provider, and fetches the value only when
 * injectMembers runs.
 */
package com.seltenix.asanservice.ui.screen;

import com.seltenix.asanservice.data.datastore.DataStoreController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DataStoreController> dataStoreProvider;

  public MainActivity_MembersInjector(Provider<DataStoreController> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DataStoreController> dataStoreProvider) {
    return new MainActivity_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call queries the provider again, so injecting twice may assign a different instance
    // unless the binding is scoped.
    injectDataStore(instance, dataStoreProvider.get());
  }

  /**
   * Direct field write, so the field must stay non-private and reachable from this package.
   */
  public static void injectDataStore(MainActivity instance, DataStoreController dataStore) {
    instance.dataStore = dataStore;
  }
}
