/*
 * Builds the auth view model from three providers: a weak context reference, the remote user
 * repository and the data store controller. get pulls one value from each provider in constructor
 * order and passes them to newInstance. newInstance is a static constructor call that can also be
 * used without providers.
 */
package com.seltenix.asanservice.ui.screen.auth;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class AuthActivityViewModel_Factory implements Factory<AuthActivityViewModel> {
  /**
   * Hands out a weak reference, so the view model does not keep the context alive itself; the
   * referent may already be cleared when read.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteUserRepository> remoteUserRepositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  public AuthActivityViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    this.contextRefProvider = contextRefProvider;
    this.remoteUserRepositoryProvider = remoteUserRepositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public AuthActivityViewModel get() {
    // Every call builds a new view model and queries all three providers again; any reuse of the
    // view model happens in the caller's scope.
    return newInstance(contextRefProvider.get(), remoteUserRepositoryProvider.get(), dataStoreProvider.get());
  }

  public static AuthActivityViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> remoteUserRepositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    return new AuthActivityViewModel_Factory(contextRefProvider, remoteUserRepositoryProvider, dataStoreProvider);
  }

  /**
   * Argument order must match the view model constructor: context reference, user repository, then
   * data store.
   */
  public static AuthActivityViewModel newInstance(WeakReference<Context> contextRef,
      RemoteUserRepository remoteUserRepository, DataStoreController dataStore) {
    return new AuthActivityViewModel(contextRef, remoteUserRepository, dataStore);
  }
}
