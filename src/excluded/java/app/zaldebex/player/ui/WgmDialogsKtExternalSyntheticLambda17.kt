/*
 * Draws a dialog: a translucent full-screen box centers a card whose column holds a bold title, an
 * optional subtitle, a scrolling content column and a trailing action row. The caller's content
 * and actions lambdas run inside the content column and the action row, with ColumnScopeInstance
 * and RowScopeInstance as their receivers. Each of the four layout nodes set up here follows the
 * same sequence: open a replaceable group, create or reuse the node, then set its measure policy,
 * its composition locals and, when needed, its key hash before its children are emitted. Only
 * width comes from the caller; every other size is a fixed dp or sp value.
 */
package app.zaldebex.player.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils

/**
 * Holds what the dialog body needs so it can run as a Compose content lambda: width bounds the
 * card, a null subtitle drops the second line, and content and actions are invoked on each
 * composition of the body.
 */
class WgmDialogsKtExternalSyntheticLambda17(
    val width: Float,
    val title: String,
    val subtitle: String?,
    val content: ComposableLambdaImpl,
    val actions: ComposableLambdaImpl
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
        // When the lowest two bits of changed equal 2 and the composer is skipping, the body does
        // not run again and the UI emitted last time is kept.
        if ((changed and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            // Full-screen scrim that centers the dialog card
            val fillModifier = SizeKt.FillWholeMaxSize
            // The scrim colour is applied to the full-size box before the 24 dp padding, so it
            // covers the whole screen while the padding keeps the card at least 24 dp from every
            // edge.
            val scrimColor = ColorKt.Color(3003319826L)
            val scrimShape = ColorKt.RectangleShape
            val companion: Modifier = Modifier
            val scrimModifier = OffsetKt.padding_3ABfNKs(
                fillModifier.then(ImageKt.background_bw27NRU(companion, scrimColor, scrimShape)).then(companion),
                24.0f
            )
            val center = Alignment.Center
            composerImpl.startReplaceableGroup(733328855)
            // Alignment.Center with propagateMinConstraints false lets the card keep its own
            // measured size inside the full-screen box instead of being stretched to fill it.
            val boxPolicy = BoxKt.rememberBoxMeasurePolicy(center, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val boxKeyHash = composerImpl.compoundKeyHash
            val boxLocals = composerImpl.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Constructor
            val boxMaterializer = LayoutKt.modifierMaterializerOf(scrimModifier)
            // On first composition (inserting) a new layout node is built from
            // ComposeUiNode.Constructor, and on later compositions the existing node is reused;
            // the node must be started before the measure policy and locals below are set on it.
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set_impl(composerImpl, boxPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(composerImpl, boxLocals, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when the remembered hash differs, so an
            // unchanged node is not updated on every recomposition.
            if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composerImpl, boxKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, boxMaterializer, composerImpl, 0, 2058660585)

            // Card with vertical gradient, rounded corners and a faint border
            val cardModifier = ClipKt.clip(
                SizeKt.fillMaxWidth(SizeKt.`widthIn_VpY3zN4$default`(companion, width, 1), 1.0f),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f)
            )
            val topTone = WgmDialogsKt.wgmTone(4112258640L)
            val bottomTone = WgmDialogsKt.wgmTone(4111077424L)
            val gradientColors = listOf(Color(topTone), Color(bottomTone))
            val gradientStart = NavUtils.Offset(0.0f, 0.0f)
            // An infinite end y makes the gradient run from the card's top edge to its bottom
            // edge, whatever height the content gives the card.
            val gradientEnd = NavUtils.Offset(0.0f, Float.POSITIVE_INFINITY)
            // Clipping comes before the gradient background, so the gradient is cut to the 24 dp
            // rounded corners.
            val gradientModifier = ImageKt.`background$default`(
                cardModifier,
                LinearGradient(gradientColors, null, gradientStart, gradientEnd),
                null,
                6
            )
            val white = Color.White
            // The border uses the same 24 dp radius as the clip so the outline follows the cut
            // corners. The 26 dp padding comes after the border and background, so it insets the
            // children without shrinking the painted card.
            val borderedModifier = OffsetKt.padding_3ABfNKs(
                ImageKt.border_xT4_qwU(
                    gradientModifier,
                    1.0f,
                    Color.`copy_wmQWz5c$default`(0.14f, white),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f)
                ),
                26.0f
            )
            val cardArrangement = `Key$$ExternalSyntheticOutline0`.m(12.0f, spacedBy, composerImpl, -483455358)
            val start = Alignment.Start
            // The card's children (title, subtitle, content column, action row) are start-aligned
            // and spaced by the arrangement built from 12 and spacedBy.
            val cardPolicy = ColumnKt.columnMeasurePolicy(cardArrangement, start, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val cardKeyHash = composerImpl.compoundKeyHash
            val cardLocals = composerImpl.currentCompositionLocalScope()
            val cardMaterializer = LayoutKt.modifierMaterializerOf(borderedModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, cardPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, cardLocals, setCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != cardKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(cardKeyHash, composerImpl, cardKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, cardMaterializer, composerImpl, 0, 2058660585)

            val titleSize = NavUtils.getSp(22)
            val bold = FontWeight.Bold
            // The title is always drawn, in white at 22 sp bold, unlike the subtitle.
            TextKt.Text__4IGK_g(
                title, null, white, titleSize, null, bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                composerImpl, 200064, 0, 131026
            )
            val message = subtitle
            // The null and non-null branches open groups with different keys. Switching subtitle
            // between null and text therefore replaces the group instead of reusing slots from the
            // other branch. A null subtitle leaves only an empty group and no text.
            if (message == null) {
                composerImpl.startReplaceableGroup(-1047122678)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceableGroup(-1047122677)
                // The subtitle is white at 60% alpha and 14 sp, so it is dimmer and smaller than
                // the title.
                TextKt.Text__4IGK_g(
                    message, null, Color.`copy_wmQWz5c$default`(0.6f, white), NavUtils.getSp(14), null, null, null,
                    0L, null, NavUtils.getSp(19), 0, false, 0, 0, null, composerImpl, 3456, 6, 130034
                )
                composerImpl.end(false)
            }

            // Scrollable content area taking the remaining height
            val weightElement = LayoutWeightElement(1.0f, false)
            companion.then(weightElement)
            // The content column has weight 1 without fill, so it takes at most the height left
            // after the title, subtitle and actions. verticalScroll with a remembered scroll state
            // lets longer content scroll inside it and keeps the scroll position across
            // recompositions.
            val scrollModifier = ImageKt.`verticalScroll$default`(weightElement, ImageKt.rememberScrollState(composerImpl))
            val contentPolicy = ColumnKt.columnMeasurePolicy(
                `Key$$ExternalSyntheticOutline0`.m(8.0f, spacedBy, composerImpl, -483455358),
                start,
                composerImpl
            )
            composerImpl.startReplaceableGroup(-1323940314)
            val contentKeyHash = composerImpl.compoundKeyHash
            val contentLocals = composerImpl.currentCompositionLocalScope()
            val contentMaterializer = LayoutKt.modifierMaterializerOf(scrollModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, contentPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, contentLocals, setCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != contentKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(contentKeyHash, composerImpl, contentKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, contentMaterializer, composerImpl, 0, 2058660585)
            val columnScope = ColumnScopeInstance.INSTANCE
            // content is emitted inside the scrolling column with ColumnScopeInstance as its
            // receiver, so its children stack with the arrangement built from 8 and spacedBy.
            content.invoke(columnScope, composerImpl, 6)
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)

            // Action row aligned to the end of the card
            val actionsModifier = OffsetKt.`padding_qDBjuR0$default`(
                columnScope.align(companion, Alignment.End),
                0.0f, 4.0f, 0.0f, 0.0f, 13
            )
            // Buttons emitted by actions sit side by side, top-aligned, spaced by the arrangement
            // built from 12 and spacedBy.
            val actionsPolicy = RowKt.rowMeasurePolicy(
                `Key$$ExternalSyntheticOutline0`.m(12.0f, spacedBy, composerImpl, 693286680),
                Alignment.Top,
                composerImpl
            )
            composerImpl.startReplaceableGroup(-1323940314)
            val actionsKeyHash = composerImpl.compoundKeyHash
            val actionsLocals = composerImpl.currentCompositionLocalScope()
            val actionsMaterializer = LayoutKt.modifierMaterializerOf(actionsModifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, actionsPolicy, setMeasurePolicy)
            Updater.set_impl(composerImpl, actionsLocals, setCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != actionsKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(actionsKeyHash, composerImpl, actionsKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, actionsMaterializer, composerImpl, 0, 2058660585)
            val rowScope = RowScopeInstance.INSTANCE
            actions.invoke(rowScope, composerImpl, 6)
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
        }
    }
}
