/*
 * Loads downloaded videos from disk and publishes loading and list state. VideoListLoader is a
 * no-argument action with two paths, chosen by mode. Mode 0 writes index into loading and false
 * into videos. Any other mode sets loading to true, scans the directory that index chooses through
 * loadVideos, then sets loading to false and stores the result in videos. loadVideos goes one
 * level down into date folders and, for each .mp4, reads an optional cover image and info JSON
 * from that folder's data subfolder. It returns the videos with the most recently modified first.
 */
package com.valnonor.tpc.ui.screens

import android.graphics.BitmapFactory
import androidx.compose.runtime.MutableState
import java.io.File
import util.FileUtils

internal class VideoListLoader(
    private val index: Int,
    private val loading: MutableState<Any?>,
    private val videos: MutableState<Any?>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                loading.value = index
                videos.value = false
            }
            else -> {
                loading.value = true
                // Index 0 selects sentryDir, and any other index selects panoramicDir.
                val dir = if (index == 0) FileUtils.sentryDir() else FileUtils.panoramicDir()
                // Runs on the calling thread, so it waits for all file reads and image decoding to
                // finish.
                val sortedVideos = loadVideos(dir)
                loading.value = false
                videos.value = sortedVideos
            }
        }
    }
}

/**
 * Lists the .mp4 files in the date folders under [dir], with each one's cover and detection counts
 * from its data folder.
 */
fun loadVideos(dir: File): List<DownloadedVideo> {
    val list = mutableListOf<DownloadedVideo>()
    // A missing dir, or one that is not a directory, gives an empty list. A null from listFiles is
    // skipped by the safe call.
    dir.takeIf { it.exists() && it.isDirectory }?.let {
        it.listFiles { f -> f.isDirectory }?.forEach { dateDir ->
            dateDir.listFiles { f -> f.isFile && f.name.endsWith(".mp4") }
                ?.forEach { mp4 ->
                    val safeName = mp4.nameWithoutExtension
                    val previewBitmap = try {
                        val previewFile = File(File(dateDir, "data"), "${mp4.nameWithoutExtension}_cover.jpg")
                        if (previewFile.exists()) {
                            // inSampleSize 4 decodes at a quarter of the width and height, so a
                            // 1920x1080 cover becomes 480x270.
                            val options = BitmapFactory.Options().apply { inSampleSize = 4 }
                            android.graphics.BitmapFactory.decodeFile(previewFile.absolutePath, options)
                        } else null
                    } catch (e: Exception) { null }
                    val flags = mutableMapOf<String, Int>()
                    try {
                        val infoFile = File(File(dateDir, "data"), "${mp4.nameWithoutExtension}_info.json")
                        if (infoFile.exists()) {
                            val json = org.json.JSONObject(infoFile.readText())
                            // Only keys that are present get stored, and absent ones stay null. A
                            // value that is not an integer throws, and the catch then drops that
                            // key and all later ones. For example, a bad "car" keeps person but
                            // leaves car, motionG and motionGyro as null.
                            if (json.has("person")) flags["person"] = json.getInt("person")
                            if (json.has("car")) flags["car"] = json.getInt("car")
                            if (json.has("motionG")) flags["motionG"] = json.getInt("motionG")
                            if (json.has("motionGyro")) flags["motionGyro"] = json.getInt("motionGyro")
                        }
                    } catch (e: Exception) { }
                    list.add(DownloadedVideo(
                        mp4,
                        dateDir.name,
                        safeName,
                        mp4.name,
                        mp4.length(),
                        previewBitmap,
                        flags["person"],
                        flags["car"],
                        flags["motionG"],
                        flags["motionGyro"],
                    ))
                }
        }
    }
    // The sort is stable, so videos with equal modification times keep their listing order.
    val sortedVideos = list.sortedByDescending { it.file.lastModified() }
    return sortedVideos
}
