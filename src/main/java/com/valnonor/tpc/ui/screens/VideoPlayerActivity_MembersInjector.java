package com.valnonor.tpc.ui.screens;

import app.cover.DplusRepository;

/**
 * Sets the repository field on a VideoPlayerActivity. Each injection calls the provider's get()
 * exactly once.
 */
public final class VideoPlayerActivity_MembersInjector implements v2.a_2 {
   private final x2.a_2 repositoryProvider;

   /**
    * Untyped overload. Anything other than a VideoPlayerActivity throws ClassCastException.
    */
   public void injectMembers(Object instance) {
      injectMembers((VideoPlayerActivity)instance);
   }

   public void injectMembers(VideoPlayerActivity activity) {
      injectRepository(activity, (DplusRepository)this.repositoryProvider.get());
   }

   public VideoPlayerActivity_MembersInjector(x2.a_2 repositoryProvider) {
      this.repositoryProvider = repositoryProvider;
   }

   public static v2.a_2 create(x2.a_2 repositoryProvider) {
      return new VideoPlayerActivity_MembersInjector(repositoryProvider);
   }

   public static void injectRepository(VideoPlayerActivity activity, DplusRepository repository) {
      activity.repository = repository;
   }
}
