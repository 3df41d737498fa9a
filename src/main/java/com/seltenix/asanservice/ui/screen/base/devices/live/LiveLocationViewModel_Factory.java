/*
 * Builds LiveLocationViewModel instances from four providers: a weak Context reference, the remote
 * devices repository, the DataStoreController and the remote user repository. The constructor only
 * stores the providers. Each get() pulls one value from every provider and passes them to
 * newInstance, which calls the view model constructor, so each call yields a new view model.
 * create is a static shortcut to the constructor.
 */
package com.seltenix.asanservice.ui.screen.base.devices.live;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class LiveLocationViewModel_Factory implements Factory<LiveLocationViewModel> {
  /**
   * The Context arrives wrapped in a WeakReference, so the view model can reach it only while
   * something else still holds the Context; after collection the reference's get() returns null.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteDevicesRepository> devicesRepositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  public LiveLocationViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteDevicesRepository> devicesRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    this.contextRefProvider = contextRefProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LiveLocationViewModel get() {
    // Providers are read in constructor-argument order; each argument has a distinct type, so a
    // misordering fails to compile rather than mixing values up.
    return newInstance(contextRefProvider.get(), devicesRepositoryProvider.get(), dataStoreProvider.get(), userRepositoryProvider.get());
  }

  public static LiveLocationViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteDevicesRepository> devicesRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    return new LiveLocationViewModel_Factory(contextRefProvider, devicesRepositoryProvider, dataStoreProvider, userRepositoryProvider);
  }

  /**
   * Static so a view model can be built with hand-picked dependencies, without going through any
   * provider.
   */
  public static LiveLocationViewModel newInstance(WeakReference<Context> contextRef,
      RemoteDevicesRepository devicesRepository, DataStoreController dataStore,
      RemoteUserRepository userRepository) {
    return new LiveLocationViewModel(contextRef, devicesRepository, dataStore, userRepository);
  }
}
