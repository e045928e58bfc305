package com.valnonor.tpc.ui.screens.sentry;

/**
 * Stateless provider of the key-module flag; every caller gets one shared instance.
 */
public final class SentryViewModel_HiltModules_KeyModule_ProvideFactory implements w2.c_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SentryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SentryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class; the instance is built on first getInstance call, without locking.
   */
  public static final class InstanceHolder {
    private static final SentryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SentryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static SentryViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
