/*
 * Loads the cover for one sentry date group. It first looks the group up by date in the view
 * model's current state. It uses a bitmap from the memory cache or the disk cache when one exists,
 * and otherwise, if the group has no cover yet, queues a SentryNetworkCoverLoadTask with
 * CoverFetchManager. The task is a two-argument suspend block whose create and invoke produce and
 * start a fresh copy.
 */
package com.valnonor.tpc.ui.screens.sentry;

import android.graphics.Bitmap;

import java.util.Iterator;

import kotlinx.coroutines.CoroutineScope;

import app.download.BitmapCache;
import app.download.CoverFetchManager;

public final class SentryCoverLoadTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DateGroup dateGroup;
    public final SentryViewModel viewModel;

    public SentryCoverLoadTask(SentryViewModel viewModel, DateGroup dateGroup, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.dateGroup = dateGroup;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        return new SentryCoverLoadTask(this.viewModel, this.dateGroup, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope, so any other object throws
        // ClassCastException.
        return ((SentryCoverLoadTask) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Only the date is taken from the captured group.
        final String date = this.dateGroup.date;
        final SentryViewModel sentryViewModel = this.viewModel;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(date, "date");
        // Look the group up again in the current state.
        Iterator it = sentryViewModel.mutableState.getValue().dateGroups.iterator();
        DateGroup found = null;
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (kotlin.jvm.internal.Intrinsics.areEqual(((DateGroup) next).date, date)) {
                    found = (DateGroup) next;
                    break;
                }
            } else {
                break;
            }
        }
        final DateGroup group = found;
        // A date no longer in the list, or a group without a first video key, ends the task with
        // nothing loaded.
        if (group != null) {
            String videoKey = group.firstVideoKey;
            if (videoKey != null) {
                // Memory cache first, then disk; fetch only when the group has no cover yet.
                Bitmap fromMemory = BitmapCache.INSTANCE.getFromMemory(videoKey);
                // A cache hit sets the thumbnail even when the group already has a cover.
                if (fromMemory != null) {
                    sentryViewModel.setThumbnail(date, fromMemory);
                } else {
                    Bitmap fromDisk = BitmapCache.INSTANCE.loadFromDisk(videoKey);
                    if (fromDisk != null) {
                        sentryViewModel.setThumbnail(date, fromDisk);
                    } else if (group.cover == null) {
                        // Reached only when both caches miss. The network task is built with a
                        // null continuation and handed over under this date.
                        CoverFetchManager.INSTANCE.fetchDateCover(date, new SentryNetworkCoverLoadTask(sentryViewModel, videoKey, date, null));
                    }
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
