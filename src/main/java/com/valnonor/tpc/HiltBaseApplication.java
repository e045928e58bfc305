/*
 * Hilt base for the Application. Its component manager holds a supplier that builds the singleton
 * component around this application's context, and onCreate injects the TPCApplication once.
 */
package com.valnonor.tpc;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseApplication extends Application implements GeneratedComponentManagerHolder {
   /**
    * The lambda defers building the singleton component; the component's context module wraps this
    * application instance.
    */
   public final ApplicationComponentManager applicationComponentManager = new ApplicationComponentManager(
         () -> DaggerTPCApplication_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(this)).build());
   public boolean injected = false;

   @Override
   public final GeneratedComponentManager componentManager() {
      return this.applicationComponentManager;
   }

   @Override
   public void onCreate() {
      // The flag keeps injection to a single run even if onCreate is called again.
      if (!this.injected) {
         this.injected = true;
         TPCApplication_GeneratedInjector injector = (TPCApplication_GeneratedInjector) this.generatedComponent();
         TPCApplication application = (TPCApplication) UnsafeCasts.unsafeCast(this);
         injector.injectTPCApplication(application);
      }

      // Injection runs before super.onCreate, so injected fields are already set when the
      // superclass's onCreate runs.
      super.onCreate();
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }
}
