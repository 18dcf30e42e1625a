/*
 * Calls a stored callback with a fixed argument chosen by classId. Ids 0 to 4 pass the Guide,
 * Home, Live, Films and Series screens. Ids 5 and 6 pass the Long values -10000 and 10000, id 7
 * passes null, and id 8 and any other id pass an empty string.
 */
package app.zaldebex.player

class MainActivityScreenCallback(
    val classId: Int,
    val function: Function1<Any?, Unit?>
) : Function0<Unit?> {
    override fun invoke() {
        when (classId) {
            0 -> {
                function.invoke(Screen.Guide)
            }

            1 -> {
                function.invoke(Screen.Home)
            }

            2 -> {
                function.invoke(Screen.Live)
            }

            3 -> {
                function.invoke(Screen.Films)
            }

            4 -> {
                function.invoke(Screen.Series)
            }

            5 -> {
                function.invoke(-10000L)
            }

            6 -> {
                function.invoke(10000L)
            }

            7 -> {
                function.invoke(null)
            }

            8 -> {
                function.invoke("")
            }

            else -> {
                function.invoke("")
            }
        }
    }
}
