package com.valnonor.tpc.ui.screens.sentry;

import app.download.NetworkRequestManager;
import app.ui.screens.ScreenContent;

/**
 * Network cover request for one video, run after the cache lookups have missed.
 */
public final class SentryNetworkCoverLoadTask extends e3.i_2 implements j3.c_2 {
    public final SentryViewModel viewModel;
    public final String videoKey;
    public final String date;

    public SentryNetworkCoverLoadTask(SentryViewModel viewModel, String videoKey, String date, c3.e_2 completion) {
        super(1, completion);
        this.viewModel = viewModel;
        this.videoKey = videoKey;
        this.date = date;
    }

    @Override
    public final c3.e_2 create(c3.e_2 completion) {
        return new SentryNetworkCoverLoadTask(this.viewModel, this.videoKey, this.date, completion);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((SentryNetworkCoverLoadTask) create((c3.e_2) obj)).invokeSuspend(y2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        c3.h_2.A3(obj);
        // Nothing is fetched while a video plays or when cover loading is switched off in the settings.
        if (NetworkRequestManager.videoPlaying.get()) {
            return y2.n_2.a;
        }
        // A missing setting reads as 1, so covers load until the user turns them off.
        if (this.viewModel.context.getSharedPreferences("tpc_settings", 0).getInt("mobile_network_load_cover", 1) != 1) {
            return y2.n_2.a;
        }
        // Unlike the panoramic task, this request is keyed by the video key, with the date handed
        // to the result handler.
        this.viewModel.repository.fetchVideoCover(this.videoKey, new ScreenContent(this.videoKey, this.viewModel, this.date, 5));
        return y2.n_2.a;
    }
}
