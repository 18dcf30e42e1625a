/*
 * Draws the TV showcase screen with Compose. A full-screen background box holds a poster panel
 * shifted 480dp right, a gradient that blends the panel into the background, a header row, the
 * hero column with its action buttons, and two rails. All content comes from the constructor
 * values and states. The shared zoneState decides whether the chips zone or the hero zone is
 * highlighted, while indexState picks the chip and buttonIndexState picks the button.
 * `set.released` switches the wording between series and films, changes several sizes and offsets,
 * and sets the order of the two rails. Every group and node started on the composer is closed in
 * the same nested order, because the composer matches that structure on each recomposition.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.core.app.NavUtils
import androidx.media3.common.util.ListenerSet
import app.zaldebex.player.`MainActivityKt$$ExternalSyntheticLambda219`
import app.zaldebex.player.`MainActivityKt$$ExternalSyntheticLambda42`
import app.zaldebex.player.`MainActivityKt$$ExternalSyntheticLambda83`
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.`WgmInfoSheetKt$$ExternalSyntheticLambda2`
import app.zaldebex.player.ui.channels.TvLiveCKt
import app.zaldebex.player.ui.main.TvC
import com.skydoves.landscapist.ImageOptions
import java.util.Locale
import kotlin.UnsignedKt
import kotlin.ranges.RangesKt

/**
 * Contenu composable de la vitrine TV : fond et affiche, en-tête (retour, titre,
 * groupe courant), bloc hero (sur-titre, titre, métadonnées, épisode suivant ou
 * synopsis), boutons d'action, puis les deux rails dont l'ordre dépend du mode séries.
 */
