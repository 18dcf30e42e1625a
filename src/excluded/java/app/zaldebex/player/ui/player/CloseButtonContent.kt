/*
 * Supplies the row content of a dialog button as a function of a RowScope, a Composer and a
 * changed-flags int, so it can go wherever composable row content of that shape is expected. It
 * passes the label "Fermer" and the stored onClose callback to WgmDialogButton, and skips that
 * call when Compose allows.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer

import app.zaldebex.player.ui.WgmDialogButton

/**
 * Content for a "close" WgmDialogButton.
 */
class CloseButtonContent(
    private val kind: Int,
    private val onClose: () -> Unit,
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        // Both branches have identical bodies, so every kind value draws the same button.
        when (kind) {
            0 -> {
                // Skips only when the changed bits masked with 0x0011 equal 0x0010 and the
                // composer reports skipping. skipToGroupEnd then reuses what the last composition
                // emitted for this group instead of calling WgmDialogButton again.
                if ((changed and 0x0011) == 0x0010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    WgmDialogButton(
                        "Fermer",
                        onClose,
                        null,
                        null,
                        false,
                        false,
                        false,
                        composer,
                        6,
                        0x00fc,
                    )
                }
            }
            else -> {
                if ((changed and 0x0011) == 0x0010 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    WgmDialogButton(
                        "Fermer",
                        onClose,
                        null,
                        null,
                        false,
                        false,
                        false,
                        composer,
                        6,
                        0x00fc,
                    )
                }
            }
        }
    }
}
