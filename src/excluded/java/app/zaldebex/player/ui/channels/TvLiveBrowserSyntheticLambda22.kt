/*
 * Renders one of two small composables, chosen by kind. One is a single-line, ellipsized category
 * name whose colour and weight follow the active flag; the other is a text button whose enabled
 * state is that flag.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.settings.textButtonContent

/** Kind 0 draws a category label, kind 1 a settings text button. */
class TvLiveBrowserSyntheticLambda22 private constructor(
   private val kind: Int,
   private val category: Category?,
   private val onClick: (() -> Unit)?,
   private val active: Boolean,
) {
   /**
    * Only selected is kept, as active; focused does not affect the label.
    */
   constructor(category: Category, focused: Boolean, selected: Boolean) : this(0, category, null, selected)

   /**
    * Here active means enabled, and the button draws the shared textButtonContent.
    */
   constructor(onClick: () -> Unit, enabled: Boolean) : this(1, null, onClick, enabled)

   @Composable
   operator fun invoke() {
      when (kind) {
         0 -> {
            // Active uses the primary colour and bold; inactive uses onSurface and medium weight.
            // Either way the text never wraps past one line.
            Text(
               this.category!!.categoryName,
               Modifier.padding(horizontal = 12.dp, vertical = 14.dp),
               color = if (this.active)
                  MaterialTheme.colorScheme.primary
               else
                  MaterialTheme.colorScheme.onSurface,
               fontWeight = if (this.active) FontWeight.Bold else FontWeight.Medium,
               overflow = TextOverflow.Ellipsis,
               softWrap = false,
               maxLines = 1,
            )
         }
         else -> {
            TextButton(onClick = this.onClick!!, enabled = this.active, content = textButtonContent)
         }
      }
   }
}
