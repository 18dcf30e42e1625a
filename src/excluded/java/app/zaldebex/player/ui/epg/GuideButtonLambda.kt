/*
 * Supplies the composable body for a guide button in one of two forms, chosen by classId. Form 0
 * passes the label, the icon, the selected flag and the highlighted flag on to
 * TvGuideCKt.GuideButton. Form 1 lays out a padded row in which the label fills the remaining
 * width, followed by a small count badge when a count is present. Each public constructor fixes
 * classId and stores the icon or the count in payload, which invoke casts back according to
 * classId. In the row form, the flags set the label colour (CursorInk when selected, the scheme's
 * primary when highlighted, onSurface otherwise), and either flag makes the label bold.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight

import app.zaldebex.player.ui.vod.TvMediaBrowserKt

import okhttp3.internal.`Util$$ExternalSyntheticLambda3`

// classId selects which of the merged lambda bodies this instance runs
class GuideButtonLambda private constructor(
    val classId: Int,
    val label: String,
    val payload: Any?,
    val selected: Boolean,
    val highlighted: Boolean,
) : Function2<Composer, Int, Unit?> {

    /**
     * The trailing Int is ignored; this constructor always selects body 0 and stores the vector as
     * payload.
     */
    constructor(label: String, vector: ImageVector, selected: Boolean, highlighted: Boolean, unused: Int) :
        this(0, label, vector, selected, highlighted)

    /**
     * Selects body 1; the count may be null, and then the row draws no badge.
     */
    constructor(selected: Boolean, highlighted: Boolean, label: String, count: Int?) :
        this(1, label, count, selected, highlighted)

    /**
     * Returns Unit on every path except the weight-check branch of body 1, which returns null.
     */
    override fun invoke(p0: Composer, p1: Int): Unit? {
        var result: Unit? = Unit
        when (classId) {
            0 -> {
                val vector = payload as ImageVector
                val composer = p0 as ComposerImpl
                // p1 is not consulted on this path; GuideButton receives its own changed flags.
                TvGuideCKt.GuideButton(label, vector, selected, highlighted, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                val count = payload as Int?
                val composer = p0 as ComposerImpl
                // badgeColor serves two roles: it is the label colour for a selected row, and it
                // is replaced with a badge-specific colour only when the row is not selected.
                var badgeColor = TvMediaBrowserKt.CursorInk
                // When the low two bits of p1 equal 2 and the composer is skipping, nothing has
                // changed, so the previous output is kept and the group is closed.
                if ((p1 and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Row: label takes the remaining width, optional count badge after it
                    val companion = Modifier.Companion
                    // Pads the row by 11 horizontally and 10 vertically around both the label and
                    // the badge.
                    val modifier = OffsetKt.padding_VpY3zN4(companion, 11.0f, 10.0f)
                    val vertical = Alignment.CenterVertically
                    // The groups opened from here on must stay balanced by matching end calls;
                    // adding a start without its end breaks the composition's group structure.
                    composer.startReplaceableGroup(693286680)
                    val policy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val materialized = LayoutKt.modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    // A new layout node is created only while inserting; on recomposition the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written on first insertion, or when the remembered hash
                    // differs from the current one.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materialized, SkippableUpdater(composer), composer, 2058660585)
                    val f = 1.0f
                    // A weight of 1 passes this check; the label then takes all width the badge
                    // leaves free, and fill=true makes it occupy that width.
                    if (1.0f > 0.0) {
                        // Weights above Float.MAX_VALUE are clamped to it.
                        val element = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else f, true)
                        val textColor: Long
                        if (selected) {
                            // Each colour branch opens a group under its own key so the composer
                            // can tell the branches apart; this branch reads no composition local,
                            // so its group is empty.
                            composer.startReplaceableGroup(-422318955)
                            composer.end(false)
                            textColor = badgeColor
                        } else if (highlighted) {
                            composer.startReplaceableGroup(-422316781)
                            textColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                            composer.end(false)
                        } else {
                            composer.startReplaceableGroup(-422314795)
                            textColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                            composer.end(false)
                        }
                        // Bold whenever either flag is set; for example, highlighted=true with
                        // selected=false gives bold text in the primary colour.
                        val weight = if (!highlighted && !selected) FontWeight.Normal else FontWeight.Bold
                        TextKt.Text__4IGK_g(
                            label, element, textColor, 0L, null, weight, null, 0L, null, 0L, 2, false, 1, 0,
                            null, composer, 0, 3120, 120792
                        )
                        // A null count still opens a group under its own key, so both paths open
                        // exactly one group, and the end call after the badge closes it.
                        if (count == null) {
                            composer.startReplaceableGroup(-206533860)
                        } else {
                            composer.startReplaceableGroup(-206533859)
                            val value = count
                            // Leaves a 6-wide gap between the label and the badge.
                            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 6.0f))
                            val countText = value.toString()
                            // A selected row keeps CursorInk for the badge; an unselected row uses
                            // primary at 0.75 alpha.
                            if (selected) {
                                composer.startReplaceableGroup(-1054159829)
                            } else {
                                composer.startReplaceableGroup(-1054158251)
                                badgeColor = Color.`copy_wmQWz5c$default`(
                                    0.75f,
                                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                                )
                            }
                            // Closes whichever badge-colour group the branch above opened.
                            composer.end(false)
                            // The badge text uses the theme's labelSmall style.
                            TextKt.Text__4IGK_g(
                                countText, null, badgeColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                                (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall, composer, 0,
                                0, 65530
                            )
                        }
                        composer.end(false)
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    } else {
                        `Util$$ExternalSyntheticLambda3`.`m$1`(
                            `Scale$$ExternalSyntheticOutline0`.m("invalid weight ", 1.0f, "; must be greater than zero") as Any
                        )
                        // This branch yields null instead of Unit, after passing the
                        // invalid-weight message on.
                        result = null
                    }
                }
            }
        }
        return result
    }
}
