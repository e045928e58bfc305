package com.valnonor.tpc.ui.screens.panoramic;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Hilt module pair for PanoramicViewModel; the key set and the binding together make it injectable
 * through the Hilt ViewModel map.
 */
@OriginatingElement(
    topLevelClass = PanoramicViewModel.class
)
public final class PanoramicViewModel_HiltModules {
  private PanoramicViewModel_HiltModules() {
  }

  /**
   * Registers PanoramicViewModel as a key, once per activity-retained component.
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

  /**
   * Binds the concrete view model into the map, per view-model component.
   */
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @HiltViewModelMap
    public abstract ViewModel binds(PanoramicViewModel vm);
  }
}
