/*
 * Sets focus navigation from a single requester. Mode 0 points both up and right at it, while any
 * other classId sets only up and leaves right untouched.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class TvHomeLambda20(private val requester: FocusRequester, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val props = p1 as FocusProperties
        when (classId) {
            0 -> {
                props.up = requester
                props.right = requester
            }
            else -> {
                props.up = requester
            }
        }
        return Unit
    }
}
