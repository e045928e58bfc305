package com.valnonor.tpc.ui.screens.panoramic;

/**
 * Stateless provider of the key-module flag; every caller gets the same shared instance.
 */
public final class PanoramicViewModel_HiltModules_KeyModule_ProvideFactory implements w2.c_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PanoramicViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return PanoramicViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class; the instance is built on first getInstance call, without locking.
   */
  public static final class InstanceHolder {
    private static final PanoramicViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanoramicViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static PanoramicViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
