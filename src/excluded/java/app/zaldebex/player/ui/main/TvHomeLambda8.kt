/*
 * Captures the full argument list of TvHomeC and repeats that call when invoked with a composer,
 * so the screen can be recomposed later without its caller. Parameter order is easy to break: the
 * three lists, three maps, three select callbacks and eight actions share types, so a mix-up would
 * still compile.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

class TvHomeLambda8(
    private val firstItems: List<Any?>,
    private val secondItems: List<Any?>,
    private val firstMap: Map<Any?, Any?>,
    private val secondMap: Map<Any?, Any?>,
    private val thirdMap: Map<Any?, Any?>,
    private val thirdItems: List<Any?>,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val onFirstSelect: Function1<Any?, Unit>,
    private val onSecondSelect: Function1<Any?, Unit>,
    private val onFirstAction: Function0<Unit>,
    private val onSecondAction: Function0<Unit>,
    private val onThirdAction: Function0<Unit>,
    private val onFourthAction: Function0<Unit>,
    private val onFifthAction: Function0<Unit>,
    private val onSixthAction: Function0<Unit>,
    private val onSeventhAction: Function0<Unit>,
    private val onEighthAction: Function0<Unit>,
    private val onThirdSelect: Function1<Any?, Unit>,
    private val focusRequester: FocusRequester,
    private val changed: Int,
    private val changedSecond: Int,
    private val changedThird: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        composer as ComposerImpl
        // TvHomeC takes three changed words. Only the first gets its lowest bit set, and the other
        // two go through updateChangedFlags as stored.
        TvHomeC(firstItems, secondItems, firstMap, secondMap, thirdMap, thirdItems, firstFlag, secondFlag, onFirstSelect, onSecondSelect, onFirstAction, onSecondAction,
            onThirdAction, onFourthAction, onFifthAction, onSixthAction, onSeventhAction, onEighthAction, onThirdSelect, focusRequester, composer, Updater.updateChangedFlags(changed or 1),
            Updater.updateChangedFlags(changedSecond), Updater.updateChangedFlags(changedThird))
        return Unit
    }
}
