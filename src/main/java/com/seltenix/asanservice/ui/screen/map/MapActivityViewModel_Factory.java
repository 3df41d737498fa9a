/*
 * Builds MapActivityViewModel instances for Dagger. The four providers are stored at construction,
 * and each call to get pulls one value from every provider and hands them in order to newInstance,
 * which calls the view model constructor. create is a static route to the same constructor, and
 * the factory keeps no other state.
 */
package com.seltenix.asanservice.ui.screen.map;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class MapActivityViewModel_Factory implements Factory<MapActivityViewModel> {
  /**
   * The context comes wrapped in a WeakReference, so the view model gets the reference and not the
   * Context, and any reader must allow for a cleared reference.
   */
  private final Provider<WeakReference<Context>> appContextRefProvider;

  private final Provider<RemoteDevicesRepository> devicesRepositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  public MapActivityViewModel_Factory(
      Provider<WeakReference<Context>> appContextRefProvider,
      Provider<RemoteDevicesRepository> devicesRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    this.appContextRefProvider = appContextRefProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * The providers are queried on every call, so each get builds a new view model. The argument
   * order here must match the parameter order of newInstance.
   */
  @Override
  public MapActivityViewModel get() {
    return newInstance(appContextRefProvider.get(), devicesRepositoryProvider.get(), dataStoreProvider.get(), userRepositoryProvider.get());
  }

  public static MapActivityViewModel_Factory create(
      Provider<WeakReference<Context>> appContextRefProvider,
      Provider<RemoteDevicesRepository> devicesRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    return new MapActivityViewModel_Factory(appContextRefProvider, devicesRepositoryProvider, dataStoreProvider, userRepositoryProvider);
  }

  /**
   * Callers can use this to build the view model directly with dependencies they already hold,
   * without going through any providers.
   */
  public static MapActivityViewModel newInstance(WeakReference<Context> appContextRef,
      RemoteDevicesRepository devicesRepository, DataStoreController dataStore,
      RemoteUserRepository userRepository) {
    return new MapActivityViewModel(appContextRef, devicesRepository, dataStore, userRepository);
  }
}
