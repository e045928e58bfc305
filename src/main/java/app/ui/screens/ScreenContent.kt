package app.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.x_2
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.activity.IntKeyContinuation2
import app.download.BitmapCache
import app.navigation.ComposableSingletons
import app.navigation.DownloadsItem
import app.navigation.DownloadsItemContent
import app.navigation.NavArgSpec
import app.navigation.PanoramicItem
import app.navigation.SentryItem
import app.navigation.SettingsItem
import app.navigation.SettingsItemContent
import app.navigation.StatusItem
import app.navigation.StatusItemContent
import app.navigation.VideoListContent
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
 * 0 registers a back callback, 1 builds the navigation graph, 2 and 4 fill a lazy list,
 * 3 and 5 store a loaded bitmap.
 */
class ScreenContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Kind 2 reads the panoramic state. Every other kind, in practice kind 4, reads the sentry
     * state. A mismatched State value throws ClassCastException.
     */
    fun invoke(scope: LazyListScope) {
        when (kind) {
            2 -> {
                val items = ((first as State<*>).value as PanoramicUiState).items
                val model = second as PanoramicViewModel
                val callback = third as Function1<*, *>
                val mapper = NullStringMapper.instance
                // A null key leaves items keyed by position. Reordering the list therefore reuses
                // item state by index rather than by identity.
                scope.items(
                    items.size,
                    null,
                    MappedItemLambda(mapper, items, 4),
                    composableLambdaInstance(-632812321, true, PanoramicItemsContent(items, model, callback, 0))
                )
            }
            else -> {
                val items = ((first as State<*>).value as SentryUiState).items
                val model = second as SentryViewModel
                val callback = third as Function1<*, *>
                val mapper = NullResultFunction.instance
                scope.items(
                    items.size,
                    null,
                    MappedItemLambda(mapper, items, 5),
                    composableLambdaInstance(-632812321, true, PanoramicItemsContent(items, model, callback, 1))
                )
            }
        }
    }

    /**
     * The type of arg depends on kind: a LazyListScope for 2 and 4, a nullable Bitmap for 3 and 5,
     * a NavGraphBuilder for 1, and ignored for 0. A mismatch throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val dispatcher = first as IntKeyContinuation2
                val owner = second as x_2
                val callback = third as Switchable
                dispatcher.addCallback(owner, callback)
                // The disposer receives the callback just added to the dispatcher, so its
                // registration can be tied to the effect's lifetime.
                return EffectDisposer(callback, 1)
            }
            1 -> {
                val builder = arg as NavGraphBuilder
                val controller = first as NavHostController
                builder.composable(
                    StatusItem.route,
                    content = composableLambdaInstance(-1222126196, true, StatusItemContent(controller))
                )
                builder.composable(
                    DownloadsItem.route,
                    content = composableLambdaInstance(830130677, true, DownloadsItemContent(controller))
                )
                // These destinations use prebuilt singletons and capture neither the controller
                // nor the context.
                builder.composable(PanoramicItem.route, content = ComposableSingletons.panoramicContent)
                val context = second as Context
                builder.composable(
                    SettingsItem.route,
                    content = composableLambdaInstance(-1570502733, true, SettingsItemContent(context))
                )
                builder.composable(SentryItem.route, content = ComposableSingletons.sentryContent)
                // The route carries two path arguments, both declared below. The third field must
                // be a String for this kind.
                builder.composable(
                    "video_list/{date}/{videoType}",
                    arguments = listOf(
                        navArgument("date", NavArgSpec.date),
                        navArgument("videoType", NavArgSpec.videoType)
                    ),
                    content = composableLambdaInstance(
                        323831153,
                        true,
                        VideoListContent(third as String, controller, context)
                    )
                )
                return Unit
            }
            2 -> {
                invoke(arg as LazyListScope)
                return Unit
            }
            3 -> {
                // Null is accepted here. onBitmapLoaded then does nothing, so a failed load
                // changes neither the cache nor the view model.
                onBitmapLoaded(arg as Bitmap?)
                return Unit
            }
            4 -> {
                invoke(arg as LazyListScope)
                return Unit
            }
            else -> {
                onBitmapLoaded(arg as Bitmap?)
                return Unit
            }
        }
    }

    /**
     * Kind 3 updates the panoramic model and every other kind the sentry model. The cache is
     * written before the view model update.
     */
    fun onBitmapLoaded(bitmap: Bitmap?) {
        when (kind) {
            3 -> if (bitmap != null) {
                // The first field is the cache key and the third is the id given to the view
                // model. The two are separate values.
                BitmapCache.put(first as String, bitmap)
                (second as PanoramicViewModel).updateBitmap(third as String, bitmap)
            }
            else -> if (bitmap != null) {
                BitmapCache.put(first as String, bitmap)
                (second as SentryViewModel).updateBitmap(third as String, bitmap)
            }
        }
    }
}
