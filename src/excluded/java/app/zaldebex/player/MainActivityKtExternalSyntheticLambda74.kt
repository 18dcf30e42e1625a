/*
 * Dispatches one two-argument call to one of five bodies, chosen by classId: a playlist login
 * handler, three composable renderers (a continue-watching dialog, a group chip and a movie detail
 * panel) and a key handler for a grid four items wide. The captured first, second and third values
 * are cast to whatever types the chosen branch needs. The two call arguments mean different things
 * per branch: a playlist and a close callback, a composer and changed flags, or a key code and a
 * repeat count. A classId paired with the wrong captured types fails with ClassCastException only
 * when invoked, not at construction.
 */
package app.zaldebex.player

import android.content.Context
import androidx.collection.internal.Lock
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.layout.`ContentScale$Companion`
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.MainMenuScreenKt
import app.zaldebex.player.ui.main.TvHomeCKt
import app.zaldebex.player.ui.vod.VodScreenKt
import app.zaldebex.player.ui.vod.`VodScreenKt$$ExternalSyntheticLambda2`
import com.skydoves.landscapist.ImageOptions
import kotlin.collections.MapsKt__MapsJVMKt
import kotlin.ranges.RangesKt

/**
 * Holds the three captured values untyped, and classId alone decides how they are read, so each
 * instance must be built with values that match its classId.
 */
