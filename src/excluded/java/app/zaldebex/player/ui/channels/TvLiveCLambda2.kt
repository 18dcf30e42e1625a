/*
 * Calls TvLiveC again with the eighteen values captured at construction and the supplied composer,
 * so the channel screen can be recomposed from the same inputs. The first changed word is ORed
 * with 1 before being adjusted by Updater.updateChangedFlags. The second changed word is adjusted
 * without that bit.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

public class TvLiveCLambda2(
  private val categories: List<Category>,
  private val streams: List<LiveStream>,
  private val searchQuery: String,
  private val selectedCategoryId: Int?,
  private val programs: List<EpgProgram>,
  private val epgMap: Map<Int, List<EpgProgram>>,
  private val playingStreamId: Int?,
  private val focusRequester: FocusRequester,
  private val onCategorySelected: (Category) -> Unit,
  private val onStreamClick: (LiveStream) -> Unit,
  private val onStreamFocused: (LiveStream?) -> Unit,
  private val onStreamSelected: (LiveStream?) -> Unit,
  private val onQueryChange: (String) -> Unit,
  private val onCategoryFocused: (Category) -> Unit,
  private val onProgramClick: (EpgProgram) -> Unit,
  private val onBack: () -> Unit,
  private val onStreamLongClick: (LiveStream) -> Unit,
  private val onFavoriteClick: (LiveStream) -> Unit,
  private val changed: Int,
  private val changed1: Int) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changedFlags: Int): Unit {
    // Argument order must match TvLiveC's parameters exactly; several callbacks share a type, such
    // as onStreamClick and onStreamLongClick, or onStreamFocused and onStreamSelected, so a swap
    // would still compile but wire the wrong actions.
    app.zaldebex.player.ui.channels.TvLiveC(categories,streams,searchQuery,selectedCategoryId,programs,epgMap,playingStreamId,focusRequester,onCategorySelected,onStreamClick,onStreamFocused,onStreamSelected,onQueryChange,onCategoryFocused, onProgramClick,onBack,onStreamLongClick,onFavoriteClick,composer,Updater.updateChangedFlags(changed or 1),Updater.updateChangedFlags(changed1))
  }
}
