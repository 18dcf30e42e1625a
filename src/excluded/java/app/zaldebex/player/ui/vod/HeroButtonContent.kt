/*
 * Holds the arguments of a HeroButton call so Compose can run it again on recomposition. Invoke
 * ignores its incoming flags and calls HeroButton afresh with updateChangedFlags(1).
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Recomposition entry of HeroButton: calls it again with the captured arguments. */
internal class HeroButtonContent(
    private val label: String,
    private val emph: Boolean,
    private val onClick: Boolean,
    private val providesTaggable: Boolean,
    private val taggable: Boolean,
    changedFlags: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        VodScreenKt.HeroButton(label, emph, onClick, providesTaggable, taggable, composer, updateChangedFlags(1))
    }
}
