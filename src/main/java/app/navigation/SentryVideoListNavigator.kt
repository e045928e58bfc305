package app.navigation

import androidx.navigation.NavHostController

class SentryVideoListNavigator(private val navController: NavHostController) : Function1<String, Unit> {
    override fun invoke(date: String) {
        // The route is "video_list/<date>/0". PanoramicVideoListNavigator passes 1 as the last segment.
        navController.navigate("video_list/${date}/0")
    }
}
