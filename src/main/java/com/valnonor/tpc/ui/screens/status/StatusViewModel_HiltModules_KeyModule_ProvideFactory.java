package com.valnonor.tpc.ui.screens.status;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class StatusViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StatusViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  // Delegates to KeyModule.provide, so it always returns true.
  public static boolean provide() {
    return StatusViewModel_HiltModules.KeyModule.provide();
  }

  // Holder idiom: JVM class initialization creates INSTANCE once, on the first getInstance call,
  // even across threads.
  public static final class InstanceHolder {
    private static final StatusViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StatusViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }

    public static StatusViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }
  }
}
