/*
 * A coroutine body for the multi-select delete. It filters the current file list down to the
 * videos whose paths are selected and deletes each one's files in list order. It then clears the
 * selection by passing an empty set to onDeleted, passes false to the busy callback and reloads
 * the list for the captured tab. The body never suspends, and create and invoke work as in the
 * single-item delete, copying the captured values into a fresh instance and running it at once.
 */
package com.valnonor.tpc.ui.screens;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.collections.SetsKt;

/**
 * Deletes every listed video whose absolute path is in the selection. It then calls the two
 * callbacks and reloadVideos with the refresh flag and file list states.
 */
public final class DeleteSelectedContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * After the deletes it receives an empty set, which clears the selection held by the caller.
     */
    public final Function1<Object, Unit> $onDeleted;
    /**
     * After the deletes it receives Boolean.FALSE.
     */
    public final Function1<Object, Unit> $busyState;
    public final MutableState<List<DownloadedVideo>> $filesState;
    /**
     * Each path is matched against File.getAbsolutePath of a listed video, so a selected path that
     * no longer appears in the list is ignored.
     */
    public final Set<String> $selectedPaths;
    public final Context $this_DownloadManagerScreen;
    public final CoroutineScope $this_launch;
    public final int $tab;
    public final MutableState<Boolean> $isRefreshing;

    public DeleteSelectedContinuation(Function1<Object, Unit> onDeleted, Function1<Object, Unit> busyState, MutableState<List<DownloadedVideo>> filesState, Set<String> selectedPaths, Context context, CoroutineScope scope, int tab, MutableState<Boolean> isRefreshing, Continuation continuation) {
        super(2, continuation);
        this.$onDeleted = onDeleted;
        this.$busyState = busyState;
        this.$filesState = filesState;
        this.$selectedPaths = selectedPaths;
        this.$this_DownloadManagerScreen = context;
        this.$this_launch = scope;
        this.$tab = tab;
        this.$isRefreshing = isRefreshing;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteSelectedContinuation(this.$onDeleted, this.$busyState, this.$filesState, this.$selectedPaths, this.$this_DownloadManagerScreen, this.$this_launch, this.$tab, this.$isRefreshing, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteSelectedContinuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        MutableState<List<DownloadedVideo>> filesState = this.$filesState;
        // The list is read when the body runs, not when it was launched, so only selections that
        // still match current entries are deleted.
        List<DownloadedVideo> files = filesState.getValue();

        // Matches are collected before any delete so the deletes run over a fixed list; for
        // example, list [a, b, c] with selection {c, x} gives [c], and x is skipped.
        ArrayList<DownloadedVideo> selectedVideos = new ArrayList<>();
        for (DownloadedVideo item : files) {
            String absolutePath = item.file.getAbsolutePath();
            if (this.$selectedPaths.contains(absolutePath)) {
                selectedVideos.add(item);
            }
        }
        for (DownloadedVideo video : selectedVideos) {
            // All deletions finish before any callback runs. An exception here skips the callbacks
            // and the reloadVideos call.
            DownloadManagerScreenKt.deleteVideoFiles(video, this.$this_DownloadManagerScreen);
        }
        // With no matches both callbacks and the reload still run, so the selection is cleared and
        // the busy flag reset even when nothing was deleted.
        this.$onDeleted.invoke(SetsKt.emptySet());
        this.$busyState.invoke(Boolean.FALSE);
        // Passes the same filesState that was filtered above, together with the refresh flag
        // state.
        DownloadManagerScreenKt.reloadVideos(this.$this_launch, this.$tab, this.$isRefreshing, filesState, true);
        return Unit.INSTANCE;
    }
}
