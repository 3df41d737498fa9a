/*
 * Fills the messaging service's two injectable fields from providers supplied at construction.
 * When injectMembers runs, it asks each provider for a value and writes it straight into the
 * service. The data store field is set first, then the remote repository. The static inject
 * methods set one field each without a provider, so code holding a ready instance can assign it
 * directly.
 */
package com.seltenix.asanservice.fcm;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  /**
   * Read again on every injectMembers call, so whether services share one instance depends on how
   * the binding is scoped.
   */
  private final Provider<DataStoreController> dataStoreControllerProvider;

  private final Provider<RemoteFcmRepository> remoteFcmRepositoryProvider;

  public MyFirebaseMessagingService_MembersInjector(
      Provider<DataStoreController> dataStoreControllerProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider) {
    this.dataStoreControllerProvider = dataStoreControllerProvider;
    this.remoteFcmRepositoryProvider = remoteFcmRepositoryProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<DataStoreController> dataStoreControllerProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider) {
    return new MyFirebaseMessagingService_MembersInjector(dataStoreControllerProvider, remoteFcmRepositoryProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    // Fields are assigned directly, so they must stay non-private and visible to this package; a
    // null from a provider is stored as is.
    injectDataStoreController(instance, dataStoreControllerProvider.get());
    injectRemoteFcmRepository(instance, remoteFcmRepositoryProvider.get());
  }

  public static void injectDataStoreController(MyFirebaseMessagingService instance,
      DataStoreController dataStoreController) {
    // Plain field write that overwrites any value already there, so a second call replaces the
    // first.
    instance.dataStoreController = dataStoreController;
  }

  public static void injectRemoteFcmRepository(MyFirebaseMessagingService instance,
      RemoteFcmRepository remoteFcmRepository) {
    instance.remoteFcmRepository = remoteFcmRepository;
  }
}
