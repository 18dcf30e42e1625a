/*
 * For classId 0, launches one coroutine in the view model's scope and then shows a notice. Any
 * other classId launches a different coroutine, which receives a callback built from the context.
 */
package app.zaldebex.player

import android.content.Context
import androidx.datastore.core.`DataStoreImpl$updateData$2`
import androidx.lifecycle.ViewModelKt
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModel2
import kotlinx.coroutines.DelayKt

class MainActivityKtExternalSyntheticLambda75(
    @JvmField val viewModel: MainViewModel,
    @JvmField val context: Context,
    @JvmField val classId: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                DelayKt.`launch$default`(ViewModelKt.getViewModelScope(viewModel), null, null, MainViewModel2(1, viewModel, null), 3)
                AppNotice.current
                // The notice is shown right after launch returns, without waiting for the launched
                // work.
                AppNotice.makeText(context, "Playlist désactivée", 0).show()
                return Unit
            }
            else -> {
                val callback = MainActivityKtExternalSyntheticLambda7(context, 1)
                DelayKt.`launch$default`(ViewModelKt.getViewModelScope(viewModel), null, null, `DataStoreImpl$updateData$2`(viewModel, callback, null, 25), 3)
                return Unit
            }
        }
    }
}
