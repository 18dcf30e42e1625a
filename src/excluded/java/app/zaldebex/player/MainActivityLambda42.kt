/*
 * Implements a four-argument function whose body is picked by variant: 0 composes the
 * list-management settings screen for a MainViewModel, 1 builds a SQLiteCursor for a
 * SupportSQLiteQuery, and any other value wraps a composable lambda behind a skip check. The
 * composable variants take the Composer from the third argument and change flags from the fourth,
 * while variant 1 takes the driver, edit table and SQLiteQuery from the second to fourth. In
 * variant 0 a remembered mode string chooses which category list is shown, and each callback
 * handed to the screen is cached in its own composition group.
 */
package app.zaldebex.player

import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteQuery
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.FrameworkSQLiteProgram
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.TvSettingsCKt
import java.util.Objects

// One class backs several lambdas; variant selects which body runs.
class MainActivityLambda42(
    val variant: Int,
    val target: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
    p0: Any?,
    p1: Any?,
    p2: Any?,
    p3: Any?,
  ): Any? {
    when (variant) {
      0 -> {
        val viewModel = target as MainViewModel
        val composer = p2 as ComposerImpl
        // Collecting as state makes this body recompose whenever hiddenCategories emits a new
        // list.
        val hiddenCategories = Updater.collectAsState(viewModel.hiddenCategories, composer)
        composer.startReplaceableGroup(1849434622)
        var remembered = composer.rememberedValue()
        val policy = Composer.Empty
        if (remembered === policy) {
          // The slot is written only on the first pass, so mode survives recompositions and starts
          // as "live". With NeverEqualPolicy, assigning the same mode again still counts as a
          // change and triggers recomposition.
          remembered = Updater.mutableStateOf("live", NeverEqualPolicy.`INSTANCE$2`)
          composer.updateRememberedValue(remembered)
        }
        val mode = remembered as MutableState<String>
        composer.end(false)
        // An unrecognised mode yields an empty list rather than failing; for example, mode "radio"
        // shows no categories.
        val allCategories = when (mode.value) {
          "live" -> viewModel.categories
          "vod" -> viewModel.vodCategories
          "series" -> viewModel.seriesCategories
          else -> emptyList()
        }
        val selectedMode = mode.value
        // Only the ids reach the screen, so hidden state is matched by categoryId alone.
        val hiddenIds = (hiddenCategories.value as List<HiddenCategory>).map
        {
          it.categoryId
        }
        composer.startReplaceableGroup(5004770)
        var onModeChange = composer.rememberedValue()
        // This callback captures only mode, which is itself remembered, so it is built once and is
        // not keyed on the view model.
        if (onModeChange === policy) {
          onModeChange = MainActivityLambda4(mode, 1)
          composer.updateRememberedValue(onModeChange)
        }
        composer.end(false)
        composer.startReplaceableGroup(-1633490746)
        // The remaining callbacks capture viewModel, so a new instance forces fresh ones. All four
        // groups share one key and are told apart only by their order, which must stay fixed.
        val modelChanged = composer.changedInstance(viewModel)
        var categoryAction = composer.rememberedValue()
        if (modelChanged || categoryAction === policy) {
          categoryAction = MainActivityLambda87(viewModel, mode, 1)
          composer.updateRememberedValue(categoryAction)
        }
        composer.end(false)
        composer.startReplaceableGroup(-1633490746)
        val modelChangedForPair = composer.changedInstance(viewModel)
        var categoryPairAction = composer.rememberedValue()
        if (modelChangedForPair || categoryPairAction === policy) {
          categoryPairAction = MainActivityLambda105(viewModel, mode, 1)
          composer.updateRememberedValue(categoryPairAction)
        }
        composer.end(false)
        composer.startReplaceableGroup(-1633490746)
        val modelChangedForSecond = composer.changedInstance(viewModel)
        var secondCategoryAction = composer.rememberedValue()
        if (modelChangedForSecond || secondCategoryAction === policy) {
          secondCategoryAction = MainActivityLambda87(viewModel, mode, 2)
          composer.updateRememberedValue(secondCategoryAction)
        }
        composer.end(false)
        composer.startReplaceableGroup(-1633490746)
        val modelChangedForThird = composer.changedInstance(viewModel)
        var thirdCategoryAction = composer.rememberedValue()
        if (modelChangedForThird || thirdCategoryAction === policy) {
          thirdCategoryAction = MainActivityLambda87(viewModel, mode, 3)
          composer.updateRememberedValue(thirdCategoryAction)
        }
        composer.end(false)
        TvSettingsCKt.ListManagementScreen(allCategories, hiddenIds, selectedMode,
            onModeChange as Function1<Any?, Unit>, categoryAction as Function1<Any?, Unit>,
            categoryPairAction as Function2<Any?, Any?, Unit>, secondCategoryAction as Function1<Any?, Unit>,
            thirdCategoryAction as Function1<Any?, Unit>, composer, 3072)
        return Unit
      }
      1 -> {
        val query = target as SupportSQLiteQuery
        val driver = p1 as SQLiteCursorDriver
        val editTable = p2 as String?
        val sqliteQuery = p3 as SQLiteQuery?
        query.bindTo(FrameworkSQLiteProgram(Objects.requireNonNull(sqliteQuery)))
        // p0 is never read; the cursor gets the given driver and edit table, and the edit table
        // may be null.
        return SQLiteCursor(driver, editTable, sqliteQuery)
      }
      else -> {
        val content = target as ComposableLambdaImpl
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        // Skipping needs bit 128 set and bit 1 clear. changed = 128 skips when composer.skipping
        // is true, while changed = 129 or 0 always runs content.
        if ((changed and 0x81) == 128 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          content.invoke(composer, 6)
        }
        return Unit
      }
    }
  }
}
