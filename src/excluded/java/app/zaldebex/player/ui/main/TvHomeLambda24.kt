/*
 * Wraps a one-argument function as a no-argument action applied to the captured program. Modes 0
 * and any others skip the call when program is null. Mode 1 calls it even with null.
 */
package app.zaldebex.player.ui.main

import app.zaldebex.player.data.model.EpgProgram

class TvHomeLambda24(private val classId: Int, private val program: EpgProgram?, private val function: Function1<EpgProgram?, Any?>) : Function0<Any?> {
    /**
     * This two-argument form always builds mode 1, which passes program through unchecked.
     */
    constructor(function: Function1<EpgProgram?, Any?>, program: EpgProgram?) : this(1, program, function)

    constructor(program: EpgProgram?, function: Function1<EpgProgram?, Any?>, classId: Int) : this(classId, program, function)

    override fun invoke(): Any? { when (classId) { 0 -> { program?.let { function(it) } } 1 -> { function(program) } else -> { program?.let { function(it) } } } ; return Unit }
}
