/*
 * Runs WholeChipsRow_EUb7tLY again with the captured modifier, spacing, count, index and content
 * lambda whenever the composer invokes it, and forwards the stored defaults mask.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

class TvHomeLambda9(
    private val modifier: Modifier,
    private val spacing: Float,
    private val count: Int,
    private val index: Int,
    private val content: ComposableLambdaImpl,
    changed: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        // Throws ClassCastException if the first argument is not a ComposerImpl.
        composer as ComposerImpl
        WholeChipsRow_EUb7tLY(modifier, spacing, count, index, content, composer, Updater.updateChangedFlags(24625), defaults)
        return Unit
    }
}
