/*
 * Hilt base for an AppCompatActivity that injects a VideoPlayerActivity. It creates the activity
 * component on first request under a lock and injects once when a context becomes available.
 * ViewModel creation goes through Hilt's default factory. onCreate stores a
 * SavedStateHandleHolder, and onDestroy clears it. Unlike the ComponentActivity base, onDestroy
 * can be overridden here.
 */
package com.valnonor.tpc.ui.screens;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class HiltBaseAppCompatActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
   /**
    * volatile, so the lock-free first check in componentManager sees a manager created on another
    * thread.
    */
   public volatile ActivityComponentManager activityComponentManager;
   public final Object componentLock;
   /**
    * Set inside the listener so a repeated context callback does not inject twice.
    */
   public boolean injected;
   public SavedStateHandleHolder savedStateHandleHolder;

   public HiltBaseAppCompatActivity() {
      this.componentLock = new Object();
      this.injected = false;
      this.addOnContextAvailableListener(context -> {
         if (!this.injected) {
            this.injected = true;
            ((VideoPlayerActivity_GeneratedInjector) this.generatedComponent()).injectVideoPlayerActivity((VideoPlayerActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public final ActivityComponentManager componentManager() {
      // The null check is repeated inside the lock, so two threads that both saw null still
      // produce a single manager.
      if (this.activityComponentManager == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            if (this.activityComponentManager == null) {
               this.activityComponentManager = new ActivityComponentManager(this);
            }
         }
      }

      return this.activityComponentManager;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Hilt's factory wraps the default one from AppCompatActivity.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without a Hilt-generated application the holder stays null, and onDestroy then has nothing
      // to clear.
      if (this.getApplication() instanceof GeneratedComponentManager) {
         SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
         this.savedStateHandleHolder = holder;
         // Only an invalid holder receives the default creation extras.
         if (holder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      if (holder != null) {
         holder.clear();
      }

   }
}
