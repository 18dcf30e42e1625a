/*
 * Draws one of several small pieces of UI, picked by the integer id fixed at construction. Id 0
 * draws a rounded gradient card with a movie icon, and lays a cropped poster loaded by Glide over
 * it when the result has a non-blank poster URL. Every other id draws a single text label. Only
 * branch 0 reads the optional result.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.zaldebex.player.ui.isWgmTv
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

internal class MediaSearchWindowLambda(
    private val id: Int,
) {
    @Composable
    fun Content(
        result: SearchResult? = null,
    ) {
        // Ids 2 and 4 show the same label, as do 3 and 5; any id outside 0 to 10, such as -1 or
        // 11, reaches else and shows the same label as id 9.
        when (id) {
            0 -> {
                // Gradient card with a movie icon, covered by the poster when one is available
                isWgmTv()
                val gradient = Brush.verticalGradient(listOf(Color(0xFF12305A), Color(0xFF071427)))
                isWgmTv()
                // The clip comes before the background, so the gradient fills only the 18 dp
                // rounded shape, and the border is drawn on that same shape.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(18.dp))
                        .background(gradient)
                        .border(1.dp, Color(0x335B7BA6), RoundedCornerShape(18.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is placed first, so a poster drawn later in the same Box covers it;
                    // with no poster, the icon stays on the gradient.
                    Icon(
                        Icons.Default.Movie,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = Color(0x445B7BA6),
                    )
                    val posterUrl = result?.poster
                    // A null result, or a null, empty or whitespace-only poster, skips the image,
                    // so Glide is never asked to load a blank URL.
                    if (!posterUrl.isNullOrBlank()) {
                        // remember(result) keeps the same model lambda across recompositions until
                        // a different result is passed in.
                        GlideImage(
                            imageModel = remember(result) { { result?.poster } },
                            modifier = Modifier.fillMaxSize(),
                            imageOptions = ImageOptions(contentScale = ContentScale.Crop),
                        )
                    }
                }
            }
            1 -> {
                Text("COULEURS")
            }
            2 -> {
                Text("FERMER")
            }
            3 -> {
                Text("RÉTABLIR")
            }
            4 -> {
                Text("FERMER")
            }
            5 -> {
                Text("RÉTABLIR")
            }
            6 -> {
                Text("A−")
            }
            7 -> {
                Text("A+")
            }
            8 -> {
                Text("Enregistrer")
            }
            9 -> {
                Text("Annuler")
            }
            10 -> {
                Text("Valider")
            }
            else -> {
                Text("Annuler")
            }
        }
    }
}
