package com.valnonor.tpc.ui.screens.status;

import androidx.lifecycle.ViewModel;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
   topLevelClass = StatusViewModel.class
)
public final class StatusViewModel_HiltModules {
   private StatusViewModel_HiltModules() {
   }

   /**
    * Puts StatusViewModel into Hilt's view-model map, so Hilt's view-model factory can create it.
    */
   @InstallIn({ViewModelComponent.class})
   public abstract static class BindsModule {
      private BindsModule() {
      }

      @HiltViewModelMap
      public abstract ViewModel binds(StatusViewModel vm);
   }

   @InstallIn({ActivityRetainedComponent.class})
   public static final class KeyModule {
      private KeyModule() {
      }

      // Hilt only uses this binding to add StatusViewModel to the key set. The returned value is
      // always true.
      @HiltViewModelMap.KeySet
      public static boolean provide() {
         return true;
      }
   }
}
