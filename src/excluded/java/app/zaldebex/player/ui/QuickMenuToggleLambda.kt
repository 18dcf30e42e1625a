/*
 * Callback taking a visibility flag: when true it navigates the controller to the "main_menu"
 * route, and when false it does nothing.
 */
package app.zaldebex.player.ui

import androidx.navigation.NavHostController
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`

class QuickMenuToggleLambda(val controller: NavHostController) : Function1<Boolean, Unit> {
    override operator fun invoke(visible: Boolean) {
        if (visible) {
            controller.navigate("main_menu", `TransactorKt$$ExternalSyntheticLambda0`(15))
        }
    }
}
