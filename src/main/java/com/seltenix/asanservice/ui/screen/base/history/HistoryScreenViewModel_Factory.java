/*
 * Builds HistoryScreenViewModel instances from five providers: a weak Context reference, the
 * remote user repository, the remote history repository, the remote devices repository and the
 * DataStoreController. The constructor only stores the providers. Each get() asks every provider
 * for a value and passes them to newInstance, which calls the view model constructor, so each call
 * yields a new view model. create is a static shortcut to the constructor, and newInstance can be
 * called directly with chosen dependencies.
 */
package com.seltenix.asanservice.ui.screen.base.history;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.devices.RemoteDevicesRepository;
import com.seltenix.asanservice.data.repository.history.RemoteHistoryRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class HistoryScreenViewModel_Factory implements Factory<HistoryScreenViewModel> {
  /**
   * The view model gets the Context only through this weak reference; once the Context is
   * collected, the reference's get() returns null, and code using it has to handle that.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  private final Provider<RemoteHistoryRepository> remoteHistoryRepositoryProvider;

  private final Provider<RemoteDevicesRepository> remoteDevicesRepositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  public HistoryScreenViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<RemoteHistoryRepository> remoteHistoryRepositoryProvider,
      Provider<RemoteDevicesRepository> remoteDevicesRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    this.contextRefProvider = contextRefProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.remoteHistoryRepositoryProvider = remoteHistoryRepositoryProvider;
    this.remoteDevicesRepositoryProvider = remoteDevicesRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public HistoryScreenViewModel get() {
    // Arguments are read in constructor order: context, user repository, history repository,
    // devices repository, data store. Each has a distinct type, so a wrong order fails to compile
    // instead of swapping values at run time.
    return newInstance(contextRefProvider.get(), userRepositoryProvider.get(), remoteHistoryRepositoryProvider.get(), remoteDevicesRepositoryProvider.get(), dataStoreProvider.get());
  }

  public static HistoryScreenViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<RemoteHistoryRepository> remoteHistoryRepositoryProvider,
      Provider<RemoteDevicesRepository> remoteDevicesRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    return new HistoryScreenViewModel_Factory(contextRefProvider, userRepositoryProvider, remoteHistoryRepositoryProvider, remoteDevicesRepositoryProvider, dataStoreProvider);
  }

  /**
   * Static so a view model can be built without providers, for example with substitute
   * repositories.
   */
  public static HistoryScreenViewModel newInstance(WeakReference<Context> contextRef,
      RemoteUserRepository userRepository, RemoteHistoryRepository remoteHistoryRepository,
      RemoteDevicesRepository remoteDevicesRepository, DataStoreController dataStore) {
    return new HistoryScreenViewModel(contextRef, userRepository, remoteHistoryRepository, remoteDevicesRepository, dataStore);
  }
}
