/*
 * Builds the result of a disposable effect from the activity and the brightness percentage
 * captured when the effect was set up; its dispose step runs when the effect leaves composition.
 */
package app.zaldebex.player.ui.player

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.navigation.compose.`NavHostKt$NavHost$11$invoke$$inlined$onDispose$1`

class PlayerScreenKtLambda9(
    val activity: Activity,
    val brightnessPct: Float
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return `NavHostKt$NavHost$11$invoke$$inlined$onDispose$1`(activity, brightnessPct)
    }
}
