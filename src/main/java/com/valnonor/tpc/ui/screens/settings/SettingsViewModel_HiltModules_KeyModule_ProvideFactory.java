package com.valnonor.tpc.ui.screens.settings;

/**
 * Stateless factory for KeyModule.provide, so every caller shares the one instance held by
 * InstanceHolder.
 */
public final class SettingsViewModel_HiltModules_KeyModule_ProvideFactory implements w2.c_2 {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return SettingsViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.getInstance();
  }

  public static boolean provide() {
    return SettingsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is created when getInstance first touches this class. JVM class initialisation makes
   * that happen once, even across threads.
   */
  public static final class InstanceHolder {
    private static final SettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static SettingsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
