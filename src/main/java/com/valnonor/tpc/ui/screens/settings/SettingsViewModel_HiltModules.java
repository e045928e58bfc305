package com.valnonor.tpc.ui.screens.settings;

import androidx.lifecycle.ViewModel;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Hilt wiring for SettingsViewModel. The key module and the binds module are installed into
 * different components, and both are needed for the view model to be found.
 */
@OriginatingElement(
    topLevelClass = SettingsViewModel.class
)
public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  /**
   * The boolean returned by provide is not used. Only the entry it adds to Hilt's view model key
   * set matters.
   */
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts SettingsViewModel into the view model map under the same key that KeyModule registers.
     */
    @HiltViewModelMap
    public abstract ViewModel binds(SettingsViewModel vm);
  }
}
