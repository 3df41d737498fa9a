/*
 * Builds the devices fragment view model from four providers: a weak context reference, the
 * devices repository, the data store controller and the user repository. get fetches one value
 * from each provider and hands all four to newInstance. newInstance calls the view model
 * constructor directly, so tests or other factories can build it without providers.
 */
package com.seltenix.asanservice.ui.screen.base.devices;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class DevicesFragmentViewModel_Factory implements Factory<DevicesFragmentViewModel> {
  /**
   * Supplies a weak reference, so the view model does not keep the context alive itself; the
   * referent may be cleared before use.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteDevicesRepository> devicesRepositoryProvider;

  private final Provider<DataStoreController> dataStoreControllerProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  public DevicesFragmentViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteDevicesRepository> devicesRepositoryProvider,
      Provider<DataStoreController> dataStoreControllerProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    this.contextRefProvider = contextRefProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
    this.dataStoreControllerProvider = dataStoreControllerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public DevicesFragmentViewModel get() {
    // Each call creates a new view model and queries every provider again; any sharing of the view
    // model comes from the scope the caller uses.
    return newInstance(contextRefProvider.get(), devicesRepositoryProvider.get(), dataStoreControllerProvider.get(), userRepositoryProvider.get());
  }

  public static DevicesFragmentViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteDevicesRepository> devicesRepositoryProvider,
      Provider<DataStoreController> dataStoreControllerProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    return new DevicesFragmentViewModel_Factory(contextRefProvider, devicesRepositoryProvider, dataStoreControllerProvider, userRepositoryProvider);
  }

  /**
   * Parameters follow the constructor's order of context reference, devices repository, data
   * store, user repository, and changing that order here must match the constructor.
   */
  public static DevicesFragmentViewModel newInstance(WeakReference<Context> contextRef,
      RemoteDevicesRepository devicesRepository, DataStoreController dataStoreController,
      RemoteUserRepository userRepository) {
    return new DevicesFragmentViewModel(contextRef, devicesRepository, dataStoreController, userRepository);
  }
}
