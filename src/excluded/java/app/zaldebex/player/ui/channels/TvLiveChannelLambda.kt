/*
 * Draws the live TV screen as one composable body: a full-screen column holding a header row, a
 * row of category chips and a channel area that takes the rest of the height. The state it reads
 * comes from the constructor's holders and callbacks, which invoke reads during composition and
 * passes on to key, focus and tap handlers or to the nested channel-area content. Handlers are
 * kept in the composer's remembered slots and rebuilt only when the inputs they are keyed on
 * change. The header shows the active category, channel counts, a typed channel number, a search
 * pill and a clock, so writing any of those state holders recomposes the screen.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.`WindowsCKt$$ExternalSyntheticLambda18`
import app.zaldebex.player.ui.epg.`TvCatchupCKt$$ExternalSyntheticLambda8`
import app.zaldebex.player.ui.epg.`TvGuideCKt$$ExternalSyntheticLambda10`
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.main.TvHomeCKt
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.TvMediaBrowserKt
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import kotlin.UnsignedKt
import kotlin.math.MathKt
import okhttp3.internal.`Util$$ExternalSyntheticLambda3`

/**
 * Composable content with every input it needs captured as a field, so the caller can pass it to a
 * composer as a Function2 of composer and change flags.
 */
public class TvLiveChannelLambda(
    public val focusRequester: FocusRequester,
    public val stream: LiveStream,
    public val onLeft: Function1<*, *>,
    public val onRight: Function1<*, *>,
    public val onEnter: Function1<*, *>,
    public val selectedFlag: MutableState<*>,
    public val channelName: MutableState<*>,
    public val latch: ConfirmLatch,
    public val selectedIndex: Int,
    public val categories: List<*>,
    public val onCategory: Function1<*, *>,
    public val categoryId: String,
    public val channelCount: Int?,
    public val searchFocusRequester: FocusRequester,
    public val searchLatch: ConfirmLatch,
    public val onTap: Function0<*>,
    public val format: SimpleDateFormat,
    public val showCategories: MutableState<*>,
    public val categoryIndex: MutableIntState,
    public val channels: List<*>,
    public val focused: MutableState<*>,
    public val hovered: MutableState<*>,
    public val clock: ParcelableSnapshotMutableLongState,
    public val listFocusRequester: FocusRequester,
    public val listLatch: ConfirmLatch,
    public val rowState: MutableState<*>,
    public val onPrev: Function1<*, *>,
    public val onNext: Function1<*, *>,
    public val previewState: MutableState<*>,
    public val overlayState: MutableState<*>,
    public val contentFocusRequester: FocusRequester,
    public val listIndex: MutableIntState,
    public val listState: LazyListState,
    public val map: Map<*, *>,
    public val onScroll: Function1<*, *>,
    public val onFocus: Function1<*, *>,
    public val contentItems: List<*>,
    public val onReset: Function1<*, *>,
    public val dialogState: MutableState<*>,
    public val dialogLatch: ConfirmLatch,
    public val dialogTarget: MutableState<*>,
) : Function2<Composer?, Int, Unit?> {
    // Emits the whole screen into the given composer, which must be a ComposerImpl because of the
    // cast below; returns Unit after either emitting or skipping.
    override fun invoke(composer: Composer?, changedFlags: Int): Unit? {
        composer as ComposerImpl
        val centerVertically = `Alignment$Companion`.CenterVertically
        val noChanges: Int = 0
        // Follows the usual Compose skip rule: when the low two bits of changedFlags equal 2
        // (nothing changed) and the composer allows skipping, the else branch keeps the previous
        // output instead of rebuilding it.
        if (!(changedFlags and 3 == 2 && composer.skipping)) {

            // Live TV screen: header row, search pill and clock, category chips,
            // then the channel area filling the remaining height.
            val rectangleShape = ColorKt.RectangleShape
            // Fills the whole screen, paints the background colour, then pads 40 on the left and
            // right and 22 on the top and bottom, so every child below sits inside that inset.
            val rootModifier = OffsetKt.padding_qDBjuR0(
                ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, TvC.Background, rectangleShape),
                40.0f, 22.0f, 40.0f, 22.0f
            )
            // Caches the screen-wide key handler in a remembered slot and rebuilds it only when
            // one of the five inputs checked below changes or the slot is still empty on first
            // composition; selectedFlag and channelName are captured when it is built but do not
            // trigger a rebuild.
            composer.startReplaceableGroup(-1224400529)
            val keyHandlerChanged = composer.changed(focusRequester) or composer.changed(stream) or
                composer.changed(onLeft) or composer.changed(onRight) or composer.changed(onEnter)
            var keyHandler = composer.rememberedValue()
            val empty = `Composer$Companion`.Empty
            if (keyHandlerChanged || keyHandler === empty) {
                keyHandler = `TvLiveCKt$TvLiveC$10$1$1`(
                    focusRequester, stream, onLeft, onRight, onEnter, selectedFlag, channelName
                )
                composer.updateRememberedValue(keyHandler)
            }
            composer.end(false)
            // Installed through onPreviewKeyEvent on the outer column, so this handler sees each
            // key event before the focused child inside the column does.
            val columnModifier = Key_androidKt.onPreviewKeyEvent(rootModifier, keyHandler as Function1<*, *>)

            // Column
            val columnArrangement = `Arrangement$SpacedAligned`(14.0f, `Arrangement$spacedBy$1`.INSTANCE)
            // The column spaces its children 14 apart vertically and aligns them to the start
            // edge.
            composer.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, `Alignment$Companion`.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val constructor = `ComposeUiNode$Companion`.Constructor
            val columnContent = LayoutKt.modifierMaterializerOf(columnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
            Updater.set_impl(composer, columnLocals, setLocals)
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            // The compound key hash is written to the node only on insertion or when the
            // remembered hash differs, so an unchanged node is not touched again.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, columnContent, composer, noChanges, 2058660585)

            // Header row
            val companion = `Modifier$Companion`.`$$INSTANCE`
            // The header row spans the full width at a fixed height of 44, with its children
            // centred vertically.
            val headerModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 44.0f)
            composer.startReplaceableGroup(693286680)
            val rowArrangement = OffsetKt.Start
            val headerPolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer)
            composer.startReplaceableGroup(-1323940314)
            val headerKeyHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalScope()
            val headerContent = LayoutKt.modifierMaterializerOf(headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, headerPolicy, setMeasurePolicy)
            Updater.set_impl(composer, headerLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(headerKeyHash, composer, headerKeyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, headerContent, composer, noChanges, 2058660585)
            TvLiveCKt.BackHint(0, composer)
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 16.0f))
            TextKt.Text__4IGK_g(
                "Live TV", null, TvC.Text, NavUtils.getSp(26), null, FontWeight.ExtraBold, null, 0L,
                null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131026
            )
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 16.0f))
            // The channel count label is empty when channelCount is null; otherwise it uses the
            // French locale's digit grouping, so 12345 prints as 12, the locale's grouping
            // separator, then 345, followed by chaînes.
            val count = channelCount
            val countText = if (count != null)
                java.lang.String.format(Locale.FRANCE, "%,d chaînes", *Arrays.copyOf(arrayOf<Any?>(count), 1))
            else
                ""
            TextKt.Text__4IGK_g(
                countText, null, TvC.Muted, NavUtils.getSp(14), null, null, null, 0L, null, 0L, 0, false, 0, 0,
                null, composer, 3072, 0, 131058
            )

            // Category shown in the header: the highlighted chip while browsing
            // categories, otherwise the current category.
            var activeCat: Category?
            if (showCategories.value as Boolean) {
                // getOrNull returns null for an out-of-range highlighted index, for example index
                // 7 with 5 categories, and the code then falls through to the current-category
                // lookup below.
                activeCat = categories.getOrNull((categoryIndex as ParcelableSnapshotMutableIntState).intValue) as Category?
            } else {
                activeCat = null
            }
            // Also reached when categories are not being browsed; if no category matches
            // categoryId either, activeCat stays null and no label is drawn.
            if (activeCat == null) {
                activeCat = categories.firstOrNull { (it as Category).categoryId == categoryId } as Category?
            }
            if (!(1.0f > 0.0)) {
                `Util$$ExternalSyntheticLambda3`.`m$1`(
                    `Scale$$ExternalSyntheticOutline0`.m("invalid weight ", 1.0f, "; must be greater than zero")
                )
                return null
            }
            // Weight 1 lets the label box take whatever header width the fixed-size items leave,
            // with 18 of padding at the start and 16 at the end.
            val labelModifier = OffsetKt.`padding_qDBjuR0$default`(
                LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                18.0f, 0.0f, 16.0f, 0.0f, 10
            )
            composer.startReplaceableGroup(733328855)
            val boxPolicy = BoxKt.rememberBoxMeasurePolicy(`Alignment$Companion`.TopStart, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalScope()
            val boxContent = LayoutKt.modifierMaterializerOf(labelModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
            Updater.set_impl(composer, boxLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, boxContent, composer, noChanges, 2058660585)
            if (activeCat != null) {
                // The two branches open groups with different keys so the composer can tell which
                // branch was emitted on the previous pass.
                composer.startReplaceableGroup(-1163430830)
                val categoryName = activeCat.categoryName
                // Each of the two leading markers is removed if present, and a name that began
                // with the first marker gets a different marker prepended, so the shown text
                // always keeps a single marker of the second kind.
                var listChan = categoryName.removePrefix("\u2b50 ").removePrefix("\ud83d\udd52 ")
                if (categoryName.startsWith("\u2b50", false)) {
                    listChan = "\u2605 " + listChan
                }
                // A per-category count appears only when the label shows the category whose
                // channels are loaded and that list is non-empty; for example 42 channels gives 42
                // chaînes, while browsing another chip gives null.
                val countLabel: String? =
                    if (activeCat.categoryId == categoryId && !channels.isEmpty()) "${channels.size} chaînes"
                    else null
                TvLiveCKt.HeaderGroupLabel(listChan, countLabel, showCategories.value as Boolean, null, composer, 0, 8)
            } else {
                composer.startReplaceableGroup(-1174403404)
            }
            composer.end(false)
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)

            // Channel number typed so far
            val flag = channelName.value as String
            // A blank value draws nothing here, and the empty group keeps the group structure the
            // same shape on both branches.
            if (!flag.isBlank()) {
                composer.startReplaceableGroup(1219720215)
                TextKt.Text__4IGK_g(
                    "Chaîne $flag", null, TvC.Cyan, NavUtils.getSp(16), null, FontWeight.Bold, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composer, 199680, 0, 131026
                )
                `Key$$ExternalSyntheticOutline0`.m(companion, 16.0f, composer, false)
            } else {
                composer.startReplaceableGroup(1208398798)
                composer.end(false)
            }

            // Search pill
            val pillModifier = ClipKt.clip(
                SizeKt.height_3ABfNKs(companion, 36.0f),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18.0f)
            )
            // The pill background switches to white while focused and to the panel colour
            // otherwise; the icon and text tints below switch in step with it.
            val pillBackground = ImageKt.background_bw27NRU(
                pillModifier,
                if (focused.value as Boolean) Color.White else TvC.Panel,
                rectangleShape
            )
            // This focus handler is built only once, on first composition, with no change checks,
            // so it keeps the searchFocusRequester, focused and hovered instances it first
            // received.
            composer.startReplaceableGroup(-1746271574)
            var pillFocusHandler = composer.rememberedValue()
            if (pillFocusHandler === empty) {
                pillFocusHandler = `TvLiveCKt$$ExternalSyntheticLambda4`(searchFocusRequester, focused, hovered, 0)
                composer.updateRememberedValue(pillFocusHandler)
            }
            composer.end(false)
            composer.startReplaceableGroup(5004770)
            // The pill's key handler is rebuilt only when focusRequester changes.
            val requesterChanged = composer.changed(focusRequester)
            var pillKeyHandler = composer.rememberedValue()
            if (requesterChanged || pillKeyHandler === empty) {
                pillKeyHandler = `TvGuideCKt$$ExternalSyntheticLambda10`(focusRequester, 2)
                composer.updateRememberedValue(pillKeyHandler)
            }
            composer.end(false)
            // The modifier chain applies, in this order, the clipped and coloured pill, the focus
            // zone with the search requester, latch, focus handler, onTap and key handler, then a
            // tap handler calling onTap, and finally 14 of horizontal padding.
            val pillRowModifier = OffsetKt.`padding_VpY3zN4$default`(
                TvMediaBrowserKt.onTap(
                    UnsignedKt.tvZone(
                        pillBackground, searchFocusRequester, searchLatch, pillFocusHandler as Function1<*, *>,
                        null, onTap, pillKeyHandler as Function2<*, *, *>
                    ),
                    onTap, composer, 0
                ),
                14.0f, 0.0f, 2
            )
            composer.startReplaceableGroup(693286680)
            val pillPolicy = RowKt.rowMeasurePolicy(rowArrangement, centerVertically, composer)
            composer.startReplaceableGroup(-1323940314)
            val pillKeyHash = composer.compoundKeyHash
            val pillLocals = composer.currentCompositionLocalScope()
            val pillContent = LayoutKt.modifierMaterializerOf(pillRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, pillPolicy, setMeasurePolicy)
            Updater.set_impl(composer, pillLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != pillKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(pillKeyHash, composer, pillKeyHash, setKeyHash)
            }
            // The pill row applies its materialized modifier here and then opens its content group
            // explicitly.
            pillContent.invoke(SkippableUpdater(composer), composer, noChanges)
            composer.startReplaceableGroup(2058660585)
            IconKt.Icon_ww6aTOc_2(
                MathKt.getSearch(),
                null,
                SizeKt.size_3ABfNKs(companion, 16.0f),
                if (focused.value as Boolean) TvC.Ink else TvC.Muted,
                composer,
                432,
                0
            )
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
            TextKt.Text__4IGK_g(
                "Rechercher une chaîne", null,
                if (focused.value as Boolean) TvC.Ink else TvC.Soft, NavUtils.getSp(13), null, null,
                null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058
            )
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 16.0f))

            // Clock
            val clockText: String = format.format(Date(clock.longValue))
            TextKt.Text__4IGK_g(
                clockText, null, TvC.Text, NavUtils.getSp(20), null, FontWeight.Bold, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 199680, 0, 131026
            )
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)

            // Category chips
            val chipsModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 40.0f)
            composer.startReplaceableGroup(-1224400529)
            // The chips' focus handler is rebuilt when selectedIndex or focusRequester changes;
            // showCategories, categoryIndex and hovered are captured when it is built.
            val chipsFocusChanged = composer.changed(selectedIndex) or composer.changed(focusRequester)
            var chipsFocusHandler = composer.rememberedValue()
            if (chipsFocusChanged || chipsFocusHandler === empty) {
                chipsFocusHandler = `TvLiveCKt$$ExternalSyntheticLambda6`(
                    selectedIndex, focusRequester, showCategories, categoryIndex, hovered
                )
                composer.updateRememberedValue(chipsFocusHandler)
            }
            composer.end(false)
            composer.startReplaceableGroup(-1224400529)
            // changedInstance compares the categories list by identity, so a new list object
            // rebuilds the handler even if its contents are equal.
            val chipsDownChanged = composer.changedInstance(categories) or composer.changed(onCategory)
            var chipsDownHandler = composer.rememberedValue()
            if (chipsDownChanged || chipsDownHandler === empty) {
                chipsDownHandler = `WindowsCKt$$ExternalSyntheticLambda18`(
                    categories, onCategory, listFocusRequester, categoryIndex, 2
                )
                composer.updateRememberedValue(chipsDownHandler)
            }
            composer.end(false)
            composer.startReplaceableGroup(-1224400529)
            // Same keys as the handler above plus categoryId, because this key handler also
            // captures the current category id.
            val chipsKeyChanged = composer.changedInstance(categories) or composer.changed(categoryId) or
                composer.changed(onCategory)
            var chipsKeyHandler = composer.rememberedValue()
            if (chipsKeyChanged || chipsKeyHandler === empty) {
                chipsKeyHandler = `TvCatchupCKt$$ExternalSyntheticLambda8`(
                    categories, searchFocusRequester, onCategory, listFocusRequester, categoryIndex, categoryId, 2
                )
                composer.updateRememberedValue(chipsKeyHandler)
            }
            composer.end(false)
            // The chips row gets the focus zone with the main focusRequester and latch, 8 of
            // spacing, and per-chip content built from the same categories, channels and browsing
            // state.
            TvHomeCKt.WholeChipsRow_EUb7tLY(
                UnsignedKt.tvZone(
                    chipsModifier, focusRequester, latch, chipsFocusHandler as Function1<*, *>, null,
                    chipsDownHandler as Function0<*>, chipsKeyHandler as Function2<*, *, *>
                ),
                8.0f,
                0,
                if (showCategories.value as Boolean)
                    (categoryIndex as ParcelableSnapshotMutableIntState).intValue.coerceIn(0, categories.lastIndex)
                else selectedIndex,
                ThreadMap_jvmKt.composableLambda(
                    composer,
                    2039754333,
                    `TvCatchupCKt$$ExternalSyntheticLambda8`(
                        categories, categoryId, onCategory, showCategories, categoryIndex, channels, 3
                    )
                ),
                composer,
                24624,
                4,
            )

            // Channel area filling the remaining height
            OffsetKt.BoxWithConstraints(
                ColumnScopeInstance.`weight$default`(SizeKt.fillMaxWidth(companion, 1.0f)),
                null,
                false,
                ThreadMap_jvmKt.composableLambda(
                    composer,
                    -1217572286,
                    `TvLiveCKt$$ExternalSyntheticLambda10`(
                        listFocusRequester, listLatch, stream, onEnter, channels, focusRequester,
                        rowState, hovered, onPrev, onNext, previewState, overlayState, contentFocusRequester,
                        listIndex, listState, map, onScroll, onFocus, format, clock, contentItems,
                        onReset, dialogState, dialogLatch, dialogTarget
                    )
                ),
                composer,
                3072,
                6
            )
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        } else {
            // Keeps the previously emitted output for this group unchanged.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
