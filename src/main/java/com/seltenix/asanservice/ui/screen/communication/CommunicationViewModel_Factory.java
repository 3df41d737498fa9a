/*
 * Builds CommunicationViewModel instances from five stored providers. get() asks each provider
 * once, in the order the constructor lists its parameters, and hands the results to newInstance,
 * so every call gives a new view model. The providers are fixed at construction and never swapped.
 * create is the static way to wire providers, and newInstance serves callers that already hold the
 * dependencies.
 */
package com.seltenix.asanservice.ui.screen.communication;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.communication.RemoteCommunicationRepository;
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class CommunicationViewModel_Factory implements Factory<CommunicationViewModel> {
  /**
   * The resulting view model holds the context only weakly, so the referent can become null after
   * it is collected.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  /**
   * The communication repository comes second, between the context and the data store controller.
   * Adding or reordering a dependency means changing these fields, the constructor, get, create
   * and newInstance together.
   */
  private final Provider<RemoteCommunicationRepository> remoteCommunicationRepositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  private final Provider<RemoteFcmRepository> remoteFcmRepositoryProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  public CommunicationViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteCommunicationRepository> remoteCommunicationRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    this.contextRefProvider = contextRefProvider;
    this.remoteCommunicationRepositoryProvider = remoteCommunicationRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.remoteFcmRepositoryProvider = remoteFcmRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public CommunicationViewModel get() {
    // Each call returns a new view model. Whether the five dependencies are shared between calls
    // is decided by the providers, not by this class.
    return newInstance(contextRefProvider.get(), remoteCommunicationRepositoryProvider.get(), dataStoreProvider.get(), remoteFcmRepositoryProvider.get(), userRepositoryProvider.get());
  }

  public static CommunicationViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteCommunicationRepository> remoteCommunicationRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    return new CommunicationViewModel_Factory(contextRefProvider, remoteCommunicationRepositoryProvider, dataStoreProvider, remoteFcmRepositoryProvider, userRepositoryProvider);
  }

  public static CommunicationViewModel newInstance(WeakReference<Context> contextRef,
      RemoteCommunicationRepository remoteCommunicationRepository,
      DataStoreController dataStoreController, RemoteFcmRepository remoteFcmRepository,
      RemoteUserRepository userRepository) {
    return new CommunicationViewModel(contextRef, remoteCommunicationRepository, dataStoreController, remoteFcmRepository, userRepository);
  }
}
