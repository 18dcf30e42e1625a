/*
 * Re-runs TvCatchupBrowser with every argument captured at construction, taking the composer from
 * the first invocation argument and ignoring the second. The two captured change-flag words are
 * passed through Updater.updateChangedFlags, so the repeated call gets the same inputs and
 * callbacks as the call that created this object.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

class TvCatchupBrowserKtExternalSyntheticLambda13(
    private val title: String,
    private val subtitle: String,
    private val channels: List<LiveStream>,
    private val primaryOption: Boolean,
    private val secondaryOption: Boolean,
    private val onChannelSelected: (LiveStream) -> Unit,
    private val programs: List<EpgProgram>,
    private val catchupPrograms: List<EpgProgram>,
    private val activeChannelId: Int?,
    private val onProgramSelected: (EpgProgram) -> Unit,
    private val extraText: String,
    private val selectedIndex: Int,
    private val onChannelAction: (LiveStream, String) -> Unit,
    private val onChannelClick: (LiveStream) -> Unit,
    private val onProgramClick: (EpgProgram) -> Unit,
    private val onChannelLongClick: (LiveStream) -> Unit,
    private val onBack: () -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // The first flag word has bit 1 ORed in before it is updated, while the second word is
        // updated as it stands; e.g. changed 4 is passed on as 5 and changed1 0 stays 0.
        TvCatchupBrowserKt.TvCatchupBrowser(title, subtitle, channels, primaryOption, secondaryOption, onChannelSelected, programs, catchupPrograms, activeChannelId, onProgramSelected, extraText, selectedIndex, onChannelAction, onChannelClick, onProgramClick, onChannelLongClick, onBack, composer, Updater.updateChangedFlags(changed or 1), Updater.updateChangedFlags(changed1))
        return Unit
    }
}
