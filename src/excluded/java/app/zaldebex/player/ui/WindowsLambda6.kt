/*
 * Wraps one list in a two-argument callback that, depending on which constructor built it, either
 * draws key tiles for the list or draws a label giving the list's numeric range.
 */
package app.zaldebex.player.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class WindowsLambda6 : Function2<Any?, Any?, Unit> {
        private val classId : Int
        private val list : List<*>

        constructor(i: Int, list: List<*>) {
            this.classId = 0
            this.list = list
        }

        constructor(list: List<*>) {
            this.classId = 1
            this.list = list
        }

        /**
         * The two-argument constructor selects branch 0 and the one-argument constructor selects
         * branch 1. Branch 1 skips drawing when the low two bits of p2 equal 2 and the composer
         * may skip. Otherwise it shows the range: for example, a list of 12 items gives "Numéro de
         * 1 à 12".
         */
        override fun invoke(p1: Any?, p2: Any?) : Unit = when (this.classId) {
            0 -> {
                KeyTilesC(
                    list,
                    p1 as Composer,
                    updateChangedFlags(1)
                )
            }

            else -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text(
                        "Numéro de 1 à ${list.size}",
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer,
                        0,
                        0,
                        131070
                    )
                }
            }
        }
    }
