/*
 * Draws the settings panel content: an optional bold title followed by a spacer, then the row
 * content with rows provided to its descendants. Title style and spacing depend on denseTv. The
 * row content is SettingsScreenLambda4, which receives every value and callback; composables
 * inside it can read rows from LocalTvSettingsRows.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class SettingsScreenLambda2(
    val hideHeader: Boolean, val denseTv: Boolean, val title: String?, val rows: TvSettingsRows?,
    val subtitle: String?, val onSubtitleChange: Function1<Any?, Unit>, val firstLabel: String?, val onFirstChange: Function1<Any?, Unit>,
    val secondLabel: String?, val onSecondChange: Function1<Any?, Unit>, val thirdLabel: String?, val onThirdChange: Function1<Any?, Unit>,
    val onReset: Function0<Unit>, val firstEnabled: Boolean, val onFirstEnabledChange: Function1<Any?, Unit>, val secondEnabled: Boolean,
    val onSecondEnabledChange: Function1<Any?, Unit>, val fourthLabel: String?, val onFourthChange: Function1<Any?, Unit>, val thirdEnabled: Boolean,
    val onThirdEnabledChange: Function1<Any?, Unit>, val fourthEnabled: Boolean, val onFourthEnabledChange: Function1<Any?, Unit>, val fifthEnabled: Boolean,
    val onFifthEnabledChange: Function1<Any?, Unit>, val scale: Float, val onScaleChange: Function1<Any?, Unit>, val sixthEnabled: Boolean,
    val onSixthEnabledChange: Function1<Any?, Unit>, val sixthLabel: String?, val onSixthLabelChange: Function1<Any?, Unit>, val onClose: Function0<Unit>
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        // Skips the whole body only when the low two bits of p2 equal 2 and the composer is
        // skipping.
        if (p2 as Int and 3 != 2 || !composer.skipping) {
            // The else branch opens and closes an empty group under a different key. Both header
            // states therefore keep a group at this position, so switching hideHeader replaces the
            // group rather than misaligning slots.
            if (!hideHeader) {
                composer.startReplaceableGroup(563803076)
                val titleStyle: TextStyle
                // Dense TV uses titleLarge with a 6 dp gap below it; otherwise headlineMedium with
                // an 18 dp gap.
                if (denseTv) {
                    composer.startReplaceableGroup(-2060020650)
                    titleStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).titleLarge
                } else {
                    composer.startReplaceableGroup(-2060019334)
                    titleStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineMedium
                }
                // Closes the style group opened in either branch above.
                composer.end(false)
                // Only the text, the bold weight and the chosen style are supplied here.
                TextKt.Text__4IGK_g(
                    title, null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0,
                    titleStyle, composer, 196608, 0, 65502
                )
                OffsetKt.Spacer(
                    composer,
                    SizeKt.height_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, if (denseTv) 6.0f else 18.0f)
                )
                composer.end(false)
            } else {
                composer.startReplaceableGroup(536228886)
                composer.end(false)
            }
            // Provides rows, which may be null, to every composable inside the lambda. Nested rows
            // see the same instance this screen keyed its effect on.
            Updater.CompositionLocalProvider(
                TvSettingsRowsKt.LocalTvSettingsRows.provides(rows),
                ThreadMap_jvmKt.composableLambda(
                    composer,
                    22491020,
                    SettingsScreenLambda4(
                        title, subtitle, onSubtitleChange, firstLabel, onFirstChange,
                        secondLabel, onSecondChange, thirdLabel, onThirdChange, onReset,
                        firstEnabled, onFirstEnabledChange, secondEnabled, onSecondEnabledChange, fourthLabel,
                        onFourthChange, thirdEnabled, onThirdEnabledChange, fourthEnabled, onFourthEnabledChange,
                        fifthEnabled, onFifthEnabledChange, scale, onScaleChange, sixthEnabled,
                        onSixthEnabledChange, sixthLabel, onSixthLabelChange, onClose
                    )
                ), composer, 48
            )
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
