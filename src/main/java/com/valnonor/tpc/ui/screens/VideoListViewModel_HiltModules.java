package com.valnonor.tpc.ui.screens;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Holder for the Hilt modules of VideoListViewModel. It is never instantiated.
 */
@OriginatingElement(
   topLevelClass = VideoListViewModel.class
)
public final class VideoListViewModel_HiltModules {
   private VideoListViewModel_HiltModules() {
   }

   @InstallIn({ViewModelComponent.class})
   public abstract static class BindsModule {
      private BindsModule() {
      }

      // Registers VideoListViewModel in Hilt's view model map within ViewModelComponent.
      @HiltViewModelMap
      public abstract ViewModel binds(VideoListViewModel viewModel);
   }

   @InstallIn({ActivityRetainedComponent.class})
   public static final class KeyModule {
      private KeyModule() {
      }

      // Key-set marker installed in ActivityRetainedComponent. The returned value is always true.
      @HiltViewModelMap.KeySet
      public static boolean provide() {
         return true;
      }
   }
}
