/*
 * Calls LiveCRow again for one channel row, using the stored stream, the current program (possibly
 * null), the title function, the selected, focused and playing-here flags, the row index, the time
 * and the formatter. It uses the given composer and the stored changed flags ORed with 1 and then
 * adjusted.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import java.text.SimpleDateFormat

public class TvLiveCLambda27(
  public val stream: LiveStream,
  public val program: EpgProgram?,
  public val epgTitleOf: (EpgProgram) -> String,
  public val isSelected: Boolean,
  public val isFocused: Boolean,
  public val isPlayingHere: Boolean,
  public val rowIndex: Int,
  public val nowMillis: Long,
  public val timeFormat: SimpleDateFormat,
  public val onClick: () -> Unit,
  public val changed: Int) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changedFlags: Int): Unit {
    LiveCRow(stream,program,epgTitleOf,isSelected,isFocused,isPlayingHere,rowIndex,nowMillis,timeFormat,onClick,composer,Updater.updateChangedFlags(changed or 1))
  }
}
