/*
 * Renders one of three composable blocks for the TV home screen, chosen by classId: focusable
 * category chips, a scrollable playback status readout, or tappable category pills. Each secondary
 * constructor packs its arguments into the seven untyped captured slots. The matching private
 * composable casts them back from the same slots, so the slot order in a constructor and in its
 * reader must stay in step. invoke hands the caller's Composer and change mask to the selected
 * block.
 */
package app.zaldebex.player.ui.main

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.player.SystemPictureMode
import app.zaldebex.player.ui.vod.ShowZone
import app.zaldebex.player.ui.vod.cleanGroupName
import app.zaldebex.player.ui.vod.onTap

class TvHomeLambda16(private val classId: Int, private val captured0: Any?, private val captured1: Any?, private val captured2: Any?, private val captured3: Any?, private val captured4: Any?, private val captured5: Any?, private val captured6: Any?) : Function2<Any?, Any?, Any?> {
    constructor(categories: List<*>, categoryFocus: FocusRequester, channels: List<*>, channelFocus: FocusRequester, onYourList: Function1<*, *>, firstRowFocus: FocusRequester, listToggleFocus: FocusRequester) : this(0, categories, categoryFocus, channels, channelFocus, onYourList, firstRowFocus, listToggleFocus)

    /**
     * The slot order differs from the parameter order. bufferedPercent goes to captured1,
     * playbackState to captured2, bufferedTargetMs to captured4, pictureMode to captured5 and
     * reconnectAttempts to captured6, and statusColumn reads them back from those slots.
     */
    constructor(networkAvailable: MutableState<Boolean>, playbackState: MutableState<String?>, bufferedPercent: MutableIntState, bufferedDurationMs: MutableIntState, pictureMode: MutableState<*>, reconnectAttempts: MutableIntState, bufferedTargetMs: MutableIntState) : this(1, networkAvailable, bufferedPercent, playbackState, bufferedDurationMs, bufferedTargetMs, pictureMode, reconnectAttempts)

    /**
     * The arguments land as captured1 = onOpenCategory, captured2 = activeCategoryId, captured3 =
     * loadCards and captured4 = onRowFocused, matching the casts in categoryCards.
     */
    constructor(categories: List<*>, activeCategoryId: String, onOpenCategory: String, onRowFocused: Function1<*, *>, loadCards: Function1<*, *>, activeZone: MutableState<*>, rowIndex: MutableIntState) : this(2, categories, onOpenCategory, activeCategoryId, loadCards, onRowFocused, activeZone, rowIndex)

