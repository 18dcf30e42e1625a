/*
 * Closes QuickMenu, then sends the controller to the given route, passing QuickMenuLambda9(18) to
 * navigate.
 */
package app.zaldebex.player.ui

import androidx.navigation.NavHostController

class QuickMenuLambda14(val controller: NavHostController) : Function1<String, Unit> {
    override operator fun invoke(route: String) {
        QuickMenu.close()
        controller.navigate(route, QuickMenuLambda9(18))
    }
}
