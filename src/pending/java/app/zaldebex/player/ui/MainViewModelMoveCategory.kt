package app.zaldebex.player.ui

import app.zaldebex.player.data.local.CategoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.moveCategory(
  pId: Int,
  type: String,
  direction: Int,
  categoryId: String
) {
  categoryOrderMutex.withLock {
    if (currentPlaylistId.value != pId) return
    val currentList = when (type) {
      "vod" -> vodCategories
      "series" -> seriesCategories
      "live" -> categories
      else -> return
    }
    val index = currentList.indexOfFirst { it.categoryId == categoryId }
    if (index == -1) return

    val newIndex = index + direction
    // Moves past either end are ignored.
    if (newIndex < 0 || newIndex >= currentList.size) return

    val list = currentList.toMutableList()
    val item = list.removeAt(index)
    list.add(newIndex, item)

    // Every category is rewritten with its list position as its order. For example, direction -1
    // on index 2 moves that item to index 1.
    val entities = list.mapIndexed { i, cat ->
      CategoryEntity(
        cat.categoryId,
        pId,
        type,
        cat.categoryName,
        cat.parentId,
        i
      )
    }
    playlistDao?.insertCategories(entities)

    // Publish the reordered list on the main thread.
    withContext(Dispatchers.Main) {
      // Checked again because the active playlist may have changed while the write ran.
      if (currentPlaylistId.value == pId) {
        when (type) {
          "live" -> categories = list
          "vod" -> vodCategories = list
          "series" -> seriesCategories = list
        }
      }
    }
  }
}
