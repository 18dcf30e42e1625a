/*
 * Groups navigation callbacks that share one NavHostController; invoke picks a destination or a
 * back step by classId, and several ids behave the same. Ids 0 and 9 first try to pop back to an
 * existing Home or Live entry and only push a new one when none exists.
 */
package app.zaldebex.player

import androidx.navigation.NavHostController

/**
 * Navigation action bound to [navController]; [classId] selects the destination.
 */
class NavigationAction(
    private val navController: NavHostController,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                val screen: Screen = Screen.Home
                // popBackStack with inclusive=false returns false when Home isn't on the stack,
                // and only then is a single-top Home pushed.
                if (!navController.popBackStack(screen.route, inclusive = false)) {
                    navController.navigate(screen.route) {
                        launchSingleTop = true
                    }
                }
            }

            1 -> {
                navController.popBackStack()
            }

            2 -> navController.navigate("list_management")
            3 -> navController.navigate("activation")
            4 -> {
                navController.popBackStack()
            }

            5 -> navController.navigate("settings")
            6 -> navController.navigate("activation")
            7 -> navController.navigate("playlists")
            8 -> navController.navigate("search")
            9 -> {
                val screen: Screen = Screen.Live
                if (!navController.popBackStack(screen.route, inclusive = false)) {
                    // Unlike Home, Live pops the current entry first, so the new Live entry
                    // replaces the screen being left.
                    navController.popBackStack()
                    navController.navigate(screen.route) {
                        launchSingleTop = true
                    }
                }
            }

            10 -> navController.navigate("search")
            11 -> {
                navController.popBackStack()
            }

            12 -> navController.navigate("playlists")
            else -> navController.navigate("settings")
        }
    }
}
