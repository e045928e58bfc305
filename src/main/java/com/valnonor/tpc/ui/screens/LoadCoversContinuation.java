/*
 * Loads the cover bitmap for one video into the view model's UI state in three stages. It returns
 * at once if the video's key is empty or the state read through uiState already holds a cover for
 * that key. Stage one copies covers found in BitmapCache memory or on disk into videoCovers with a
 * single state write. Stage two drops keys still covered by the memory cache or by a fresh disk
 * file. Stage three asks CoverFetchManager to fetch each remaining key through
 * coverFetchCoroutine. Errors inside the load are logged, not thrown.
 */
package com.valnonor.tpc.ui.screens;

import android.graphics.Bitmap;
import android.util.Log;

import kotlinx.coroutines.flow.StateFlow;

import app.download.BitmapCache;
import app.download.CoverFetchManager;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

import com.valnonor.tpc.data.model.VideoFile;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class LoadCoversContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VideoFile $file;
    public final VideoListViewModel this$0;
    /**
     * Read only for the first check; the later stages read and write the view model's mutable
     * state instead.
     */
    public final StateFlow uiState;

    public LoadCoversContinuation(VideoFile file, VideoListViewModel this$0, StateFlow uiState, Continuation continuation) {
        super(2, continuation);
        this.$file = file;
        this.this$0 = this$0;
        this.uiState = uiState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadCoversContinuation(this.$file, this.this$0, this.uiState, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((LoadCoversContinuation) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        VideoFile file = this.$file;
        if (file.getKey().length() > 0 && !((VideoListUiState) this.uiState.getValue()).videoCovers.containsKey(file.getKey())) {
            // Wraps the single key in a list so the per-key stages below can run over it.
            List keys = CollectionsKt.listOf(file.getKey());
            VideoListViewModel viewModel = this.this$0;
            if (keys.isEmpty()) {
                Log.d("VideoListViewModel", "loadCoversForKeys: keys is empty");
            } else {
                Log.d("VideoListViewModel", "loadCoversForKeys: loading " + keys.size() + " covers");
                try {
                    // A LinkedHashMap keeps keys in the order they were found, and the covers are
                    // collected here so the state changes once, not once per key.
                    Map cachedCovers = new LinkedHashMap();
                    MutableStateFlow uiStateFlow = viewModel.getMutableState();
                    for (Object item : keys) {
                        String key = (String) item;
                        if (key == null) {
                            continue;
                        }
                        try {
                            // The key is checked again against the live state, which may have
                            // changed since the first check.
                            if (key.length() == 0 || ((VideoListUiState) uiStateFlow.getValue()).videoCovers.containsKey(key)) {
                                continue;
                            }
                            // Memory is tried before disk, and a memory hit skips the disk read.
                            Bitmap bitmap = BitmapCache.INSTANCE.getFromMemory(key);
                            if (bitmap != null) {
                                cachedCovers.put(key, bitmap);
                                continue;
                            }
                            Bitmap diskBitmap = BitmapCache.INSTANCE.loadFromDisk(key);
                            if (diskBitmap != null) {
                                cachedCovers.put(key, diskBitmap);
                            }
                        } catch (Exception e) {
                            Log.e("VideoListViewModel", "Error checking cache for key " + key, e);
                        }
                    }
                    if (!cachedCovers.isEmpty()) {
                        // Copies the current map before adding the found covers, so existing
                        // entries are kept and a key found again replaces its old bitmap.
                        Map covers = MapsKt.toMutableMap(((VideoListUiState) uiStateFlow.getValue()).videoCovers);
                        covers.putAll(cachedCovers);
                        // Mask 23 is binary 10111, so under the Kotlin default-argument convention
                        // slots 0, 1, 2 and 4 keep their current values. Only slot 3, covers, is
                        // replaced, and the false, false and null arguments are not used.
                        uiStateFlow.setValue(VideoListUiState.copy$default((VideoListUiState) uiStateFlow.getValue(), false, false, null, covers, null, 23));
                    }
                    ArrayList keysToLoad = new ArrayList();
                    for (Object item : keys) {
                        String key = (String) item;
                        if (key == null) {
                            continue;
                        }
                        try {
                            // A memory-cache entry counts as loaded even when stage one did not
                            // copy it into the state.
                            if (key.length() == 0 || ((VideoListUiState) uiStateFlow.getValue()).videoCovers.containsKey(key)
                                    || BitmapCache.INSTANCE.getMemoryCache().get(key) != null) {
                                continue;
                            }
                            File cacheDir = BitmapCache.INSTANCE.getDiskCacheDir();
                            if (cacheDir != null) {
                                try {
                                    // toSafeFileName maps the key to its cache file name. The age
                                    // limit 604800000 ms is 7 × 86,400,000 ms. An exception while
                                    // checking this file is swallowed and the key is still
                                    // fetched.
                                    File cacheFile = new File(cacheDir, BitmapCache.INSTANCE.toSafeFileName(key));
                                    // a cover file on disk younger than seven days needs no new fetch
                                    if (cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() < 604800000L) {
                                        continue;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception e) {
                            Log.e("VideoListViewModel", "Error filtering key " + key, e);
                            // A key whose filtering threw an exception is skipped, not fetched.
                            continue;
                        }
                        keysToLoad.add(item);
                    }
                    Log.d("VideoListViewModel", "loadCoversForKeys: need to load " + keysToLoad.size() + " covers");
                    if (keysToLoad.isEmpty()) {
                        Log.d("VideoListViewModel", "loadCoversForKeys: all covers already loaded or in cache");
                        return Unit.INSTANCE;
                    }
                    for (Object item : keysToLoad) {
                        String key = (String) item;
                        try {
                            AtomicInteger counter = CoverFetchManager.videoActiveCount;
                            // Each fetch is handed to CoverFetchManager with a lambda that runs
                            // coverFetchCoroutine for this view model and key. If submitting one
                            // key fails, the error is logged and the next key is still tried.
                            CoverFetchManager.INSTANCE.fetchVideoCover(key, continuation -> CoverFetchCoroutineKt.coverFetchCoroutine(viewModel, key, (Continuation) continuation));
                        } catch (Exception e) {
                            Log.e("VideoListViewModel", "Error in cover fetch for key " + key, e);
                        }
                    }
                } catch (Exception e) {
                    Log.e("VideoListViewModel", "Error in loadCoversForKeys", e);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
