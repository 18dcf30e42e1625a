/*
 * Builds the shared pieces of a movie detail screen in Compose: an action button, a layered
 * backdrop and a failure panel. The three colours at the top are the shared palette.
 * CinemaBackdrop stacks three layers in one Box, and each later child paints over the earlier
 * ones: the poster first, then a horizontal veil, then a vertical fade. CinemaAction picks its
 * shape, fill and ink from whether a label is given and from its focus and primary flags.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zaldebex.player.ui.wgmTone
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * This is the opaque colour of both backdrop gradients, so text laid out on the left sits on a
 * solid field.
 */
val CinemaBackground = wgmTone(0xFF060B1E)
val CinemaGlow = wgmTone(0xFF3B1E8C)
/**
 * Used for the icon and label whenever the action's fill is solid white, giving dark ink on a
 * light background.
 */
val ActionInk = Color(0xFF04121B)

/** Action en pilule (ronde sans libellé) : fond blanc si focus ou principale, sinon blanc translucide. */
@Composable
fun CinemaAction(label: String?, icon: ImageVector, focused: Boolean, primary: Boolean) {
    // A null label selects the round, icon-only form with 9 dp padding on every side. A non-null
    // label gives a rounded rectangle with 26 dp horizontal padding.
    val shape = if (label != null) RoundedCornerShape(8.dp) else CircleShape
    // Focus and primary both give solid white. Only when neither holds does the fill drop to 12%
    // white, so a focused secondary action looks the same as a primary one.
    val fill = when {
        focused -> Color.White
        primary -> Color.White
        else -> Color.White.copy(alpha = 0.12f)
    }
    // This follows the same test as the fill, so ink is always ActionInk on white and white on the
    // translucent fill.
    val ink = if (focused || primary) ActionInk else Color.White
    Row(
        modifier = Modifier
            .clip(shape)
            .background(fill)
            .padding(horizontal = if (label != null) 26.dp else 9.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label also serves as the accessibility description, which is null for the icon-only
        // form.
        Icon(icon, contentDescription = label, tint = ink, modifier = Modifier.size(20.dp))
        if (label != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                label,
                color = ink,
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
    }
}

/**
 * Fond de la fiche : affiche en haut à droite, voile horizontal foncé à gauche (lisibilité du texte)
 * et rampe verticale vers le fond en bas.
 */
@Composable
fun CinemaBackdrop(src: String?, splitFraction: Float = 0.82f) {
    // With the default 0.82, the poster ends at 82% of the height. That is exactly where the
    // vertical fade reaches solid CinemaBackground, so the poster's bottom edge is covered.
    Box(Modifier.fillMaxSize()) {
        // A null or blank source skips the poster, but both veils are still drawn over the empty
        // box.
        if (!src.isNullOrBlank()) {
            // Keyed on src, so the same model lambda is reused across recompositions until the URL
            // changes.
            val imageModel = remember(src) { { src } }
            // Affiche ancrée en haut à droite, sur 70 % de la largeur et splitFraction de la hauteur,
            // recadrée sur son bord haut.
            GlideImage(
                imageModel = imageModel,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .fillMaxWidth(0.7f)
                    .fillMaxHeight(splitFraction),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop, alignment = Alignment.TopCenter),
            )
        }
        // Voile horizontal : opaque à gauche pour la lisibilité du texte, transparent à droite.
        Box(
            Modifier
                .matchParentSize()
                .background(
                    Brush.horizontalGradient(
                        0.0f to CinemaBackground,
                        0.30f to CinemaBackground,
                        0.55f to CinemaBackground.copy(alpha = 0.55f),
                        1.0f to Color.Transparent,
                    ),
                ),
        )
        // Fondu vertical : lueur en haut, transparent au milieu, fond uni à partir de splitFraction.
        Box(
            Modifier
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        0.0f to CinemaGlow.copy(alpha = 0.4f),
                        0.2f to Color.Transparent,
                        0.5f to Color.Transparent,
                        splitFraction to CinemaBackground,
                    ),
                ),
        )
    }
}

/**
 * Shows the caller's message as a bold title above a fixed hint to go back and retry.
 */
@Composable
fun CinemaLoadFailed(message: String, modifier: Modifier) {
    // The padding comes after the caller's modifier, so it applies inside whatever size or
    // alignment the caller set.
    Column(
        modifier = modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(message, color = Color.White, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Text(
            "Le fournisseur n'a pas renvoyé de fiche lisible. Appuyez sur RETOUR et réessayez plus tard.",
            color = Color.White.copy(alpha = 0.65f),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
