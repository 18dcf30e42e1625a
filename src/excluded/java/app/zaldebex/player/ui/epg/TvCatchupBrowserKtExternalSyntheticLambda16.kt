/*
 * Composes the catch-up browser's left panel as a full-size column with 14dp padding: a bold
 * title, a 12dp spacer, then one of three bodies. If liveChList is empty, a message in the
 * onSurfaceVariant color is shown. When focusColumn is true, the panel shows a tappable header
 * naming the category that matches filterQuery, followed by a channel LazyColumn built from
 * liveChList2. Otherwise it shows a category label and a category LazyColumn whose items come from
 * TvCatchupBrowserKtExternalSyntheticLambda22. Each tap handler and item builder is kept in the
 * composer's remembered slots and rebuilt only when its checked inputs change. Scroll state for
 * both lists comes from the caller.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.room.util.TableInfoKt

import app.zaldebex.player.MainActivityKtExternalSyntheticLambda12
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.WindowsCKtExternalSyntheticLambda18
import app.zaldebex.player.ui.vod.TvMediaBrowserKt

class TvCatchupBrowserKtExternalSyntheticLambda16(
    private val liveChList: List<*>,
    private val catListState: LazyListState,
    private val catList: List<*>,
    private val activeChId: Int?,
    private val chListState: LazyListState,
    private val liveChList2: List<*>,
    private val onChSelect: Function1<*, *>,
    private val focusColumn: MutableState<Boolean>,
    private val browsingCategory: MutableState<*>,
    private val activeCatIndex: MutableIntState,
    private val filterQuery: MutableState<String?>,
    private val filterIndex: MutableIntState
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val intValue = p2 as Int
        val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
        // The column is left as previously composed only when the low two bits of the flag word
        // equal 2 and the composer reports it can skip; e.g. 6 and 3 is 2, so it may skip, while 7
        // and 3 is 3, so it recomposes.
        if ((intValue and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Column node filling the screen with 14dp padding
            val modifierPadding = OffsetKt.padding_3ABfNKs(SizeKt.FillWholeMaxSize, 14.0f)
            composer.startReplaceableGroup(-483455358)
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val compositionLocalMap = composer.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Companion.Constructor
            val materializer = LayoutKt.modifierMaterializerOf(modifierPadding)
            composer.startReusableNode()
            // A layout node is created only while inserting for the first time; later compositions
            // reuse the node already in place.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, compositionLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            // The composite key hash is written when inserting or when the remembered hash
            // differs, keeping the node's stored key in step with the current one.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
            val localTypography = TypographyKt.LocalTypography
            val titleLarge = (composer.consume(localTypography) as Typography).titleLarge
            TextKt.Text__4IGK_g("RATTRAPAGE", null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, titleLarge, composer, 196614, 0, 65502)
            val companion = Modifier.Companion
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
            // With an empty liveChList only the message is composed, so neither header nor
            // LazyColumn is built.
            if (liveChList.isEmpty()) {
                composer.startReplaceableGroup(-72031043)
                TextKt.Text__4IGK_g("Aucune chaîne avec rattrapage détectée.", null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066)
                composer.end(false)
            } else {
                val empty = Composer.Companion.Empty
                // Each branch sits in its own replaceable group with a distinct key, so switching
                // focusColumn replaces the slots of the other view instead of reusing them.
                if (focusColumn.value) {
                    composer.startReplaceableGroup(2063620499)
                    // Header shows the name of the opened category
                    var category: Category? = null
                    // Linear search for the first element of liveChList whose categoryId equals
                    // filterQuery.value, with each element cast to Category; when nothing matches,
                    // category stays null and the header becomes the arrow prefix alone.
                    for (item in liveChList) {
                        if ((item as Category).categoryId == filterQuery.value) {
                            category = item
                            break
                        }
                    }
                    val header = "‹  " + (category?.categoryName ?: "")
                    val primary = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                    val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                    composer.startReplaceableGroup(-1224400529)
                    // changedInstance compares by identity, so the header tap handler is rebuilt
                    // only when a different liveChList object arrives or the slot is empty. The
                    // state holders it captures are not compared.
                    val changed = composer.changedInstance(liveChList)
                    var objRememberedValue = composer.rememberedValue()
                    if (changed || objRememberedValue === empty) {
                        objRememberedValue = WindowsCKtExternalSyntheticLambda18(liveChList, filterQuery, activeCatIndex, focusColumn)
                        composer.updateRememberedValue(objRememberedValue)
                    }
                    val onBack = objRememberedValue as Function0<*>
                    composer.end(false)
                    // Tapping the header runs the cached onBack handler through
                    // TvMediaBrowserKt.onTap.
                    TextKt.Text__4IGK_g(header, TvMediaBrowserKt.onTap(companion, onBack, composer, 6), primary, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 2, false, 1, 0, labelMedium, composer, 196608, 3120, 55256)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6.0f))
                    val spacedAligned = Arrangement.SpacedAligned(5.0f, spacedBy)
                    composer.startReplaceableGroup(-1224400529)
                    // The channel item builder is rebuilt when the liveChList2 instance,
                    // activeChId or onChSelect changes. browsingCategory and filterIndex are
                    // captured but play no part in that check.
                    val zChanged = composer.changedInstance(liveChList2) or composer.changed(activeChId)
                    val zChanged2 = zChanged or composer.changed(onChSelect)
                    var objRememberedValue2 = composer.rememberedValue()
                    if (zChanged2 || objRememberedValue2 === empty) {
                        objRememberedValue2 = MainActivityKtExternalSyntheticLambda12(liveChList2, activeChId, onChSelect, browsingCategory, filterIndex)
                        composer.updateRememberedValue(objRememberedValue2)
                    }
                    val channelItems = objRememberedValue2 as Function1<*, *>
                    composer.end(false)
                    // chListState belongs to the caller, so the channel list's scroll position is
                    // held outside this column.
                    TableInfoKt.LazyColumn(null, chListState, null, spacedAligned, null, null, false, channelItems, composer, 24576, 237)
                    composer.end(false)
                } else {
                    composer.startReplaceableGroup(2062188175)
                    TextKt.Text__4IGK_g("CATÉGORIES", null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, (composer.consume(localTypography) as Typography).labelMedium, composer, 196614, 0, 65498)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 6.0f))
                    val spacedAligned2 = Arrangement.SpacedAligned(5.0f, spacedBy)
                    composer.startReplaceableGroup(-1224400529)
                    // The category item builder is rebuilt when either list instance or activeChId
                    // changes. The other captured state holders are not compared.
                    val changed3 = composer.changedInstance(liveChList)
                    val zChanged3 = changed3 or composer.changedInstance(catList) or composer.changed(activeChId)
                    var objRememberedValue3 = composer.rememberedValue()
                    if (zChanged3 || objRememberedValue3 === empty) {
                        objRememberedValue3 = TvCatchupBrowserKtExternalSyntheticLambda22(liveChList, catList, activeChId, browsingCategory, activeCatIndex, filterQuery, filterIndex, focusColumn)
                        composer.updateRememberedValue(objRememberedValue3)
                    }
                    val categoryItems = objRememberedValue3 as Function1<*, *>
                    composer.end(false)
                    // catListState likewise comes from the caller, holding the category list's
                    // scroll position outside this column.
                    TableInfoKt.LazyColumn(null, catListState, null, spacedAligned2, null, null, false, categoryItems, composer, 24576, 237)
                    composer.end(false)
                }
            }
            // Closes the column node and its groups
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        }
        return Unit
    }
}
