/*
 * Serves as one of two composable bodies, chosen by constructor. The two-argument form ignores
 * available and sets branch 0, which recomposes QuickMenuScreen with the filled flag. The
 * single-argument form sets branch 1, which draws a heart icon.
 */
package app.zaldebex.player.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector

/** Composable lambdas of QuickMenu.kt. */
internal class QuickMenuLambda7 private constructor(
    private val filled: Boolean,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    constructor(filled: Boolean) : this(filled, 1)

    @Suppress("UNUSED_PARAMETER")
    constructor(available: Int, filled: Boolean) : this(filled, 0)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> run {
                // Flags are computed from 7, and p2 is not read here.
                QuickMenuScreen(
                    updateChangedFlags(7), p1 as ComposerImpl,
                    filled
                )
                return Unit
            }
            else -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                // With flags such as 2, the expression 2 and 3 gives 2, so the call may skip; any
                // other low-bit value redraws the icon.
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // When filled is true the solid heart is shown, otherwise the outlined one;
                    // the content description is the same in both cases.
                    val vector: ImageVector =
                        if (filled) Icons.Filled.Favorite
                        else Icons.Filled.FavoriteBorder
                    Icon_ww6aTOc_2(vector, "Favori", null, 0L, composer, 48, 12)
                }
                return Unit
            }
        }
    }
}
