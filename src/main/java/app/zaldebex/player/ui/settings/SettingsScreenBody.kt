/*
 * Builds the Compose body of the TV settings screen as one column: a header row, a hidden host for
 * the remote-recall setting, and then one of two layouts chosen by title.value. When title.value
 * is null, it shows the device-key banner, the tile grid and the action row; when it is not null,
 * it shows the editor that content draws for that section. Each interactive area is a tvZone with
 * its own FocusRequester and ConfirmLatch, and the grid and action lambdas hand focus to each
 * other through requestFocus. All selection and focus state sits in holders owned by the caller,
 * and this function only reads and writes them.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.channels.BackHint
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.vod.ConfirmLatch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Corps de l'écran Réglages TV : l'en-tête, puis soit l'éditeur de la section ouverte,
// soit le bandeau de la clé, la grille des tuiles et la rangée d'actions.
@Composable
fun SettingsScreenBody(
    content: @Composable (String, androidx.compose.ui.Modifier, TvSettingsRows) -> Unit,
    rowsFocus: androidx.compose.ui.focus.FocusRequester,
    rowsLatch: ConfirmLatch,
    rows: TvSettingsRows,
    header: SettingsHeaderC?,
    tilesFocus: FocusRequester,
    tilesLatch: ConfirmLatch,
    tiles: ArrayList<SettingsTileC>,
    selectedTile: MutableIntState,
    title: MutableState<String?>,
    actionsFocus: FocusRequester,
    actionsLatch: ConfirmLatch,
    onExit: () -> Unit,
    actions: List<String>,
    clock: MutableLongState,
    remoteRecall: MutableState<Boolean>,
    tilesEnabled: MutableState<Boolean>,
    actionsFocused: MutableState<Boolean>,
    selectedAction: MutableIntState,
    actionDialog: MutableState<Boolean>,
) {
    // The root column spaces the header, the hidden box and the remaining children 18dp apart,
    // inside fixed screen padding.
    Column(
        verticalArrangement = Arrangement.spacedBy(18.dp),
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(TvC.Background)
            .padding(start = 40.dp, top = 22.dp, end = 40.dp, bottom = 24.dp),
    ) {
        // En-tête : pastille RETOUR + fil d'Ariane à gauche, horloge à droite.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = androidx.compose.ui.Modifier.fillMaxWidth().height(40.dp),
        ) {
            BackHint()
            Spacer(androidx.compose.ui.Modifier.width(16.dp))
            // The breadcrumb shows "Réglages" alone when no section is open, and "Réglages · X"
            // when title.value is X.
            Text(
                if (title.value == null) "Réglages" else "Réglages · ${title.value}",
                color = TvC.Text, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold,
            )
            // This weighted spacer takes all the free width, which pushes the clock to the right
            // edge.
            Spacer(androidx.compose.ui.Modifier.weight(1f))
            // The clock treats clock.longValue as epoch milliseconds and formats it as 24-hour
            // HH:mm in the French locale, so the text changes whenever the caller updates clock.
            Text(
                text = SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date(clock.longValue)),
                color = TvC.Text, fontSize = 20.sp, fontWeight = FontWeight.Bold,
            )
        }
        // Rappel télécommande, hébergé dans une boîte invisible d'un point.
        Box(modifier = androidx.compose.ui.Modifier.size(1.dp).alpha(0f)) {
            // The 1dp box with alpha 0 keeps this setting in composition without showing it, and
            // its callback copies each reported value into remoteRecall.
            RecallRemoteSetting(-1) { remoteRecall.value = it }
        }
        // Reading title.value once into a local lets the non-null branch pass a plain String to
        // content.
        val section = title.value
        if (section != null) {
            // UN ÉDITEUR, propre à chaque section : une seule zone,
            // jamais en compétition avec la liste des sections.
            content(
                section,
                androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .tvZone(
                        rowsFocus, rowsLatch,
                        { rows.onFocusChanged(it) },
                        null,
                        { rows.press() },
                        { dx, dy -> rows.move(dx, dy) },
                    ),
                rows,
            )
            // This hint line sits under the editor, which takes all the remaining height through
            // weight(1f).
            Text(
                "OK modifier · ◀▶▲▼ réglage · RETOUR Réglages",
                color = TvC.Muted,
                fontSize = 13.sp,
            )
        } else {
            // Sinon, d'abord le bandeau de la clé de l'appareil (en cyan).
            if (header != null) {
                // The banner appears only when header is not null, and it has a fixed height of
                // 96dp.
                Row(
                    verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start,
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth().height(96.dp)
                        .clip(RoundedCornerShape(20.dp)).background(TvC.Panel)
                        .padding(horizontal = 24.dp),
                ) {
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text("CLÉ APPAREIL", color = TvC.Muted, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp)
                        Text(header.deviceKey, color = TvC.Cyan, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold, fontFamily = androidx.compose.ui.text.font.FontFamily.Monospace, letterSpacing = 1.sp)
                    }
                    Divider()
                    HeaderBlock(header.licenseTitle, header.licenseLine)
                    Divider()
                    HeaderBlock(header.playlistTitle, header.playlistLine)
                    // This spacer pushes the optional version line to the right end of the banner,
                    // and nothing is drawn there when versionLine is null.
                    Spacer(androidx.compose.ui.Modifier.weight(1f))
                    header.versionLine?.let { Text(it, color = TvC.Muted, fontSize = 13.sp) }
                }
            }
            // Tuiles par rangées de quatre ; OK ouvre la section de la tuile choisie.
            val enterSection: () -> Unit = {
                val i = selectedTile.intValue
                if (i in tiles.indices) title.value = tiles[i].title
            }
            // Here OK runs enterSection, which opens a tile's section only when selectedTile is a
            // valid index, so an empty list or an out-of-range value does nothing.
            androidx.compose.foundation.layout.Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .tvZone(
                        tilesFocus, tilesLatch,
                        { tilesEnabled.value = it },
                        null,
                        enterSection,
                        // Flèches dans la grille ; sous la dernière rangée, le focus passe aux actions.
                        { dx, dy ->
                            val next = selectedTile.intValue + dx + dy * 4
                            // Tiles are indexed row by row, four to a row. With 10 tiles, pressing
                            // down from 6 gives 10, which is out of range, so focus moves to the
                            // actions. Pressing right from 3 gives 4, which wraps to the next row,
                            // and pressing left from 0 gives -1, which is ignored.
                            if (next in tiles.indices) selectedTile.intValue = next
                            else if (dy > 0) actionsFocus.requestFocus()
                        },
                    ),
            ) {
                // chunked(4) can leave a shorter last row. Every row has weight 1, so rows share
                // the height equally, and the tiles in a short row also have weight 1, so they
                // widen to fill it.
                tiles.chunked(4).forEachIndexed { rowIndex, row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                        modifier = androidx.compose.ui.Modifier.fillMaxWidth().weight(1f),
                    ) {
                        row.forEachIndexed { columnIndex, it ->
                            val i = rowIndex * 4 + columnIndex
                            // A tile is highlighted only while the grid zone reports focus and its
                            // row-major index matches selectedTile.
                            SettingsTile(it, tilesEnabled.value && selectedTile.intValue == i, androidx.compose.ui.Modifier.weight(1f))
                        }
                    }
                }
            }
            // Rangée d'actions : la dernière est poussée à droite, la troisième porte
            // les quatre pastilles de couleur de la télécommande.
            val pressAction: () -> Unit = {
                when (selectedAction.intValue) {
                    // Index 0 sets remoteRecall to true and index 1 raises actionDialog. Any other
                    // index, including the third pill with the dots, calls onExit.
                    0 -> remoteRecall.value = true
                    1 -> actionDialog.value = true
                    else -> onExit()
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .tvZone(
                        actionsFocus, actionsLatch,
                        { actionsFocused.value = it },
                        null,
                        pressAction,
                        // ◀▶ change d'action ; ▲ remonte aux tuiles.
                        { dx, dy ->
                            val next = selectedAction.intValue + dx
                            // Up always returns focus to the tiles, even if dx is also set. Left
                            // and right stop at the ends without wrapping, and down does nothing.
                            if (dy < 0) tilesFocus.requestFocus()
                            else if (next in actions.indices) selectedAction.intValue = next
                        },
                    ),
            ) {
                // The spacer goes in only before the last action, so a single action is pushed to
                // the right edge, and an empty list draws an empty row.
                actions.forEachIndexed { i, action ->
                    if (i == actions.size - 1) Spacer(androidx.compose.ui.Modifier.weight(1f))
                    // An action counts as active only while the action zone has focus and
                    // selectedAction points at it, so the last choice stays stored but
                    // unhighlighted after focus moves up.
                    val active = actionsFocused.value && selectedAction.intValue == i
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = androidx.compose.ui.Modifier
                            .height(40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(if (active) Color.White else TvC.Panel)
                            .padding(horizontal = 16.dp),
                    ) {
                        // The dots depend on position, not on the label, so they go on whichever
                        // action is third in the list.
                        if (i == 2) {
                            // Each 6dp dot is followed by a 5dp gap, and the extra 2dp spacer then
                            // leaves 7dp before the label.
                            listOf(Color(0xFFEF4444), Color(0xFF34D399), Color(0xFFFBBF24), Color(0xFF60A5FA)).forEach { dot ->
                                Box(androidx.compose.ui.Modifier.size(6.dp).clip(CircleShape).background(dot))
                                Spacer(androidx.compose.ui.Modifier.width(5.dp))
                            }
                            Spacer(androidx.compose.ui.Modifier.width(2.dp))
                        }
                        // No wrapping and a single line keep each pill 40dp tall. An active pill
                        // swaps to a white background with Ink text.
                        Text(
                            action,
                            color = if (active) TvC.Ink else TvC.Text,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
    }
}
