/*
 * Implements a four-argument function whose body is picked by variant: 0 shows the activation
 * screen, 1 draws one row of a category list, 2 forwards a playlist and four strings to a stored
 * five-argument function and then clears state, and any other value draws one season chip. The
 * composable variants take the Composer from the third argument, and the list rows also take the
 * item index from the second and the change flags from the fourth. Callbacks are cached in the
 * composition through rememberedValue and updateRememberedValue inside paired groups, so each
 * startReplaceableGroup must be matched by end(false) in the same order on every pass.
 */
package app.zaldebex.player

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.TvZoneLambda0
import app.zaldebex.player.ui.activation.ActivationScreenKt
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.search.TvSearchLambda11
import app.zaldebex.player.ui.vod.TvMediaBrowserKt
import app.zaldebex.player.ui.vod.VodScreenKt
import app.zaldebex.player.utils.ActivationManager

// One class backs several lambdas; variant selects which body runs.
class MainActivityLambda40(
    val first: Any?,
    val second: Any?,
    val state: MutableState<*>,
    val variant: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
    p0: Any?,
    p1: Any?,
    p2: Any?,
    p3: Any?,
  ): Any? {
    // Composer.Empty is the value rememberedValue returns for a slot that has never been written,
    // and each cache check below compares against it by identity.
    val policy = Composer.Empty
    val rectangle = ColorKt.RectangleShape
    when (variant) {
      0 -> {
        val activationManager = first as ActivationManager
        val navController = second as NavHostController
        val composer = p2 as ComposerImpl
        composer.startReplaceableGroup(-1633490746)
        // If a different NavHostController instance arrives, the cached callback would still
        // capture the old one, so this check forces a rebuild.
        val navChanged = composer.changedInstance(navController)
        var onActivated = composer.rememberedValue()
        if (navChanged || onActivated === policy) {
          onActivated = TvZoneLambda0(navController, 2, state)
          composer.updateRememberedValue(onActivated)
        }
        composer.end(false)
        composer.startReplaceableGroup(5004770)
        val navChangedAgain = composer.changedInstance(navController)
        var onBack = composer.rememberedValue()
        if (navChangedAgain || onBack === policy) {
          onBack = MainActivityLambda24(navController, 11)
          composer.updateRememberedValue(onBack)
        }
        composer.end(false)
        // The callbacks are passed exactly as read from their slots, so on a pass with the same
        // controller ActivationScreen receives the same instances as before.
        ActivationScreenKt.ActivationScreen(activationManager, onActivated as Function1<Any?, Unit>,
            onBack as Function0<Unit>, null, composer, 0, 8)
        return Unit
      }
      1 -> {
        val cat = first as ArrayList<*>
        val selectedCategoryId = second as String
        val rowFocused = state as MutableIntState
        val index = p1 as Int
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        // Recompose only when the item index changed or skipping is not possible
        val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        // Skipping needs bits 128 and 16 set and bit 1 clear in dirty. With changed = 128 and an
        // unchanged index, dirty = 144 and the row is skipped when composer.skipping is true. With
        // changed = 0 and a changed index, dirty = 32 and the row is redrawn.
        if ((dirty and 0x91) == 144 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val category = cat[index] as Category
          // Focus wins over selection: a row that is both focused and selected gets TvC.Ink on a
          // white background, not the cyan used for a selected row.
          val isFocused: Boolean = index == (rowFocused as ParcelableSnapshotMutableIntState).intValue
          val isSelected: Boolean = category.categoryId == selectedCategoryId
          val label: String = VodScreenKt.cleanGroupName(category.categoryName)
          val fg =
            if (isFocused)
              TvC.Ink
            else if (isSelected)
              TvC.Cyan
            else
              TvC.Text
          val fontSize = NavUtils.getSp(14)
          // Bold marks a row that is focused or selected, and only rows that are neither use
          // Medium.
          val weight = if (!isFocused && !isSelected) FontWeight.Medium else FontWeight.Bold
          // Modifiers apply in order: full width, then rounded clip, then background, then
          // padding. The white focus fill is therefore clipped to the rounded corners, and the
          // padding sits inside it.
          TextKt.Text__4IGK_g(label,
              OffsetKt.padding_VpY3zN4(ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.fillMaxWidth(Modifier,
                  1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(10.0f)),
                  if (isFocused) Color.White else Color.Transparent, rectangle), 12.0f, 9.0f), fg, fontSize, null,
              weight, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 3072, 3120, 120784)
        }
        return Unit
      }
      2 -> {
        // The four callback arguments must be non-null Strings. A null or another type fails its
        // cast before function is called, and state is then left untouched.
        val function = first as Function5<Any?, Any?, Any?, Any?, Any?, Any?>
        val playlist = second as Playlist?
        function.invoke(playlist, p0 as String, p1 as String, p2 as String, p3 as String)
        (state as MutableState<Any?>).value = null
        return Unit
      }
      else -> {
        val seriesSeasons = first as List<*>
        val focusedSeason = second as MutableIntState
        val index = p1 as Int
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        val dirty = if ((changed and 0x30) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        if ((dirty and 0x91) == 144 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val focused = index == (focusedSeason as ParcelableSnapshotMutableIntState).intValue
          // The fixed colour and the primary background apply only when the chip is focused and
          // state holds exactly "seasons". A focused chip in any other state gets white text on a
          // faint white fill.
          val onSeasons = focused && (state.value as String?) == "seasons"
          // The label uses the element's string form, so index 0 of [1, 2] yields "Saison 1".
          val label = "Saison " + seriesSeasons[index]
          val fg =
            if (onSeasons)
              ColorKt.Color(4278456859L)
            else if (focused)
              Color.White
            else
              Color.`copy_wmQWz5c$default`(0.6f, Color.White)
          val weight = if (focused) FontWeight.Bold else FontWeight.Normal
          val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
          val clipped = ClipKt.clip(Modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(8.0f))
          val bg: Long
          if (onSeasons) {
            // Each branch opens its own group with a distinct key, which keeps the slot table
            // consistent when a chip moves between states. Only the first branch reads a
            // composition local inside its group.
            composer.startReplaceableGroup(531843268)
            bg = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
            composer.end(false)
          } else if (focused) {
            composer.startReplaceableGroup(531845584)
            composer.end(false)
            bg = Color.`copy_wmQWz5c$default`(0.16f, Color.White)
          } else {
            composer.startReplaceableGroup(531847944)
            composer.end(false)
            bg = Color.Transparent
          }
          val background = ImageKt.background_bw27NRU(clipped, bg, rectangle)
          composer.startReplaceableGroup(-1633490746)
          // Bits 0x70 equal to 32 mean the index was flagged as changed above. The click callback
          // captures index and focusedSeason, so it is rebuilt when either of them changes.
          val invalid = ((dirty and 0x70) == 32) or composer.changed(focusedSeason)
          var onClick = composer.rememberedValue()
          if (invalid || onClick === policy) {
            onClick = TvSearchLambda11(index, focusedSeason, 1)
            composer.updateRememberedValue(onClick)
          }
          composer.end(false)
          // onTap wraps the background modifier and the padding is added after it, so the tap area
          // covers the whole padded chip.
          TextKt.Text__4IGK_g(label,
              OffsetKt.padding_VpY3zN4(TvMediaBrowserKt.onTap(background, onClick as Function0<Unit>, composer, 0),
                  14.0f, 7.0f), fg, 0L, null, weight, null, 0L, null, 0L, 0, false, 0, 0, labelLarge, composer, 0,
              0, 65496)
        }
        return Unit
      }
    }
  }
}
