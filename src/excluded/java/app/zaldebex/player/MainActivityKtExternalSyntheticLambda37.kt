/*
 * Renders one of four pieces of Compose UI, chosen by the integer variant: the login screen (0), a
 * labelled pill in a selectable row (1), a day chip in the guide's day strip (2), or a search
 * result row (any other value). The slots first, second, third and state hold different objects
 * for each variant, and the content lambda casts them back, so a caller must pass the types that
 * variant expects and in that order. invoke passes the composer and change flags on to that lambda
 * and then returns Unit. Every variant except 0 reads the item index from the second argument,
 * which the caller supplies for each item.
 */
package app.zaldebex.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.WindowsCKtExternalSyntheticLambda11
import app.zaldebex.player.ui.epg.C_DAYS
import app.zaldebex.player.ui.epg.GuideZone
import app.zaldebex.player.ui.epg.Pill
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.main.TvHomeCKtHeroCard11
import app.zaldebex.player.ui.player.PlayerScreenKtExternalSyntheticLambda67
import app.zaldebex.player.ui.search.TvSearchCKtExternalSyntheticLambda11
import app.zaldebex.player.ui.vod.SearchResult
import app.zaldebex.player.ui.vod.SearchResultRow
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The slots first, second, third and state have no fixed meaning, because each branch of content
 * casts them differently. A type that does not match the branch fails with ClassCastException
 * during composition.
 */
