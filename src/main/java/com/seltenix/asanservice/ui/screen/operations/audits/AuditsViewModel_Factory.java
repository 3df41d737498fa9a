/*
 * Builds AuditsViewModel instances for Dagger from three stored providers. Each get reads every
 * provider once and passes the context reference, the user repository and the data store to
 * newInstance, in that order.
 */
package com.seltenix.asanservice.ui.screen.operations.audits;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class AuditsViewModel_Factory implements Factory<AuditsViewModel> {
  /**
   * The Context stays behind a WeakReference, so the view model may find it cleared.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<RemoteUserRepository> repositoryProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  public AuditsViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> repositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    this.contextRefProvider = contextRefProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  /**
   * Nothing is cached, so every get call returns a newly built AuditsViewModel.
   */
  @Override
  public AuditsViewModel get() {
    return newInstance(contextRefProvider.get(), repositoryProvider.get(), dataStoreProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers in a new factory.
   */
  public static AuditsViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<RemoteUserRepository> repositoryProvider,
      Provider<DataStoreController> dataStoreProvider) {
    return new AuditsViewModel_Factory(contextRefProvider, repositoryProvider, dataStoreProvider);
  }

  /**
   * Building the view model directly with values in hand bypasses the providers altogether.
   */
  public static AuditsViewModel newInstance(WeakReference<Context> contextRef,
      RemoteUserRepository repository, DataStoreController dataStore) {
    return new AuditsViewModel(contextRef, repository, dataStore);
  }
}
