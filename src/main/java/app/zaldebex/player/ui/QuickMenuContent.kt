/*
 * Draws the quick menu over the playing video and turns remote keys into cursor moves, tab
 * switches, value shifts and apply requests. QuickMenuContent keeps no selection of its own. The
 * cursor arrives as rowCount, and the highlighted tab lives in the caller's MutableIntState. Each
 * key goes to quickMenuKey, which reports back through onSelectedRow, onSelect, onPlay or
 * MenuRow.shift, and the caller then recomposes the panel. A single full-screen focusable Box
 * receives every key, and quickMenuFocusLoop keeps focus on it. The ConfirmLatch sees each key
 * before the D-pad and Back handling. While QuickMenu.applying is true, value shifts and the
 * confirm action are ignored.
 */
package app.zaldebex.player.ui

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.utils.SecureConnection

/**
 * Panneau du menu rapide, aligné à droite : titre et état de la connexion, onglets de navigation
 * (ligne 0), une ligne par réglage, bouton d'application et aide. [rowCount] is the cursor: 0 is
 * the tabs row, row n of [visibleRows] is selected when it equals n + 1; [firstSide] is the tab.
 */
@Composable
fun QuickMenuContent(
    firstFocusRequester: FocusRequester,
    exitLatch: ConfirmLatch,
    chapeaux: List<Pair<String, String>>,
    onSelect: (String) -> Unit,
    onToggleCollapsed: () -> Unit,
    visibleRows: List<MenuRow>,
    selectedRow: Int,
    onSelectedRow: (Int) -> Unit,
    rowCount: Int,
    firstSide: MutableIntState,
    activeChangedRows: Int,
    onPlay: () -> Unit,
    restartConfirmed: Boolean,
    applying: Boolean,
) {
    // Read once per composition; the key lambda captures this value, so a key acts on the cursor
    // of the last recomposition.
    val cursor = rowCount
    // Mirrors whether the Box holds focus; onFocusChanged writes it and quickMenuFocusLoop reads
    // it.
    val focused = remember { mutableStateOf(false) }
    // Reclaims focus while it is not taken: for long after an apply has started (the player
    // underneath may restart), briefly otherwise.
    LaunchedEffect(restartConfirmed) { quickMenuFocusLoop(restartConfirmed, firstFocusRequester, focused) }
    // The left 40 % stays transparent so the video remains visible there; the scrim darkens
    // behind the panel.
    val scrim = Brush.horizontalGradient(
        0.0f to Color.Transparent,
        0.4f to Color.Transparent,
        0.6f to TvC.Background.copy(alpha = 0.9f),
        1.0f to TvC.Background.copy(alpha = 0.95f),
    )
    // The whole screen is one focus target. focusRequester lets the focus loop claim it, and
    // onKeyEvent routes every key to quickMenuKey. focusable comes last, so the requester, key and
    // focus-change modifiers above it attach to this focus node.
    Box(
        Modifier
            .fillMaxSize()
            .background(scrim)
            .focusRequester(firstFocusRequester)
            .onKeyEvent { event ->
                quickMenuKey(
                    event.nativeKeyEvent, exitLatch, onToggleCollapsed, cursor, visibleRows, chapeaux,
                    onSelect, activeChangedRows, onPlay, firstSide, onSelectedRow,
                )
            }
            .onFocusChanged { focused.value = it.isFocused }
            .focusable(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // The panel is 500 dp wide and pinned to the right edge by the Box's CenterEnd alignment,
        // with 8 dp between children.
        Column(
            Modifier
                .fillMaxHeight()
                .width(500.dp)
                .padding(top = 30.dp, end = 36.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Menu rapide", color = TvC.Text, fontSize = 24.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.weight(1f))
                // collectAsState subscribes the header to the tunnel state, so a change redraws
                // the label; the first part of the pair is the state and the second the tunnel
                // kind.
                val tunnel = SecureConnection.tunnelState.collectAsState().value
                // The connection status appears only when a row with id secure is among the
                // visible rows.
                if (visibleRows.any { it.id == "secure" }) {
                    // Any state other than CONNECTED or OFF reads as connecting. A CONNECTED
                    // tunnel whose kind is neither MASQUE nor SERVER gets the remaining label.
                    val label = when (tunnel.first) {
                        "CONNECTED" -> "● " + when (tunnel.second) {
                            "MASQUE" -> "TUNNEL CLOUDFLARE M"
                            "SERVER" -> "TUNNEL TR"
                            else -> "TUNNEL CLOUDFLARE W"
                        }
                        "OFF" -> "○ Connexion directe"
                        else -> "◌ Connexion en cours…"
                    }
                    // Green only while connected, muted otherwise.
                    Text(
                        label, color = if (tunnel.first == "CONNECTED") Color(0xFF4ADE80) else TvC.Muted,
                        fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            // Each tab takes an equal share of the width through weight(1f).
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only the label of each pair is drawn; the first part is what OK passes to
                // onSelect.
                chapeaux.forEachIndexed { tab, (_, tabLabel) ->
                    // A tab is highlighted only while the cursor is on the tabs row.
                    val selected = cursor == 0 && tab == firstSide.intValue
                    val shape = RoundedCornerShape(14.dp)
                    Row(
                        Modifier
                            .weight(1f)
                            .height(46.dp)
                            .clip(shape)
                            .background(if (selected) Color.White else TvC.Chip)
                            .border(1.dp, if (selected) Color.White else Color.White.copy(alpha = 0.1f), shape),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Icons follow the tab's position, not its key: the first tab gets LiveTv,
                        // the second Movie, and any further tab VideoLibrary.
                        val tabIcon = when (tab) {
                            0 -> Icons.Default.LiveTv
                            1 -> Icons.Default.Movie
                            else -> Icons.Default.VideoLibrary
                        }
                        Icon(tabIcon, null, Modifier.size(18.dp), tint = if (selected) TvC.Ink else TvC.Cyan)
                        Spacer(Modifier.width(8.dp))
                        Text(
                            tabLabel, color = if (selected) TvC.Ink else TvC.Text, fontSize = 15.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                }
            }
            Spacer(Modifier.height(2.dp))
            // Row n of visibleRows is drawn at cursor n + 1, because cursor 0 is the tabs row;
            // with cursor 2 the second row is highlighted.
            visibleRows.forEachIndexed { position, row ->
                val selected = position + 1 == cursor
                // A row whose current value differs from its selected one counts as changed, which
                // drives both the dot and the value colour.
                val same = row.current == row.selected
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (selected) Color.White else Color.White.copy(alpha = 0.05f))
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon tile inverts to dark on the selected row so the cyan icon stays
                    // visible against the white background.
                    Box(
                        Modifier
                            .size(34.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (selected) TvC.Ink else TvC.Chip),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(row.icon, null, Modifier.size(19.dp), tint = TvC.Cyan)
                    }
                    Spacer(Modifier.width(12.dp))
                    Text(
                        row.label, Modifier.weight(1f), color = if (selected) TvC.Ink else TvC.Text,
                        fontSize = 17.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Dot marking a changed value on unselected rows.
                    if (!same && !selected) {
                        Box(Modifier.size(8.dp).clip(RoundedCornerShape(4.dp)).background(TvC.Cyan))
                        Spacer(Modifier.width(8.dp))
                    }
                    // The arrows show only on the selected row, where left and right change the value.
                    val display = if (selected) "◀  " + row.currentLabel() + "  ▶" else row.currentLabel()
                    // The value text is dark on the selected row, soft when unchanged and cyan
                    // when changed, matching the dot.
                    Text(
                        display, color = if (selected) TvC.Ink else if (same) TvC.Soft else TvC.Cyan,
                        fontSize = 16.sp, fontWeight = FontWeight.Black, maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // The weighted spacer pushes the button row and the hint to the bottom of the panel.
            Spacer(Modifier.weight(1f))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The label counts the changes and adds a plural s: 1 gives (1 changement), 3
                // gives (3 changements).
                val text = if (applying) {
                    "Application en cours…"
                } else if (activeChangedRows > 0) {
                    "✓ OK : appliquer ($activeChangedRows changement" + (if (activeChangedRows > 1) "s" else "") + ")"
                } else {
                    "Aucun changement"
                }
                // The button looks idle only when there is nothing to apply and nothing in progress.
                val idle = activeChangedRows <= 0 && !applying
                Text(
                    text,
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(23.dp))
                        .background(if (idle) TvC.Chip else TvC.Cyan)
                        .padding(vertical = 13.dp),
                    color = if (idle) TvC.Muted else TvC.Ink, fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center,
                )
                // This is only a label; Back itself is handled in quickMenuKey.
                Text(
                    "RETOUR : fermer",
                    Modifier
                        .clip(RoundedCornerShape(23.dp))
                        .background(TvC.Chip)
                        .padding(horizontal = 18.dp, vertical = 13.dp),
                    color = TvC.Text, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold,
                )
            }
            // The exit warning takes precedence over the navigation hints except while applying.
            val warning = QuickMenu.exitWarning.value && !applying
            // The hint follows the cursor: tab hints on row 0, setting hints on any other row.
            val hint = when {
                warning -> "⚠ Autre sortie : ligne bloquable 24 h · OK confirmer"
                cursor == 0 -> "◀▶ choisir · OK y aller · ▼ réglages · RETOUR fermer"
                else -> "▲▼ réglage · ◀▶ valeur · OK appliquer · RETOUR fermer"
            }
            // The exit warning is drawn in amber so it stands apart from the muted hints.
            Text(hint, color = if (warning) Color(0xFFFFCC57) else TvC.Muted, fontSize = 12.sp)
        }
    }
}

/**
 * D-pad/Back/OK handling of the quick menu; every key counts as consumed. OK goes to the chosen
 * tab on row 0, applies when rows changed, otherwise moves the row's value on.
 */
private fun quickMenuKey(
    nv: KeyEvent,
    latch: ConfirmLatch,
    onClose: () -> Unit,
    cursor: Int,
    rows: List<MenuRow>,
    tabs: List<Pair<String, String>>,
    onSwitch: (String) -> Unit,
    changedCount: Int,
    onApply: () -> Unit,
    tileCursor: MutableIntState,
    onCursor: (Int) -> Unit,
): Boolean {
    // The confirm action does nothing while an apply is in progress.
    val consumed = latch.handle(nv, null) {
        // Read from the shared state at key time, so a key pressed just after an apply starts is
        // already ignored.
        if (!QuickMenu.applying.value) {
            // On row 0 OK switches to the tab under tileCursor, passing the first part of its
            // pair.
            if (cursor == 0) {
                onSwitch(tabs[tileCursor.intValue].first)
            } else if (changedCount > 0) {
                onApply()
            } else {
                rows.getOrNull(cursor - 1)?.shift(+1)
            }
        }
    }
    // A key the latch takes goes no further, so the D-pad handling below never sees it.
    if (consumed) return true
    // Moves and tab changes act on key-down; Back acts on key-up.
    val down = nv.action == KeyEvent.ACTION_DOWN
    when (nv.keyCode) {
        // Up stops at the tabs row, cursor 0.
        KeyEvent.KEYCODE_DPAD_UP -> if (down && cursor > 0) onCursor(cursor - 1)
        // Down stops on the last row.
        KeyEvent.KEYCODE_DPAD_DOWN -> if (down && cursor < rows.size) onCursor(cursor + 1)
        KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
            val dir = if (nv.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) -1 else +1
            // On row 0, left and right move between tabs, clamped so that with 3 tabs the index
            // stays within 0..2. Repeats are allowed here, so a held key keeps moving.
            if (down && cursor == 0) {
                tileCursor.intValue = (tileCursor.intValue + dir).coerceIn(0, tabs.size - 1)
            } else if (down && nv.repeatCount == 0 && !QuickMenu.applying.value) {
                // A held key shifts the row only once.
                rows.getOrNull(cursor - 1)?.shift(dir)
            }
        }
        // Back and Escape close the menu on release; their key-down is still consumed by the
        // return below.
        KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ESCAPE -> if (nv.action == KeyEvent.ACTION_UP) onClose()
    }
    // Returning true for every key, handled or not, stops Compose from moving focus out of the
    // menu with the D-pad.
    return true
}
