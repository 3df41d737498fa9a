/*
 * Builds MonitorScreenViewMode instances from six providers: a weak Context reference, the remote
 * devices, user and map repositories, the DataStoreController and the remote FCM repository. The
 * constructor only stores the providers. Each get() asks every provider for one value and passes
 * them to newInstance, which calls the view model constructor, so each call yields a new instance.
 * create is a static shortcut to the constructor, and newInstance lets a caller supply the
 * dependencies directly.
 */
package com.seltenix.asanservice.ui.screen.base.monitor;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository;
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository;
import com.seltenix.asanservice.data.repository.map.RemoteMapRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class MonitorScreenViewMode_Factory implements Factory<MonitorScreenViewMode> {
  /**
   * The Context reaches the view model only through this weak reference; once the Context is
   * collected, the reference's get() returns null, so code using it must handle that.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteDevicesRepository> remoteDevicesRepositoryProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  private final Provider<RemoteMapRepository> remoteMapRepositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  /**
   * A sixth dependency that the live-location and history factories in this package tree do not
   * take.
   */
  private final Provider<RemoteFcmRepository> remoteFcmRepositoryProvider;

  public MonitorScreenViewMode_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteDevicesRepository> remoteDevicesRepositoryProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<RemoteMapRepository> remoteMapRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider) {
    this.contextRefProvider = contextRefProvider;
    this.remoteDevicesRepositoryProvider = remoteDevicesRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.remoteMapRepositoryProvider = remoteMapRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.remoteFcmRepositoryProvider = remoteFcmRepositoryProvider;
  }

  @Override
  public MonitorScreenViewMode get() {
    // Arguments are read in constructor order: context, devices repository, user repository, map
    // repository, data store, FCM repository. Each has a distinct type, so a misordering fails to
    // compile rather than mixing values up.
    return newInstance(contextRefProvider.get(), remoteDevicesRepositoryProvider.get(), userRepositoryProvider.get(), remoteMapRepositoryProvider.get(), dataStoreProvider.get(), remoteFcmRepositoryProvider.get());
  }

  public static MonitorScreenViewMode_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteDevicesRepository> remoteDevicesRepositoryProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<RemoteMapRepository> remoteMapRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider) {
    return new MonitorScreenViewMode_Factory(contextRefProvider, remoteDevicesRepositoryProvider, userRepositoryProvider, remoteMapRepositoryProvider, dataStoreProvider, remoteFcmRepositoryProvider);
  }

  /**
   * Static so an instance can be built without providers, for example with substitute
   * repositories.
   */
  public static MonitorScreenViewMode newInstance(WeakReference<Context> contextRef,
      RemoteDevicesRepository remoteDevicesRepository, RemoteUserRepository userRepository,
      RemoteMapRepository remoteMapRepository, DataStoreController dataStore,
      RemoteFcmRepository remoteFcmRepository) {
    return new MonitorScreenViewMode(contextRef, remoteDevicesRepository, userRepository, remoteMapRepository, dataStore, remoteFcmRepository);
  }
}
