package com.valnonor.tpc.ui.screens;

/**
 * Stateless factory. create() always returns the one instance held by InstanceHolder, built on
 * first access.
 */
public final class VideoListViewModel_HiltModules_KeyModule_ProvideFactory implements w2.c_2 {
   @Override
   public Boolean get() {
      // Boxes the constant true supplied by the key module.
      return provide();
   }

   public static VideoListViewModel_HiltModules_KeyModule_ProvideFactory create() {
      return VideoListViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.instance();
   }

   public static boolean provide() {
      return VideoListViewModel_HiltModules.KeyModule.provide();
   }

   public static final class InstanceHolder {
      private static final VideoListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VideoListViewModel_HiltModules_KeyModule_ProvideFactory();

      private InstanceHolder() {
      }

      public static VideoListViewModel_HiltModules_KeyModule_ProvideFactory instance() {
         return INSTANCE;
      }
   }
}
