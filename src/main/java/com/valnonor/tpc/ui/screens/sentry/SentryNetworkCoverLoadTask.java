/*
 * Asks the sentry view model's repository to fetch the cover for one video key and date, unless a
 * video is playing or the cover setting is off. It is a one-argument suspend block. create makes a
 * fresh copy on a continuation, and invoke runs that copy with Unit.
 */
package com.valnonor.tpc.ui.screens.sentry;

import android.content.Context;
import app.download.NetworkRequestManager;
import app.ui.screens.ScreenContent;

public final class SentryNetworkCoverLoadTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final SentryViewModel viewModel;
    public final String videoKey;
    public final String date;

    public SentryNetworkCoverLoadTask(SentryViewModel viewModel, String videoKey, String date, kotlin.coroutines.Continuation completion) {
        super(1, completion);
        this.viewModel = viewModel;
        this.videoKey = videoKey;
        this.date = date;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation completion) {
        // A fresh task with the same view model, key and date, bound to the new continuation.
        return new SentryNetworkCoverLoadTask(this.viewModel, this.videoKey, this.date, completion);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((SentryNetworkCoverLoadTask) create((kotlin.coroutines.Continuation) obj)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(obj);
        // Nothing is fetched while a video plays or when cover loading is switched off in the settings.
        if (NetworkRequestManager.videoPlaying.get()) {
            return kotlin.Unit.INSTANCE;
        }
        // The setting defaults to 1 when absent, so loading is on until another value is stored.
        if (this.viewModel.getContext().getSharedPreferences("tpc_settings", Context.MODE_PRIVATE).getInt("mobile_network_load_cover", 1) != 1) {
            return kotlin.Unit.INSTANCE;
        }
        // The ScreenContent gets the key, the view model, the date and the number 3's counterpart
        // here, 5.
        this.viewModel.getRepository().fetchVideoCover(this.videoKey, new ScreenContent(this.videoKey, this.viewModel, this.date, 5));
        return kotlin.Unit.INSTANCE;
    }
}
