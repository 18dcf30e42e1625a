/*
 * Draws the quick-menu side panel as the content of a Compose call. It is a 500-wide, full-height
 * column pinned to the right edge over a horizontal gradient, and holds a header with a title and
 * tunnel status, a row of tabs, one row per MenuRow, an apply/back action row and a hint line. The
 * value of index decides what is highlighted: 0 means the tab row, and n + 1 means menuRows[n].
 * Key events go to a remembered handler built from the constructor values, which also gets the
 * tabIndex and selectedRow holders. Focus changes go to a second remembered handler that holds
 * focusState.
 */
package app.zaldebex.player.ui

import androidx.collection.internal.Lock
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.FocusableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.core.app.NavUtils
import androidx.core.math.MathUtils
import androidx.room.util.TableInfoKt
import app.zaldebex.player.`MainActivityKt$$ExternalSyntheticLambda4`
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.utils.SecureConnection
import kotlin.math.MathKt
import okhttp3.`Headers$Builder`

/**
 * Holds every input the panel body reads, and is invoked with a Composer and change flags.
 * tabIndex is read to highlight a tab and is also handed to the key handler, selectedRow is only
 * handed to the key handler, and focusState only reaches the focus handler. applying only changes
 * the texts and colours drawn.
 */
class QuickMenuPanelContent(
    val focusRequester: FocusRequester,
    val latch: ConfirmLatch,
    val index: Int,
    val onAction: (String) -> Unit,
    val tabs: List<Pair<String, String>>,
    val changeCount: Int,
    val onConfirm: () -> Unit,
    val menuRows: ArrayList<MenuRow>,
    val onBack: () -> Unit,
    val tabIndex: MutableIntState,
    val selectedRow: MutableIntState,
    val focusState: MutableState<Boolean>,
    val applying: Boolean,
) : Function2<Composer, Int, Unit> {
    /**
     * Emits the whole panel tree in one pass, opening and closing groups and nodes in a fixed
     * order. Each start call below must be matched by its end in the same order on every pass, or
     * the slot table no longer lines up with the previous composition.
     */
    override fun invoke(p1: Composer, p2: Int) {
        val composer = p1 as ComposerImpl
        val changed: Int = p2
        val top = `Alignment$Companion`.Top
        val centerVertically = `Alignment$Companion`.CenterVertically
        val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
        // The body is skipped only when the low two bits of the flags equal 2 and the composer
        // reports skipping. For example, flags 2 with skipping true go to skipToGroupEnd, and
        // flags 0 always compose again.
        if ((changed and 3) != 2 || !composer.skipping) {
            val fill = SizeKt.FillWholeMaxSize
            // Stops run from left to right. The left 40% is fully transparent, the background
            // colour fades in between 0.4 and 0.6 to 90% opacity, and it reaches 95% at the right
            // edge. The content behind stays visible on the left while the panel side is darkened.
            val gradientStops = arrayOf(
                Pair(0.0f, Color(Color.Transparent)),
                Pair(0.4f, Color(Color.Transparent)),
                Pair(0.6f, Color(Color.`copy_wmQWz5c$default`(0.9f, TvC.Background))),
                Pair(1.0f, Color(Color.`copy_wmQWz5c$default`(0.95f, TvC.Background))),
            )
            // The requester is attached to the full-screen background modifier, so a focus request
            // made through it targets this panel's root. The key and focus modifiers below wrap
            // this one.
            val backgroundModifier = FocusTraversalKt.focusRequester(
                ImageKt.`background$default`(fill, Lock.`horizontalGradient_8A_3gB4$default`(gradientStops), null, 6),
                focusRequester
            )

            // The key handler is rebuilt whenever one of its inputs changes.
            composer.startReplaceableGroup(-1224400529)
            // Each changed or changedInstance call compares its argument with the value stored in
            // its own slot. The calls are joined with `or` rather than `||` so every one of them
            // runs on every pass; short-circuiting would skip later comparisons and leave their
            // slots stale.
            val invalid = composer.changedInstance(latch) or composer.changed(index) or
                composer.changed(onAction) or composer.changed(tabs) or composer.changed(changeCount) or
                composer.changed(onConfirm) or composer.changedInstance(menuRows) or composer.changed(onBack)
            // The key handler is read from the remembered slot of this group.
            var keyHandler = composer.rememberedValue()
            val emptySlot = `Composer$Companion`.Empty
            // A new handler is built on the first composition, while the slot still holds Empty,
            // or when any compared input differs. Otherwise the same instance is reused, so
            // onKeyEvent receives an unchanged lambda.
            if (invalid || keyHandler === emptySlot) {
                keyHandler = `QuickMenuKt$QuickMenuPanelC$3$1$1`(
                    latch, onBack, index, menuRows, tabs, onAction, changeCount, onConfirm, tabIndex, selectedRow
                )
                composer.updateRememberedValue(keyHandler)
            }
            composer.end(false)
            // The handler is attached outside the background and focus requester, so it receives
            // key events while this node or one of its children has focus.
            val keyModifier = Key_androidKt.onKeyEvent(backgroundModifier, keyHandler as Function1<*, *>)

            // No input is compared here. The focus handler is only created while the slot is
            // empty, so it keeps the focusState holder it got on the first composition.
            composer.startReplaceableGroup(5004770)
            var focusHandler = composer.rememberedValue()
            if (focusHandler === emptySlot) {
                focusHandler = `MainActivityKt$$ExternalSyntheticLambda4`(focusState, 5)
                composer.updateRememberedValue(focusHandler)
            }
            composer.end(false)
            // Makes the root focusable and enabled so the requester can give it focus and the key
            // handler can receive events. onFocusChanged sits inside focusable in the chain, so it
            // sees this node's focus changes.
            val focusModifier = FocusableKt.focusable(
                null,
                FocusTraversalKt.onFocusChanged(keyModifier, focusHandler as Function1<*, *>),
                true
            )

            // These node setters are shared by every layout node emitted below: the box, column,
            // rows, pills and icon boxes.
            val constructor = `ComposeUiNode$Companion`.Constructor
            val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
            val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash

            // Outer box, panel aligned to the end
            composer.startReplaceableGroup(733328855)
            // CenterEnd pins the single column child to the right edge. Because the column fills
            // the maximum height, it spans the screen vertically.
            val boxPolicy = BoxKt.rememberBoxMeasurePolicy(`Alignment$Companion`.CenterEnd, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalScope()
            val boxContent = LayoutKt.modifierMaterializerOf(focusModifier)
            // The layout node is reused when recomposing and created only while inserting. The
            // measure policy and composition locals are set on every pass, and the key hash is
            // written only for a new node or when the stored hash differs.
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
            `Scale$$ExternalSyntheticOutline0`.m(composer, boxContent, composer, 0, 2058660585)

            // Panel column
            val companion = `Modifier$Companion`.`$$INSTANCE`
            // The column fills the height and is 500 wide. Padding is 30 on top, 36 at the end and
            // 24 at the bottom, and the start padding keeps its default.
            val panel = OffsetKt.`padding_qDBjuR0$default`(
                SizeKt.width_3ABfNKs(SizeKt.fillMaxHeight(companion, 1.0f), 500.0f), 0.0f, 30.0f, 36.0f, 24.0f, 1
            )
            // Children of the column are spaced 8 apart and aligned to the start edge.
            val columnPolicy = ColumnKt.columnMeasurePolicy(
                `Key$$ExternalSyntheticOutline0`.m(8.0f, spacedBy, composer, -483455358),
                `Alignment$Companion`.Start,
                composer
            )
            composer.startReplaceableGroup(-1323940314)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val columnContent = LayoutKt.modifierMaterializerOf(panel)
            // The column node is emitted with the same create-or-reuse steps as the outer box.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
            Updater.set_impl(composer, columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, columnContent, composer, 0, 2058660585)

            // Header row: title and connection status
            composer.startReplaceableGroup(693286680)
            // The header row places the title at the start and centres its items vertically.
            val headerPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, centerVertically, composer)
            composer.startReplaceableGroup(-1323940314)
            val headerKeyHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalScope()
            val headerContent = LayoutKt.modifierMaterializerOf(companion)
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
            `Scale$$ExternalSyntheticOutline0`.m(composer, headerContent, composer, 0, 2058660585)
            TextKt.Text__4IGK_g(
                "Menu rapide", null, TvC.Text, NavUtils.getSp(24), null, FontWeight.Black, null, 0L, null, 0L, 0,
                false, 0, 0, null, composer, 199686, 0, 131026
            )
            // The weighted spacer takes all remaining width, which pushes the status label to the
            // right end of the header.
            OffsetKt.Spacer(composer, RowScopeInstance.INSTANCE.weight(companion, 1.0f, true))
            // collectAsState subscribes to SecureConnection.tunnelState, so each new value
            // recomposes the panel. The value is read as a pair: the first item is a status string
            // and the second a mode string.
            val tunnel = Updater.collectAsState(SecureConnection.tunnelState, composer).value as Pair<*, *>
            // The status appears only when some row has the key "secure"; with no rows, any
            // returns false. The else branch opens an empty group, so both branches keep the same
            // group nesting.
            if (menuRows.any { it.key == "secure" }) {
                composer.startReplaceableGroup(1292200195)
                val tunnelStatus = tunnel.first as String?
                val label = if (tunnelStatus == "CONNECTED") {
                    val mode = (tunnel.second as String?) ?: ""
                    "● ".plus(
                        if (mode == "MASQUE") "TUNNEL CLOUDFLARE M"
                        else if (mode == "SERVER") "TUNNEL TR"
                        else "TUNNEL CLOUDFLARE W"
                    )
                } else if (tunnelStatus == "OFF") {
                    "○ Connexion directe"
                } else {
                    "◌ Connexion en cours…"
                }
                // Only CONNECTED gets the fixed colour literal; every other status uses Muted.
                val statusColor = if (tunnel.first == "CONNECTED") ColorKt.Color(4283096704L) else TvC.Muted
                // softWrap is off and maxLines is 1, which keeps the status on a single line.
                TextKt.Text__4IGK_g(
                    label, null, statusColor, NavUtils.getSp(13), null, null, null, 0L, null, 0L, 2, false, 1, 0,
                    null, composer, 3072, 3120, 120818
                )
            } else {
                composer.startReplaceableGroup(1244887406)
            }
            composer.end(false)
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
            // This spacer adds 4 of extra height under the header, on top of the column's 8
            // spacing.
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4.0f))

            // Tabs row
            val tabsRowMod = SizeKt.fillMaxWidth(companion, 1.0f)
            // The tab row fills the width, spaces its pills 8 apart and aligns them to the top.
            val tabsArrangement = `Key$$ExternalSyntheticOutline0`.m(8.0f, spacedBy, composer, 693286680)
            val tabsPolicy = RowKt.rowMeasurePolicy(tabsArrangement, top, composer)
            composer.startReplaceableGroup(-1323940314)
            val tabsKeyHash = composer.compoundKeyHash
            val tabsLocals = composer.currentCompositionLocalScope()
            val tabsContent = LayoutKt.modifierMaterializerOf(tabsRowMod)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, tabsPolicy, setMeasurePolicy)
            Updater.set_impl(composer, tabsLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != tabsKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(tabsKeyHash, composer, tabsKeyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, tabsContent, composer, 0, 2058660585)
            composer.startReplaceableGroup(-1784933233)
            val rectangleShape = ColorKt.RectangleShape
            // One pill is drawn per entry of tabs. Only the second item of each pair is shown; the
            // first is not read here.
            for ((tab, entry) in tabs.withIndex()) {
                val tabLabel = entry.second
                // A tab is highlighted only while index is 0, meaning focus is on the tab row, and
                // its position equals tabIndex. For example, index 2 with tabIndex 1 highlights no
                // tab.
                val selected = index == 0 && tab == tabIndex.intValue
                // Each pill gets weight 1, so the pills share the row width equally, and each is
                // 46 high. The clip rounds the corners, so the background itself can use a plain
                // rectangle. The border is solid white on the selected pill and 10% white on the
                // others.
                val pillMod = ImageKt.border_xT4_qwU(
                    ImageKt.background_bw27NRU(
                        ClipKt.clip(
                            SizeKt.height_3ABfNKs(RowScopeInstance.INSTANCE.weight(companion, 1.0f, true), 46.0f),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f)
                        ),
                        if (selected) Color.White else TvC.Chip,
                        rectangleShape
                    ),
                    1.0f,
                    if (selected) Color.White else Color.`copy_wmQWz5c$default`(0.1f, Color.White),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f)
                )
                // Pill content is centred on both axes.
                composer.startReplaceableGroup(693286680)
                val pillPolicy = RowKt.rowMeasurePolicy(OffsetKt.Center, centerVertically, composer)
                composer.startReplaceableGroup(-1323940314)
                val pillKeyHash = composer.compoundKeyHash
                val pillLocals = composer.currentCompositionLocalScope()
                val pillContent = LayoutKt.modifierMaterializerOf(pillMod)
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
                `Scale$$ExternalSyntheticOutline0`.m(composer, pillContent, composer, 0, 2058660585)
                // The icon is chosen by position: 0 uses the live TV vector, 1 uses
                // MathUtils.getMovie(), and any later position uses TableInfoKt.getVideoLibrary().
                val tabIcon = if (tab != 0) {
                    if (tab != 1) {
                        TableInfoKt.getVideoLibrary()
                    } else {
                        MathUtils.getMovie()
                    }
                } else {
                    // Live TV icon, built once and cached
                    var liveTv = MathKt._liveTv
                    // The vector is built the first time it is needed and stored in
                    // MathKt._liveTv, so later pills and later compositions reuse the same
                    // instance.
                    if (liveTv == null) {
                        val vectorBuilder = `ImageVector$Builder`(
                            "Filled.LiveTv", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                        )
                        val fillColor = SolidColor(Color.Black)
                        // The commands below trace three closed subpaths in the builder's 24 by 24
                        // viewport.
                        val pathBuilder = `Headers$Builder`(4)
                        pathBuilder.moveTo(21.0f, 6.0f)
                        pathBuilder.horizontalLineToRelative(-7.59f)
                        pathBuilder.lineToRelative(3.29f, -3.29f)
                        pathBuilder.lineTo(16.0f, 2.0f)
                        pathBuilder.lineToRelative(-4.0f, 4.0f)
                        pathBuilder.lineToRelative(-4.0f, -4.0f)
                        pathBuilder.lineToRelative(-0.71f, 0.71f)
                        pathBuilder.lineTo(10.59f, 6.0f)
                        pathBuilder.lineTo(3.0f, 6.0f)
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.89f, -2.0f, 2.0f)
                        pathBuilder.verticalLineToRelative(12.0f)
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.horizontalLineToRelative(18.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.lineTo(23.0f, 8.0f)
                        pathBuilder.curveToRelative(0.0f, -1.11f, -0.9f, -2.0f, -2.0f, -2.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(21.0f, 20.0f)
                        pathBuilder.lineTo(3.0f, 20.0f)
                        pathBuilder.lineTo(3.0f, 8.0f)
                        pathBuilder.horizontalLineToRelative(18.0f)
                        pathBuilder.verticalLineToRelative(12.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(9.0f, 10.0f)
                        pathBuilder.verticalLineToRelative(8.0f)
                        pathBuilder.lineToRelative(7.0f, -4.0f)
                        pathBuilder.close()
                        // The path is filled with black; the Icon call below applies its own tint
                        // over it.
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(vectorBuilder, pathBuilder.namesAndValues, fillColor)
                        liveTv = vectorBuilder.build()
                        MathKt._liveTv = liveTv
                    }
                    liveTv
                }
                // The icon is 18 in size and tinted Ink on the selected pill, or Cyan otherwise,
                // so it contrasts with the white or Chip background.
                IconKt.Icon_ww6aTOc_2(
                    tabIcon, null, SizeKt.size_3ABfNKs(companion, 18.0f), if (selected) TvC.Ink else TvC.Cyan,
                    composer, 432, 0
                )
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                // The label uses Ink on the selected white pill and Text elsewhere.
                TextKt.Text__4IGK_g(
                    tabLabel, null, if (selected) TvC.Ink else TvC.Text, NavUtils.getSp(15), null,
                    FontWeight.ExtraBold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026
                )
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, false, true, false)
            composer.end(false)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 2.0f))

            // Setting rows; index 0 is the tabs row, so row n is selected when index == n + 1
            composer.startReplaceableGroup(-775181058)
            // One row is drawn per MenuRow, in list order, and position n matches index n + 1.
            for ((position, row) in menuRows.withIndex()) {
                // For example, with index 1 the first row (position 0) is selected, and with index
                // 0 no row is.
                val selected = position + 1 == index
                // A row counts as changed when its value is not equal to its initial value under
                // ==.
                val same = row.value == row.initial
                // Each row fills the width and is 48 high, with corners rounded by 14. It gets a
                // white background when selected or 5% white otherwise, and 14 of horizontal
                // padding; the vertical padding keeps its default.
                val rowMod = OffsetKt.`padding_VpY3zN4$default`(
                    ImageKt.background_bw27NRU(
                        ClipKt.clip(
                            SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 48.0f),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14.0f)
                        ),
                        if (selected) Color.White else Color.`copy_wmQWz5c$default`(0.05f, Color.White),
                        rectangleShape
                    ),
                    14.0f, 0.0f, 2
                )
                composer.startReplaceableGroup(693286680)
                val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, centerVertically, composer)
                composer.startReplaceableGroup(-1323940314)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalScope()
                val rowContent = LayoutKt.modifierMaterializerOf(rowMod)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, rowContent, composer, 0, 2058660585)
                // The icon sits in a centred 34-sized box with corners rounded by 10. The box is
                // Ink when its row is selected so the Cyan icon stays visible.
                val iconBoxMod = ImageKt.background_bw27NRU(
                    ClipKt.clip(SizeKt.size_3ABfNKs(companion, 34.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0f)),
                    if (selected) TvC.Ink else TvC.Chip,
                    rectangleShape
                )
                composer.startReplaceableGroup(733328855)
                val iconBoxPolicy = BoxKt.rememberBoxMeasurePolicy(`Alignment$Companion`.Center, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val iconBoxKeyHash = composer.compoundKeyHash
                val iconBoxLocals = composer.currentCompositionLocalScope()
                val iconBoxContent = LayoutKt.modifierMaterializerOf(iconBoxMod)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, iconBoxPolicy, setMeasurePolicy)
                Updater.set_impl(composer, iconBoxLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != iconBoxKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(iconBoxKeyHash, composer, iconBoxKeyHash, setKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, iconBoxContent, composer, 0, 2058660585)
                IconKt.Icon_ww6aTOc_2(row.icon, null, SizeKt.size_3ABfNKs(companion, 19.0f), TvC.Cyan, composer, 432, 0)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                // Weight 1 makes the title take the free width, pushing the marker and the value
                // to the right end. Long titles stay on one line.
                TextKt.Text__4IGK_g(
                    row.title, RowScopeInstance.INSTANCE.weight(companion, 1.0f, true),
                    if (selected) TvC.Ink else TvC.Text, NavUtils.getSp(17), null, FontWeight.ExtraBold, null, 0L,
                    null, 0L, 2, false, 1, 0, null, composer, 199680, 3120, 120784
                )
                // Dot marking a changed value on unselected rows
                if (!same && !selected) {
                    composer.startReplaceableGroup(1273510551)
                    val marker = ImageKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.size_3ABfNKs(companion, 8.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f)),
                        TvC.Cyan,
                        rectangleShape
                    )
                    BoxKt.Box(marker, composer, 0)
                    `Key$$ExternalSyntheticOutline0`.m(companion, 8.0f, composer, false)
                } else {
                    composer.startReplaceableGroup(1222662770)
                    composer.end(false)
                }
                // label() is called on every composition of the row. When the row is selected, the
                // text is wrapped in arrows that show left and right change the value.
                var display = row.label()
                if (selected) {
                    display = "◀  " + display + "  ▶"
                }
                // The value text is Ink on a selected row. Otherwise it is Soft when unchanged and
                // Cyan when changed, so pending edits stand out.
                val valueColor = if (selected) TvC.Ink else if (same) TvC.Soft else TvC.Cyan
                TextKt.Text__4IGK_g(
                    display, null, valueColor, NavUtils.getSp(16), null, FontWeight.Black, null, 0L, null, 0L, 2,
                    false, 1, 0, null, composer, 199680, 3120, 120786
                )
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
            }
            composer.end(false)
            // The weighted spacer takes the leftover column height, which pushes the action row
            // and the hint to the bottom of the panel.
            OffsetKt.Spacer(composer, ColumnScopeInstance.`weight$default`(companion))

            // Actions row
            val actionsPolicy = RowKt.rowMeasurePolicy(
                `Key$$ExternalSyntheticOutline0`.m(10.0f, spacedBy, composer, 693286680), top, composer
            )
            composer.startReplaceableGroup(-1323940314)
            val actionsKeyHash = composer.compoundKeyHash
            val actionsLocals = composer.currentCompositionLocalScope()
            val actionsContent = LayoutKt.modifierMaterializerOf(companion)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, actionsPolicy, setMeasurePolicy)
            Updater.set_impl(composer, actionsLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != actionsKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(actionsKeyHash, composer, actionsKeyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, actionsContent, composer, 0, 2058660585)
            // While applying, a fixed progress text replaces the count. Otherwise 1 gives "(1
            // changement)", 3 gives "(3 changements)", and 0 or any negative count gives "Aucun
            // changement".
            val text = if (applying) {
                "Application en cours…"
            } else {
                if (changeCount > 0) "✓ OK : appliquer (" + changeCount + " changement" + (if (changeCount > 1) "s" else "") + ")" else "Aucun changement"
            }
            // The button looks idle only when there is nothing to apply and no apply is running.
            // For example, changeCount 0 with applying true still uses the Cyan style.
            val idle = changeCount <= 0 && !applying
            // The apply label takes the free row width through weight 1, with corners rounded by
            // 23. It has 13 of vertical padding while its horizontal padding keeps its default.
            TextKt.Text__4IGK_g(
                text,
                OffsetKt.`padding_VpY3zN4$default`(
                    ImageKt.background_bw27NRU(
                        ClipKt.clip(
                            RowScopeInstance.INSTANCE.weight(companion, 1.0f, true),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(23.0f)
                        ),
                        if (idle) TvC.Chip else TvC.Cyan,
                        rectangleShape
                    ),
                    0.0f, 13.0f, 1
                ),
                if (idle) TvC.Muted else TvC.Ink, NavUtils.getSp(15), null, FontWeight.ExtraBold, null, 0L,
                TextAlign(3), 0L, 0, false, 0, 0, null, composer, 199680, 0, 130512
            )
            // The back label is sized to its text, with 18 of horizontal and 13 of vertical
            // padding, and shares the Chip background with the idle apply button.
            TextKt.Text__4IGK_g(
                "RETOUR : fermer",
                OffsetKt.padding_VpY3zN4(
                    ImageKt.background_bw27NRU(
                        ClipKt.clip(companion, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(23.0f)),
                        TvC.Chip,
                        rectangleShape
                    ),
                    18.0f, 13.0f
                ),
                TvC.Text, NavUtils.getSp(15), null, FontWeight.ExtraBold, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 199686, 0, 131024
            )
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)

            // Hint line
            val exitWarning = QuickMenu.exitWarning
            // The exit warning wins over the navigation hints, but only while no apply is running.
            // Otherwise index 0 shows the tab hints and any other index shows the setting hints.
            val hint = if ((exitWarning.value as Boolean) && !applying) {
                "⚠ Autre sortie : ligne bloquable 24 h · OK confirmer"
            } else if (index == 0) {
                "◀▶ choisir · OK y aller · ▼ réglages · RETOUR fermer"
            } else {
                "▲▼ réglage · ◀▶ valeur · OK appliquer · RETOUR fermer"
            }
            // The same condition as the hint picks the warning colour literal; every other case
            // uses Muted.
            val hintColor = if ((exitWarning.value as Boolean) && !applying) ColorKt.Color(4294953047L) else TvC.Muted
            TextKt.Text__4IGK_g(
                hint, null, hintColor, NavUtils.getSp(12), null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                composer, 3072, 0, 131058
            )
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        } else {
            // When nothing changed, the previous output of this group is kept as it is.
            composer.skipToGroupEnd()
        }
    }
}
