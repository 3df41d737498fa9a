/*
 * Builds ProfileFragmentViewModel instances by taking one value from each of six providers and
 * passing them to the view model constructor. The providers are stored once, when the factory is
 * constructed, and are never replaced. Each get() call asks every provider again and returns a new
 * view model. Whether the dependencies inside it are shared between calls depends on the providers
 * themselves. create is the static way to wire a factory from providers. newInstance builds a view
 * model directly for callers that already hold the dependency objects.
 */
package com.seltenix.asanservice.ui.screen.base.profile;

import android.content.Context;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.fcm.RemoteFcmRepository;
import com.seltenix.asanservice.data.repository.reports.RemoteReportsRepository;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;
import com.seltenix.asanservice.utils.app.ExitAppController;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class ProfileFragmentViewModel_Factory implements Factory<ProfileFragmentViewModel> {
  /**
   * Gives the context wrapped in a WeakReference, so the view model does not keep the context
   * alive by itself. Once the context has been collected, get() on the reference may return null.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  private final Provider<RemoteFcmRepository> remoteFcmRepositoryProvider;

  private final Provider<RemoteReportsRepository> remoteReportsRepositoryProvider;

  private final Provider<ExitAppController> exitAppClassProvider;

  public ProfileFragmentViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider,
      Provider<RemoteReportsRepository> remoteReportsRepositoryProvider,
      Provider<ExitAppController> exitAppClassProvider) {
    this.contextRefProvider = contextRefProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.remoteFcmRepositoryProvider = remoteFcmRepositoryProvider;
    this.remoteReportsRepositoryProvider = remoteReportsRepositoryProvider;
    this.exitAppClassProvider = exitAppClassProvider;
  }

  @Override
  public ProfileFragmentViewModel get() {
    // Java evaluates arguments left to right, so the providers are asked in constructor-parameter
    // order. If one provider throws, the build stops and the providers after it are never asked.
    return newInstance(contextRefProvider.get(), dataStoreProvider.get(), userRepositoryProvider.get(), remoteFcmRepositoryProvider.get(), remoteReportsRepositoryProvider.get(), exitAppClassProvider.get());
  }

  public static ProfileFragmentViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<RemoteFcmRepository> remoteFcmRepositoryProvider,
      Provider<RemoteReportsRepository> remoteReportsRepositoryProvider,
      Provider<ExitAppController> exitAppClassProvider) {
    return new ProfileFragmentViewModel_Factory(contextRefProvider, dataStoreProvider, userRepositoryProvider, remoteFcmRepositoryProvider, remoteReportsRepositoryProvider, exitAppClassProvider);
  }

  public static ProfileFragmentViewModel newInstance(WeakReference<Context> contextRef,
      DataStoreController dataStoreController, RemoteUserRepository userRepository,
      RemoteFcmRepository remoteFcmRepository, RemoteReportsRepository remoteReportsRepository,
      ExitAppController exitAppClass) {
    return new ProfileFragmentViewModel(contextRef, dataStoreController, userRepository, remoteFcmRepository, remoteReportsRepository, exitAppClass);
  }
}
