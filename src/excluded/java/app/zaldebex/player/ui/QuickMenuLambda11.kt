/*
 * Composable that builds three remembered callbacks from its constructor values and hands them,
 * with the first list, to QuickMenuPanelC; the action callback is rebuilt only when one of its six
 * keys changes.
 */
package app.zaldebex.player.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

class QuickMenuLambda11(
    val context: Context,
    val controller: NavHostController,
    val model: MainViewModel,
    val list: List<*>,
    val list1: List<*>,
    val scope: CoroutineScope
) {
    @Composable
    operator fun invoke(contentScope: AnimatedVisibilityScope) {
        val onAction: () -> Unit =
            remember(list, context, scope, controller, model, list1) {
                QuickMenuHostAction(context, controller, model, list, list1, scope)
            }
        // Remembered without keys, so one instance is kept for as long as this call stays in the
        // composition.
        val onHover: () -> Unit = remember { MenuRowLambda0(8) }
        val onNav: (String) -> Unit = remember(controller) { QuickMenuLambda14(controller) }

        QuickMenuPanelC(list, onAction, onHover, onNav)
    }
}
