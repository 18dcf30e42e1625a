/*
 * Dispatches one shared two-argument callable to one of twelve numbered bodies chosen by classId,
 * with a fallback body for any other value, so a single class can serve as many small callbacks
 * and composable content blocks. Each instance captures two values, first and second, at
 * construction, and invoke casts them and its own two arguments to the types the chosen branch
 * expects. A classId must therefore be paired with matching captured values, or the casts throw
 * ClassCastException. Branches 0 and 1 toggle a programme reminder and show a notice. The other
 * branches take a ComposerImpl as their first argument and either forward to a composable defined
 * elsewhere or build layout nodes directly through the composer. Every branch returns Unit.
 */
package app.zaldebex.player

import android.content.Context
import androidx.collection.internal.Lock
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.core.app.NavUtils
import androidx.core.math.MathUtils
import androidx.media3.common.util.ListenerSet
import androidx.room.util.TableInfoKt
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.TvLiveCLambda1
import app.zaldebex.player.ui.epg.TvGuideCLaunchedEffect
import app.zaldebex.player.ui.main.ZaldebexTvHomeScreenKt
import app.zaldebex.player.ui.main.HomeDestination
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.player.RemoteSeekKt
import app.zaldebex.player.ui.series.SeriesScreenLambda0
import app.zaldebex.player.ui.settings.RecallRemoteSettingLambda20
import app.zaldebex.player.ui.settings.SettingsScreenKt
import app.zaldebex.player.ui.settings.TvSettingsCKt
import app.zaldebex.player.ui.theme.ColorKt as ThemeColorKt
import app.zaldebex.player.ui.vod.CinemaMovieDetailKt
import app.zaldebex.player.ui.vod.MediaShowcase
import app.zaldebex.player.ui.vod.VodScreenKt
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.Reminders
import com.skydoves.landscapist.ImageOptions
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.ranges.RangesKt