class MainActivityKtExternalSyntheticLambda74(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Secondary constructor that stores function as third and discards flags, so flags has no
     * effect on any branch.
     */
    constructor(first: Any?, second: Any?, function: Function<*>, flags: Int, classId: Int) :
        this(first, second, function, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any classId outside 0 to 3, not just 4, falls into the movie detail branch at the end.
        when (classId) {
            0 -> {
                val viewModel = first as MainViewModel
                val nav = second as NavHostController
                val context = third as Context
                val p = p1 as Playlist
                val closeRail = p2 as Function1<*, *>
                // Forwards every stored playlist field to login, together with a completion object
                // built from closeRail, nav and context with id 1; this branch returns Unit as
                // soon as login returns.
                viewModel.login(p.name, p.host, p.user, p.pass, p.liveStreamProxyBaseUrl, p.managedPlaylistId, MainActivityKtExternalSyntheticLambda77(closeRail, nav, context, 1))
                return Unit
            }
            1 -> {
                val last = first as List<*>
                val onResume = second as Function0<*>
                val onRestartFromBeginning = third as Function1<*, *>
                val composer = p1 as ComposerImpl
                // The incoming changed-flags argument is cast and then ignored; the dialog instead
                // receives a fixed value from updateChangedFlags(49), so the caller's flags never
                // reach it.
                p2 as Int
                MainMenuScreenKt.ContinueWatchingDialog(last, onResume, onRestartFromBeginning, composer, Updater.updateChangedFlags(49))
                return Unit
            }
            2 -> {
                val text = first as String
                val modifier = second as Modifier
                val onClick = third as Function0<*>
                val composer = p1 as ComposerImpl
                p2 as Int
                // GroupChip takes the flags and composer first and the text fourth, an order
                // different from the captured order; p2 is again ignored in favour of
                // updateChangedFlags(1).
                TvHomeCKt.GroupChip(Updater.updateChangedFlags(1), composer, modifier, text, onClick)
                return Unit
            }
            3 -> {
                val list = first as ArrayList<*>
                val requester = second as FocusRequester
                val focusRestorePosition = third as MutableIntState
                val keyCode = p1 as Int
                // The list is treated as a grid four items wide, filled row by row, so index i
                // sits in row i / 4 and column i % 4; for example, index 9 is in row 2, column 1.
                val repeatCount = p2 as Int
                // D-pad navigation over a grid of four columns
                val handled = when (keyCode) {
                    // Code 19 subtracts 4 from the index, but only from index 4 upward, so indices
                    // 0 to 3 in the first row stay where they are.
                    19 -> {
                        val position = focusRestorePosition as ParcelableSnapshotMutableIntState
                        if (position.intValue >= 4) {
                            position.intValue = position.intValue - 4
                        }
                        true
                    }
                    // Code 20 acts only if a cell exists four places ahead: with 10 items (last
                    // index 9), index 5 qualifies because 9 ≤ 9, and index 6 does not. From the
                    // last row, only the first press (repeatCount 0) calls requestFocusSafely on
                    // requester, so a held key does not repeat that call.
                    20 -> {
                        val position = focusRestorePosition as ParcelableSnapshotMutableIntState
                        if (position.intValue + 4 <= list.size - 1) {
                            `Key$$ExternalSyntheticOutline0`.m(position, 4)
                        } else if (repeatCount == 0) {
                            MapsKt__MapsJVMKt.requestFocusSafely(requester)
                        }
                        true
                    }
                    // Code 21 passes -1 to the helper only when the column i % 4 is above 0, so
                    // index 8 (column 0) is left alone and index 9 is not.
                    21 -> {
                        val position = focusRestorePosition as ParcelableSnapshotMutableIntState
                        if (position.intValue % 4 > 0) {
                            `Key$$ExternalSyntheticOutline0`.m(position, -1)
                        }
                        true
                    }
                    // Code 22 acts only when the column is below 3 and the item is not the last
                    // one; with 10 items, index 9 is in column 1 but is skipped because it is the
                    // last index.
                    22 -> {
                        val position = focusRestorePosition as ParcelableSnapshotMutableIntState
                        if (position.intValue % 4 < 3 && position.intValue < list.size - 1) {
                            `Key$$ExternalSyntheticOutline0`.m(position, 1)
                        }
                        true
                    }
                    else -> false
                }
                // All four listed codes return true even when the index is unchanged at a grid
                // edge; every other code returns false.
                return handled
            }
            else -> {
                // Movie detail panel. A null movie selects a placeholder hint, and a non-null
                // movie selects a poster with an info column below it.
                val movie = first as Movie?
                var progress: Number? = second as Float?
                var tmdbOverview = third as String?
                val composer = p1 as ComposerImpl
                // Here p2 is the changed-flags word and is actually read, unlike in branches 1 and
                // 2.
                val changedFlags = p2 as Int
                val arrangement = `Arrangement$spacedBy$1`.INSTANCE
                val zero: Int = 0
                // In Compose's changed-flag encoding, low bits equal to 2 mean no parameter
                // changed, so when the composer also permits skipping, the previous output of the
                // whole panel is kept.
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // For a null movie, a centred hint is drawn inside a full-size box. Every
                    // startReplaceableGroup here must be matched by an end below, or later groups
                    // read the wrong slots.
                    if (movie == null) {
                        composer.startReplaceableGroup(265552512)
                        val fillModifier = SizeKt.FillWholeMaxSize
                        val alignment = `Alignment$Companion`.Center
                        composer.startReplaceableGroup(733328855)
                        val measurePolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val compoundKeyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalScope()
                        val constructor = `ComposeUiNode$Companion`.Constructor
                        val materializer = LayoutKt.modifierMaterializerOf(fillModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        // The helper runs only when the node is new or the remembered value
                        // differs from the current compound key hash; the same check recurs for
                        // each node below.
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composer, materializer, composer, zero, 2058660585)
                        val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                        val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                        // The hint has 20 of padding on every side and is coloured
                        // onSurfaceVariant, taken from the consumed colour scheme.
                        TextKt.Text__4IGK_g("Parcourez la grille pour voir le d\u00e9tail d'un film", OffsetKt.padding_3ABfNKs(companion, 20.0f), onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 54, 0, 65528)
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                        composer.end(false)
                    } else {
                        // Opens and closes an empty group whose key differs from the null branch's
                        // key, so switching between a null and a non-null movie changes the group
                        // key at this position.
                        composer.startReplaceableGroup(243107923)
                        composer.end(false)
                        val name = movie.name
                        composer.startReplaceableGroup(5004770)
                        // The quality tag, year and rating label are each cached in the
                        // composition and recomputed only when their key (the name or the rating)
                        // changes or the slot still holds Empty on first composition. For example,
                        // a new rating with the same name reruns only mediaRatingLabel.
                        val nameChanged = composer.changed(name)
                        var qualityTagValue = composer.rememberedValue()
                        val empty = `Composer$Companion`.Empty
                        if (nameChanged || qualityTagValue === empty) {
                            qualityTagValue = VodScreenKt.mediaQualityTag(movie.name)
                            composer.updateRememberedValue(qualityTagValue)
                        }
                        val qualityTag = qualityTagValue as String?
                        composer.end(false)
                        val yearName = movie.name
                        composer.startReplaceableGroup(5004770)
                        val yearNameChanged = composer.changed(yearName)
                        var yearValue = composer.rememberedValue()
                        if (yearNameChanged || yearValue === empty) {
                            yearValue = VodScreenKt.mediaYear(movie.name)
                            composer.updateRememberedValue(yearValue)
                        }
                        val year = yearValue as String?
                        composer.end(false)
                        val rating = movie.rating
                        composer.startReplaceableGroup(5004770)
                        val ratingChanged = composer.changed(rating)
                        var ratingValue = composer.rememberedValue()
                        if (ratingChanged || ratingValue === empty) {
                            ratingValue = VodScreenKt.mediaRatingLabel(movie.rating)
                            composer.updateRememberedValue(ratingValue)
                        }
                        val ratingLabel = ratingValue as String?
                        composer.end(false)
                        // The details column fills the available space and holds the poster box
                        // first, then the info column.
                        val fillModifier = SizeKt.FillWholeMaxSize
                        composer.startReplaceableGroup(-483455358)
                        val start = `Alignment$Companion`.Start
                        val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, start, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val compoundKeyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalScope()
                        val constructor = `ComposeUiNode$Companion`.Constructor
                        val materializer = LayoutKt.modifierMaterializerOf(fillModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                        Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                        val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                        Updater.set_impl(composer, localMap, setLocals)
                        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composer, materializer, composer, zero, 2058660585)
                        // The poster fills the width with an aspect ratio of 0.6666667 (width
                        // divided by height), so a poster 300 wide is 450 tall. surfaceVariant
                        // fills the rectangle behind the image.
                        val posterModifier = ImageKt.background_bw27NRU(OffsetKt.aspectRatio(SizeKt.fillMaxWidth(companion, 1.0f), 0.6666667f, false), CardKt.getColorScheme(composer).surfaceVariant, ColorKt.RectangleShape)
                        composer.startReplaceableGroup(733328855)
                        val boxPolicy = BoxKt.rememberBoxMeasurePolicy(`Alignment$Companion`.TopStart, false, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val boxKeyHash = composer.compoundKeyHash
                        val boxLocalMap = composer.currentCompositionLocalScope()
                        val boxMaterializer = LayoutKt.modifierMaterializerOf(posterModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            // The single node constructor fetched earlier serves the column, this
                            // box, the info column and the badge row.
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, boxLocalMap, setLocals)
                        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composer, boxMaterializer, composer, zero, 2058660585)
                        // The image model lambda is remembered with the whole movie as its key, so
                        // a movie that compares unequal rebuilds it even if the name is unchanged.
                        composer.startReplaceableGroup(5004770)
                        val movieChanged = composer.changed(movie)
                        var imageModelValue = composer.rememberedValue()
                        if (movieChanged || imageModelValue === empty) {
                            imageModelValue = `VodScreenKt$$ExternalSyntheticLambda2`(movie, 3)
                            composer.updateRememberedValue(imageModelValue)
                        }
                        val imageModel = imageModelValue as Function0<*>
                        composer.end(false)
                        // The image fills the poster box and is cropped to cover it.
                        RangesKt.GlideImage(imageModel, fillModifier, null, null, null, null, ImageOptions(null, `ContentScale$Companion`.Crop, 123), null, null, null, composer, 12582960, 0, 16252)
                        // matchParentSize sizes the overlay to the poster box without taking part
                        // in the box's own measurement.
                        val overlayModifier = BoxScopeInstance.INSTANCE.matchParentSize(companion)
                        // Gradient that fades the poster into the surface colour
                        val pairs = arrayOf(
                            Pair(0.55f, Color(Color.Transparent)),
                            Pair(1.0f, Color(app.zaldebex.player.ui.theme.ColorKt.SurfaceDark))
                        )
                        // The overlay is drawn over the image because it is emitted after it
                        // inside the same box. The gradient stays transparent down to 55% of the
                        // height, then blends to SurfaceDark at the bottom edge.
                        BoxKt.Box(ImageKt.`background$default`(overlayModifier, Lock.`verticalGradient_8A_3gB4$default`(pairs), null, 6), composer, 0)
                        // end(true) closes the poster box node, and the end(false) calls around it
                        // close the groups opened for that box; their number must match the starts
                        // above.
                        composer.end(false)
                        composer.end(true)
                        composer.end(false)
                        composer.end(false)
                        val infoModifier = OffsetKt.padding_VpY3zN4(companion, 14.0f, 12.0f)
                        val infoPolicy = ColumnKt.columnMeasurePolicy(`Key$$ExternalSyntheticOutline0`.m(8.0f, arrangement, composer, -483455358), start, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val infoKeyHash = composer.compoundKeyHash
                        val infoLocalMap = composer.currentCompositionLocalScope()
                        val infoMaterializer = LayoutKt.modifierMaterializerOf(infoModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, infoPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, infoLocalMap, setLocals)
                        if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(infoKeyHash, composer, infoKeyHash, setCompositeKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composer, infoMaterializer, composer, zero, 2058660585)
                        // The title shows the cleaned name in bold, not the raw name used as the
                        // key for the cached year and tag.
                        val cleanTitle = VodScreenKt.mediaCleanTitle(movie.name)
                        val titleMedium = CardKt.getTypography(composer).titleMedium
                        TextKt.Text__4IGK_g(cleanTitle, null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 2, false, 2, 0, titleMedium, composer, 196608, 3120, 55262)
                        val rowPolicy = RowKt.rowMeasurePolicy(`Key$$ExternalSyntheticOutline0`.m(6.0f, arrangement, composer, 693286680), `Alignment$Companion`.Top, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocalMap = composer.currentCompositionLocalScope()
                        val rowMaterializer = LayoutKt.modifierMaterializerOf(companion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocalMap, setLocals)
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setCompositeKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composer, rowMaterializer, composer, zero, 2058660585)
                        // Each badge sits in a group whose key differs between present and absent.
                        // A null value opens an empty group and draws no badge.
                        if (year == null) {
                            composer.startReplaceableGroup(343282023)
                        } else {
                            composer.startReplaceableGroup(343282024)
                            VodScreenKt.MediaBadge_RPmYEkk(0, CardKt.getColorScheme(composer).onSurface, composer, year)
                        }
                        composer.end(false)
                        if (qualityTag == null) {
                            composer.startReplaceableGroup(343370249)
                        } else {
                            composer.startReplaceableGroup(343370250)
                            VodScreenKt.MediaBadge_RPmYEkk(0, CardKt.getColorScheme(composer).primary, composer, qualityTag)
                        }
                        composer.end(false)
                        if (ratingLabel == null) {
                            composer.startReplaceableGroup(343455220)
                        } else {
                            composer.startReplaceableGroup(343455221)
                            // The rating badge text is a star and a space followed by the label,
                            // drawn in a fixed colour rather than a theme colour.
                            val ratingText = "\u2605 " + ratingLabel
                            VodScreenKt.MediaBadge_RPmYEkk(48, ColorKt.Color(4294951465L), composer, ratingText)
                        }
                        composer.end(false)
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                        // Progress that is null, or at or below 0.01, hides the started label. For
                        // example, 0.005 is hidden, while 0.427 gives 42, because toInt truncates
                        // the percentage rather than rounding it.
                        if (progress == null || !(progress.toFloat() > 0.01f)) {
                            progress = null
                        }
                        if (progress == null) {
                            composer.startReplaceableGroup(1204138175)
                        } else {
                            composer.startReplaceableGroup(1204138176)
                            TextKt.Text__4IGK_g(`Scale$$ExternalSyntheticOutline0`.m("Commenc\u00e9 \u00b7 ", (progress.toFloat() * 100.0f).toInt(), " %"), null, CardKt.getColorScheme(composer).primary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).labelMedium, composer, 0, 0, 65530)
                        }
                        composer.end(false)
                        // A null or blank overview (such as "   ") is replaced by the loading
                        // placeholder, so the synopsis text is never blank.
                        if (tmdbOverview != null) {
                            if (tmdbOverview.isBlank()) {
                                tmdbOverview = null
                            }
                            if (tmdbOverview == null) {
                                tmdbOverview = "Synopsis en cours de chargement\u2026"
                            }
                        } else {
                            tmdbOverview = "Synopsis en cours de chargement\u2026"
                        }
                        val bodySmall = CardKt.getTypography(composer).bodySmall
                        // The synopsis is drawn in bodySmall using the onSurfaceVariant colour.
                        TextKt.Text__4IGK_g(tmdbOverview, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 2, false, 8, 0, bodySmall, composer, 0, 3120, 55290)
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                        `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    }
                }
                // Returns Unit in every sub-case, including the skipped one.
                return Unit
            }
        }
    }
}
