/*
 * Handles choosing a category at a fixed position. For every classId it first writes index into
 * the shared selectedIndex state, then calls onCategorySelected with the stored category, so the
 * state is already updated when the callback runs.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import app.zaldebex.player.data.model.Category

public class TvLiveCLambda22(private val index: Int, private val onCategorySelected: Function1<Category, Unit>, private val category: Category, private val selectedIndex: MutableIntState, private val classId: Int) : Function0<Unit> {
  override fun invoke(): Unit {
    when (classId) {
      0 -> {
                selectedIndex.intValue = index
                onCategorySelected(category)
      }
      else -> {
                selectedIndex.intValue = index
                onCategorySelected(category)
      }
    }
  }
}