/** Shared lambda bodies; [classId] selects which body runs with the two captured values. */
class MainActivityLambda83 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch of invoke: values 0 to 11 have their own bodies and any other value falls
     * through to the RelayAccess branch.
     */
    @JvmField val classId: Int
    /**
     * Captured value each branch casts to its main subject, such as the view model, a state, a
     * stream list, a series or a scroll state; second holds the companion value, such as a
     * Context, callback, FocusRequester or content lambda.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?

    constructor(model: MainViewModel, context: Context, state: State<*>) {
        // Fixes the branch to 1, storing the Context in second and the playlist-id State in first,
        // which is where branch 1 reads them back from.
        classId = 1
        second = context
        first = state
    }

    /**
     * Stores the branch number and both captured values exactly as passed.
     */
    constructor(ignored: Int, classId: Int, first: Any?, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * Takes the same values as the previous constructor in a different argument order and produces
     * an identical instance.
     */
    constructor(first: Any?, classId: Int, second: Any?) {
        this.classId = classId
        this.first = first
        this.second = second
    }

    /**
     * For the composable branches, firstArg is the ComposerImpl and secondArg the changed bitmask.
     * When its low two bits equal 2 and composer.skipping is true, the branch skips its whole
     * group and keeps the previous output.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        // The Modifier companion is the empty starting point for the modifier chains built below.
        val companion = Modifier
        // Sentinel that rememberedValue returns for a slot that has never been written; an
        // identity comparison against it detects first composition.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                val model = first as MainViewModel
                val context = second as Context
                val stream = firstArg as LiveStream; val epgProgram = secondArg as EpgProgram
                // Parses the start time from the programme's text timestamp. A null or non-numeric
                // value yields null and the toggle is skipped silently: for example, "abc" gives
                // null, so no reminder changes and no notice appears.
                val start = epgProgram.startTimestamp?.toLongOrNull()
                // Reads the current playlist id from the view model; with no playlist selected the
                // reminder has no key and nothing happens.
                val playlistId = model.currentPlaylistId.value as Int?
                if (start != null && playlistId != null) {
                    // Decodes the title and passes it through wgmGuideText; a blank result falls
                    // back to "Programme", so neither the reminder nor the notice carries an empty
                    // title.
                    val cleanTitle = MainViewModel.decodeEpgText(epgProgram.title).wgmGuideText().ifBlank { "Programme" }
                    // The reminder is built from playlist, stream id, category, stream name, title
                    // and start; the boolean that toggle returns chooses which of the two notice
                    // texts is shown.
                    val added = Reminders.toggle(context, Reminders.Reminder(playlistId, stream.streamId, stream.categoryId, stream.name, cleanTitle, start))
                    // The start is in seconds and Date expects milliseconds, so a start of 1800
                    // becomes 1800000 ms before it is formatted as hours and minutes in the
                    // default locale.
                    val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(start * 1000L))
                    // Shows either the saved title with its time or a cancellation message, on the
                    // same Context used for the toggle.
                    AppNotice.show(context, if (added) "Rappel enregistré : « $cleanTitle » à $time." else "Rappel annulé.", false)
                }
            }
            // Performs the same reminder toggle as branch 0, but the playlist id comes from the
            // State captured at construction instead of the view model.
            1 -> {
                val context = second as Context
                val state = first as State<*>
                val stream = firstArg as LiveStream; val epgProgram = secondArg as EpgProgram
                val start = epgProgram.startTimestamp?.toLongOrNull()
                // A null playlist id in the state stops the toggle here, exactly like the null
                // check on the view model value in branch 0.
                if (start != null && (state.value as Int?) != null) {
                    val cleanTitle = MainViewModel.decodeEpgText(epgProgram.title).wgmGuideText().ifBlank { "Programme" }
                    val playlistId = state.value as Int
                    val added = Reminders.toggle(context, Reminders.Reminder(playlistId, stream.streamId, stream.categoryId, stream.name, cleanTitle, start))
                    val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(start * 1000L))
                    AppNotice.show(context, if (added) "Rappel enregistré : « $cleanTitle » à $time." else "Rappel annulé.", false)
                }
            }
            // Forwards the captured shelf list and open callback to TopChannelsShelf; the changed
            // flags come from updateChangedFlags(1), not from secondArg.
            2 -> {
                val top = first as List<LiveStream>
                val onOpen = second as (LiveStream) -> Unit
                val composer = firstArg as ComposerImpl
                ZaldebexTvHomeScreenKt.TopChannelsShelf(top, onOpen, composer, Updater.updateChangedFlags(1))
            }
            // Forwards the captured destination and its FocusRequester to HomeDestinationButton,
            // with changed flags from updateChangedFlags(1).
            3 -> {
                val destination = first as HomeDestination
                val focusRequester = second as FocusRequester
                val composer = firstArg as ComposerImpl
                ZaldebexTvHomeScreenKt.HomeDestinationButton(destination, focusRequester, composer, Updater.updateChangedFlags(1))
            }
            // Composes a TextButton whose click handler captures the counter and the state.
            4 -> {
                val state = first as MutableState<*>
                val counter = second as MutableIntState
                val composer = firstArg as ComposerImpl
                // Low bits equal to 2 mean no input changed; if the composer can also skip, the
                // previous button stays and nothing below runs.
                if (((secondArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1633490746)
                    var remembered = composer.rememberedValue()
                    // Creates the click lambda only on first composition and keeps it in the slot
                    // table, so the button receives the same instance on each recomposition; no
                    // key is checked, so it is not rebuilt on later passes.
                    if (remembered === empty) {
                        remembered = TvLiveCLambda1(4, counter, state)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    // Closes the group opened for the remember slot. Each startReplaceableGroup in
                    // invoke needs a matching end in reverse order, or the composer's slot
                    // structure no longer lines up.
                    composer.end(false)
                    // The button label comes from RemoteSeekKt.textButtonLabel.
                    CardKt.TextButton(onClick, null, false, null, null, null, null, RemoteSeekKt.textButtonLabel,
                        composer, 805306374, 510)
                }
            }
            // Builds the series detail pane: a hint when no series is selected, otherwise a
            // poster, the title, a badge row, an optional resume line, the genre and the plot.
            5 -> {
                val series = first as Series?
                val resumeLabel = second as String?
                val composer = firstArg as ComposerImpl
                val flags = secondArg as Int
                val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (series == null) {
                    // With no series, the pane fills its space with a single centred hint text.
                    composer.startReplaceableGroup(1203345608)
                    // The placeholder box fills all available space and centres its one text
                    // child.
                    val element = SizeKt.FillWholeMaxSize
                    val alignment = Alignment.Center
                    composer.startReplaceableGroup(733328855)
                    // The box measure policy is remembered for its alignment, so the same policy
                    // object is kept across recompositions.
                    val boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    // Captures the compound key hash and the current locals before the node starts
                    // so they can be written into that node below.
                    val compoundKeyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val materializer = LayoutKt.modifierMaterializerOf(element)
                    // Emits the centred placeholder box node
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the
                    // existing node is reused and only its properties are set again.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // Writes the key hash only when inserting or when the stored hash differs, so
                    // unchanged recompositions do not reapply it.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, materializer, composer, 0, 2058660585)
                    // Reads colour and typography from the Material composition locals, so the
                    // hint follows the active theme.
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text__4IGK_g("Parcourez la grille pour voir le détail d'une série",
                        OffsetKt.padding_3ABfNKs(companion, 20.0f), onSurfaceVariant, 0L, null, null, null, 0L,
                        null, 0L, 0, false, 0, 0, bodySmall, composer, 54, 0, 65528)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    composer.end(false)
                } else {
                    // An empty group with its own key marks the non-null branch, keeping its slots
                    // apart from the placeholder branch.
                    composer.startReplaceableGroup(1183459325)
                    composer.end(false)
                    val name = series.name
                    composer.startReplaceableGroup(5004770)
                    // The quality tag is remembered with the name as its key; mediaQualityTag runs
                    // again only when the name changes, not on every recomposition.
                    val nameChanged = composer.changed(name)
                    var rememberedQuality = composer.rememberedValue()
                    if (nameChanged || rememberedQuality === empty) {
                        rememberedQuality = VodScreenKt.mediaQualityTag(series.name)
                        composer.updateRememberedValue(rememberedQuality)
                    }
                    val quality = rememberedQuality as String?
                    composer.end(false)
                    val ratingValue = series.rating
                    composer.startReplaceableGroup(5004770)
                    // The rating label is cached the same way, keyed on the rating value, so
                    // mediaRatingLabel runs only when the rating changes.
                    val ratingChanged = composer.changed(ratingValue)
                    var rememberedRating = composer.rememberedValue()
                    if (ratingChanged || rememberedRating === empty) {
                        rememberedRating = VodScreenKt.mediaRatingLabel(series.rating)
                        composer.updateRememberedValue(rememberedRating)
                    }
                    val rating = rememberedRating as String?
                    composer.end(false)
                    val releaseDate = series.releaseDate
                    composer.startReplaceableGroup(5004770)
                    val releaseDateChanged = composer.changed(releaseDate)
                    var rememberedYear = composer.rememberedValue()
                    if (releaseDateChanged || rememberedYear === empty) {
                        // The year is the first four characters of the release date, but only when
                        // there are four: "2019-05-12" gives "2019", "201" gives null, and a null
                        // date gives null, which later hides the year badge.
                        val computedYear = series.releaseDate?.take(4)?.takeIf { it.length == 4 }
                        composer.updateRememberedValue(computedYear)
                        rememberedYear = computedYear
                    }
                    val year = rememberedYear as String?
                    composer.end(false)
                    // The same full-size modifier is used for the outer column and, further down,
                    // for the poster image.
                    val element = SizeKt.FillWholeMaxSize
                    composer.startReplaceableGroup(-483455358)
                    val horizontal = Alignment.Start
                    // The outer column stacks its children from the top and aligns them to the
                    // start; the details column below reuses the same horizontal alignment.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val columnMaterializer = LayoutKt.modifierMaterializerOf(element)
                    // Outer column: poster box followed by the details column
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The node setters are kept in locals because the poster box, the details
                    // column and the badge row all write through the same ones.
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, columnMaterializer, composer, 0, 2058660585)
                    // The poster fills the width at a width-to-height ratio of 0.6666667, so a
                    // pane 300 wide gives a poster about 450 high, with a surfaceVariant
                    // background behind the image.
                    val posterModifier = ImageKt.background_bw27NRU(OffsetKt.aspectRatio(SizeKt.fillMaxWidth(companion,
                        1.0f), 0.6666667f, false), CardKt.getColorScheme(composer).surfaceVariant,
                        ColorKt.RectangleShape)
                    composer.startReplaceableGroup(733328855)
                    // The poster box places children from the top-start corner, so the overlay
                    // composed after the image sits on top of it.
                    val boxPolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.TopStart, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterializer = LayoutKt.modifierMaterializerOf(posterModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, boxMaterializer, composer, 0, 2058660585)
                    composer.startReplaceableGroup(5004770)
                    // The image-model lambda is rebuilt only when a different Series instance
                    // arrives, because changedInstance compares by identity; this keeps the image
                    // source stable between recompositions.
                    val seriesChanged = composer.changedInstance(series)
                    var rememberedModel = composer.rememberedValue()
                    if (seriesChanged || rememberedModel === empty) {
                        rememberedModel = SeriesScreenLambda0(series, 1)
                        composer.updateRememberedValue(rememberedModel)
                    }
                    val imageModel = rememberedModel as Function0<*>
                    composer.end(false)
                    val crop = ContentScale.Crop
                    // Crop scaling fills the poster area and trims whichever side of the image
                    // overflows it.
                    RangesKt.GlideImage(imageModel, element, null, null, null, null, ImageOptions(contentScale = crop),
                        null, null, null, composer, 12582960, 0, 16252)
                    // The overlay matches the poster box's size and is drawn with stops pairing
                    // 0.55 with transparent and 1.0 with SurfaceDark, passed to the vertical
                    // gradient helper.
                    val scrimModifier = BoxScopeInstance.matchParentSize(companion)
                    val stops = arrayOf(Pair(0.55f, Color.Transparent), Pair(1.0f, ThemeColorKt.SurfaceDark))
                    BoxKt.Box(ImageKt.`background$default`(scrimModifier, Lock.`verticalGradient_8A_3gB4$default`(stops),
                        null, 6), composer, 0)
                    // These ends close the poster box's content, its node and the two groups
                    // opened before it, in reverse of the opening order; the details column then
                    // becomes the outer column's next child.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                    composer.end(false)
                    // The details column has 14 units of horizontal padding and 12 of vertical
                    // padding.
                    val detailsModifier = OffsetKt.padding_VpY3zN4(companion, 14.0f, 12.0f)
                    val detailsPolicy = ColumnKt.columnMeasurePolicy(`Key$$ExternalSyntheticOutline0`.m(8.0f, spacedBy,
                        composer, -483455358), horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val detailsKeyHash = composer.compoundKeyHash
                    val detailsLocals = composer.currentCompositionLocalScope()
                    val detailsMaterializer = LayoutKt.modifierMaterializerOf(detailsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, detailsPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, detailsLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != detailsKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(detailsKeyHash, composer, detailsKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, detailsMaterializer, composer, 0, 2058660585)
                    // The title is the cleaned series name, shown bold in the titleMedium style.
                    val cleanTitle = VodScreenKt.mediaCleanTitle(series.name)
                    val titleMedium = CardKt.getTypography(composer).titleMedium
                    val bold = FontWeight.Bold
                    TextKt.Text__4IGK_g(cleanTitle, null, 0L, 0L, null, bold, null, 0L, null, 0L, 2, false, 2, 0,
                        titleMedium, composer, 196608, 3120, 55262)
                    val rowPolicy = RowKt.rowMeasurePolicy(`Key$$ExternalSyntheticOutline0`.m(6.0f, spacedBy, composer,
                        693286680), Alignment.Top, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterializer = LayoutKt.modifierMaterializerOf(companion)
                    // Badge row: year, quality, rating
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, rowMaterializer, composer, 0, 2058660585)
                    // Each badge sits in a group whose key differs between the absent and present
                    // cases, so turning a badge on or off never reuses the other case's slots; a
                    // null value emits no badge.
                    if (year == null) {
                        composer.startReplaceableGroup(-1395863663)
                    } else {
                        composer.startReplaceableGroup(-1395863662)
                        VodScreenKt.MediaBadge_RPmYEkk(0, CardKt.getColorScheme(composer).onSurface, composer, year)
                    }
                    composer.end(false)
                    if (quality == null) {
                        composer.startReplaceableGroup(-1395775437)
                    } else {
                        composer.startReplaceableGroup(-1395775436)
                        VodScreenKt.MediaBadge_RPmYEkk(0, CardKt.getColorScheme(composer).primary, composer, quality)
                    }
                    composer.end(false)
                    if (rating == null) {
                        composer.startReplaceableGroup(-1395690466)
                    } else {
                        composer.startReplaceableGroup(-1395690465)
                        // The rating badge puts a star before the label and uses a fixed colour
                        // rather than a theme colour, unlike the year and quality badges.
                        val ratingBadge = "★ $rating"
                        VodScreenKt.MediaBadge_RPmYEkk(48, ColorKt.Color(4294951465L), composer, ratingBadge)
                    }
                    composer.end(false)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    // The resume line appears only when a label was captured, in bold primary
                    // labelMedium text.
                    if (resumeLabel == null) {
                        composer.startReplaceableGroup(622604314)
                    } else {
                        composer.startReplaceableGroup(622604315)
                        TextKt.Text__4IGK_g("Reprendre $resumeLabel", null, CardKt.getColorScheme(composer).primary, 0L,
                            null, bold, null, 0L, null, 0L, 0, false, 0, 0,
                            CardKt.getTypography(composer).labelMedium, composer, 196608, 0, 65498)
                    }
                    composer.end(false)
                    // A blank genre counts as absent, so whitespace-only text does not leave an
                    // empty line.
                    val genre = series.genre?.takeIf { it.isNotBlank() }
                    if (genre == null) {
                        composer.startReplaceableGroup(622959202)
                    } else {
                        composer.startReplaceableGroup(622959203)
                        TextKt.Text__4IGK_g(genre, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null,
                            null, null, 0L, null, 0L, 2, false, 1, 0, CardKt.getTypography(composer).labelMedium,
                            composer, 0, 3120, 55290)
                    }
                    composer.end(false)
                    // A missing or blank plot is replaced by a fixed fallback sentence, so the
                    // plot text is always composed.
                    val plot = series.plot?.takeIf { it.isNotBlank() } ?: "Pas de synopsis fourni par le panneau."
                    val bodySmall = CardKt.getTypography(composer).bodySmall
                    TextKt.Text__4IGK_g(plot, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        null, 0L, null, 0L, 2, false, 8, 0, bodySmall, composer, 0, 3120, 55290)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
            }
            // Guide focus button: a one-shot effect plus a TextButton, both tied to the same
            // FocusRequester.
            6 -> {
                val requester = first as FocusRequester
                val state = second as MutableState<*>
                val composer = firstArg as ComposerImpl
                if (((secondArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(5004770)
                    var rememberedEffect = composer.rememberedValue()
                    if (rememberedEffect === empty) {
                        rememberedEffect = TvGuideCLaunchedEffect(requester, null, 16)
                        composer.updateRememberedValue(rememberedEffect)
                    }
                    val effect = rememberedEffect as Function2<*, *, *>
                    composer.end(false)
                    // Because its key is Unit, the effect launches once when this content enters
                    // composition and is cancelled when it leaves; the remembered effect lambda is
                    // never rebuilt.
                    Updater.LaunchedEffect(composer, Unit, effect)
                    composer.startReplaceableGroup(5004770)
                    var rememberedClick = composer.rememberedValue()
                    if (rememberedClick === empty) {
                        // The click handler is built once around the captured state and reused on
                        // later passes.
                        rememberedClick = MainActivityLambda64(state, 29)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onClick = rememberedClick as Function0<*>
                    composer.end(false)
                    // The focusRequester modifier binds the button to the same requester the
                    // effect received, so both refer to one focus target.
                    CardKt.TextButton(onClick, FocusTraversalKt.focusRequester(companion, requester), false, null,
                        null, null, null, TvSettingsCKt.focusButtonLabel, composer, 805306374, 508)
                }
            }
            // Recall button whose click handler captures both the activity and the state.
            7 -> {
                val activity = first as MainActivity
                val state = second as MutableState<*>
                val composer = firstArg as ComposerImpl
                if (((secondArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1633490746)
                    val activityChanged = composer.changedInstance(activity)
                    var remembered = composer.rememberedValue()
                    // The handler is rebuilt whenever a different activity instance arrives,
                    // because the lambda captures it; the state is captured but is not used as a
                    // key.
                    if (activityChanged || remembered === empty) {
                        remembered = RecallRemoteSettingLambda20(activity, state, 0)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<*>
                    composer.end(false)
                    CardKt.TextButton(onClick, null, false, null, null, null, null,
                        TvSettingsCKt.recallButtonLabel, composer, 805306368, 510)
                }
            }
            // Forwards the captured path and navigation callback to SubtitleSettingsRows, with
            // changed flags from updateChangedFlags(1).
            8 -> {
                val path = first as String
                val navigate = second as (String) -> Unit
                val composer = firstArg as ComposerImpl
                SettingsScreenKt.SubtitleSettingsRows(path, navigate, composer, Updater.updateChangedFlags(1))
            }
            // Builds a scrollable flow row over the full size that hosts the captured content.
            9 -> {
                val scrollState = first as ScrollState
                val content = second as ComposableLambdaImpl
                val composer = firstArg as ComposerImpl
                val flags = secondArg as Int
                val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Padding added after verticalScroll becomes part of the scrolled content
                    // rather than a fixed inset around it.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(ImageKt.`verticalScroll$default`(SizeKt.FillWholeMaxSize,
                        scrollState), 0.0f, 4.0f, 0.0f, 0.0f, 13)
                    // Items within a row and successive rows are both spaced 16 units apart.
                    val horizontalSpacing = Arrangement.SpacedAligned(16.0f, spacedBy)
                    val verticalSpacing = Arrangement.SpacedAligned(16.0f, spacedBy)
                    composer.startReplaceableGroup(1098475987)
                    val flowPolicy = FlowLayoutKt.rowMeasurementHelper(horizontalSpacing, verticalSpacing, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val materializer = LayoutKt.modifierMaterializerOf(modifier)
                    // Scrollable flow row hosting the given content
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, flowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
                    // The captured content runs inside the flow-row node with changed value 6, so
                    // the flow policy lays out its children.
                    content.invoke(composer, 6)
                    // These ends mirror the opening order: the content group, the flow node, then
                    // the two outer groups.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                    composer.end(false)
                }
            }
            // Forwards the captured message and modifier to CinemaLoadFailed, with changed flags
            // from updateChangedFlags(7).
            10 -> {
                val message = first as String
                val modifier = second as Modifier
                val composer = firstArg as ComposerImpl
                CinemaMovieDetailKt.CinemaLoadFailed(message, modifier, composer, Updater.updateChangedFlags(7))
            }
            // Empty-state column for the showcase: an icon, a spacer and the centred showcase
            // title.
            11 -> {
                val listenerSet = first as ListenerSet
                val showcase = second as MediaShowcase?
                val composer = firstArg as ComposerImpl
                if (((secondArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column fills its space with 200 and 40 passed as padding values, and
                    // children are centred both vertically and horizontally.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(SizeKt.FillWholeMaxSize, 200.0f, 0.0f,
                        40.0f, 0.0f, 10)
                    val horizontal = Alignment.CenterHorizontally
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Center, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val materializer = LayoutKt.modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
                    // The icon depends on the listener set's released flag: one vector when it is
                    // released, another otherwise.
                    val icon = if (listenerSet.released) TableInfoKt.getVideoLibrary() else MathUtils.getMovie()
                    val tint = Color.`copy_wmQWz5c$default`(0.6f, TvC.Cyan)
                    // The icon is 64 units square and tinted with a copy of TvC.Cyan built with
                    // 0.6.
                    IconKt.Icon_ww6aTOc_2(icon, null, SizeKt.size_3ABfNKs(companion, 64.0f), tint, composer, 432, 0)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
                    // A null showcase or title becomes an empty string, so the text is still
                    // composed in bold at 20 sp.
                    val title = showcase?.title
                    TextKt.Text__4IGK_g(title ?: "", null, TvC.Soft, NavUtils.getSp(20), null,
                        FontWeight.Bold, null, 0L, TextAlign.Center, 0L, 2, false, 2, 0, null, composer, 199680,
                        3120, 120274)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
            }
            else -> {
                // Fallback for any classId not matched above: composes RelayAccess.Track with the
                // captured Context and changed flags from updateChangedFlags(1).
                val access = first as RelayAccess
                val context = second as Context
                val composer = firstArg as ComposerImpl
                access.Track(context, composer, Updater.updateChangedFlags(1))
            }
        }
        // Every branch ends here, so invoke returns Unit whatever the classId.
        return Unit
    }
}
