/*
 * Points focus up at requester and right at requester1. All three classId branches assign the same
 * pair, so every mode gives identical navigation.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class TvHomeLambda22(private val requester: FocusRequester, private val requester1: FocusRequester, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val props = p1 as FocusProperties
        when (classId) {
            0 -> {
                props.up = requester
                props.right = requester1
            }
            1 -> {
                props.up = requester
                props.right = requester1
            }
            else -> {
                props.up = requester
                props.right = requester1
            }
        }
        return Unit
    }
}
