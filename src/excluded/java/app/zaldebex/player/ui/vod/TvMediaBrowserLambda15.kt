/*
 * Renders one lazy-grid cell for each index of list and wires its tap to a remembered callback.
 * The cell reads its item and remembers a TvMediaBrowserLambda20 that calls first with the index
 * and then second with the item, rebuilding it only when an input changes. It then emits a
 * top-start box node whose modifier comes from onTap with that callback, and draws the content
 * through impl with the item and a flag. All groups opened here must be closed in the same order
 * before the call returns.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import kotlin.jvm.internal.Intrinsics

internal class TvMediaBrowserLambda15(
    private val list: List<Any?>,
    private val first: (Int) -> Unit,
    private val second: (Any?) -> Unit,
    private val impl: ComposableLambdaImpl,
    private val index: Int,
    private val state: MutableState<Boolean>
) : (LazyGridItemScopeImpl, Int, ComposerImpl, Int) -> Unit {
    override fun invoke(item: LazyGridItemScopeImpl,itemIndex: Int, composer: ComposerImpl,flags: Int) {
        var flags = flags
        
        // When the caller gave no change bits for itemIndex, they are computed here: 32 means
        // changed and 16 means unchanged.
        if ((flags and 0x30) == 0) {
            flags = flags or if (composer.changed(itemIndex)) 32 else 16
        }
        // Skips only when the bits mark the index as unchanged (0x10), 0x80 is set, 0x01 is clear,
        // and the composer allows skipping.
        if ((flags and 0x91) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val item = list.get(itemIndex)
            composer.startReplaceableGroup(-1224400529)
            val firstChanged = composer.changed(first)
            
            val secondChanged = composer.changed(second)
            val itemChanged = composer.changedInstance(item)
            val capturedObject = composer.rememberedValue()

            var open: () -> Unit
            // The remembered callback is reused unless the index changed (bits 0x70 equal 32),
            // first, second or the item changed, or nothing was stored yet.
            if ((flags and 0x70 == 32) or firstChanged or secondChanged or itemChanged || capturedObject === Composer.Companion.Empty) {
                open = TvMediaBrowserLambda20( first, itemIndex, second, item, 0)
                composer.updateRememberedValue(open)
            } else {
                open = capturedObject as () -> Unit
            }
            composer.endReplaceableGroup()

            val tiledCardModifier = onTap(Modifier, open, composer, 6)
            composer.startReplaceableGroup(733328855)
            // The steps down to the next-but-one call inline a Box: they remember the measure
            // policy, create or reuse the node, and set the policy and the locals. The key hash is
            // written only when inserting or when it differs from the remembered one.
            val materializeMap = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val nodeFactory = ComposeUiNode.Companion.Constructor
            val layoutMap = LayoutKt.modifierMaterializerOf(tiledCardModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, materializeMap, ComposeUiNode.Companion.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            if (composer.inserting || !
                Intrinsics.areEqual(composer.rememberedValue(), keyHash)) {
                `Scale$$ExternalSyntheticOutline0`.m(keyHash, composer, keyHash, setKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, layoutMap, composer, 0, 2058660585)
            // Only the cell at index gets true, and only while state is true; with index 3, cell 3
            // alone is flagged.
            val f = state.value && itemIndex == index
            impl.invoke(item, f, composer, 0)
            // Ends the node and the groups opened above, which keeps the composer's group stack
            // balanced.
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        }
    }
}
