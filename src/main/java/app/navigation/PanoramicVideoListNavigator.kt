package app.navigation

import androidx.navigation.NavHostController

class PanoramicVideoListNavigator(private val navController: NavHostController) :
    Function1<String, Unit> {
    override fun invoke(date: String) {
        // This is the same route as SentryVideoListNavigator, but with 1 as the trailing segment.
        navController.navigate("video_list/${date}/1")
    }
}
