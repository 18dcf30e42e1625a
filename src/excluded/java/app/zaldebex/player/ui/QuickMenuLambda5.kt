/*
 * Renders a label in one of several Compose forms. The form is picked by classId when the object
 * is built, and invoke dispatches on it, taking the composer as p1 and the changed flags as p2.
 * Branches 0, 5 to 7 and the fallback hand the label to QuickMenuRestarting, CatchupVideoPreview
 * or OutlinedBadge. Branches 2, 3, 8, 9 and 10 draw it as styled text, branch 4 builds a row with
 * a coloured marker before the label, and branch 1 only opens and closes groups. Branches that
 * read p2 skip their body when the flags allow it and the composer is skipping.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import app.zaldebex.player.Screen
import app.zaldebex.player.ui.channels.wgmLive
import app.zaldebex.player.ui.epg.CatchupVideoPreview
import app.zaldebex.player.ui.theme.FireRed
import app.zaldebex.player.ui.vod.OutlinedBadge

/** Composable lambdas of QuickMenu.kt. */
internal class QuickMenuLambda5(
    private val label: String,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Ignores the controller and options and fixes the branch to 1, so instances built this way
     * only open and close composition groups when invoked.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        label: String,
        controller: NavHostController,
        options: NavOptions
    ) : this(label, 1)

    /**
     * The poster value is ignored and the given classId selects the invoke branch; any value
     * outside 0 to 10 ends up in the OutlinedBadge branch.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(label: String, poster: Int, classId: Int) : this(label, classId)

    /**
     * The marker flag is ignored, and the string becomes the label of branch 4, the
     * marker-and-label row.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(active: String, marker: Boolean) : this(active, 4)

    /**
     * p1 is cast to ComposerImpl in every branch, and branches that read p2 cast it to Int as the
     * changed flags, so any other argument types throw a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> run {
                // The expression 1 or 1 evaluates to 1 before updateChangedFlags sees it, and p2
                // is not read in this branch.
                QuickMenuRestarting(
                    label, p1 as ComposerImpl,
                    updateChangedFlags(1 or 1)
                )
                return Unit
            }
            1 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                // Skips only when the low two flag bits equal 2 and the composer allows skipping;
                // for example, flags 6 give 6 and 3 = 2 and may skip, while flags 3 give 3 and
                // always run the body.
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val isLiveRow = label == Screen.Live.route
                    // Only a label equal to the Live route reads LocalConfiguration, inside its
                    // own keyed group; other labels open a group with a different key, so the two
                    // paths occupy distinct groups when the label changes.
                    if (isLiveRow) {
                        composer.startReplaceableGroup(-741846755)
                        @Suppress("UNUSED_VARIABLE")
                        val screenWidthDp = composer.consume(LocalConfiguration).screenWidthDp
                        composer.endReplaceableGroup()
                    } else {
                        composer.startReplaceableGroup(-1522411688)
                        composer.endReplaceableGroup()
                    }
                    // Both paths then open and close one more empty group, so this branch draws
                    // nothing.
                    composer.startReplaceableGroup(-1552890511)
                    composer.endReplaceableGroup()
                }
                return Unit
            }
            2 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Draws the label with no modifier, colour or style of its own, only the
                    // arguments shown.
                    Text__4IGK_g(
                        label, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070
                    )
                }
                return Unit
            }
            3 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same call as branch 2 except for the colour, white at 40 percent alpha,
                    // which is why its flag and mask values differ from branch 2.
                    Text__4IGK_g(
                        label, null, Color.White.copy(alpha = 0.4f), 0L, null, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null,
                        composer, 384, 0, 131066
                    )
                }
                return Unit
            }
            4 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Row(padding(6.dp, 4.dp), CenterVertically) holding a marker and the label
                    val modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp)
                    val vertical = Alignment.CenterVertically
                    // Emits a row directly: the outer group wraps the row measure policy, the
                    // inner one wraps node creation, and both stay open until after endNode at the
                    // end of the branch.
                    composer.startReplaceableGroup(693286680)
                    val policy: MeasurePolicy = rowMeasurePolicy(Arrangement.Start, vertical, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val materializer: ComposableLambdaImpl = modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    // A new node is created on first composition; on recomposition the existing
                    // node is reused and only updated.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is stored and applied only when inserting or when it
                    // differs from the remembered value, which avoids updating the node on every
                    // recomposition.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    // Applies the padding modifier to the node before any child content is
                    // emitted.
                    materializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    wgmLive
                    composer.startReplaceableGroup(868532362)
                    // One specific label gets the text INFO as its marker, and every other label
                    // gets a single symbol character.
                    val marker = if (label == "D\u00e9tails") "INFO" else "\u25cf"
                    // Known labels map to fixed colours, with each case opening its own empty
                    // keyed group; any other label falls back to the theme primary colour, read
                    // inside its group.
                    val markerColor = when (label) {
                        "Guide" -> {
                            composer.startReplaceableGroup(868539717)
                            composer.endReplaceableGroup()
                            Color(4279945059L)
                        }
                        "Favoris" -> {
                            composer.startReplaceableGroup(868544357)
                            composer.endReplaceableGroup()
                            Color(4279793650L)
                        }
                        "Filtrer" -> {
                            composer.startReplaceableGroup(868537787)
                            composer.endReplaceableGroup()
                            FireRed
                        }
                        "Rattrapage" -> {
                            composer.startReplaceableGroup(868542021)
                            composer.endReplaceableGroup()
                            Color(4294951465L)
                        }
                        else -> {
                            composer.startReplaceableGroup(868547163)
                            val primary = composer.consume(LocalColorScheme).primary
                            composer.endReplaceableGroup()
                            primary
                        }
                    }
                    // The marker uses titleLarge from the current typography.
                    Text__4IGK_g(
                        marker, null, markerColor, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        composer.consume(LocalTypography).titleLarge, composer, 0, 0, 65530
                    )
                    // Closes the marker group; the spacer that follows puts 6.dp between the
                    // marker and the label.
                    composer.endReplaceableGroup()
                    Spacer(composer, Modifier.width(6.dp))
                    wgmLive
                    composer.startReplaceableGroup(868557316)
                    val onSurfaceVariant = composer.consume(LocalColorScheme).onSurfaceVariant
                    composer.endReplaceableGroup()
                    Text__4IGK_g(
                        label, null, onSurfaceVariant, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131066
                    )
                    // Closes, in reverse order of opening, the content group, the node, the node
                    // group and the measure-policy group; dropping or reordering any of these
                    // would leave the composer's groups unbalanced.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
                return Unit
            }
            // Three branch ids share one delegation to CatchupVideoPreview, again with flags
            // computed from 1 and without reading p2.
            5, 6, 7 -> run {
                CatchupVideoPreview(
                    label, p1 as ComposerImpl,
                    updateChangedFlags(1 or 1)
                )
                return Unit
            }
            8 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Menu-style text with 16.dp horizontal and 11.dp vertical padding in SemiBold
                    // weight.
                    Text__4IGK_g(
                        label,
                        Modifier.padding(horizontal = 16.dp, vertical = 11.dp),
                        0L, 0L, null, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 1, 0, null,
                        composer, 196656, 3072, 122844
                    )
                }
                return Unit
            }
            9 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Small badge-like text at 10.sp in Bold, with tight padding and a fixed
                    // colour.
                    Text__4IGK_g(
                        label,
                        Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        Color(4278456859L),
                        10.sp,
                        null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 200112, 0, 131024
                    )
                }
                return Unit
            }
            10 -> run {
                val composer = p1 as ComposerImpl; val default = p2 as Int
                if ((default and 0x3) == 0x2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Identical to branch 2, so ids 2 and 10 render the same text.
                    Text__4IGK_g(
                        label, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070
                    )
                }
                return Unit
            }
            else -> run {
                // Any classId outside 0 to 10 reaches this branch and delegates the label to
                // OutlinedBadge.
                OutlinedBadge(
                    label, p1 as ComposerImpl,
                    updateChangedFlags(1 or 1)
                )
                return Unit
            }
        }
    }
}
