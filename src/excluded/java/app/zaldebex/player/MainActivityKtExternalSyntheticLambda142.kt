/*
 * Draws one of two Compose screens, picked by a mode number set in the constructor: a scrollable
 * TV side menu or a detail panel for a live channel. Each constructor fills the fields its screen
 * reads and nulls the rest, and some slots such as `primary` and `items` change meaning between
 * the two. When the composer calls `invoke`, it casts those slots back to their types, builds the
 * layout nodes, and remembers click and focus lambdas so they are rebuilt only when their inputs
 * change. The menu marks an entry as selected by walking up the navigation destination tree. The
 * detail panel picks the next programme from the EPG list by comparing start times with the
 * current clock.
 */
package app.zaldebex.player

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ShapesKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils
import androidx.navigation.`NavController$activity$1`
import androidx.navigation.NavDestination
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.`QuickMenuKt$$ExternalSyntheticLambda7`
import app.zaldebex.player.ui.channels.TvLiveCKt
import app.zaldebex.player.ui.epg.`TvGuideCKt$$ExternalSyntheticLambda11`
import com.skydoves.landscapist.ImageOptions
import kotlin.ranges.RangesKt
import okhttp3.internal.`Util$$ExternalSyntheticLambda3`

/**
 * Acts as a composable body: the first `invoke` argument is the composer and the second is its
 * change bitmask. The mode stored in `classId` decides which screen is drawn on every call.
 */
class `MainActivityKt$$ExternalSyntheticLambda142` : Function2<Any?, Any?, Any?> {
    /**
     * 0 draws the side menu (second constructor), 1 draws the channel detail panel (first
     * constructor); every value other than 0 takes the detail branch.
     */
    private val classId: Int
    /**
     * In the menu it decides whether the status text uses the error colour or the muted colour. In
     * the detail panel it is handed to the icon button's content lambda.
     */
    private val flag: Boolean
    /**
     * The menu shows it as the status line under the title. The detail panel uses it as the video
     * preview source; a null or blank value shows the logo placeholder instead.
     */
    private val text: String?
    private val items: List<*>?
    private val primary: Any?
    private val onAction: Function0<*>?
    private val requester: Any?
    private val destination: Any?
    private val homeRequester: Any?
    private val map: Map<*, *>?
    private val callback: Function1<*, *>?
    private val onPrimaryClick: Function0<*>?
    private val onIconClick: Function0<*>?
    private val focusedButton: Int?
    private val program: Any?

    constructor(
        stream: LiveStream?,
        list: List<*>?,
        text: String?,
        program: EpgProgram?,
        callback: Function1<*, *>?,
        onAction: Function0<*>?,
        onPrimaryClick: Function0<*>?,
        onIconClick: Function0<*>?,
        focusedButton: Int?,
        flag: Boolean
    ) {
        // Detail-panel mode. The stream goes into `primary` and the EPG list into `items`, both of
        // which `invoke` casts back. The menu-only fields are nulled because this mode never reads
        // them.
        classId = 1
        primary = stream
        items = list
        this.text = text
        this.program = program
        this.callback = callback
        this.onAction = onAction
        this.onPrimaryClick = onPrimaryClick
        this.onIconClick = onIconClick
        this.focusedButton = focusedButton
        this.flag = flag
        requester = null
        destination = null
        homeRequester = null
        map = null
    }

    /**
     * Side-menu mode. `extraScreens` goes into the shared `primary` slot and `list` holds the main
     * entries. Both lists must be non-null, because `invoke` iterates them without a null check.
     */
    constructor(
        flag: Boolean,
        text: String?,
        list: List<*>?,
        extraScreens: List<*>?,
        onAction: Function0<*>?,
        requester: FocusRequester?,
        destination: NavDestination?,
        callback: Function1<*, *>?,
        homeRequester: FocusRequester?,
        map: Map<*, *>?
    ) {
        // Fields used only by the detail panel are set to null in this mode.
        classId = 0
        this.flag = flag
        this.text = text
        items = list
        primary = extraScreens
        this.onAction = onAction
        this.requester = requester
        this.destination = destination
        this.callback = callback
        this.homeRequester = homeRequester
        this.map = map
        focusedButton = null
        onPrimaryClick = null
        onIconClick = null
        program = null
    }