class TvShowcaseBrowserLambda4(
    @JvmField val heroHeight: Float,
    @JvmField val set: ListenerSet<*>,
    @JvmField val categories: List<*>,
    @JvmField val index: Int,
    @JvmField val showcase: MediaShowcase?,
    @JvmField val title: String,
    @JvmField val selectedCategoryId: String,
    @JvmField val groupItems: List<*>,
    @JvmField val zoneState: MutableState<*>,
    @JvmField val indexState: MutableIntState,
    @JvmField val loading: Boolean,
    @JvmField val heroFocus: FocusRequester,
    @JvmField val latch: ConfirmLatch,
    @JvmField val zoneFunction: Function1<Any?, Any?>,
    @JvmField val favoriteKey: Any?,
    @JvmField val buttonKeys: List<*>,
    @JvmField val buttonFunction: Function1<*, *>,
    @JvmField val buttonItems: List<*>,
    @JvmField val buttonFocus: FocusRequester,
    @JvmField val buttonIndex: Int,
    @JvmField val buttonIndexState: MutableIntState,
    @JvmField val groupFocus: FocusRequester,
    @JvmField val listFocus: FocusRequester,
    @JvmField val listLatch: ConfirmLatch,
    @JvmField val listFunction: Function1<*, *>,
    @JvmField val labelId: String,
    @JvmField val labelIndex: Int,
    @JvmField val labelLatch: ConfirmLatch,
    @JvmField val labelState: MutableIntState,
    @JvmField val labelFlag: MutableState<*>,
    @JvmField val labelText: String,
    @JvmField val labelFunction: Function1<*, *>,
    @JvmField val labelFunction2: Function1<*, *>,
    @JvmField val labelFlagState: MutableState<*>,
    @JvmField val rowIndex: Int,
    @JvmField val rowLatch: ConfirmLatch,
    @JvmField val rowFunction: Function1<*, *>,
    @JvmField val rowState: LazyListState
) : Function2<Any?, Any?, Any?> {
    // Receives the composer as obj and the change bitmask as obj2, emits the whole layout, and
    // returns Unit. Nodes are created on the first composition and reused on later ones. The order
    // of the node blocks and remembered slots below must therefore stay the same across
    // recompositions, or the stored values would be read back by the wrong calls.
    override fun invoke(obj: Any?, obj2: Any?): Any {
        val vertical = Alignment.Companion.Top
        val set = this.set
        val released = set.released
        val composerImpl = obj as ComposerImpl
        val changedFlags = obj2 as Int
        val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
        val topStart = Alignment.Companion.TopStart
        val railChanged = 54
        val noChanges = 0
        // When the low two bits of the flags equal 2 (no parameter reported as changed) and the
        // composer allows skipping, the body is skipped and the previous output is kept. Any other
        // flag value re-runs the whole body.
        if ((changedFlags and 3) == 2 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            val fillMaxSize = SizeKt.FillWholeMaxSize
            val backgroundColor = TvC.Background
            val rectangleShape = ColorKt.RectangleShape
            // The root box fills the screen and is painted with TvC.Background. Everything below
            // is stacked inside it from the top-start corner, so later children draw over earlier
            // ones.
            val modifierBackground = ImageKt.background_bw27NRU(fillMaxSize, backgroundColor, rectangleShape)
            composerImpl.startReplaceableGroup(733328855)
            val measurePolicy = BoxKt.rememberBoxMeasurePolicy(topStart, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composerImpl.compoundKeyHash
            val currentCompositionLocalScope = composerImpl.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Companion.Constructor
            val materializer = LayoutKt.modifierMaterializerOf(modifierBackground)
            composerImpl.startReusableNode()
            // A new layout node is created only while the composer is inserting; otherwise the
            // existing node is reused. The measure policy and composition locals are then written
            // into whichever node is current.
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composerImpl, measurePolicy, setMeasurePolicy)
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composerImpl, currentCompositionLocalScope, setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The key hash is rewritten only on insertion or when the stored value differs from
            // the current hash, so unchanged nodes are not updated again.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composerImpl, compoundKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, materializer, composerImpl, noChanges, 2058660585)
            val companion = Modifier.Companion
            // The poster panel is shifted 480dp right, is 800dp wide and heroHeight tall, and is
            // filled with TvC.Image. The area therefore shows a solid colour whenever no picture
            // covers it.
            val modifierPoster = SizeKt.width_3ABfNKs(OffsetKt.`offset_VpY3zN4$default`(companion, 480.0f), 800.0f)
            val heroHeight = this.heroHeight
            val modifierPosterBackground = ImageKt.background_bw27NRU(
                SizeKt.height_3ABfNKs(modifierPoster, heroHeight), TvC.Image, rectangleShape
            )
            composerImpl.startReplaceableGroup(733328855)
            val measurePolicy2 = BoxKt.rememberBoxMeasurePolicy(topStart, false, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val compoundKeyHash2 = composerImpl.compoundKeyHash
            val currentCompositionLocalScope2 = composerImpl.currentCompositionLocalScope()
            val materializer2 = LayoutKt.modifierMaterializerOf(modifierPosterBackground)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, measurePolicy2, setMeasurePolicy)
            Updater.set_impl(composerImpl, currentCompositionLocalScope2, setResolvedCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash2) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash2, composerImpl, compoundKeyHash2, setCompositeKeyHash)
            }
            materializer2.invoke(SkippableUpdater(composerImpl), composerImpl, noChanges)
            composerImpl.startReplaceableGroup(2058660585)
            val showcase = this.showcase
            // Builds the poster fallback from set and showcase. It is drawn on its own when there
            // is no usable image, and it is also passed to the foreground poster call below.
            val posterFallback = ThreadMap_jvmKt.composableLambda(
                composerImpl, -1674876695, `MainActivityKt$$ExternalSyntheticLambda83`(set, 11, showcase)
            )
            val image: String? = if (showcase != null) showcase.image else null
            val empty = Composer.Companion.Empty
            // A null or blank image string takes the fallback branch, so a string made only of
            // spaces never reaches the image loader.
            if (image != null && !image.isBlank()) {
                composerImpl.startReplaceableGroup(312926031)
                composerImpl.startReplaceableGroup(5004770)
                // The model lambda for the backdrop is cached in the composer. It is rebuilt only
                // when the image string changes or when nothing has been stored yet
                // (Composer.Empty), so recompositions with the same string keep the same model.
                val changed = composerImpl.changed(image)
                var backdropModel = composerImpl.rememberedValue()
                if (changed || backdropModel == empty) {
                    backdropModel = `WgmInfoSheetKt$$ExternalSyntheticLambda2`(image, 0)
                    composerImpl.updateRememberedValue(backdropModel)
                }
                val backdropFunction = backdropModel as Function0<*>
                composerImpl.end(false)
                // The backdrop is a second copy of the same image. It fills the whole 800dp panel
                // at 35% opacity and uses crop scaling, so it covers the panel edge to edge behind
                // the foreground poster.
                val modifierBackdrop = ClipKt.alpha(fillMaxSize, 0.35f)
                val crop = ContentScale.Companion.Crop
                RangesKt.GlideImage(
                    backdropFunction, modifierBackdrop, null, null, null, null, ImageOptions(null, crop, 123), null,
                    null, null, composerImpl, 12582960, 0, 16252
                )
                // The foreground poster has its own cached model, keyed on the same image string.
                // Both remembered entries are read in the same order on every pass, which keeps
                // their slots lined up.
                composerImpl.startReplaceableGroup(5004770)
                val changed2 = composerImpl.changed(image)
                var posterModel = composerImpl.rememberedValue()
                if (changed2 || posterModel == empty) {
                    posterModel = `WgmInfoSheetKt$$ExternalSyntheticLambda2`(image, 0)
                    composerImpl.updateRememberedValue(posterModel)
                }
                val posterFunction = posterModel as Function0<*>
                composerImpl.end(false)
                // The foreground poster is inset 160dp from the left and 12dp from the top and
                // bottom. It is fitted and centred, so the full picture stays visible over the
                // cropped backdrop.
                val modifierPosterImage = OffsetKt.`padding_qDBjuR0$default`(fillMaxSize, 160.0f, 12.0f, 0.0f, 12.0f, 4)
                val center = Alignment.Companion.Center
                val fit = ContentScale.Companion.Fit
                RangesKt.GlideImage(
                    posterFunction, modifierPosterImage, null, null, null, null,
                    ImageOptions(center, fit, 122), null, null,
                    ThreadMap_jvmKt.composableLambda(
                        composerImpl, 1313376624,
                        `MainActivityKt$$ExternalSyntheticLambda42`(2, posterFallback)
                    ), composerImpl, 48, 3072, 8060
                )
                composerImpl.end(false)
            } else {
                // The image branch and the fallback branch use different group keys. This lets the
                // composer tell the two paths apart when an image appears or disappears between
                // passes.
                composerImpl.startReplaceableGroup(312855971)
                posterFallback.invoke(composerImpl, 6)
                composerImpl.end(false)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
            // The gradient strip starts at the same 480dp offset as the poster, covers the
            // poster's first 320dp, and has the same height.
            val modifierGradient = SizeKt.height_3ABfNKs(
                SizeKt.width_3ABfNKs(OffsetKt.`offset_VpY3zN4$default`(companion, 480.0f), 320.0f), heroHeight
            )
            // Dégradé horizontal du fond vers la transparence, par-dessus le bord gauche de l'affiche
            val colors = listOf(
                Color(backgroundColor.toULong()),
                Color(Color.`copy_wmQWz5c$default`(0.6f, backgroundColor).toULong()),
                Color(Color.Transparent.toULong())
            )
            val gradientStart = NavUtils.Offset(0.0f, 0.0f)
            // An infinite end x stretches the gradient across the full width of the box it paints.
            // The colour goes from solid background at the strip's left edge, through 60% alpha,
            // to transparent at 320dp.
            val gradientEnd = NavUtils.Offset(Float.POSITIVE_INFINITY, 0.0f)
            BoxKt.Box(
                ImageKt.`background$default`(modifierGradient, LinearGradient(colors, null, gradientStart, gradientEnd), null, 6),
                composerImpl, 0
            )
            // The header row spans the full width with 40dp side padding and 22dp top padding. It
            // is 40dp tall and centres its children vertically.
            val modifierHeader = SizeKt.height_3ABfNKs(
                OffsetKt.`padding_qDBjuR0$default`(SizeKt.fillMaxWidth(companion, 1.0f), 40.0f, 22.0f, 40.0f, 0.0f, 8),
                40.0f
            )
            val centerVertically = Alignment.Companion.CenterVertically
            composerImpl.startReplaceableGroup(693286680)
            val horizontalStart = OffsetKt.Start
            val measurePolicy3 = RowKt.rowMeasurePolicy(horizontalStart, centerVertically, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val compoundKeyHash3 = composerImpl.compoundKeyHash
            val currentCompositionLocalScope3 = composerImpl.currentCompositionLocalScope()
            val materializer3 = LayoutKt.modifierMaterializerOf(modifierHeader)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, measurePolicy3, setMeasurePolicy)
            Updater.set_impl(composerImpl, currentCompositionLocalScope3, setResolvedCompositionLocals)
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash3) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash3, composerImpl, compoundKeyHash3, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, materializer3, composerImpl, noChanges, 2058660585)
            TvLiveCKt.BackHint(0, composerImpl)
            OffsetKt.Spacer(composerImpl, SizeKt.width_3ABfNKs(companion, 14.0f))
            val textColor = TvC.Text
            val titleSp = NavUtils.getSp(24)
            val extraBold = FontWeight.ExtraBold
            TextKt.Text__4IGK_g(
                title, null, textColor, titleSp, null, extraBold, null, 0L, null, 0L, 0, false, 0, 0, null,
                composerImpl, 199680, 0, 131026
            )
            val zoneMutableState = zoneState
            val showZone = zoneMutableState.value as ShowZone
            val chipsZone = ShowZone.CHIPS
            val list = categories
            val chipIndexState = indexState
            // Picks the category for the header. While the chips zone is active, it uses the chip
            // at indexState. Otherwise, or when that index is out of range, it uses the category
            // whose id equals selectedCategoryId. Example: in zone CHIPS with chip index 3 of 10,
            // category 3 is shown; in zone HERO, the selected category is shown.
            var category: Category? = if (showZone == chipsZone) {
                list.getOrNull(chipIndexState.intValue) as Category?
            } else {
                null
            }
            val selectedId = selectedCategoryId
            if (category == null) {
                category = list.firstOrNull { (it as Category).categoryId == selectedId } as Category?
            }
            val items = groupItems
            // When no category matches, the header keeps only the back hint and the title. The
            // empty group still uses its own key, so the switch is tracked correctly.
            if (category != null) {
                composerImpl.startReplaceableGroup(191489502)
                OffsetKt.Spacer(composerImpl, SizeKt.width_3ABfNKs(companion, 18.0f))
                // The count appears only when the displayed category is the selected one and
                // groupItems is not empty. With 12 items it reads "12 séries" when released is
                // true, and "12 films" otherwise. The label is marked active while the chips zone
                // holds focus. Its width takes the remaining row space, capped at 470dp.
                TvLiveCKt.HeaderGroupLabel(
                    VodScreenKt.cleanGroupName(category.categoryName),
                    if (category.categoryId == selectedId && !items.isEmpty())
                        items.size.toString() + " " + (if (released) "séries" else "films") else null,
                    (zoneMutableState.value as ShowZone) == chipsZone,
                    SizeKt.`widthIn_VpY3zN4$default`(LayoutWeightElement(1.0f, false), 470.0f, 1), composerImpl, 0, 0
                )
            } else {
                composerImpl.startReplaceableGroup(177054135)
            }
            composerImpl.end(false)
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
            // The hero column starts 40dp from the left. It sits 92dp from the top in series mode
            // and 96dp otherwise, is 520dp wide, and spaces its children 10dp apart.
            val modifierHero = SizeKt.width_3ABfNKs(
                OffsetKt.`padding_qDBjuR0$default`(companion, 40.0f, if (released) 92.0f else 96.0f, 0.0f, 0.0f, 12),
                520.0f
            )
            val measurePolicy4 = ColumnKt.columnMeasurePolicy(
                `Key$$ExternalSyntheticOutline0`.m(10.0f, spacedBy, composerImpl, -483455358),
                Alignment.Companion.Start, composerImpl
            )
            composerImpl.startReplaceableGroup(-1323940314)
            val compoundKeyHash4 = composerImpl.compoundKeyHash
            val currentCompositionLocalScope4 = composerImpl.currentCompositionLocalScope()
            val constructor2 = ComposeUiNode.Companion.Constructor
            val materializer4 = LayoutKt.modifierMaterializerOf(modifierHero)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor2)
            } else {
                composerImpl.useNode()
            }
            val setMeasurePolicy2 = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composerImpl, measurePolicy4, setMeasurePolicy2)
            val setResolvedCompositionLocals2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composerImpl, currentCompositionLocalScope4, setResolvedCompositionLocals2)
            val setCompositeKeyHash2 = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash4) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash4, composerImpl, compoundKeyHash4, setCompositeKeyHash2)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, materializer4, composerImpl, noChanges, 2058660585)
            // The kicker and the series heading use the category at index. This can differ from
            // the header's category, which comes from the chip or from selectedCategoryId. A
            // missing category gives an empty group name.
            val categoryIndex = index
            val category2 = list.getOrNull(categoryIndex) as Category?
            val groupName = category2?.categoryName?.let { VodScreenKt.cleanGroupName(it) } ?: ""
            val itemIndex = buttonIndex
            // Sur-titre : celui de la vitrine, sinon le groupe en majuscules et la position dans le groupe
            val kicker = showcase?.kicker ?: run {
                // Example: group "Action" with buttonIndex 2 and 12 items gives "ACTION · 3 / 12".
                // With no items, only "ACTION" is shown. Locale.FRANCE keeps the upper-casing
                // independent of the device locale.
                val sb = StringBuilder(groupName.uppercase(Locale.FRANCE))
                if (!items.isEmpty()) {
                    sb.append(" · " + (itemIndex + 1) + " / " + items.size)
                }
                sb.toString()
            }
            val cyan = TvC.Cyan
            val kickerSp = NavUtils.getSp(13)
            val extraBold2 = FontWeight.ExtraBold
            TextKt.Text__4IGK_g(
                kicker, null, cyan, kickerSp, null, extraBold2, null, NavUtils.getSp(1), null, 0L, 2, false, 1, 0,
                null, composerImpl, 12782592, 3120, 120658
            )
            val isLoading = loading
            // Without a showcase, the title reads "Chargement…" only when the group has no items
            // and either loading is true or there are no categories. In every other case it is an
            // empty string, so a loaded but empty screen shows no loading text.
            TextKt.Text__4IGK_g(
                if (showcase != null) showcase.title
                else if (items.isEmpty() && (isLoading || list.isEmpty())) "Chargement…" else "",
                null, TvC.Text, NavUtils.getSp(if (released) 36 else 38), null, extraBold2, null, 0L, null,
                NavUtils.getSp(41), 2, false, 2, 0, null, composerImpl, 196608, 3126, 119762
            )
            val meta: String? = if (showcase != null) showcase.meta else null
            // Meta text is drawn only when it is present and not blank. A blank value falls to the
            // empty group instead of an empty line, so the 10dp column spacing does not open a
            // gap.
            if (meta != null && !meta.isBlank()) {
                composerImpl.startReplaceableGroup(-1384657780)
                TextKt.Text__4IGK_g(
                    meta, null, TvC.Soft, NavUtils.getSp(15), null, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                    composerImpl, 3072, 3120, 120818
                )
            } else {
                composerImpl.startReplaceableGroup(-1400925371)
            }
            composerImpl.end(false)
            // A next-episode accent takes priority over the plot: when accent is set, the plot is
            // not drawn even if it has text.
            if (showcase?.accent != null) {
                composerImpl.startReplaceableGroup(-2122870433)
                composerImpl.startReplaceableGroup(693286680)
                val measurePolicy5 = RowKt.rowMeasurePolicy(horizontalStart, vertical, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val compoundKeyHash5 = composerImpl.compoundKeyHash
                val currentCompositionLocalScope5 = composerImpl.currentCompositionLocalScope()
                val materializer5 = LayoutKt.modifierMaterializerOf(companion)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(constructor2)
                } else {
                    composerImpl.useNode()
                }
                Updater.set_impl(composerImpl, measurePolicy5, setMeasurePolicy2)
                Updater.set_impl(composerImpl, currentCompositionLocalScope5, setResolvedCompositionLocals2)
                if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash5) {
                    `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash5, composerImpl, compoundKeyHash5, setCompositeKeyHash2)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composerImpl, materializer5, composerImpl, noChanges, 2058660585)
                TextKt.Text__4IGK_g(
                    "Épisode suivant : ", null, TvC.Soft, NavUtils.getSp(15), null, null, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 3078, 0, 131058
                )
                TextKt.Text__4IGK_g(
                    showcase.accent, null, cyan, NavUtils.getSp(15), null, FontWeight.Bold, null, 0L, null, 0L, 0,
                    false, 0, 0, null, composerImpl, 199680, 0, 131026
                )
                // Closes the accent row node and the groups opened for this branch, innermost
                // first. The count must stay balanced with the start calls above, or later
                // remembered slots would be read from the wrong positions.
                composerImpl.startReplaceableGroup(-1489297393)
                composerImpl.end(false)
                composerImpl.end(false)
                composerImpl.end(true)
                composerImpl.end(false)
                composerImpl.end(false)
                composerImpl.startReplaceableGroup(-1384009416)
                composerImpl.end(false)
                composerImpl.end(false)
            } else {
                val plot: String? = if (showcase != null) showcase.plot else null
                // The plot falls back to nothing when it is null or blank. It therefore appears
                // only for showcases without an accent.
                if (plot != null && !plot.isBlank()) {
                    composerImpl.startReplaceableGroup(-1383658774)
                    TextKt.Text__4IGK_g(
                        plot, null, TvC.Soft, NavUtils.getSp(15), null, null, null, 0L, null, NavUtils.getSp(22), 2,
                        false, 3, 0, null, composerImpl, 3072, 3126, 119794
                    )
                } else {
                    composerImpl.startReplaceableGroup(-1400925371)
                }
                composerImpl.end(false)
            }
            val modifierButtons = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 6.0f, 0.0f, 0.0f, 13)
            val zoneFunction = this.zoneFunction
            val heroZone = ShowZone.HERO
            // zoneFunction maps a zone to a callback. The callback for HERO is handed to tvZone
            // together with heroFocus and latch.
            val heroZoneFunction = zoneFunction.invoke(heroZone) as Function1<*, *>
            composerImpl.startReplaceableGroup(-1224400529)
            val favoriteKey = this.favoriteKey
            val changedInstance = composerImpl.changedInstance(favoriteKey)
            val buttonKeys = this.buttonKeys
            // The confirm action is rebuilt when favoriteKey, buttonKeys, set or buttonFunction
            // change. changedInstance compares by identity, while changed compares by equality.
            val changedConfirm = changedInstance or composerImpl.changedInstance(buttonKeys) or composerImpl.changed(set)
            val buttonFunction = this.buttonFunction
            val changedConfirm2 = changedConfirm or composerImpl.changed(buttonFunction)
            var confirmAction = composerImpl.rememberedValue()
            val buttonIndexState = this.buttonIndexState
            // The action captures buttonIndexState itself rather than its current value. When it
            // runs, it therefore reads whichever button is selected at that moment.
            if (changedConfirm2 || confirmAction == empty) {
                confirmAction = `MainActivityKt$$ExternalSyntheticLambda219`(
                    favoriteKey, buttonKeys, set, buttonFunction, buttonIndexState, 7
                )
                composerImpl.updateRememberedValue(confirmAction)
            }
            val function0 = confirmAction as Function0<*>
            composerImpl.end(false)
            composerImpl.startReplaceableGroup(-1224400529)
            val changedInstance2 = composerImpl.changedInstance(buttonKeys)
            val buttonItems = this.buttonItems
            val changedKey = changedInstance2 or composerImpl.changedInstance(buttonItems) or
                composerImpl.changedInstance(items)
            val buttonFocus = this.buttonFocus
            val changedKey2 = changedKey or composerImpl.changed(buttonFocus)
            var keyHandler = composerImpl.rememberedValue()
            val heroFocus = this.heroFocus
            val groupFocus = this.groupFocus
            val listFocus = this.listFocus
            // The key handler receives all four focus requesters so it can move focus between the
            // group, hero, button and list zones. It is rebuilt only when buttonKeys, buttonItems,
            // groupItems or buttonFocus change.
            if (changedKey2 || keyHandler == empty) {
                keyHandler = `TvShowcaseBrowserKt$$ExternalSyntheticLambda9`(
                    buttonKeys, buttonIndexState, buttonItems, items, groupFocus, heroFocus, buttonFocus, listFocus, 0
                )
                composerImpl.updateRememberedValue(keyHandler)
            }
            val function2 = keyHandler as Function2<*, *, *>
            composerImpl.end(false)
            // Makes the button row a focus zone. tvZone ties heroFocus, latch, the HERO callback,
            // the confirm action and the key handler to the row, which is padded 6dp from the top.
            val modifierTvZone = UnsignedKt.tvZone(
                modifierButtons, heroFocus, latch, heroZoneFunction, null, function0, function2
            )
            val measurePolicy6 = RowKt.rowMeasurePolicy(
                `Key$$ExternalSyntheticOutline0`.m(10.0f, spacedBy, composerImpl, 693286680), vertical, composerImpl
            )
            composerImpl.startReplaceableGroup(-1323940314)
            val compoundKeyHash6 = composerImpl.compoundKeyHash
            val currentCompositionLocalScope6 = composerImpl.currentCompositionLocalScope()
            val materializer6 = LayoutKt.modifierMaterializerOf(modifierTvZone)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(constructor2)
            } else {
                composerImpl.useNode()
            }
            Updater.set_impl(composerImpl, measurePolicy6, setMeasurePolicy2)
            Updater.set_impl(composerImpl, currentCompositionLocalScope6, setResolvedCompositionLocals2)
            if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash6) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash6, composerImpl, compoundKeyHash6, setCompositeKeyHash2)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, materializer6, composerImpl, noChanges, 2058660585)
            // Buttons show a selected state only while the hero zone is active. Leaving the zone
            // clears the highlight without resetting buttonIndexState, so the same button is
            // highlighted again on return.
            val heroFocused = (zoneMutableState.value as ShowZone) == heroZone
            composerImpl.startReplaceableGroup(529323858)
            buttonKeys.forEachIndexed { i, next ->
                val key = next as String
                // Labels: "primary" uses the showcase's primaryLabel, or "Regarder" without a
                // showcase. "secondary" uses set.releasedLock, or an empty string. Any other key
                // shows "★" when releasedLock is set and "★ Favori" when it is not.
                val label = if (key == "primary") {
                    if (showcase != null) showcase.primaryLabel else "Regarder"
                } else {
                    val secondary = key == "secondary"
                    val releasedLock = set.releasedLock as String?
                    if (secondary) {
                        releasedLock ?: ""
                    } else if (releasedLock != null) {
                        "★"
                    } else {
                        "★ Favori"
                    }
                }
                // Favourite styling applies only to the "favorite" key, and only when favoriteKey
                // is not null. The check calls set.flushingEvents as a predicate on that key.
                val favorite = key == "favorite" && favoriteKey != null &&
                    ((set.flushingEvents as Function1<Any?, Any?>).invoke(favoriteKey) as Boolean)
                val first = i == 0
                val selected = heroFocused && buttonIndexState.intValue == i
                VodScreenKt.HeroButton(label, first, selected, key == "primary", favorite, composerImpl, 0)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, false, true, false)
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, false, true, false)
            composerImpl.end(false)
            // Both rails are built as composable lambdas that take their top offset as a Dp. The
            // branch below can then place them in either order without repeating their content.
            // The first captures categories, chip and label state; the second captures rowIndex,
            // rowState and loading.
            val composableLambdaImpl2 = ThreadMap_jvmKt.composableLambda(
                composerImpl, 1412823050,
                `TvShowcaseBrowserKt$$ExternalSyntheticLambda10`(
                    groupFocus, listLatch, zoneFunction, set, listFunction, labelId, labelIndex, buttonFocus,
                    buttonItems, items, labelLatch, list, selectedId, categoryIndex, labelState, labelFlag,
                    chipIndexState, heroFocus, listFocus, zoneMutableState, labelText, labelFunction, labelFunction2,
                    labelFlagState
                )
            )
            val composableLambdaImpl3 = ThreadMap_jvmKt.composableLambda(
                composerImpl, -1081081283,
                `TvShowcaseBrowserKt$$ExternalSyntheticLambda11`(
                    rowIndex, set, listFocus, rowLatch, zoneFunction, favoriteKey, buttonFunction, itemIndex,
                    rowFunction, items, buttonItems, buttonFocus, groupFocus, heroFocus, isLoading, list, rowState,
                    zoneMutableState
                )
            )
            // In series mode, the category name at index is drawn as a heading at 420dp, the
            // second rail follows at 444dp, and the first rail at 622dp. Otherwise there is no
            // heading, the first rail sits at 446dp and the second at 494dp.
            if (released) {
                composerImpl.startReplaceableGroup(1159478042)
                val category3 = list.getOrNull(categoryIndex) as Category?
                val groupName2 = category3?.categoryName?.let { VodScreenKt.cleanGroupName(it) } ?: ""
                val textColor2 = TvC.Text
                val groupSp = NavUtils.getSp(16)
                val extraBold3 = FontWeight.ExtraBold
                TextKt.Text__4IGK_g(
                    groupName2, OffsetKt.`padding_qDBjuR0$default`(companion, 40.0f, 420.0f, 0.0f, 0.0f, 12),
                    textColor2, groupSp, null, extraBold3, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl,
                    199728, 0, 131024
                )
                composableLambdaImpl3.invoke(Dp(444.0f), composerImpl, railChanged)
                composableLambdaImpl2.invoke(Dp(622.0f), composerImpl, railChanged)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceableGroup(1159856242)
                composableLambdaImpl2.invoke(Dp(446.0f), composerImpl, railChanged)
                composableLambdaImpl3.invoke(Dp(494.0f), composerImpl, railChanged)
                composerImpl.end(false)
            }
            // Closes the groups and the root node still open from the layout blocks started above.
            // The total number of starts and ends across the body must match.
            `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
        }
        return Unit
    }
}
