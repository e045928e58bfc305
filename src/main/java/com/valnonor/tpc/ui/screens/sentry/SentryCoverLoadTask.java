package com.valnonor.tpc.ui.screens.sentry;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.CoroutineScope;

import app.download.BitmapCache;
import app.download.CoverFetchManager;

/**
 * Loads the cover for one date group, from caches when possible, otherwise by starting a network
 * fetch.
 */
public final class SentryCoverLoadTask extends e3.i_2 implements j3.e_2 {
    public final DateGroup dateGroup;
    public final SentryViewModel viewModel;

    public SentryCoverLoadTask(SentryViewModel viewModel, DateGroup dateGroup, c3.e_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.dateGroup = dateGroup;
    }

    @Override
    public final c3.e_2 create(Object obj, c3.e_2 completion) {
        return new SentryCoverLoadTask(this.viewModel, this.dateGroup, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SentryCoverLoadTask) create((CoroutineScope) obj, (c3.e_2) obj2)).invokeSuspend(y2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c3.h_2.A3(obj);
        // Only the date of the captured group is used; key and cover are read from the current
        // state below.
        final String date = this.dateGroup.date;
        final SentryViewModel sentryViewModel = this.viewModel;
        sentryViewModel.getClass();
        c3.h_2.P(date, "date");
        // Look the group up again in the current state.
        Iterator it = ((SentryUiState) sentryViewModel.mutableState.getValue()).dateGroups.iterator();
        DateGroup found = null;
        // The first group with this date wins; if none matches, for example after a refresh
        // removed it, nothing happens.
        while (true) {
            if (it.hasNext()) {
                Object next = it.next();
                if (c3.h_2.i(((DateGroup) next).date, date)) {
                    found = (DateGroup) next;
                    break;
                }
            } else {
                break;
            }
        }
        final DateGroup group = found;
        if (group != null) {
            String videoKey = group.firstVideoKey;
            // Without a first video there is nothing to load the cover from, so the group is left
            // unchanged.
            if (videoKey != null) {
                // Memory cache first, then disk; fetch only when the group has no cover yet.
                Bitmap fromMemory = BitmapCache.getFromMemory(videoKey);
                if (fromMemory != null) {
                    sentryViewModel.setThumbnail(date, fromMemory);
                } else {
                    Bitmap fromDisk = BitmapCache.loadFromDisk(videoKey);
                    if (fromDisk != null) {
                        sentryViewModel.setThumbnail(date, fromDisk);
                    } else if (group.cover == null) {
                        AtomicInteger counter = CoverFetchManager.counter;
                        // The fetch is queued per date; the task receives the key and date it was
                        // given here.
                        CoverFetchManager.fetchDateCover(date, new SentryNetworkCoverLoadTask(sentryViewModel, videoKey, date, null));
                    }
                }
            }
        }
        return y2.n_2.a;
    }
}