    /**
     * Returns `unit`, which holds Unit unless the weight branch near the end sets it to null. The
     * casts below fail with a ClassCastException if the caller passes a non-`ComposerImpl` or a
     * non-Int.
     */
    public override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        var unit: Unit? = Unit
        // Sentinel that `rememberedValue` returns for a slot with nothing stored yet; each
        // remember block below compares against it to know when to build a value.
        val empty = Composer.Empty
        val top = OffsetKt.Top
        val flagged = flag
        when (classId) {
            // Side menu: header with status text, navigation items and the quit entry
            0 -> {
                val extraScreens = primary as List<*>?
                val requester = requester as FocusRequester?
                val destination = destination as NavDestination?
                val homeRequester = homeRequester as FocusRequester?
                val map = map as Map<Screen, FocusRequester>?
                val composer = composerArg as ComposerImpl
                val changedBits = changedArg as Int
                // Used as the next-function of `generateSequence`, so the sequence runs from the
                // current destination through each value it yields until null.
                val parentOf = `NavController$activity$1`.`INSTANCE$4`
                val zero = 0
                // Skips the whole body when the low two change bits equal 2 and the composer
                // reports it may skip, leaving the last emitted UI in place.
                if ((changedBits and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column fills the screen and scrolls vertically, using a scroll state
                    // remembered in the composer, so a long list of entries stays reachable.
                    val modifier = ImageKt.verticalScroll(
                        OffsetKt.padding(SizeKt.FillWholeMaxSize, 0.0f, 10.0f, 1),
                        ImageKt.rememberScrollState(composer)
                    )
                    val horizontal = Alignment.CenterHorizontally
                    // Every group opened from here must be closed in the same nesting order
                    // further down. An unbalanced start/end pair corrupts the composer's slot
                    // table for later recompositions.
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localScope = composer.currentCompositionLocalScope()
                    val nodeFactory = ComposeUiNode.Constructor
                    val columnMaterializer = LayoutKt.modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    // On first composition a new layout node is created. On recomposition the
                    // existing node is reused and only its measure policy, locals and key hash are
                    // refreshed below.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localScope, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insertion or when the stored value differs,
                    // so an unchanged node is not updated again.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, columnMaterializer, composer, zero, 2058660585)
                    val companion = Modifier
                    // The header row holds the icon, a spacer and the bold title, with vertical
                    // centring and the padding values 12 and 4.
                    val headerModifier = OffsetKt.padding(companion, 12.0f, 4.0f)
                    val vertical = Alignment.CenterVertically
                    composer.startReplaceableGroup(693286680)
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, vertical, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalScope = composer.currentCompositionLocalScope()
                    val rowMaterializer = LayoutKt.modifierMaterializerOf(headerModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalScope, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, rowMaterializer, composer, zero, 2058660585)
                    // Draws the app icon from a drawable resource at size 42, with the same text
                    // as the title as its content description.
                    ImageKt.Image(
                        NavUtils.painterResource(R.drawable.zaldebex_icon_uhd, composer), "ZALDEBEX",
                        SizeKt.size(companion, 42.0f), null, null, 0.0f, null, composer, 432, 120
                    )
                    OffsetKt.Spacer(composer, SizeKt.width(companion, 6.0f))
                    val typographyLocal = TypographyKt.LocalTypography
                    val labelMedium = (composer.consume(typographyLocal) as Typography).labelMedium
                    val weight = FontWeight.Bold
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    // Title in bold `labelMedium` with the theme's primary colour, read from the
                    // current colour scheme.
                    TextKt.Text(
                        "ZALDEBEX", null, (composer.consume(colorSchemeLocal) as ColorScheme).primary, 0L, null,
                        weight, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 196614, 0, 65498
                    )
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    val labelSmall = (composer.consume(typographyLocal) as Typography).labelSmall
                    val statusColor: Long
                    // The two colours sit in groups with different keys, so toggling `flag`
                    // replaces the group instead of reusing the other branch's slots.
                    if (flagged) {
                        composer.startReplaceableGroup(-474160361)
                        statusColor = (composer.consume(colorSchemeLocal) as ColorScheme).error
                    } else {
                        composer.startReplaceableGroup(-474159166)
                        statusColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                    }
                    composer.end(false)
                    val statusModifier = OffsetKt.padding(companion, 0.0f, 0.0f, 0.0f, 5.0f, 7)
                    // The status text is `text` in `labelSmall`, padded by 5 on one side. A null
                    // `text` is passed through as is.
                    TextKt.Text(
                        text, statusModifier, statusColor, 0L, null, null, null, 0L, null, 0L, 0, false, 2, 0,
                        labelSmall, composer, 48, 3072, 57336
                    )
                    composer.startReplaceableGroup(-474154893)
                    // `items` is cast to `Iterable<Screen>`, so it must hold only Screen values; a
                    // null list throws here.
                    for (screen in items as Iterable<Screen>) {
                        // Selected when the screen's route appears in the current destination's hierarchy
                        val selected: Boolean
                        if (destination != null) {
                            // Example: if the current destination's route is a child screen and
                            // its parent's route equals `screen.route`, the walk reaches the
                            // parent and the entry is marked selected. With no destination,
                            // nothing is selected.
                            val iterator = generateSequence(destination, parentOf).iterator()
                            var found = false
                            while (iterator.hasNext()) {
                                if ((iterator.next() as NavDestination).route == screen.route) {
                                    found = true
                                    break
                                }
                            }
                            selected = found
                        } else {
                            selected = false
                        }
                        // The click lambda is remembered with `callback` and `screen` as its keys.
                        // It keeps the same identity across recompositions and is rebuilt only
                        // when one of them changes.
                        composer.startReplaceableGroup(-1633490746)
                        val invalid = composer.changed(callback) or composer.changed(screen)
                        var remembered = composer.rememberedValue()
                        if (invalid || remembered == empty) {
                            remembered = `MainActivityKt$$ExternalSyntheticLambda213`(callback, screen, 0)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        composer.end(false)
                        // Home uses the dedicated `homeRequester`. Every other screen must be a
                        // key in `map`: `!!` throws on a null map and `getValue` throws
                        // NoSuchElementException on a missing key.
                        val itemRequester = if (screen == Screen.Home) homeRequester
                            else map!!.getValue(screen)
                        val moveFocus: Function0<*>?
                        if (requester == null) {
                            composer.startReplaceableGroup(1300996039)
                            composer.end(false)
                            moveFocus = null
                        } else {
                            // A lambda built from `requester` is remembered with the requester as
                            // its key and passed to the item as `moveFocus`.
                            composer.startReplaceableGroup(1300996040)
                            composer.startReplaceableGroup(5004770)
                            val changed = composer.changed(requester)
                            var rememberedFocus = composer.rememberedValue()
                            if (changed || rememberedFocus == empty) {
                                rememberedFocus = `MainActivityKt$$ExternalSyntheticLambda214`(requester, 0)
                                composer.updateRememberedValue(rememberedFocus)
                            }
                            moveFocus = rememberedFocus as Function0<*>
                            composer.end(false)
                            composer.end(false)
                        }
                        // Draws one entry with its computed selection state, click handler, focus
                        // requester and optional focus-move lambda.
                        MainActivityKt.TvNavigationItem(screen, selected, onClick, itemRequester, moveFocus, composer, 0)
                    }
                    composer.end(false)
                    // A 4-unit gap separates the main entries from the extra screens.
                    OffsetKt.Spacer(composer, SizeKt.height(companion, 4.0f))
                    composer.startReplaceableGroup(-474135274)
                    // Same selection, click and focus logic as the main loop, but with no Home
                    // special case. Each extra screen must be a key in `map` and must be a Screen,
                    // or the casts and lookups throw.
                    for (screen in extraScreens as Iterable<Screen>) {
                        val selected: Boolean
                        if (destination != null) {
                            val iterator = generateSequence(destination, parentOf).iterator()
                            var found = false
                            while (iterator.hasNext()) {
                                if ((iterator.next() as NavDestination).route == screen.route) {
                                    found = true
                                    break
                                }
                            }
                            selected = found
                        } else {
                            selected = false
                        }
                        composer.startReplaceableGroup(-1633490746)
                        val invalid = composer.changed(callback) or composer.changed(screen)
                        var remembered = composer.rememberedValue()
                        if (invalid || remembered == empty) {
                            remembered = `MainActivityKt$$ExternalSyntheticLambda213`(callback, screen, 1)
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        composer.end(false)
                        val itemRequester = map!!.getValue(screen)
                        val moveFocus: Function0<*>?
                        if (requester == null) {
                            composer.startReplaceableGroup(601762192)
                            composer.end(false)
                            moveFocus = null
                        } else {
                            composer.startReplaceableGroup(601762193)
                            composer.startReplaceableGroup(5004770)
                            val changed = composer.changed(requester)
                            var rememberedFocus = composer.rememberedValue()
                            if (changed || rememberedFocus == empty) {
                                rememberedFocus = `MainActivityKt$$ExternalSyntheticLambda214`(requester, 1)
                                composer.updateRememberedValue(rememberedFocus)
                            }
                            moveFocus = rememberedFocus as Function0<*>
                            composer.end(false)
                            composer.end(false)
                        }
                        MainActivityKt.TvNavigationItem(screen, selected, onClick, itemRequester, moveFocus, composer, 0)
                    }
                    composer.end(false)
                    // The quit entry is passed `false` for selection, whatever the destination,
                    // and its click handler is `onAction` rather than `callback`.
                    val quit = Screen.Quit
                    composer.startReplaceableGroup(1849434622)
                    val remembered = composer.rememberedValue()
                    // The quit requester is remembered with no key. It is created once on first
                    // composition and the same instance is reused in every later pass.
                    val quitRequester = (if (remembered == empty) `Scale$$ExternalSyntheticOutline0`.m(composer) else remembered) as FocusRequester
                    composer.end(false)
                    val moveFocus: Function0<*>?
                    if (requester == null) {
                        composer.startReplaceableGroup(-1812538894)
                        composer.end(false)
                        moveFocus = null
                    } else {
                        composer.startReplaceableGroup(-1812538893)
                        composer.startReplaceableGroup(5004770)
                        val changed = composer.changed(requester)
                        var rememberedFocus = composer.rememberedValue()
                        if (changed || rememberedFocus == empty) {
                            rememberedFocus = `MainActivityKt$$ExternalSyntheticLambda214`(requester, 2)
                            composer.updateRememberedValue(rememberedFocus)
                        }
                        moveFocus = rememberedFocus as Function0<*>
                        composer.end(false)
                        composer.end(false)
                    }
                    // The last entry in the menu, so it uses its own remembered requester instead
                    // of one from `map`.
                    MainActivityKt.TvNavigationItem(quit, false, onAction, quitRequester, moveFocus, composer, 3126)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
                return unit
            }
            // Live channel details: preview, current and next programme, action buttons
            else -> {
                // Detail-panel mode reads the stream, the current programme, both button handlers
                // and `focusedButton`. `items` is expected to hold EpgProgram values.
                val stream = primary as LiveStream?
                val program = program as EpgProgram?
                val onPrimaryClick = onPrimaryClick
                val onIconClick = onIconClick
                val focusedButton = focusedButton
                val composer = composerArg as ComposerImpl
                val changedBits = changedArg as Int
                val alignment = Alignment.Center
                val zero = 0
                if ((changedBits and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (stream == null) {
                    composer.startReplaceableGroup(1661122564)
                    val element = SizeKt.FillWholeMaxSize
                    composer.startReplaceableGroup(733328855)
                    val boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localScope = composer.currentCompositionLocalScope()
                    val nodeFactory = ComposeUiNode.Constructor
                    val boxMaterializer = LayoutKt.modifierMaterializerOf(element)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localScope, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, boxMaterializer, composer, zero, 2058660585)
                    TextKt.Text(
                        "Sélectionnez une chaîne", null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066
                    )
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    composer.end(false)
                } else {
                    composer.startReplaceableGroup(1661461177)
                    // The current time in whole seconds since the epoch; programme start values
                    // are compared against it as decimal second counts.
                    val now = System.currentTimeMillis() / 1000L
                    val upcoming = ArrayList<Any?>()
                    // Keeps only programmes that start after `now`. A null or non-numeric start
                    // becomes 0, so it is never treated as upcoming. The cast throws if `items` is
                    // null or holds a non-EpgProgram.
                    for (item in items as Iterable<*>) {
                        val startTimestamp = (item as EpgProgram).startTimestamp
                        val startSeconds = startTimestamp?.toLongOrNull() ?: 0L
                        if (startSeconds > now) {
                            upcoming.add(item)
                        }
                    }
                    // Earliest upcoming programme; unparsable start times sort last
                    val iterator = upcoming.iterator()
                    // Finds the smallest start value in one pass. Example: with `now` = 1000 and
                    // starts "900", "1200" and "1100", the filter keeps 1200 and 1100, and 1100
                    // wins.
                    var earliest: Any? = null
                    if (iterator.hasNext()) {
                        earliest = iterator.next()
                        if (iterator.hasNext()) {
                            val startTimestamp = (earliest as EpgProgram).startTimestamp
                            var earliestStart = startTimestamp?.toLongOrNull() ?: Long.MAX_VALUE
                            do {
                                val candidate = iterator.next()
                                val candidateTimestamp = (candidate as EpgProgram).startTimestamp
                                val candidateStart = candidateTimestamp?.toLongOrNull() ?: Long.MAX_VALUE
                                // The strict comparison keeps the earlier list entry when two
                                // programmes share a start value.
                                if (earliestStart > candidateStart) {
                                    earliest = candidate
                                    earliestStart = candidateStart
                                }
                            } while (iterator.hasNext())
                        }
                    }
                    // Null when no programme lies in the future; the "next" line then falls back
                    // to its default text.
                    val nextProgram = earliest as EpgProgram?
                    val element = SizeKt.FillWholeMaxSize
                    // The panel is a full-size column with padding 14 and children aligned to the
                    // start edge.
                    val modifier = OffsetKt.padding(element, 14.0f)
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localScope = composer.currentCompositionLocalScope()
                    val nodeFactory = ComposeUiNode.Constructor
                    val columnMaterializer = LayoutKt.modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localScope, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, columnMaterializer, composer, zero, 2058660585)
                    val previewSource = text
                    val companion = Modifier
                    // A preview is shown only when the source string is non-null and contains a
                    // non-whitespace character.
                    if (previewSource != null && !previewSource.isBlank()) {
                        composer.startReplaceableGroup(-1978658289)
                        TvLiveCKt.ChannelVideoPreview(previewSource, composer, 0)
                        composer.end(false)
                    } else {
                        // No preview: show the channel logo in a 16:9 placeholder
                        composer.startReplaceableGroup(-1978562065)
                        val placeholderModifier = ImageKt.background(
                            ClipKt.clip(
                                OffsetKt.aspectRatio(SizeKt.fillMaxWidth(companion, 1.0f), 1.7777778f, false),
                                RoundedCornerShapeKt.RoundedCornerShape(9.0f)
                            ),
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surfaceVariant,
                            ColorKt.RectangleShape
                        )
                        composer.startReplaceableGroup(733328855)
                        val placeholderPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val placeholderKeyHash = composer.compoundKeyHash
                        val placeholderLocalScope = composer.currentCompositionLocalScope()
                        val placeholderMaterializer = LayoutKt.modifierMaterializerOf(placeholderModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, placeholderPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, placeholderLocalScope, setLocals)
                        if (composer.inserting || composer.rememberedValue() != placeholderKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(placeholderKeyHash, composer, placeholderKeyHash, setKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composer, placeholderMaterializer, composer, zero, 2058660585)
                        // The image-model lambda is remembered with the stream as its key, so
                        // switching channels rebuilds it and the logo reloads.
                        composer.startReplaceableGroup(5004770)
                        val changed = composer.changed(stream)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered == empty) {
                            remembered = `TvGuideCKt$$ExternalSyntheticLambda11`(stream, 1)
                            composer.updateRememberedValue(remembered)
                        }
                        val imageModel = remembered as Function0<*>
                        composer.end(false)
                        // The logo fills the placeholder box and is scaled with
                        // `ContentScale.Fit`, so it keeps its proportions inside the rounded area.
                        RangesKt.GlideImage(
                            imageModel, element, null, null, null, null,
                            ImageOptions(null, ContentScale.Fit, 123), null, null, null, composer,
                            12582960, 0, 16252
                        )
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                        composer.end(false)
                    }
                    OffsetKt.Spacer(composer, SizeKt.height(companion, 16.0f))
                    // The channel name is a bold `titleLarge` heading. The values passed alongside
                    // it include 2 twice.
                    val name = stream.name
                    composer.startReplaceableGroup(1875866870)
                    val titleLarge = CardKt.getTypography(composer).titleLarge
                    composer.end(false)
                    val weight = FontWeight.Bold
                    TextKt.Text(
                        name, null, 0L, 0L, null, weight, null, 0L, null, 0L, 2, false, 2, 0,
                        titleLarge, composer, 196608, 48, 55262
                    )
                    OffsetKt.Spacer(composer, SizeKt.height(companion, 12.0f))
                    // "MAINTENANT" labels the current programme, in the primary colour and bold
                    // `labelMedium`.
                    TextKt.Text(
                        "MAINTENANT", null, CardKt.getColorScheme(composer).primary, 0L, null, weight,
                        null, 0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).labelMedium, composer,
                        196614, 0, 65498
                    )
                    // The current programme's title is passed through `readableEpgText` together
                    // with `callback`. A blank result, which includes the no-programme case if
                    // that call returns blank for null, is replaced by "Programme non disponible".
                    val currentTitle = TvLiveCKt.readableEpgText(program?.title, callback)
                    val currentText = if (currentTitle.isBlank()) "Programme non disponible" else currentTitle
                    val titleMedium = CardKt.getTypography(composer).titleMedium
                    TextKt.Text(
                        currentText, null, 0L, 0L, null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false,
                        2, 0, titleMedium, composer, 196608, 3072, 57310
                    )
                    // Stays empty when there is no programme. Otherwise a missing start or end is
                    // replaced by an empty string before both are combined around " – ".
                    var timeRange = ""
                    if (program != null) {
                        var start = program.start
                        if (start == null) {
                            start = ""
                        }
                        val end = program.end
                        if (end != null) {
                            timeRange = end
                        }
                        timeRange = `Scale$$ExternalSyntheticOutline0`.m(start, " – ", timeRange)
                    }
                    TextKt.Text(
                        timeRange, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).bodySmall, composer, 0, 0,
                        65530
                    )
                    // The description block, a spacer plus the text, appears only when the
                    // readable description is non-blank. The else branch opens an empty group so
                    // that the single `end` below balances both cases.
                    val description = TvLiveCKt.readableEpgText(program?.description, callback)
                    if (!description.isBlank()) {
                        composer.startReplaceableGroup(-1976545670)
                        OffsetKt.Spacer(composer, SizeKt.height(companion, 8.0f))
                        TextKt.Text(
                            description, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                            null, 0L, null, 0L, 2, false, 4, 0, CardKt.getTypography(composer).bodySmall, composer, 0,
                            48, 55290
                        )
                    } else {
                        composer.startReplaceableGroup(-2008445290)
                    }
                    composer.end(false)
                    // A 12-unit gap before the "ENSUITE" section for the next programme.
                    OffsetKt.Spacer(composer, SizeKt.height(companion, 12.0f))
                    TextKt.Text(
                        "ENSUITE", null, CardKt.getColorScheme(composer).primary, 0L, null, weight,
                        null, 0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).labelMedium, composer,
                        196614, 0, 65498
                    )
                    // Uses the earliest upcoming programme found above. A null programme or blank
                    // title shows "Consultez le guide TV".
                    val nextTitle = TvLiveCKt.readableEpgText(nextProgram?.title, callback)
                    TextKt.Text(
                        if (nextTitle.isBlank()) "Consultez le guide TV" else nextTitle, null, 0L, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 2, 0, CardKt.getTypography(composer).bodyMedium, composer,
                        0, 3072, 57342
                    )
                    // The weighted spacer takes up the remaining height of the column, pushing the
                    // button row to the bottom of the panel.
                    OffsetKt.Spacer(composer, ColumnScopeInstance.weight(companion))
                    // The buttons are spaced 8 apart and aligned to the top of the row.
                    val aligned = Arrangement.SpacedAligned(8.0f, `Arrangement$spacedBy$1`.INSTANCE)
                    composer.startReplaceableGroup(693286680)
                    val rowPolicy = RowKt.rowMeasurePolicy(aligned, Alignment.Top, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalScope = composer.currentCompositionLocalScope()
                    val rowMaterializer = LayoutKt.modifierMaterializerOf(companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalScope, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, rowMaterializer, composer, zero, 2058660585)
                    if (1.0f > 0.0) {
                        // With weight 1, the primary button takes the row width left over after
                        // the unweighted icon button.
                        val weightElement = LayoutWeightElement(
                            if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true
                        )
                        composer.startReplaceableGroup(-1234923021)
                        // All three buttons get their shape from the same `ShapesKt.getValue(5,
                        // …)` call, each read inside its own group.
                        val buttonShape = ShapesKt.getValue(5, composer)
                        composer.end(false)
                        // Each button's modifier comes from `LiveDetailsPanel$tvButton` with the
                        // same `focusedButton` and its own index: 0 here, 1 for the icon button, 2
                        // for the archive button.
                        CardKt.Button(
                            onPrimaryClick, TvLiveCKt.`LiveDetailsPanel$tvButton`(weightElement, focusedButton, 0, buttonShape),
                            false, null, null, null, null, null, null, TvLiveCKt.`lambda$525111552`, composer,
                            805306368, 508
                        )
                        composer.startReplaceableGroup(1327125527)
                        val iconShape = ShapesKt.getValue(5, composer)
                        composer.end(false)
                        // The icon button runs `onIconClick`. Its content is a composable lambda
                        // built from `flag` and registered under a fixed key.
                        CardKt.OutlinedIconButton(
                            onIconClick,
                            TvLiveCKt.`LiveDetailsPanel$tvButton`(companion, focusedButton, 1, iconShape), false, null,
                            null, null, null,
                            ThreadMap_jvmKt.composableLambda(composer, -1283133263, `QuickMenuKt$$ExternalSyntheticLambda7`(flag)),
                            composer, 12582912
                        )
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                        // The third button is only shown for channels with a TV archive
                        val tvArchive = stream.tvArchive
                        // A null archive value counts as 0. Only a positive value adds the centred
                        // archive text button, which runs `onAction`.
                        if ((tvArchive ?: 0) > 0) {
                            composer.startReplaceableGroup(-1974922107)
                            val horizontal = Alignment.CenterHorizontally
                            val alignElement = HorizontalAlignElement(horizontal)
                            composer.startReplaceableGroup(-349121587)
                            val textShape = ShapesKt.getValue(5, composer)
                            composer.end(false)
                            val archiveModifier = TvLiveCKt.`LiveDetailsPanel$tvButton`(alignElement, focusedButton, 2, textShape)
                            CardKt.TextButton(
                                onAction, archiveModifier, false, null, null, null, null,
                                TvLiveCKt.`_lambda$_258345604`, composer, 805306368, 508
                            )
                        } else {
                            // Uses the same empty-group key as the description branch, so the
                            // shared `end` below stays balanced when no archive button is drawn.
                            composer.startReplaceableGroup(-2008445290)
                        }
                        composer.end(false)
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                        composer.end(false)
                    } else {
                        `Util$$ExternalSyntheticLambda3`.`m$1`(`Scale$$ExternalSyntheticOutline0`.m("invalid weight ", 1.0f, "; must be greater than zero"))
                        unit = null
                    }
                }
                // Returns Unit after drawing, or null when the weight branch cleared `unit`.
                return unit
            }
        }
    }
}
