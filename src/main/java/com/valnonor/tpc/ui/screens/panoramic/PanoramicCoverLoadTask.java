package com.valnonor.tpc.ui.screens.panoramic;

import app.download.NetworkRequestManager;
import app.ui.screens.ScreenContent;

/**
 * One-shot cover request for a date, checked against the current conditions each time it runs.
 */
public final class PanoramicCoverLoadTask extends e3.i_2 implements j3.c_2 {
    public final PanoramicViewModel viewModel;
    public final String date;
    public final String videoKey;

    public PanoramicCoverLoadTask(PanoramicViewModel viewModel, String date, String videoKey, c3.e_2 completion) {
        super(1, completion);
        this.viewModel = viewModel;
        this.date = date;
        this.videoKey = videoKey;
    }

    @Override
    public final c3.e_2 create(c3.e_2 completion) {
        return new PanoramicCoverLoadTask(this.viewModel, this.date, this.videoKey, completion);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((PanoramicCoverLoadTask) create((c3.e_2) obj)).invokeSuspend(y2.n_2.a);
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
        // The request here is keyed by date; the video key only travels with the result handler.
        this.viewModel.repository.fetchVideoCover(this.date, new ScreenContent(this.date, this.viewModel, this.videoKey, 3));
        return y2.n_2.a;
    }
}
