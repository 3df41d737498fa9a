/*
 * Fills the primary initialize activity's exit controller and user repository fields from two
 * providers. When injectMembers runs, it fetches one value from each provider and assigns the exit
 * controller first, then the repository. The static inject helpers set either field alone for
 * callers that already hold the dependency.
 */
package com.seltenix.asanservice.ui.screen.auth;

import com.seltenix.asanservice.data.repository.user.RemoteUserRepository;
import com.seltenix.asanservice.utils.app.ExitAppController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrimaryInitializeActivity_MembersInjector implements MembersInjector<PrimaryInitializeActivity> {
  /**
   * Provider for the ExitAppController that is stored in the exitAppClass field; it is queried
   * only during injection.
   */
  private final Provider<ExitAppController> exitAppClassProvider;

  private final Provider<RemoteUserRepository> userRepositoryProvider;

  public PrimaryInitializeActivity_MembersInjector(
      Provider<ExitAppController> exitAppClassProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    this.exitAppClassProvider = exitAppClassProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<PrimaryInitializeActivity> create(
      Provider<ExitAppController> exitAppClassProvider,
      Provider<RemoteUserRepository> userRepositoryProvider) {
    return new PrimaryInitializeActivity_MembersInjector(exitAppClassProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(PrimaryInitializeActivity instance) {
    // Each provider is queried per call, so injecting again may assign new instances unless the
    // bindings are scoped.
    injectExitAppClass(instance, exitAppClassProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  /**
   * Direct field write, so exitAppClass must stay non-private and visible to this package; any
   * previous value is replaced.
   */
  public static void injectExitAppClass(PrimaryInitializeActivity instance,
      ExitAppController exitAppClass) {
    instance.exitAppClass = exitAppClass;
  }

  public static void injectUserRepository(PrimaryInitializeActivity instance,
      RemoteUserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
