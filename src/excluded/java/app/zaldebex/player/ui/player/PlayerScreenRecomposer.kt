/*
 * Replays one PlayerScreen call. The constructor captures every argument that call received, and
 * invoke passes them back unchanged in the same order, adding the composer it receives. Nothing is
 * copied or recomputed, so lists and callbacks are the same instances that were captured; only the
 * changed flags are produced fresh. Every field is read-only, so building a new instance is the
 * only way to replay different values. invoke expects a ComposerImpl as p1 and never reads p2.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Calls [PlayerScreen] again with the captured arguments when its scope recomposes. */
class PlayerScreenRecomposer(
    private val text0: String,
    private val flag1: Boolean,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val number5: Long,
    private val text6: String,
    private val content7: Function2<*, *, *>,
    private val onClick8: Function0<*>,
    private val onChange9: Function1<*, *>,
    private val onSelect10: Function1<*, *>,
    private val list11: List<Any>,
    private val onPick12: Function1<*, *>,
    private val list13: List<Any>,
    private val list14: List<Any>,
    private val list15: List<Any>,
    private val list16: List<Any>,
    private val text17: String,
    private val flag18: Boolean,
    private val size19: Float,
    private val index20: Int,
    private val nullable21: Int?,
    private val text22: String,
    private val text23: String,
    private val long24: Long?,
    private val long25: Long?,
    private val flag26: Boolean,
    private val flag27: Boolean,
    private val onA28: Function0<*>,
    private val onB29: Function0<*>,
    private val onC31: Function0<*>,
    private val onD32: Function1<*, *>,
    private val onE33: Function1<*, *>,
    private val onF34: Function1<*, *>,
    private val onG35: Function0<*>,
    private val onH36: Function1<*, *>,
    private val onI37: Function0<*>,
    private val onJ38: Function0<*>,
    unusedFlags: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // The flags come from updateChangedFlags(1) on every call rather than from any captured
        // field.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        // Argument order must match PlayerScreen's parameter order exactly. Many neighbouring
        // parameters share a type (several Strings, Function0s and Lists), so a swap would compile
        // and pass values to the wrong parameters without any error.
        PlayerScreen(
            text0,
            flag1,
            text2,
            text3,
            text4,
            number5,
            text6,
            content7,
            onClick8,
            onChange9,
            onSelect10,
            list11,
            onPick12,
            list13,
            list14,
            list15,
            list16,
            text17,
            flag18,
            size19,
            index20,
            nullable21,
            text22,
            text23,
            long24,
            long25,
            flag26,
            flag27,
            onA28,
            onB29,
            onC31,
            onD32,
            onE33,
            onF34,
            onG35,
            onH36,
            onI37,
            onJ38,
            composer,
            updateChangedFlags
        )
        return Unit
    }
}
