/*
 * Drives the download feature end to end under Robolectric. A MockWebServer serves dates, file
 * lists, per-video info with a JPEG cover, and video streams, and the path of every stream request
 * is recorded. start() resets shared download state, starts the server, warms the native decoder,
 * points the app at the server with a password, wipes the base folder and builds MainActivity;
 * stop() removes the write observer, clears the playback flag and shuts the server down. The UI
 * tests act through helpers that poll with until, and two tests call the downloader and the folder
 * cleaner directly.
 */
package com.valnonor.tpc

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.download.DownloadManager
import app.download.DownloadTask
import app.download.NetworkRequestManager
import app.download.VehicleStatusState
import app.download.VideoDownloader
import app.prefs.flow.SettingsStore
import com.valnonor.tpc.ui.screens.VideoPlayerActivity
import com.valnonor.tpc.ui.screens.formatFileName
import com.valnonor.tpc.ui.screens.formatTime
import com.valnonor.tpc.ui.screens.storageDir
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import util.FileUtils

/** Downloads: multi-select download from a date's list, the pipeline's rules, the downloads tab and its active-downloads dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val server = MockWebServer()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: MainActivity
    private lateinit var applyWrites: ObserverHandle
    /**
     * Base start time in epoch milliseconds. The two sentry files start 0 s and 40 s after it and
     * each lasts 30 s, and the tests find their rows by formatTime of these values.
     */
    private val t0 = 1_765_000_000_000L
    /**
     * Only file listings with type 0 return these two entries; s1 carries a person count of 2,
     * which the info-file check later reads back.
     */
    private val sentryFiles = """[{"key":"s1","startTime":$t0,"endTime":${t0 + 30_000},"person":2},{"key":"s2","startTime":${t0 + 40_000},"endTime":${t0 + 70_000},"car":1}]"""
    /**
     * A thread-safe list, because MockWebServer dispatches on its own threads while the test
     * thread reads the list.
     */
    private val streams = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * A real 64x36 JPEG encoded as Base64 and served as every cover, so that decoding it on the
     * device side succeeds.
     */
    private val cover = Base64.encodeToString(ByteArrayOutputStream().also {
        Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray(), Base64.NO_WRAP)

    @Before
    fun start() {
        // These objects are called without an instance, so their state outlives a single test and
        // is reset here before each one.
        VehicleStatusState.clearState()
        // request slots held by an earlier test's unanswered calls would queue this test's downloads
        NetworkRequestManager.resetState()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // The full path with its query is kept, so the tests can later check the auth
                // parameter and which keys were requested.
                if (url.encodedPath == "/api/videoStream") streams.add(request.path!!)
                // Routing is by path. A key named bad gets its connection dropped at the start, so
                // that stream fails before any body arrives; any unknown path gets a 404.
                return when (url.encodedPath) {
                    "/api/videoDirs" -> MockResponse().setBody("""["20261212"]""")
                    "/api/videoFiles" -> MockResponse().setBody(if (url.queryParameter("type") == "0") sentryFiles else "[]")
                    "/api/videoInfo" -> MockResponse().setBody("""{"cover":"$cover","labels":["${url.queryParameter("key")}"]}""")
                    "/api/videoStream" -> if (url.queryParameter("key") == "bad") MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        else MockResponse().setBody("video-of-" + url.queryParameter("key"))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Robolectric's native graphics fill their JNI class cache on the first file decode; from an
        // IO thread (the downloads list decodes covers there) that aborts the JVM, so decode once here
        BitmapFactory.decodeFile(File(app.cacheDir, "warm.jpg").apply { writeBytes(Base64.decode(cover, Base64.DEFAULT)) }.path)
        Screens.pointAt(app, "127.0.0.1", server.port)
        // Stores the password that every stream URL must carry as its auth parameter.
        runBlocking { SettingsStore(app).setPassword("pw") }
        // Clears downloads left by earlier tests, so file counts and the empty-list texts start
        // from nothing.
        FileUtils.baseDir().deleteRecursively()
        // on a phone Download/ lies under the external storage root that file_paths.xml shares
        ShadowEnvironment.setExternalStorageDirectory(FileUtils.baseDir().parentFile!!.parentFile!!.toPath())
        // The activity is built last, so its first load already uses the mock address and the
        // cleared folders.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app writes download progress and file lists from IO threads. Compose applies such
        // writes from a main-thread loop that it starts once per JVM, bound to the first test's
        // dispatcher; this observer does the same on the current main looper.
        applyWrites = Snapshot.registerGlobalWriteObserver { Handler(Looper.getMainLooper()).post { Snapshot.sendApplyNotifications() } }
    }

    @After
    fun stop() {
        // Disposing the observer stops it from posting apply notifications into the next test's
        // main looper.
        applyWrites.dispose()
        // One test sets the playback flag; clearing it after every test keeps later downloads from
        // waiting.
        NetworkRequestManager.onVideoPlaybackStopped()
        server.shutdown()
    }

    /**
     * Polls for up to 15 s, calling Screens.settle(50) before each check of the condition.
     */
    private fun until(condition: () -> Boolean) = compose.waitUntil(15_000) {
        Screens.settle(50)
        condition()
    }

    private fun waitFor(text: String) = until { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun openDate() {
        // The count text appears once the date list has loaded; after the tap, the first row's
        // start time shows that the file list has loaded too.
        waitFor("2 个视频")
        compose.onNodeWithText("2026-12-12").performClick()
        waitFor(formatTime(t0))
    }

    /** Enters selection mode with the list's download icon, taps the rows at [times] and then "下载". */
    private fun selectAndDownload(vararg times: Long) {
        compose.onNodeWithContentDescription("下载").performClick()
        times.forEach { compose.onNodeWithText(formatTime(it)).performClick() }
        // Waiting for the selection count makes sure both taps were applied before the download
        // button is pressed.
        waitFor("已选 ${times.size} 个")
        compose.onNodeWithText("下载").performClick()
    }

    /** The activity that [action] starts; earlier ones (the start's permission request) are dropped. */
    private fun started(action: () -> Unit): Intent {
        // Drains earlier starts, so the intent returned below is the one the action started.
        while (shadowOf(activity).nextStartedActivity != null) continue
        action()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Only the tests that download from a date's list grant this permission.
     */
    private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)

    /** The list's back arrow, its first clickable; the bottom bar is hidden there. */
    private fun back() {
        // until { true } gives one settle pass before the clickable nodes are read.
        until { true }
        // Index 0 works only while the back arrow comes first in tree order.
        compose.onAllNodes(hasClickAction())[0].performClick()
        waitFor("2 个视频")
    }

    private fun openDownloadsTab() {
        compose.onNodeWithText("下载管理").performClick()
        // One settle pass lets the tab switch finish before the caller queries the tab.
        until { true }
    }

    @Test
    fun selectedVideosDownloadWithCoverAndInfoThenShowInTheDownloadsTab() {
        grant()
        openDate()
        selectAndDownload(t0, t0 + 40_000)
        waitFor("下载完成，共 2 个视频")
        // Each video lands in its date folder as name.mp4, and its sidecars go under data/ with
        // the suffixes _cover.jpg, _info.json and _labels.json.
        val folder = storageDir(0, "20261212")
        val name = formatFileName(t0).removeSuffix(".mp4")
        assertEquals("video-of-s1", File(folder, "$name.mp4").readText())
        assertTrue(File(folder, "data/${name}_cover.jpg").length() > 0)
        // The person count comes from the file list entry, while the labels come from videoInfo,
        // which here echoes the key.
        assertEquals(2, org.json.JSONObject(File(folder, "data/${name}_info.json").readText()).getInt("person"))
        assertTrue(File(folder, "data/${name}_labels.json").readText().contains("s1"))
        // Passing streams.toString() as the message shows every recorded path if one lacks the
        // auth parameter.
        assertTrue(streams.toString(), streams.all { it.endsWith("&auth=pw") })

        // selecting the same video again skips it
        selectAndDownload(t0)
        waitFor("所有选中视频均已下载")

        back()
        openDownloadsTab()
        waitFor(name)
        compose.onNodeWithText(formatFileName(t0 + 40_000).removeSuffix(".mp4")).assertExists()
    }

    @Test
    fun theDownloaderRefusesEscapingNamesFailedStreamsAndKeepsExistingFiles() = runBlocking {
        // A scratch folder under cacheDir, emptied on each run so files left by earlier runs
        // cannot affect the checks.
        val folder = File(app.cacheDir, "dl").apply { deleteRecursively(); mkdirs() }
        val downloader = VideoDownloader(OkHttpClient(), app)
        val base = server.url("/").toString()
        // Only the key and the file name vary; the remaining arguments are the same for every
        // case.
        fun task(key: String, name: String) = DownloadTask(key, name, null, 0, 0, 0, 0, null, true)
        // The name would resolve to cacheDir, outside the target folder, so the call must fail and
        // write nothing there.
        assertFalse(downloader.downloadVideo(base, task("s1", "../up.mp4"), folder, null) { _, _ -> })
        assertFalse(File(app.cacheDir, "up.mp4").exists())
        // A dropped stream must report failure and leave no partial file behind.
        assertFalse(downloader.downloadVideo(base, task("bad", "bad.mp4"), folder, null) { _, _ -> })
        assertFalse(File(folder, "bad.mp4").exists())
        File(folder, "kept.mp4").writeText("old")
        // An existing file counts as success and keeps its old contents.
        assertTrue(downloader.downloadVideo(base, task("s1", "kept.mp4"), folder, null) { _, _ -> })
        assertEquals("old", File(folder, "kept.mp4").readText())
        // Only the bad key reached the stream endpoint, which shows that neither the escaping name
        // nor the existing file led to a request.
        assertEquals(listOf("/api/videoStream?key=bad"), streams)
    }

    /** Two downloaded sentry videos with their sidecar files, the newer one last modified later. */
    private fun downloaded(): List<File> = listOf(t0, t0 + 40_000).mapIndexed { i, t ->
        val folder = storageDir(0, "20261212")
        File(folder, "data").mkdirs()
        val name = formatFileName(t).removeSuffix(".mp4")
        // The person counts are 3 and 4, so the text 4 identifies the newer row.
        File(folder, "data/${name}_info.json").writeText("""{"person":${i + 3},"car":0}""")
        File(folder, "data/${name}_cover.jpg").writeBytes(Base64.decode(cover, Base64.DEFAULT))
        File(folder, "$name.mp4").apply { writeText("mp4-$i"); setLastModified(t) }
    }

    @Test
    fun theDownloadsTabListsPlaysSharesAndDeletesOneVideo() {
        val (older, newer) = downloaded()
        openDownloadsTab()
        waitFor(newer.nameWithoutExtension)
        // newest first, with the person count from its info file
        val rows = compose.onAllNodesWithContentDescription("删除").fetchSemanticsNodes()
        assertEquals(2, rows.size)
        // Rows are ordered newest first, by their vertical position on screen.
        assertTrue(rows[0].boundsInRoot.top < rows[1].boundsInRoot.top)
        compose.onNodeWithText("4").assertExists()

        // Tapping a name opens VideoPlayerActivity with the file's absolute path in the video_url
        // extra.
        val played = started { compose.onNodeWithText(newer.nameWithoutExtension).performClick() }
        assertEquals(VideoPlayerActivity::class.java.name, played.component!!.className)
        assertEquals(newer.absolutePath, played.getStringExtra("video_url"))

        // Share index 0 belongs to the newer row, which is listed first.
        val shared = started { compose.onAllNodesWithContentDescription("分享")[0].performClick() }
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("video/mp4", shared.type)

        // Deleting a single row needs no confirmation; it removes the mp4 and its cover sidecar.
        compose.onAllNodesWithContentDescription("删除")[0].performClick()
        until { !newer.exists() }
        assertFalse(File(newer.parentFile, "data/${newer.nameWithoutExtension}_cover.jpg").exists())
        assertTrue(older.exists())
        // The list refreshes asynchronously, so the test waits until one row is left before
        // tapping the last delete icon.
        until { compose.onAllNodesWithContentDescription("删除").fetchSemanticsNodes().size == 1 }

        // deleting the last one removes its empty data and date folders; the base folder stays
        compose.onNodeWithContentDescription("删除").performClick()
        waitFor("暂无下载视频")
        // older.parentFile is the date folder, which must be gone along with its data folder.
        assertFalse(older.parentFile!!.exists())
        assertTrue(FileUtils.sentryDir().exists())
    }

    @Test
    fun editModeSelectsAllSharesAndDeletesAfterConfirming() {
        val files = downloaded()
        openDownloadsTab()
        waitFor(files[0].nameWithoutExtension)
        compose.onNodeWithText("管理").performClick()
        waitFor("已选择 0 个")
        compose.onNodeWithText(files[0].nameWithoutExtension).performClick()
        waitFor("已选择 1 个")
        // the selection bar's box just before the share icon selects every video
        val clickables = compose.onAllNodes(hasClickAction())
        val share = clickables.fetchSemanticsNodes().indexOfFirst { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("分享") }
        // This depends on the select-all box being the clickable node just before the share icon.
        clickables[share - 1].performClick()
        waitFor("已选择 2 个")

        // Sharing several files goes through a chooser; the actual send intent travels inside it
        // as EXTRA_INTENT.
        val chooser = started { compose.onNodeWithContentDescription("分享").performClick() }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        assertEquals(2, shared.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.size)

        compose.onNodeWithContentDescription("删除").performClick()
        waitFor("确定要删除选中的 2 个已下载视频吗？删除后无法恢复。")
        // The delete icon matches only by content description, so a text match here hits the
        // dialog's confirm button.
        compose.onNodeWithText("删除").performClick()
        until { files.none { it.exists() } }
        // Edit mode and the normal list show different empty texts, so both are awaited in turn.
        waitFor("暂无已下载视频")
        compose.onNodeWithText("完成").performClick()
        waitFor("暂无下载视频")
    }

    @Test
    fun theActiveDownloadsDialogPausesResumesAndCancels() {
        grant()
        openDate()
        // the download waits while a video plays
        NetworkRequestManager.videoPlaying.set(true)
        selectAndDownload(t0)
        compose.onNodeWithText("取消").performClick()
        back()
        openDownloadsTab()
        until { compose.onAllNodesWithContentDescription("正在下载").fetchSemanticsNodes().isNotEmpty() }
        // The badge shows one active download.
        compose.onNodeWithText("1").assertExists()
        compose.onNodeWithContentDescription("正在下载").performClick()
        waitFor("哨兵视频")
        compose.onAllNodesWithText("下载视频", substring = true).onFirst().assertExists()
        compose.onNodeWithContentDescription("暂停").performClick()
        until { compose.onAllNodesWithContentDescription("继续").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("继续").performClick()
        until { compose.onAllNodesWithContentDescription("暂停").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("取消").performClick()
        // Cancelling empties DownloadManager.downloads.
        until { DownloadManager.downloads.value.isEmpty() }
        assertEquals(0, compose.onAllNodesWithContentDescription("正在下载").fetchSemanticsNodes().size)
        // cancel only edits the list: the running task goes on once playback stops
        NetworkRequestManager.onVideoPlaybackStopped()
        // Once the flag is cleared, the queued task writes its file, and the list stays empty.
        until { File(storageDir(0, "20261212"), formatFileName(t0)).exists() && DownloadManager.downloads.value.isEmpty() }
    }

    @Test
    fun theStartUpCleanUpDropsEmptyFoldersButKeepsTheBaseFolders() = runBlocking {
        // A date folder holding only an empty data folder should disappear as a whole.
        val empty = File(FileUtils.sentryDir(), "20261201/data").apply { mkdirs() }
        val kept = File(FileUtils.panoramicDir(), "20261202/a.mp4").apply { parentFile!!.mkdirs(); writeText("x") }
        // invokeSuspend is called directly inside runBlocking with a null continuation, so the
        // cleanup runs synchronously on the test thread.
        EmptyFolderCleaner(app as TPCApplication, null).invokeSuspend(Unit)
        assertFalse(empty.parentFile!!.exists())
        // The base sentry folder stays even though it is now empty.
        assertTrue(FileUtils.sentryDir().exists())
        assertTrue(kept.exists())
    }
}
