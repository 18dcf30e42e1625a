/*
 * Builds two Compose layouts from one Function2 body, picked by a mode integer fixed at
 * construction. Each public constructor packs its arguments into a positional slot array, and
 * invoke casts them back out by index, so each constructor's array order and the indices read in
 * invoke must stay in step. Mode 0 emits a backdrop box holding a card whose row has a search
 * column (field, status line or result list, key hint) and a poster column that crossfades on the
 * previewed result. Mode 1 emits a titled column holding either a spinner or a channel list.
 * Callbacks handed to child composables are cached in the composer's remembered slots and rebuilt
 * only when the data or callbacks they are keyed on change.
 */
package app.zaldebex.player.ui.vod

import androidx.collection.internal.Lock
import androidx.compose.animation.Scale
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.AnimatableKt
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$Top$1`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.BasicTextKt
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.`BiasAlignment$Horizontal`
import androidx.compose.ui.`BiasAlignment$Vertical`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.graphics.RadialGradient
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils
import androidx.room.util.TableInfoKt
import app.zaldebex.player.`MainActivityKt$$ExternalSyntheticLambda186`
import app.zaldebex.player.ui.`TvZoneKt$$ExternalSyntheticLambda0`
import app.zaldebex.player.ui.WgmDialogsKt
import app.zaldebex.player.ui.channels.TvLiveBrowserKt
import app.zaldebex.player.ui.channels.`TvLiveBrowserKt$$ExternalSyntheticLambda17`
import app.zaldebex.player.ui.main.`MainMenuScreenKt$$ExternalSyntheticLambda12`
import app.zaldebex.player.ui.main.`TvHomeCKt$$ExternalSyntheticLambda31`
import app.zaldebex.player.ui.search.`TvSearchCKt$TvSearchC$4$1$2$1$3$1`
import kotlin.ExceptionsKt
import kotlin.math.MathKt
import kotlin.text.StringsKt

/**
 * Composable content with two layouts: mode 0 draws the media search window (query field, result
 * list and poster preview), mode 1 the channel list panel.
 */
class MediaSearchWindowContent private constructor(
    private val _mode: Int,
    private val _rslots: kotlin.Array<Any?>
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * Mode 0 stores its arguments in parameter order: slot 0 title, 1 query, 2 the raw search
     * results, 3 the displayed items, 4 listState, 5 onSelect, 6 onQueryChange, 7 and 8 the search
     * and list focus requesters, 9 the selected index, 10 the previewed result. Invoke reads
     * exactly these indices.
     */
    constructor(title: String, query: String, searchResults: List<*>?, items: List<*>, listState: LazyListState, onSelect: Function1<*, *>, onQueryChange: Function1<*, *>, searchFocus: FocusRequester, listFocus: FocusRequester, selectedIndex: MutableIntState, result: SearchResult?) : this(0, arrayOf(title, query, searchResults, items, listState, onSelect, onQueryChange, searchFocus, listFocus, selectedIndex, result))

    /**
     * Mode 1 does not store in parameter order: slot 0 labels, 1 onPrimaryAction, 2 items, 3
     * onSecondaryAction, 4 listState, 5 onSelect, 6 onFocused, 7 menuState, 8 dialogState, 9
     * singleClick, 10 pendingState. Moving an entry here without changing the index read in invoke
     * makes a cast fail during composition.
     */
    constructor(items: List<*>, listState: LazyListState, labels: Map<*, *>, onSelect: Function1<*, *>, onFocused: Function1<*, *>, onPrimaryAction: Function1<*, *>, onSecondaryAction: Function1<*, *>, singleClick: MutableIntState, menuState: MutableState<*>, dialogState: MutableState<*>, pendingState: MutableState<*>) : this(1, arrayOf(labels, onPrimaryAction, items, onSecondaryAction, listState, onSelect, onFocused, menuState, dialogState, singleClick, pendingState))

    /**
     * Runs one composition pass; i is the changed-bits word from the caller, and both branches use
     * only its low two bits to decide whether the whole body may be skipped.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerImpl: ComposerImpl, i: Int) {
        // Value the composer returns for a remembered slot never written; each cache below
        // compares against it by identity to build its value on first composition.
        val empty: NeverEqualPolicy = `Composer$Companion`.Empty
        val topArrangement: `Arrangement$Top$1` = OffsetKt.Top
        val modifierCompanion: `Modifier$Companion` = `Modifier$Companion`.`$$INSTANCE`
        // The mode comes from the constructor used, so one instance keeps rendering the same
        // layout with the same slot layout.
        if (this._mode == 0) {
            val composer: ComposerImpl = composerImpl
            val title = _rslots[0] as String
            val query = _rslots[1] as String
            val items = _rslots[3] as List<*>
            // one is the search field's focus requester and two the result list's; two is captured
            // by the field's Done action, its preview key handler and the list content builder.
            val one: FocusRequester = _rslots[7] as FocusRequester
            val two: FocusRequester = _rslots[8] as FocusRequester
            // three is the result shown in the poster column; when it is null the title line holds
            // a single space and all three badges are left out.
            val three: SearchResult? = _rslots[10] as SearchResult?
            val spacedBy: `Arrangement$spacedBy$1` = `Arrangement$spacedBy$1`.INSTANCE

            // Low bits equal to 2 mean the caller reported no parameter change; only then, and
            // only while the composer allows skipping, does control reach skipToGroupEnd and keep
            // the previous output. Any other mask recomposes the whole tree below.
            if ((i and 3) != 2 || !composer.skipping) {
                val element: FillElement = SizeKt.FillWholeMaxSize
                WgmDialogsKt.isWgmTv()
                val backdropColors = ExceptionsKt.listOf(*arrayOf<Any>(Color(ColorKt.Color(3423017523L)), Color(ColorKt.Color(4026664978L))))
                val start = Offset.Unspecified
                // Full-size backdrop box painted with a radial gradient of the two colors above;
                // its Center alignment places the card in the middle of the screen.
                val modifier: Modifier = ImageKt.`background$default`(element, RadialGradient(start, backdropColors), null, 6)
                val alignment: BiasAlignment = `Alignment$Companion`.Center
                composer.startReplaceableGroup(733328855)
                val boxMeasurePolicy: MeasurePolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash: Int = composer.compoundKeyHash
                val compositionLocalMap: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factory = `ComposeUiNode$Companion`.Constructor
                val factoryMaterializerOf: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(modifier)
                // Node emission repeated for each layout in this method: while inserting (first
                // composition) a new layout node is created from the factory, otherwise the node
                // already at this position is reused; the measure policy and composition locals
                // are then set on it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                Updater.set_impl(composer, boxMeasurePolicy, setMeasurePolicy)
                val setCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                Updater.set_impl(composer, compositionLocalMap, setCompositionLocals)
                val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                // The compound key hash is written only for a new node or when the value stored in
                // the slot differs, which avoids a redundant write on ordinary recompositions.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, factoryMaterializerOf, composer, 0, 2058660585)
                // Dialog card.
                val cardClip: Modifier = ClipKt.clip(SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(modifierCompanion, 0.9f), 0.88f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f))
                WgmDialogsKt.isWgmTv()
                val cardColors = arrayOf<Any>(Color(ColorKt.Color(4060815167L)), Color(ColorKt.Color(4110683676L)))
                // Card is sized to 90% of the width and 88% of the height, clipped to radius 24
                // and filled with a linear gradient of these two colors.
                val cardBackground: Modifier = ImageKt.`background$default`(cardClip, Lock.`linearGradient_mHitzGk$default`(ExceptionsKt.listOf(*cardColors)), null, 6)
                WgmDialogsKt.isWgmTv()
                val windowCyan = VodScreenKt.getWindowCyan()
                WgmDialogsKt.isWgmTv()
                val borderColors = arrayOf<Any>(Color(windowCyan), Color(ColorKt.Color(4280183807L)))
                val gradient: LinearGradient = Lock.`linearGradient_mHitzGk$default`(ExceptionsKt.listOf(*borderColors))
                val shape: RoundedCornerShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f)
                // Border of width 1 uses a gradient from the window cyan to a second color over
                // the same radius-24 shape; padding 26 is applied after the border so the card
                // content sits inside it.
                val cardModifier: Modifier = OffsetKt.padding_3ABfNKs(cardBackground.then(BorderModifierNodeElement(1.0f, gradient, shape)), 26.0f)
                val rowArrangement: `Arrangement$SpacedAligned` = `Key$$ExternalSyntheticOutline0`.m(28.0f, spacedBy, composer, 693286680)
                val top: `BiasAlignment$Vertical` = `Alignment$Companion`.Top
                // Card row aligns its two columns to the top, spaced by the 28 passed above.
                val rowMeasurePolicy: MeasurePolicy = RowKt.rowMeasurePolicy(rowArrangement, top, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash2: Int = composer.compoundKeyHash
                val compositionLocalMap2: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factoryMaterializerOf2: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(cardModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowMeasurePolicy, setMeasurePolicy)
                Updater.set_impl(composer, compositionLocalMap2, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash2) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash2, composer, compositeKeyHash2, setCompositeKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, factoryMaterializerOf2, composer, 0, 2058660585)
                val rowScopeInstance: RowScopeInstance = RowScopeInstance.INSTANCE
                // Search column takes weight 1.25 and the poster column 0.75, splitting the width
                // left after spacing 62.5% to 37.5%: with 1000 px left after the gap, the search
                // column gets 625 and the poster column 375.
                val fillMaxHeight: Modifier = SizeKt.fillMaxHeight(rowScopeInstance.weight(modifierCompanion, 1.25f, true), 1.0f)
                composer.startReplaceableGroup(-483455358)
                val columnMeasurePolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(topArrangement, `Alignment$Companion`.Start, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash3: Int = composer.compoundKeyHash
                val compositionLocalMap3: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factoryMaterializerOf3: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(fillMaxHeight)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, columnMeasurePolicy, setMeasurePolicy)
                Updater.set_impl(composer, compositionLocalMap3, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash3) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash3, composer, compositeKeyHash3, setCompositeKeyHash)
                }
                factoryMaterializerOf3.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                val windowCyan1 = VodScreenKt.getWindowCyan()
                val sp3 = NavUtils.getSp(13)
                val bold: FontWeight = FontWeight.Bold
                // Small bold cyan label above the dialog title; the title below it is white and
                // larger.
                TextKt.Text__4IGK_g("RECHERCHE", null, windowCyan1, sp3, null, bold, null, NavUtils.getSp(3), null, 0L, 0, false, 0, 0, null, composer, 12782598, 0, 130898)
                val white = Color.White
                TextKt.Text__4IGK_g(title, null, white, NavUtils.getSp(20), null, bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 10.0f))
                // Each remember block sits in its own group that end(false) closes right after the
                // value is read.
                composer.startReplaceableGroup(1849434622)
                // Boolean state created false once per slot; it drives the search field's border
                // and is handed to the focus-change callback built below.
                var next: Any? = composer.rememberedValue()
                if (next === empty) {
                    next = Updater.mutableStateOf(false, NeverEqualPolicy.`INSTANCE$2`)
                    composer.updateRememberedValue(next)
                }
                val mutableState: MutableState<Boolean> = next as MutableState<Boolean>
                composer.end(false)
                val fieldBackground: Modifier = ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.fillMaxWidth(modifierCompanion, 1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f)), ColorKt.Color(536870911), ColorKt.RectangleShape)
                // While the flag is true the border is 2 wide in window cyan, otherwise 1 wide in
                // a fixed color; a change of the flag recomposes this block and swaps both
                // together.
                val width: Float = if (mutableState.value) 2.0f else 1.0f
                val cyan = if (mutableState.value) {
                    VodScreenKt.getWindowCyan()
                } else {
                    WgmDialogsKt.isWgmTv()
                    ColorKt.Color(861633446)
                }
                // Field row: full width, clipped to radius 14, tinted background, the flag-driven
                // border, then inner padding of 16 horizontally and 9 vertically.
                val fieldModifier: Modifier = OffsetKt.padding_VpY3zN4(ImageKt.border_xT4_qwU(fieldBackground, width, cyan, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f)), 16.0f, 9.0f)
                val center: `BiasAlignment$Vertical` = `Alignment$Companion`.CenterVertically
                composer.startReplaceableGroup(693286680)
                val start3: `Arrangement$End$1` = OffsetKt.Start
                val rowMeasurePolicy2: MeasurePolicy = RowKt.rowMeasurePolicy(start3, center, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash4: Int = composer.compoundKeyHash
                val compositionLocalMap4: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factoryMaterializerOf4: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(fieldModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowMeasurePolicy2, setMeasurePolicy)
                Updater.set_impl(composer, compositionLocalMap4, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash4) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash4, composer, compositeKeyHash4, setCompositeKeyHash)
                }
                factoryMaterializerOf4.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                IconKt.Icon_ww6aTOc_2(MathKt.getSearch(), null, null, VodScreenKt.getWindowCyan(), composer, 48, 4)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 12.0f))
                // Text box takes the row width left after the icon, its 12 spacer and the clear
                // action, since weighted children are measured after the unweighted ones; a long
                // query does not push the clear action out.
                val weight: Modifier = rowScopeInstance.weight(modifierCompanion, 1.0f, true)
                composer.startReplaceableGroup(733328855)
                val boxMeasurePolicy2: MeasurePolicy = BoxKt.rememberBoxMeasurePolicy(`Alignment$Companion`.TopStart, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash5: Int = composer.compoundKeyHash
                val compositionLocalMap5: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factoryMaterializerOf5: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(weight)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxMeasurePolicy2, setMeasurePolicy)
                Updater.set_impl(composer, compositionLocalMap5, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash5) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash5, composer, compositeKeyHash5, setCompositeKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, factoryMaterializerOf5, composer, 0, 2058660585)
                // Placeholder shows only for an empty string; the box draws children in order, so
                // the text field composed next lies over it. A query of only spaces already hides
                // the placeholder.
                if (query.length == 0) {
                    // Each branch opens a group with its own key so the composer tells the two
                    // shapes apart; the empty else group keeps the start and the shared end below
                    // balanced.
                    composer.startReplaceableGroup(1063445609)
                    TextKt.Text__4IGK_g("Titre, mot du titre…", null, VodScreenKt.getWindowMuted(), NavUtils.getSp(17), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
                } else {
                    composer.startReplaceableGroup(-1399120612)
                }
                composer.end(false)
                val textStyle: TextStyle = TextStyle(white, NavUtils.getSp(17), null, 0L, null, 0L, 16777212)
                val solidColor: SolidColor = SolidColor(VodScreenKt.getWindowCyan())
                val keyboardOptions: KeyboardOptions = KeyboardOptions(0, 3, 23)
                composer.startReplaceableGroup(-1633490746)
                // Done action captures the items and the list focus requester; it is rebuilt
                // whenever items is a different instance, so it never works on a stale list.
                val changedInstance: Boolean = composer.changedInstance(items)
                var next2: Any? = composer.rememberedValue()
                if (changedInstance || next2 === empty) {
                    next2 = `TvZoneKt$$ExternalSyntheticLambda0`(items, 11, two)
                    composer.updateRememberedValue(next2)
                }
                val onDone = next2 as Function1<Any?, Any?>
                composer.end(false)
                val keyboardActions: KeyboardActions = KeyboardActions(null, onDone, 47)
                val focusTarget: Modifier = FocusTraversalKt.focusRequester(SizeKt.fillMaxWidth(modifierCompanion, 1.0f), one)
                composer.startReplaceableGroup(5004770)
                // Focus-change callback has no key: it captures only the remembered flag, whose
                // object stays the same for the life of this slot, so creating it once is enough.
                var next3: Any? = composer.rememberedValue()
                if (next3 === empty) {
                    next3 = `TvHomeCKt$$ExternalSyntheticLambda31`(mutableState, 27)
                    composer.updateRememberedValue(next3)
                }
                val onFocusChanged = next3 as Function1<Any?, Any?>
                composer.end(false)
                val focusChanged: Modifier = FocusTraversalKt.onFocusChanged(focusTarget, onFocusChanged)
                composer.startReplaceableGroup(-1633490746)
                val changedInstance2: Boolean = composer.changedInstance(items)
                var next4: Any? = composer.rememberedValue()
                // Preview key handler, like the Done action, captures items and the list requester
                // and is rebuilt on a new items instance; onPreviewKeyEvent sees each key before
                // the text field handles it.
                if (changedInstance2 || next4 === empty) {
                    next4 = `TvSearchCKt$TvSearchC$4$1$2$1$3$1`(items, two)
                    composer.updateRememberedValue(next4)
                }
                val onKey = next4 as Function1<Any?, Any?>
                composer.end(false)
                val onPreviewKeyEvent: Modifier = Key_androidKt.onPreviewKeyEvent(focusChanged, onKey)
                val onQueryChange = _rslots[6] as Function1<Any?, Any?>
                // The field is driven by the caller: it always shows query and sends edits to
                // onQueryChange, so typed text appears only after the caller passes the new query
                // back in.
                BasicTextKt.BasicTextField(query, onQueryChange, onPreviewKeyEvent, false, textStyle, keyboardOptions, keyboardActions, true, 0, 0, null, null, null, solidColor, null, composer, 102432768, 0, 48664)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                // Clear action appears only for a non-empty query; its click lambda is remembered
                // keyed on onQueryChange, so a new callback from the caller replaces it.
                if (query.length > 0) {
                    composer.startReplaceableGroup(-1596489173)
                    val windowCyan3 = VodScreenKt.getWindowCyan()
                    val sp1 = NavUtils.getSp(14)
                    val clearClip: Modifier = ClipKt.clip(modifierCompanion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f))
                    composer.startReplaceableGroup(5004770)
                    val changed: Boolean = composer.changed(onQueryChange)
                    var next5: Any? = composer.rememberedValue()
                    if (changed || next5 === empty) {
                        next5 = `MainActivityKt$$ExternalSyntheticLambda186`(8, onQueryChange)
                        composer.updateRememberedValue(next5)
                    }
                    val onClear = next5 as Function0<Any?>
                    composer.end(false)
                    TextKt.Text__4IGK_g("Effacer", OffsetKt.padding_3ABfNKs(ImageKt.`clickable_XHw0xAI$default`(clearClip, false, onClear, 7), 6.0f), windowCyan3, sp1, null, bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199686, 0, 131024)
                } else {
                    composer.startReplaceableGroup(-1604413610)
                }
                composer.end(false)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 10.0f))
                // Status area picks one of four cases in this order: blank query shows the typing
                // hint; a null slot 2 shows a spinner; an empty items list shows the no-result
                // line; otherwise the count and list. Because the blank test comes first, a query
                // of only spaces shows the hint whatever the results hold.
                if (StringsKt.isBlank(query)) {
                    composer.startReplaceableGroup(1912690214)
                    TextKt.Text__4IGK_g("Tapez un titre : accents, majuscules et ponctuation n’ont pas d’importance.", null, VodScreenKt.getWindowMuted(), NavUtils.getSp(15), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
                    composer.end(false)
                } else if (_rslots[2] == null) {
                    composer.startReplaceableGroup(1912696645)
                    composer.startReplaceableGroup(693286680)
                    val rowMeasurePolicy3: MeasurePolicy = RowKt.rowMeasurePolicy(start3, center, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compositeKeyHash6: Int = composer.compoundKeyHash
                    val compositionLocalMap6: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val factoryMaterializerOf6: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy3, setMeasurePolicy)
                    Updater.set_impl(composer, compositionLocalMap6, setCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash6) {
                        `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash6, composer, compositeKeyHash6, setCompositeKeyHash)
                    }
                    factoryMaterializerOf6.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    val windowCyan4 = VodScreenKt.getWindowCyan()
                    ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(modifierCompanion, 18.0f), windowCyan4, 2.0f, 0L, 0, composer, 390, 24)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 10.0f))
                    TextKt.Text__4IGK_g("Recherche dans tout le catalogue…", null, VodScreenKt.getWindowMuted(), NavUtils.getSp(15), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    composer.end(false)
                } else if (items.isEmpty()) {
                    composer.startReplaceableGroup(1912709702)
                    // The query is trimmed only for display: a query of "  dune " reads « dune ».
                    TextKt.Text__4IGK_g("Aucun résultat pour « " + StringsKt.trim(query).toString() + " »", null, VodScreenKt.getWindowMuted(), NavUtils.getSp(15), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                    composer.end(false)
                } else {
                    composer.startReplaceableGroup(-835385977)
                    // Count header: size 1 gives "1 RÉSULTAT", size 12 gives "12 RÉSULTATS"; an
                    // empty list never gets here.
                    TextKt.Text__4IGK_g(if (items.size == 1) "1 RÉSULTAT" else items.size.toString() + " RÉSULTATS", null, VodScreenKt.getWindowCyan(), NavUtils.getSp(13), null, bold, null, NavUtils.getSp(2), null, 0L, 0, false, 0, 0, null, composer, 12782592, 0, 130898)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 6.0f))
                    // List takes the column height left over by the fixed texts, which keeps the
                    // key hint below it at the bottom of the column.
                    val listModifier: Modifier = ColumnScopeInstance.`weight$default`(SizeKt.fillMaxWidth(modifierCompanion, 1.0f))
                    val listArrangement: `Arrangement$SpacedAligned` = `Key$$ExternalSyntheticOutline0`.m(4.0f, spacedBy, composer, -1224400529)
                    val changedInstance3: Boolean = composer.changedInstance(items)
                    val onSelect = _rslots[5] as Function1<Any?, Any?>
                    // List content is rebuilt when items is a new instance or onSelect changes;
                    // the selected-index state and list requester are captured but not compared,
                    // so replacing only those keeps the old builder.
                    val changed2: Boolean = changedInstance3 or composer.changed(onSelect)
                    var next6: Any? = composer.rememberedValue()
                    if (changed2 || next6 === empty) {
                        next6 = `MainMenuScreenKt$$ExternalSyntheticLambda12`(items, two, onSelect, _rslots[9] as MutableIntState, 1)
                        composer.updateRememberedValue(next6)
                    }
                    val listContent = next6 as Function1<Any?, Any?>
                    composer.end(false)
                    // Scroll position lives in the caller's LazyListState from slot 4, so it
                    // survives recomposition of this block and can be moved from outside.
                    TableInfoKt.LazyColumn(listModifier, _rslots[4] as LazyListState, null, listArrangement, null, null, false, listContent, composer, 24576, 236)
                    composer.end(false)
                }
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 8.0f))
                TextKt.Text__4IGK_g("▲▼ parcourir   OK ouvrir   RETOUR fermer", null, VodScreenKt.getWindowMuted(), NavUtils.getSp(13), null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                // Poster column takes weight 0.75, fills the card height and centers its children
                // horizontally.
                val posterColumn: Modifier = SizeKt.fillMaxHeight(rowScopeInstance.weight(modifierCompanion, 0.75f, true), 1.0f)
                val centerHorizontally: `BiasAlignment$Horizontal` = `Alignment$Companion`.CenterHorizontally
                composer.startReplaceableGroup(-483455358)
                val columnMeasurePolicy2: MeasurePolicy = ColumnKt.columnMeasurePolicy(topArrangement, centerHorizontally, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash7: Int = composer.compoundKeyHash
                val compositionLocalMap7: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factoryMaterializerOf7: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(posterColumn)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, columnMeasurePolicy2, setMeasurePolicy)
                Updater.set_impl(composer, compositionLocalMap7, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash7) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash7, composer, compositeKeyHash7, setCompositeKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, factoryMaterializerOf7, composer, 0, 2058660585)
                // 220 ms tween used for the poster crossfade.
                val spec: TweenSpec = AnimatableKt.`tween$default`(220, 6, null)
                // Crossfade keyed on the previewed result: each time a different result is set,
                // old and new content fade over the tween. The frame keeps width to height at 2:3,
                // so 300 wide means 450 tall.
                Scale.Crossfade(three, OffsetKt.aspectRatio(ColumnScopeInstance.`weight$default`(modifierCompanion), 0.6666667f, true), spec, "searchPoster", composer, 28032)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 12.0f))
                // Title of the previewed result, or a single space when none is set.
                TextKt.Text__4IGK_g(if (three != null) three.title else " ", null, white, NavUtils.getSp(17), null, bold, null, 0L, null, 0L, 2, false, 2, 0, null, composer, 200064, 3120, 120786)
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 6.0f))
                val spacedAligned: `Arrangement$SpacedAligned` = `Arrangement$SpacedAligned`(6.0f, spacedBy)
                composer.startReplaceableGroup(693286680)
                val rowMeasurePolicy4: MeasurePolicy = RowKt.rowMeasurePolicy(spacedAligned, top, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash8: Int = composer.compoundKeyHash
                val compositionLocalMap8: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                val factoryMaterializerOf8: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(modifierCompanion)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowMeasurePolicy4, setMeasurePolicy)
                Updater.set_impl(composer, compositionLocalMap8, setCompositionLocals)
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash8) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash8, composer, compositeKeyHash8, setCompositeKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, factoryMaterializerOf8, composer, 0, 2058660585)
                // Three optional badges in a row spaced 6 apart; each appears only when its field
                // is non-null, and each uses two group keys one apart so presence and absence are
                // separate groups.
                val year: String? = if (three != null) three.year else null
                if (year == null) {
                    composer.startReplaceableGroup(1096851048)
                } else {
                    composer.startReplaceableGroup(1096851049)
                    VodScreenKt.WindowBadge_RPmYEkk(48, white, composer, year)
                }
                composer.end(false)
                val quality: String? = if (three != null) three.quality else null
                if (quality == null) {
                    composer.startReplaceableGroup(1096929385)
                } else {
                    composer.startReplaceableGroup(1096929386)
                    VodScreenKt.WindowBadge_RPmYEkk(0, VodScreenKt.getWindowCyan(), composer, quality)
                }
                composer.end(false)
                val rating: String? = if (three != null) three.rating else null
                if (rating == null) {
                    composer.startReplaceableGroup(1097006141)
                } else {
                    composer.startReplaceableGroup(1097006142)
                    // Rating badge gets a star prefix: a rating of "7.5" shows "★ 7.5".
                    val ratingText = "★ " + rating
                    VodScreenKt.WindowBadge_RPmYEkk(48, ColorKt.Color(4294951465L), composer, ratingText)
                }
                composer.end(false)
                // These four identical calls line up with the four layouts still open here (badge
                // row, poster column, card row, backdrop box); each earlier layout in this branch
                // is followed by one such call once its children are emitted.
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                return
            }
            // Skip path: nothing was reported changed, so the whole group keeps its previous
            // output.
            composer.skipToGroupEnd()
            return
        } else {
            val composer2: ComposerImpl = composerImpl
            val labels = _rslots[0] as Map<*, *>
            val onPrimaryAction = _rslots[1] as Function1<Any?, Any?>
            val onSecondaryAction = _rslots[3] as Function1<Any?, Any?>
            val menuState = _rslots[7] as MutableState<*>
            val dialogState = _rslots[8] as MutableState<*>
            val pendingState = _rslots[10] as MutableState<*>

            // Same low-bits skip rule as mode 0, with the test written the other way round.
            if ((i and 3) == 2 && composer2.skipping) {
                composer2.skipToGroupEnd()
            } else {
                val element: FillElement = SizeKt.FillWholeMaxSize
                // Panel column fills the available space inside padding 12.
                val paddedModifier: Modifier = OffsetKt.padding_3ABfNKs(element, 12.0f)
                composer2.startReplaceableGroup(-483455358)
                val columnMeasurePolicy3: MeasurePolicy = ColumnKt.columnMeasurePolicy(topArrangement, `Alignment$Companion`.Start, composer2)
                composer2.startReplaceableGroup(-1323940314)
                val compositeKeyHash10: Int = composer2.compoundKeyHash
                val compositionLocalMap10: PersistentCompositionLocalHashMap = composer2.currentCompositionLocalScope()
                val factory10 = `ComposeUiNode$Companion`.Constructor
                val factoryMaterializerOf10: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(paddedModifier)
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(factory10)
                } else {
                    composer2.useNode()
                }
                val setMeasurePolicy10 = `ComposeUiNode$Companion`.SetMeasurePolicy
                Updater.set_impl(composer2, columnMeasurePolicy3, setMeasurePolicy10)
                val setCompositionLocals10 = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                Updater.set_impl(composer2, compositionLocalMap10, setCompositionLocals10)
                val setCompositeKeyHash10 = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash10) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash10, composer2, compositeKeyHash10, setCompositeKeyHash10)
                }
                factoryMaterializerOf10.invoke(SkippableUpdater<ComposeUiNode>(composer2), composer2, 0)
                composer2.startReplaceableGroup(2058660585)
                TvLiveBrowserKt.getWgmLive()
                // Header style and color come from the current MaterialTheme through
                // LocalTypography (titleMedium) and LocalColorScheme (primary).
                val headerStyle: TextStyle = (composer2.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                TvLiveBrowserKt.getWgmLive()
                composer2.startReplaceableGroup(-1226503496)
                val primaryColor = (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                composer2.end(false)
                TextKt.Text__4IGK_g("CHAÎNES", null, primaryColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, headerStyle, composer2, 0, 0, 65530)
                OffsetKt.Spacer(composer2, SizeKt.height_3ABfNKs(modifierCompanion, 8.0f))
                val channels = _rslots[2] as List<*>
                // An empty channel list shows only a centered spinner, so an empty list and one
                // still loading look the same here.
                if (channels.isEmpty()) {
                    composer2.startReplaceableGroup(633204333)
                    val containerAlignment: BiasAlignment = `Alignment$Companion`.Center
                    composer2.startReplaceableGroup(733328855)
                    val boxMeasurePolicy3: MeasurePolicy = BoxKt.rememberBoxMeasurePolicy(containerAlignment, false, composer2)
                    composer2.startReplaceableGroup(-1323940314)
                    val compositeKeyHash11: Int = composer2.compoundKeyHash
                    val compositionLocalMap11: PersistentCompositionLocalHashMap = composer2.currentCompositionLocalScope()
                    val factoryMaterializerOf11: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(element)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(factory10)
                    } else {
                        composer2.useNode()
                    }
                    Updater.set_impl(composer2, boxMeasurePolicy3, setMeasurePolicy10)
                    Updater.set_impl(composer2, compositionLocalMap11, setCompositionLocals10)
                    if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash11) {
                        `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash11, composer2, compositeKeyHash11, setCompositeKeyHash10)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer2, factoryMaterializerOf11, composer2, 0, 2058660585)
                    ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(null, 0L, 0.0f, 0L, 0, composer2, 0, 31)
                    `Scale$$ExternalSyntheticOutline0`.m(composer2, false, true, false, false)
                    composer2.end(false)
                } else {
                    composer2.startReplaceableGroup(633439654)
                    // List takes the column height left under the header, with rows spaced 7
                    // apart.
                    val listModifier: Modifier = ColumnScopeInstance.`weight$default`(modifierCompanion)
                    val paddingValues: PaddingValuesImpl = OffsetKt.`PaddingValues_YgX7TsA$default`(0.0f, 4.0f, 1)
                    val spacedAligned2: `Arrangement$SpacedAligned` = `Arrangement$SpacedAligned`(7.0f, `Arrangement$spacedBy$1`.INSTANCE)
                    composer2.startReplaceableGroup(-1224400529)
                    // Row builder is rebuilt when the channels or labels instance changes or any
                    // of onSelect, onFocused, onPrimaryAction or onSecondaryAction changes; the
                    // four state holders in slots 7 to 10 are captured but not compared.
                    val changedData: Boolean = composer2.changedInstance(channels) or composer2.changedInstance(labels)
                    val onSelect = _rslots[5] as Function1<Any?, Any?>
                    val changedSelect: Boolean = changedData or composer2.changed(onSelect)
                    val onFocused = _rslots[6] as Function1<Any?, Any?>
                    val changedAll: Boolean = changedSelect or composer2.changed(onFocused) or composer2.changed(false) or composer2.changed(onPrimaryAction) or composer2.changed(onSecondaryAction)
                    var next10: Any? = composer2.rememberedValue()
                    if (changedAll || next10 === empty) {
                        next10 = `TvLiveBrowserKt$$ExternalSyntheticLambda17`(channels, labels, onSelect, onFocused, onPrimaryAction, onSecondaryAction, _rslots[9] as MutableIntState, menuState, dialogState, pendingState)
                        composer2.updateRememberedValue(next10)
                    }
                    val listContent = next10 as Function1<Any?, Any?>
                    composer2.end(false)
                    // Scroll state again comes from the caller through slot 4.
                    TableInfoKt.LazyColumn(listModifier, _rslots[4] as LazyListState, paddingValues, spacedAligned2, null, null, false, listContent, composer2, 24960, 232)
                    composer2.end(false)
                }
                // Final call after the panel column's children, matching the call that follows
                // each finished layout in mode 0.
                `Scale$$ExternalSyntheticOutline0`.m(composer2, false, true, false, false)
            }
        }
    }
}
