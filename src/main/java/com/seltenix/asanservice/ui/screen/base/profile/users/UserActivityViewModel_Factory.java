/*
 * Builds UserActivityViewModel instances by drawing one value from each of four stored providers
 * on every get() call. It passes those values to the constructor, so each call returns a new view
 * model. create wires a factory from providers, while newInstance builds directly from dependency
 * objects already in hand.
 */
package com.seltenix.asanservice.ui.screen.base.profile.users;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.seltenix.asanservice.data.datastore.DataStoreController;
import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;

import dagger.internal.Factory;

import java.lang.ref.WeakReference;

import javax.inject.Provider;

public final class UserActivityViewModel_Factory implements Factory<UserActivityViewModel> {
  /**
   * The context arrives only as a WeakReference, so the view model must allow the referent to be
   * null once the context has been collected.
   */
  private final Provider<WeakReference<Context>> contextRefProvider;

  private final Provider<DataStoreController> dataStoreProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  /**
   * Supplies the SavedStateHandle passed as the last constructor argument. Like the other
   * providers, it is asked on each get() call, and this class keeps no copy of its value.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public UserActivityViewModel_Factory(Provider<WeakReference<Context>> contextRefProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.contextRefProvider = contextRefProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public UserActivityViewModel get() {
    // Adding or reordering a dependency means changing the fields, the constructor, get, create
    // and newInstance together, because all of them follow this parameter order.
    return newInstance(contextRefProvider.get(), dataStoreProvider.get(), userRepositoryProvider.get(), savedStateHandleProvider.get());
  }

  public static UserActivityViewModel_Factory create(
      Provider<WeakReference<Context>> contextRefProvider,
      Provider<DataStoreController> dataStoreProvider,
      Provider<RemoteUserRepository> userRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new UserActivityViewModel_Factory(contextRefProvider, dataStoreProvider, userRepositoryProvider, savedStateHandleProvider);
  }

  public static UserActivityViewModel newInstance(WeakReference<Context> contextRef,
      DataStoreController dataStoreController, RemoteUserRepository userRepository,
      SavedStateHandle savedStateHandle) {
    return new UserActivityViewModel(contextRef, dataStoreController, userRepository, savedStateHandle);
  }
}