@Suppress("UNCHECKED_CAST")
class MainActivityKtExternalSyntheticLambda37(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val state: MutableState<*>,
    val variant: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Builds the day-chip variant. It stores focusedDay in first, selectedDay in second, zoneState
     * in third and now in state, which is the layout branch 2 reads back.
     */
    constructor(
        zoneState: MutableState<*>,
        focusedDay: MutableIntState,
        selectedDay: MutableIntState,
        now: MutableLongState
    ) : this(focusedDay, selectedDay, zoneState, now, 2)

    /**
     * The first parameter is ignored, and argument is the item index for the list branches. Each
     * branch remembers its callbacks keyed on the values they capture, so recomposition reuses
     * them until those values change.
     */
    private val content: @Composable (Any?, Any?) -> Unit = { _, argument ->
        when (variant) {
            0 -> {
                val model = first as MainViewModel
                val controller = second as NavHostController
                val licenseState = third as MutableState<*>
                // The login coroutine is rebuilt only when the model or controller instance
                // changes.
                val loginEffect = remember(model, controller) {
                    TvHomeCKtHeroCard11(model, controller, null, 6) as suspend CoroutineScope.() -> Unit
                }
                // The effect restarts whenever host or isAutoLoggingIn changes, which cancels the
                // running loginEffect and launches it again.
                LaunchedEffect(model.host, model.isAutoLoggingIn, loginEffect)
                val onLogin = remember(model, controller) { MainActivityKtExternalSyntheticLambda38(model, controller, 4) }
                val onFirstAction = remember(controller) { MainActivityKtExternalSyntheticLambda24(controller, 12) }
                val onSecondAction = remember(controller) { MainActivityKtExternalSyntheticLambda24(controller, 13) }
                // The screen is locked unless a license exists and is active, so a null license
                // state counts as locked.
                val license = licenseState.value as LicenseAccess?
                val locked = !(license != null && license.isActive)
                // An inactive trial is treated like no trial, so remainingDays is null in both
                // cases.
                val trial = (state.value as TrialAccess?)?.takeIf { it.isActive }
                val remainingDays = trial?.remainingDays
                val error = model.error
                // Only an error whose text starts with the provider-blocked prefix reaches the
                // screen, compared case-sensitively because ignoreCase is false. Any other error
                // is passed as null.
                LoginScreen(
                    onLogin,
                    onFirstAction,
                    onSecondAction,
                    locked,
                    remainingDays,
                    if (error != null && error.startsWith("Le fournisseur a bloqu\u00e9", false)) error else null
                )
            }
            1 -> {
                val labels = first as List<String>
                val onSelect = second as (Int) -> Unit
                val focusedState = third as MutableState<*>
                val selectedIndex = state as MutableIntState
                val index = argument as Int
                val label = labels[index]
                // The focus highlight needs both the focus flag and a matching index. With
                // selected index 2 and the flag true, item 2 is focused and selected; with the
                // flag false, it is only selected.
                val focused = focusedState.value as Boolean && index == selectedIndex.intValue
                val selected = index == selectedIndex.intValue
                val onClick = remember(onSelect, index) {
                    PlayerScreenKtExternalSyntheticLambda67(index, selectedIndex, onSelect)
                }
                Pill(label, focused, selected, onClick)
            }
            2 -> {
                val zoneState = third as MutableState<*>
                val focusedDay = first as MutableIntState
                val selectedDay = second as MutableIntState
                val now = state as MutableLongState
                val index = argument as Int
                // A chip is focused only while the guide zone is DAYS and the index matches
                // focusedDay. When focus is in another zone, the chip can show at most the
                // selected colour.
                val focused = zoneState.value as GuideZone == GuideZone.DAYS && index == focusedDay.intValue
                val selected = index == selectedDay.intValue
                // Positive offsets in C_DAYS mark days after today, and these get dimmed text when
                // the chip is neither focused nor selected.
                val future = C_DAYS[index] > 0
                // The background follows a priority order: focused (white) first, then selected,
                // then the plain panel colour.
                Box(
                    modifier = Modifier
                        .height(34.dp)
                        .clip(RoundedCornerShape(17.dp))
                        .background(if (focused) Color.White else if (selected) TvC.Cyan else TvC.Panel)
                        .padding(horizontal = 14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    val dayOffset = C_DAYS[index]
                    // now holds seconds, so it is scaled to milliseconds before use; for example,
                    // 90 becomes 90,000.
                    val nowSeconds = now.longValue
                    // Relative day label; other offsets show the short French weekday and day of month.
                    val label = when (dayOffset) {
                        -1 -> "Hier"
                        0 -> "Aujourd\u2019hui"
                        1 -> "Demain"
                        else -> {
                            val calendar = Calendar.getInstance()
                            calendar.timeInMillis = nowSeconds * 1000L
                            // Adding to DAY_OF_YEAR rolls over month and year boundaries. For
                            // example, an offset of -3 near the start of a month lands in the
                            // previous month.
                            calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
                            val locale = Locale.FRANCE
                            val formatted = SimpleDateFormat("EEE d", locale).format(calendar.time)
                            // The French weekday abbreviation is lowercase, so its first letter is
                            // title-cased, turning "lun. 5" into "Lun. 5". The empty check keeps
                            // formatted[0] from throwing.
                            if (formatted.isNotEmpty()) {
                                formatted[0].titlecase(locale) + formatted.substring(1)
                            } else {
                                formatted
                            }
                        }
                    }
                    Text(
                        label,
                        color = if (!focused && !selected) {
                            // Text is Ink on a focused or selected chip. Otherwise it uses the
                            // full text colour for past and current days and 55% alpha for future
                            // ones.
                            if (future) TvC.Text.copy(alpha = 0.55f) else TvC.Text
                        } else {
                            TvC.Ink
                        },
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
            }
            else -> {
                val results = first as List<SearchResult>
                val focusRequester = second as FocusRequester
                val onOpen = third as (Int) -> Unit
                val focusedIndex = state as MutableIntState
                val index = argument as Int
                val result = results[index]
                val focused = index == focusedIndex.intValue
                // Only the first row carries the focus requester, so the caller can send focus to
                // the top of the results.
                val rowModifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
                val onFocus = remember(index) { TvSearchCKtExternalSyntheticLambda11(index, focusedIndex, 2) }
                // The focus callback is keyed on index alone, while the click callback is also
                // keyed on onOpen. A new onOpen therefore rebuilds only the click handler.
                val onClick = remember(onOpen, index) { WindowsCKtExternalSyntheticLambda11(onOpen, index, 2) }
                SearchResultRow(result, focused, rowModifier, onFocus, onClick)
            }
        }
    }

    /**
     * changed carries the Compose change flags as an Int. Whichever branch runs, the return value
     * is Unit.
     */
    override fun invoke(receiver: Any?, argument: Any?, composer: Any?, changed: Any?): Any? {
        // Runs the composable body with the composer and change flags handed in by the caller.
        (content as (Any?, Any?, Composer, Int) -> Unit)(receiver, argument, composer as Composer, changed as Int)
        return Unit
    }
}
