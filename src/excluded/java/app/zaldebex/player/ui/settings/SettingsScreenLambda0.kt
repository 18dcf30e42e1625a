/*
 * Draws the settings screen body as a composable that takes a composer and change flags. It reads
 * the screen size and TV density, creates one scroll state, and starts a LaunchedEffect keyed on
 * the rows' cursor and focused values. The effect's block is remembered per rows instance and
 * scroll state. The panel content is built once as SettingsScreenLambda2, which carries every
 * setting value and callback. It is then placed inside BoxWithConstraints when hideHeader is true,
 * or inside a padded, vertically scrolling Column otherwise. The effect block and both layouts
 * receive the same bodyScroll.
 */
package app.zaldebex.player.ui.settings

import android.content.res.Configuration
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import app.zaldebex.player.ui.`MainViewModel$3`
import app.zaldebex.player.ui.epg.`TvGuideCKt$$ExternalSyntheticLambda5`

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Holds every setting value and change callback for the screen. Only rows and hideHeader are read
 * directly here; everything else is passed through unchanged to SettingsScreenLambda2.
 */
class SettingsScreenLambda0(
    val rows: TvSettingsRows?, val hideHeader: Boolean, val title: String?, val subtitle: String?, val onSubtitleChange: Function1<Any?, Unit>, val firstLabel: String?,
    val onFirstChange: Function1<Any?, Unit>, val secondLabel: String?, val onSecondChange: Function1<Any?, Unit>, val thirdLabel: String?,
    val onThirdChange: Function1<Any?, Unit>, val onReset: Function0<Unit>, val firstEnabled: Boolean, val onFirstEnabledChange: Function1<Any?, Unit>,
    val secondEnabled: Boolean, val onSecondEnabledChange: Function1<Any?, Unit>, val fourthLabel: String?, val onFourthChange: Function1<Any?, Unit>,
    val thirdEnabled: Boolean, val onThirdEnabledChange: Function1<Any?, Unit>, val fourthEnabled: Boolean, val onFourthEnabledChange: Function1<Any?, Unit>,
    val fifthEnabled: Boolean, val onFifthEnabledChange: Function1<Any?, Unit>, val scale: Float, val onScaleChange: Function1<Any?, Unit>,
    val sixthEnabled: Boolean, val onSixthEnabledChange: Function1<Any?, Unit>, val sixthLabel: String?, val onSixthLabelChange: Function1<Any?, Unit>,
    val onClose: Function0<Unit>
) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be the ComposerImpl and p2 an Int of change flags; any other types make the casts
     * throw ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // When the low two bits of the flags equal 2 and the composer is skipping, no input
        // changed, so the body is skipped with skipToGroupEnd. Any other flag value, or a composer
        // that is not skipping, recomposes.
        if (p2 as Int and 3 != 2 || !composer.skipping) {
            val configuration = composer.consume(AndroidCompositionLocals_androidKt.LocalConfiguration) as Configuration
            // Small screens get less padding around the settings column.
            val fullScreen = configuration.screenWidthDp < 600 || configuration.screenHeightDp < 480
            val denseTv = SettingsScreenKt.isDenseTv(composer)
            val bodyScroll = ImageKt.rememberScrollState(composer)
            // A null rows gives null cursor and focused, and these still act as effect keys.
            val cursor = rows?.cursor
            val focused = rows?.focused
            composer.startReplaceableGroup(-1633490746)
            // The effect block is rebuilt only when rows is a different instance or the scroll
            // state changed. On first composition the slot holds Empty, so the block is always
            // created once.
            val invalid = composer.changedInstance(rows) or composer.changed(bodyScroll)
            var value = composer.rememberedValue()
            if (invalid || value === `Composer$Companion`.Empty) {
                value = `MainViewModel$3`(rows, bodyScroll, null, 10)
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val remembered = value as Function2<Any?, Any?, Any?>
            // Closes the replaceable group opened above. Every start must be matched by an end, or
            // the group structure goes out of step.
            composer.end(false)
            // The effect restarts its block whenever cursor, focused or the remembered block
            // differs from the previous composition.
            Updater.LaunchedEffect(cursor, focused, remembered, composer)
            // A fixed key lets the same content lambda be kept across recompositions and invoked
            // from whichever branch follows.
            val panelContent = ThreadMap_jvmKt.composableLambda(
                composer,
                1888357068,
                SettingsScreenLambda2(
                    hideHeader,
                    denseTv,
                    title,
                    rows,
                    subtitle,
                    onSubtitleChange,
                    firstLabel,
                    onFirstChange,
                    secondLabel,
                    onSecondChange,
                    thirdLabel,
                    onThirdChange,
                    onReset,
                    firstEnabled,
                    onFirstEnabledChange,
                    secondEnabled,
                    onSecondEnabledChange,
                    fourthLabel,
                    onFourthChange,
                    thirdEnabled,
                    onThirdEnabledChange,
                    fourthEnabled,
                    onFourthEnabledChange,
                    fifthEnabled,
                    onFifthEnabledChange,
                    scale,
                    onScaleChange,
                    sixthEnabled,
                    onSixthEnabledChange,
                    sixthLabel,
                    onSixthLabelChange,
                    onClose
                )
            )
            // In header-less mode the content fills the whole space inside BoxWithConstraints. The
            // scroll state is handed to the inner lambda together with panelContent rather than
            // being applied as a modifier here.
            if (hideHeader) {
                composer.startReplaceableGroup(1221035931)
                OffsetKt.BoxWithConstraints(
                    SizeKt.FillWholeMaxSize,
                    null,
                    false,
                    ThreadMap_jvmKt.composableLambda(
                        composer,
                        219621655,
                        `TvGuideCKt$$ExternalSyntheticLambda5`(bodyScroll, 4, panelContent)
                    ),
                    composer,
                    3078,
                    6
                )
                composer.end(false)
            } else {
                composer.startReplaceableGroup(1221694619)
                // Scroll comes before padding in the chain, so the padding lies inside the
                // scrolled area and moves with the content.
                val padding = OffsetKt.padding_3ABfNKs(
                    ImageKt.`verticalScroll$default`(SizeKt.FillWholeMaxSize, bodyScroll),
                    if (denseTv) 14.0f else (if (fullScreen) 16.0f else 24.0f)
                )
                // The steps below lay out a Column with top arrangement and start alignment. They
                // set its measure policy, create or reuse the node, set locals and the key hash,
                // apply the modifier, then emit the content.
                composer.startReplaceableGroup(-483455358)
                val arrangement = OffsetKt.Top
                val horizontal = `Alignment$Companion`.Start
                val measurePolicy = ColumnKt.columnMeasurePolicy(arrangement, horizontal, composer)
                composer.startReplaceableGroup(-1323940314)
                val hash = composer.compoundKeyHash
                val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                val constructor = `ComposeUiNode$Companion`.Constructor
                val materializer = LayoutKt.modifierMaterializerOf(padding)
                composer.startReusableNode()
                // A new layout node is created only while inserting; on recomposition the existing
                // node is reused.
                if (composer.inserting) composer.createNode(constructor) else composer.useNode()
                Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                Updater.set_impl(composer, currentCompositionLocalScope, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                // The composite key hash is written only on insertion or when it differs from the
                // stored value.
                if (composer.inserting || composer.rememberedValue() != hash) {
                    `Scale$$ExternalSyntheticOutline0`.m(hash, composer, hash, setCompositeKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
                panelContent.invoke(composer, 6)
                // These calls close, in reverse order, the groups and the node opened above.
                composer.end(false)
                composer.end(true)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, false, false)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
