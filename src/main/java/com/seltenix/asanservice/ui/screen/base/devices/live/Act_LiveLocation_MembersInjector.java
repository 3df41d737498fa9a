/*
 * Fills the dataStore field of an Act_LiveLocation with a DataStoreController taken from a
 * Provider. injectMembers asks the provider for a value on each call and hands it to the static
 * injectDataStore, which only assigns the field. Whether repeated calls get a new or a shared
 * controller is decided by the provider, not here.
 */
package com.seltenix.asanservice.ui.screen.base.devices.live;

import com.seltenix.asanservice.data.datastore.DataStoreController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Act_LiveLocation_MembersInjector implements MembersInjector<Act_LiveLocation> {
  private final Provider<DataStoreController> dataStoreProvider;

  public Act_LiveLocation_MembersInjector(Provider<DataStoreController> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<Act_LiveLocation> create(
      Provider<DataStoreController> dataStoreProvider) {
    return new Act_LiveLocation_MembersInjector(dataStoreProvider);
  }

  @Override
  public void injectMembers(Act_LiveLocation instance) {
    // Any earlier value in the field is overwritten, so calling this twice leaves the second
    // controller in place.
    injectDataStore(instance, dataStoreProvider.get());
  }

  /**
   * Writes the field directly from another class, so dataStore must stay non-private for this to
   * compile.
   */
  public static void injectDataStore(Act_LiveLocation instance, DataStoreController dataStore) {
    instance.dataStore = dataStore;
  }
}
