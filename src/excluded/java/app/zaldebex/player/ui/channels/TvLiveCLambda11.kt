/*
 * Calls HeaderGroupLabel again with the stored title, subtitle, selected flag, modifier and
 * defaults, using the given composer and flags derived from 1 in place of the incoming
 * changedFlags.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

public class TvLiveCLambda11(public val title: String, public val subtitle: String?, public val selected: Boolean, public val modifier: Modifier, changed: Int, public val defaults: Int) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changedFlags: Int): Unit {
    HeaderGroupLabel(title,subtitle,selected,modifier,composer,Updater.updateChangedFlags(1),defaults)
  }
}