    /**
     * Built once per instance, so every invoke runs the same block for this classId.
     */
    private val content: @Composable () -> Unit = {
        when (classId) {
            0 -> categoryChips()
            1 -> statusColumn()
            else -> categoryCards()
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A composable lambda compiles to (Composer, Int) -> Any?, so it can run with the caller's composer.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Any?)(p1 as Composer, p2 as Int)
        return Unit
    }

    @Composable
    private fun categoryChips() {
        val categories = captured0 as List<Category>
        val categoryFocus = captured1 as FocusRequester
        val channels = captured2 as List<*>
        val channelFocus = captured3 as FocusRequester
        val onYourList = captured4 as Function1<Any?, Any?>
        val firstRowFocus = captured5 as FocusRequester
        val listToggleFocus = captured6 as FocusRequester
        // Only the chip at index 0 gets categoryFocus, so requesting that focus lands on the start
        // of the row.
        categories.forEachIndexed { index, category ->
            GroupChip(
                modifier = Modifier
                    .then(if (index == 0) Modifier.focusRequester(categoryFocus) else Modifier)
                    .focusProperties(
                        remember<FocusProperties.() -> Unit>(channels, channelFocus) {
                            {
                                // Up goes to the first channel row when channels exist, otherwise
                                // to channelFocus. Down always goes to the list toggle.
                                up = if (channels.isNotEmpty()) firstRowFocus else channelFocus
                                down = listToggleFocus
                            }
                        },
                    ),
                title = category.categoryName,
                onClick = remember(onYourList, category) { { onYourList(category) } },
            )
        }
    }

    @Composable
    private fun statusColumn() {
        val networkAvailable = captured0 as MutableState<Boolean>
        val bufferedPercent = captured1 as MutableIntState
        val playbackState = captured2 as MutableState<String?>
        val bufferedDurationMs = captured3 as MutableIntState
        val pictureMode = captured5 as MutableState<SystemPictureMode>
        val reconnectAttempts = captured6 as MutableIntState
        val bufferedTargetMs = captured4 as MutableIntState
        // The height is capped at 320.dp with vertical scrolling, so the longer explanatory lines
        // below stay reachable inside a bounded panel.
        Column(
            modifier = Modifier
                .heightIn(max = 320.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A lost network takes precedence, so the playback state text is shown only while
            // networkAvailable is true.
            Text("État : " + if (!networkAvailable.value) "Réseau indisponible" else playbackState.value)
            // The pair appears only when bufferedPercent is positive. For example, 5 and 200 show
            // "5 × 200", while 0 shows "Non détectée".
            Text("Image : " + if (bufferedPercent.value > 0) {
                "${bufferedPercent.value} × ${bufferedDurationMs.value}"
            } else {
                "Non détectée"
            })
            Text("Format : " + pictureMode.value.label)
            // The denominator is the literal 3 and is not read from any state.
            Text("Reconnexions : ${reconnectAttempts.value} / 3")
            Text(
                "Tampon annoncé : " +
                    (if (bufferedTargetMs.value >= 0) "${bufferedTargetMs.value} %" else "Non communiqué") +
                    " (indicatif en direct)",
            )
            // The release string and SDK level are read from Build each time this text composes.
            Text("Android " + Build.VERSION.RELEASE + " · API " + Build.VERSION.SDK_INT)
            Text("Sur les anciennes box, HTTPS et les codecs dépendent du firmware. Une erreur réseau seule ne prouve pas un problème de certificat.")
            Text("Aucun changement automatique de moteur. ExoPlayer reste sélectionnable dans Réglages → Lecture.")
        }
    }

    @Composable
    private fun categoryCards() {
        val categories = captured0 as List<Category>
        val onOpenCategory = captured1 as String?
        val activeCategoryId = captured2 as String?
        val loadCards = captured3 as Function1<Any?, Any?>
        val onRowFocused = captured4 as Function1<Any?, Any?>
        val activeZone = captured5 as MutableState<*>
        val rowIndex = captured6 as MutableIntState
        for (idx in categories.indices) {
            val category = categories[idx]
            // A row counts as focused only when the chip zone is active and its index equals
            // rowIndex. Active means its categoryId matches activeCategoryId, so one row can be
            // both.
            val focused = activeZone.value == ShowZone.CHIPS && idx == rowIndex.intValue
            val active = category.categoryId == activeCategoryId
            // The background is white if focused, else cyan if active, else the chip colour. The
            // thick cyan border appears only when focused and active coincide. A tap first sets
            // rowIndex, then calls loadCards with the category, then calls onRowFocused with the
            // index.
            Box(Modifier.height(36.dp).clip(RoundedCornerShape(18.dp)).background(if (focused) Color.White else if (active) TvC.Cyan else TvC.Chip).border(if (focused && active) 3.dp else 1.dp, if (focused && active) TvC.Cyan else Color.White.copy(0.12f), RoundedCornerShape(18.dp)).onTap { rowIndex.intValue = idx; loadCards(category); onRowFocused(idx) }.padding(horizontal = 16.dp), contentAlignment = Alignment.Center) { Text(cleanGroupName(category.categoryName), color = if (focused || active) TvC.Ink else TvC.Text, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1) }
        }
    }
}
