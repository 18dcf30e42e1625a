/*
 * Draws one channel entry as a horizontal row. The row holds a padded channel number, the channel
 * logo loaded through Glide, the name above the current programme title, an optional favourite
 * star and a short progress bar. Every value comes from the constructor, so Content only lays them
 * out. The caller chooses the number colour and the progress value.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.FireRed
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

internal class ChannelItemContent(
    private val stream: LiveStream,
    private val numberColor: Color,
    private val isFavorite: Boolean,
    private val progress: Float,
    private val program: EpgProgram?,
    private val readableText: (String?) -> String,
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // padStart(3) right-aligns numbers of up to three digits in the fixed 52 dp column, so
            // 7 becomes "  7", while a number such as 1234 is left as it is.
            Text(
                stream.num.toString().padStart(3),
                modifier = Modifier.width(52.dp),
                color = numberColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Box(
                modifier = Modifier.size(42.dp).clip(RoundedCornerShape(7.dp)).background(SurfaceDark),
                contentAlignment = Alignment.Center,
            ) {
                // The logo is fitted inside the 42 dp rounded box without cropping, and the box's
                // dark background shows wherever the image does not fill it.
                GlideImage(
                    imageModel = { stream.streamIcon },
                    modifier = Modifier.fillMaxSize(),
                    imageOptions = ImageOptions(contentScale = ContentScale.Fit),
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives this column all the width left after the fixed number, logo, star
            // and bar. That is why the single-line texts below are ellipsized instead of pushing
            // the bar off screen.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    stream.name,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // A null program passes a null title to readableEpgText along with the caller's
                // readableText. If the result is blank, the fixed placeholder text is shown
                // instead.
                Text(
                    text = readableEpgText(program?.title, readableText).ifBlank { "Programme non disponible" },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            if (isFavorite) {
                Text("★", modifier = Modifier.padding(horizontal = 8.dp), color = Color(0xFFFFC229))
            }
            // The bar shows the progress value exactly as given, at a fixed size of 72 by 5 dp.
            LinearProgressIndicator(
                progress = progress,
                modifier = Modifier.width(72.dp).height(5.dp).clip(RoundedCornerShape(10.dp)),
                color = FireRed,
                trackColor = PanelBorder,
            )
        }
    }
}
