/*
 * Holds several TV guide composable bodies in one class: classId picks the body, and two captures
 * supply its inputs. The bodies are a current-time marker on a timeline, a category row with its
 * stream count, content-type filter chips, colour key tiles for key learning, and a scrolling
 * settings area sized for four cards. invoke forwards the Compose call to body, which calls
 * Content.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.KeyTileC
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.settings.COLOR_NAMES
import app.zaldebex.player.ui.settings.COLOR_SWATCHES
import app.zaldebex.player.ui.settings.LocalSettingsCardWidth
import app.zaldebex.player.ui.settings.LocalSettingsCards

// Composable content lambdas of the TV guide; classId selects which body runs.
class TvGuideCLambda5(val firstCapture: Any?, val classId: Int, val secondCapture: Any?) :
	Function3<Any?, Any?, Any?, Any?> {

	// Invoked with (scope, composer, changed flags) like a compiled composable lambda.
	private val body: @Composable (Any?) -> Unit = { scope -> Content(scope) }

	/**
	 * Casts body to its runtime shape, which takes a Composer and changed flags, so p2 must be a
	 * Composer and p3 an Int or the casts throw.
	 */
	override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
		@Suppress("UNCHECKED_CAST")
		(body as Function3<Any?, Composer, Int, Unit>).invoke(p1, p2 as Composer, p3 as Int)
		return Unit
	}

	@Suppress("UNCHECKED_CAST")
	@Composable
	private fun Content(scope: Any?) {
		// Each branch casts the captures and scope to fixed types, so the creator must pass values
		// matching its classId or a ClassCastException follows.
		when (classId) {
			0 -> {
				val scrollStartMs = firstCapture as LongState
				val windowMs = secondCapture as LongState
				val constraints = scope as BoxWithConstraintsScope
				val winStart = scrollStartMs.longValue
				val winEnd = winStart + 7200L
				val nowMs = windowMs.longValue
				// The marker shows only when the second value lies in the half-open window from
				// start to start plus 7200. Example: maxWidth 720dp, start 1000 and value 4600
				// give an offset of 720 / 7200 × 3600 = 360dp, the middle of the box.
				if (nowMs in winStart..<winEnd) {
					Box(
						Modifier.offset(x = constraints.maxWidth / 7200f * (nowMs - winStart).toFloat()).width(2.dp)
							.fillMaxHeight().background(TvC.Cyan, RectangleShape)
					)
				}
			}
			1 -> {
				val category = firstCapture as Category
				val streams = secondCapture as List<LiveStream>
				val row = scope as RowScope
				with(row) {
					// The weight lets the name take the row's leftover width and ellipsize, so the
					// count stays visible at the end.
					Text(
						category.categoryName, modifier = Modifier.weight(1f, fill = true),
						overflow = TextOverflow.Ellipsis, maxLines = 1
					)
				}
				// Counts the streams whose categoryId equals this category's, so three matches
				// print "3".
				val str = streams.count { it.categoryId == category.categoryId }.toString()
				Text(str)
			}
			2 -> {
				val selected = firstCapture as String
				val onTypeChange = secondCapture as (String) -> Unit
				Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
					// Each chip is selected when its key equals selected, and a click reports the
					// key rather than the label.
					listOf("live" to "DIRECT", "vod" to "FILMS", "series" to "SÉRIES").forEach { (key, label) ->
						FilterChip(selected = selected == key, onClick = { onTypeChange(key) }, label = { Text(label) })
					}
				}
			}
			3 -> {
				val fcSelected = firstCapture as MutableIntState
				val defaultKeyCodes = secondCapture as State<List<Int>>
				// Makes one tile per COLOR_NAMES entry, and fcSelected holds the index being
				// learned. COLOR_SWATCHES and defaultKeyCodes are read at the same index, so they
				// need at least as many entries. Example with fcSelected 2: tile 0 with code 0
				// reads Touche standard, tile 1 with code 23 reads Code 23, tile 2 is focused, and
				// tile 3 with code 0 reads À apprendre.
				KeyTilesC(COLOR_NAMES.mapIndexed { idx, name ->
					val isLearning = idx == fcSelected.intValue
					KeyTileC(
						color = COLOR_SWATCHES[idx], title = "Touche ${name.lowercase()}", subtitle = when {
							isLearning -> "Appuyez maintenant…"
							idx < fcSelected.intValue && defaultKeyCodes.value[idx] == 0 -> "Touche standard"
							idx < fcSelected.intValue -> "Code ${defaultKeyCodes.value[idx]}"
							defaultKeyCodes.value[idx] != 0 -> "Déjà associée"
							else -> "À apprendre"
						}, learned = idx < fcSelected.intValue || defaultKeyCodes.value[idx] != 0, focused = isLearning
					)
				})
				Text(
					"Retour, OK, les flèches, les chiffres et le volume ne peuvent pas être associés.",
					color = Color(0xFF9DB3C7), fontSize = 12.sp
				)
			}
			else -> {
				val scrollState = firstCapture as ScrollState
				val content = secondCapture as @Composable () -> Unit
				val constraints = scope as BoxWithConstraintsScope
				val rowSpacing = 16.dp
				// Four cards with three 16dp gaps fill the width, so maxWidth 880dp gives (880 −
				// 48) / 4 = 208dp.
				val cardWidth = (constraints.maxWidth - rowSpacing * 3) / 4f
				CompositionLocalProvider(LocalSettingsCards provides true, LocalSettingsCardWidth provides cardWidth) {
					Column(Modifier.verticalScroll(scrollState)) {
						content()
					}
				}
			}
		}
	}
}
