/*
 * One function object serves several screen callbacks by casting its three untyped slots according
 * to an integer kind. In the navigation case it registers the app's destinations on a graph
 * builder. In the list cases it turns a UI state's date groups into lazy items, and in the cover
 * case it caches a loaded bitmap and hands it to a view model. The caller picks the kind at
 * construction and must supply slot values of matching types, since the casts only run when invoke
 * is called.
 */
package app.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.download.BitmapCache
import app.navigation.DateVideoRoute
import app.navigation.DownloadsItem
import app.navigation.MainRoute
import app.navigation.NavArgSpec
import app.navigation.PanoramaScreenRoute
import app.navigation.PanoramicItem
import app.navigation.SentryItem
import app.navigation.SettingsItem
import app.navigation.SettingsScreenContent
import app.navigation.StatusItem
import app.navigation.TcpNavGraphContent
import app.navigation.VehicleScreenContent
import com.valnonor.tpc.ui.screens.MappedItemLambda
import com.valnonor.tpc.ui.screens.panoramic.NullStringMapper
import com.valnonor.tpc.ui.screens.panoramic.PanoramicItemsContent
import com.valnonor.tpc.ui.screens.panoramic.PanoramicUiState
import com.valnonor.tpc.ui.screens.panoramic.PanoramicViewModel
import com.valnonor.tpc.ui.screens.sentry.NullResultFunction
import com.valnonor.tpc.ui.screens.sentry.SentryUiState
import com.valnonor.tpc.ui.screens.sentry.SentryViewModel

/**
 * Shared body of several screen callbacks; [kind] picks the behaviour:
 * 1 builds the navigation graph (a NavHost builder), 2 and 4 fill a lazy list (LazyColumn
 * content), 3 and 5 store a loaded bitmap (a fetchVideoCover callback).
 */
class ScreenContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Function1<Any?, Unit> {

    /**
     * Kind 2 builds panoramic items and every other kind, 4 included, builds sentry items; first
     * must be a State holding the matching UI state, second the view model and third a String
     * callback.
     */
    fun invoke(scope: LazyListScope) {
        when (kind) {
            2 -> {
                val items = ((first as State<*>).value as PanoramicUiState).dateGroups
                val model = second as PanoramicViewModel
                @Suppress("UNCHECKED_CAST")
                val callback = third as (String) -> Unit
                val mapper = NullStringMapper()
                // Makes one item per date group; the null key leaves items keyed by position, and
                // MappedItemLambda is passed as the content-type argument.
                scope.items(
                    items.size,
                    null,
                    MappedItemLambda(mapper, items, 4)
                ) { index -> PanoramicItemsContent(0, items, callback, model)(this, index) }
            }
            else -> {
                val items = ((first as State<*>).value as SentryUiState).dateGroups
                val model = second as SentryViewModel
                @Suppress("UNCHECKED_CAST")
                val callback = third as (String) -> Unit
                val mapper = NullResultFunction
                scope.items(
                    items.size,
                    null,
                    MappedItemLambda(mapper, items, 5)
                ) { index -> PanoramicItemsContent(1, items, callback, model)(this, index) }
            }
        }
    }

    /**
     * The type of arg depends on kind: a LazyListScope for 2 and 4, a nullable Bitmap for 3 and 5,
     * a NavGraphBuilder for 1. A mismatch throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        // Kinds 2 and 4 go to the list builder, while 3 and every other value go to the bitmap
        // handler, so any kind outside 1 to 4 behaves like 5.
        when (kind) {
            1 -> {
                val builder = arg as NavGraphBuilder
                val controller = first as NavHostController
                val context = second as Context
                // Registers six destinations; first must be the NavHostController and second a
                // Context.
                builder.composable(StatusItem.STATUS.route, content = VehicleScreenContent)
                builder.composable(DownloadsItem.DOWNLOADS.route) { MainRoute(context)(this, it) }
                builder.composable(PanoramicItem.PANORAMIC.route) { PanoramaScreenRoute(controller)(this, it) }
                builder.composable(SettingsItem.SETTINGS.route, content = SettingsScreenContent)
                builder.composable(SentryItem.SENTRY.route, content = TcpNavGraphContent(controller))
                // This route reads a string date and an int videoType from its path, and third
                // must be the String handed to DateVideoRoute.
                builder.composable(
                    "video_list/{date}/{videoType}",
                    arguments = listOf(
                        navArgument("date") { NavArgSpec.stringArg(this) },
                        navArgument("videoType") { NavArgSpec.intArg(this) }
                    )
                ) { DateVideoRoute(third as String, controller, context)(this, it) }
                return
            }
            2 -> {
                invoke(arg as LazyListScope)
                return
            }
            3 -> {
                onBitmapLoaded(arg as Bitmap?)
                return
            }
            4 -> {
                invoke(arg as LazyListScope)
                return
            }
            else -> {
                onBitmapLoaded(arg as Bitmap?)
                return
            }
        }
    }

    /**
     * A null bitmap is ignored; otherwise it is cached under first and set as the thumbnail keyed
     * by third, on the panoramic view model for kind 3 and the sentry one for anything else.
     */
    fun onBitmapLoaded(bitmap: Bitmap?) {
        when (kind) {
            3 -> if (bitmap != null) {
                BitmapCache.putBitmap(first as String, bitmap)
                (second as PanoramicViewModel).setThumbnail(third as String, bitmap)
            }
            else -> if (bitmap != null) {
                BitmapCache.putBitmap(first as String, bitmap)
                (second as SentryViewModel).setThumbnail(third as String, bitmap)
            }
        }
    }
}
