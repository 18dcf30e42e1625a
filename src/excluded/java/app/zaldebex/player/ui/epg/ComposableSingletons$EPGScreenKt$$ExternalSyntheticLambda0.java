/*
 * Draws one of a fixed set of labels, icon-and-label rows or headings, chosen by the integer
 * passed to the constructor, each time the Compose runtime calls this Function3 with a receiver
 * scope, a ComposerImpl and an integer of changed flags. Ids 0 to 28 each have their own case, and
 * any other id falls to the default branch. Every branch has the same shape: cast the first two
 * arguments, null-check the receiver, then either emit Icon, Spacer and Text calls or tell the
 * composer to skip the group, and return Unit. Most ids expect a RowScopeInstance receiver, but
 * ids 24, 27 and 28 expect a LazyItemScopeImpl, so each instance must be passed to a slot of the
 * matching scope.
 */
package app.zaldebex.player.ui.epg;

import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScopeImpl;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.core.app.NavUtils;
import androidx.room.util.TableInfoKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;

/**
 * Shared composable content lambdas for the EPG screen and its dialogs; the class id selects which one is drawn.
 */
public final class ComposableSingletons$EPGScreenKt$$ExternalSyntheticLambda0 implements Function3 {

    /**
     * Selects the branch in invoke. It is final and set only by the constructor, so an instance
     * always draws the same content. Values 0 to 28 have their own cases, and any other value,
     * including a negative one, reaches the default branch.
     */
    public final int classId;


    /**
     * Stores the id without a range check. An out-of-range id is not rejected here; it later draws
     * the RECALL label through the default branch.
     */
    public ComposableSingletons$EPGScreenKt$$ExternalSyntheticLambda0(int i) {
        this.classId = i;
    }


    /**
     * The arguments arrive as Object. A receiver of the wrong scope type for the chosen id, or a
     * third argument that is not a Number, fails with ClassCastException at the cast inside the
     * branch, not at construction. Both the draw path and the skip path return Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {

        // Base modifier for the Spacer gaps in the icon cases (0, 2, 6, 7 and 14). The text-only
        // cases never read it.
        Modifier$Companion companion = Modifier$Companion.$$INSTANCE;
        // Shared return value, so every branch ends by returning the same Unit instance.
        Unit unit = Unit.INSTANCE;
        // Each branch skips recomposition when the changed flags (0x11) report nothing new and the composer allows skipping.
        switch (this.classId) {

            // Icon, gap and label row. Its 6.0f gap is wider than the 4.0f of case 2 and narrower
            // than the 8.0f of cases 6 and 7, so these near-identical rows differ in spacing.
            case 0:
                RowScopeInstance rowScopeInstance = (RowScopeInstance) obj;
                ComposerImpl composerImpl = (ComposerImpl) obj2;
                // getClass() is called only for its side effect: a null receiver throws
                // NullPointerException here, before anything is drawn. The same check opens every
                // branch.
                rowScopeInstance.getClass();
                // Worked values: flags 16 give 16 & 17 = 16, so a composer that can skip jumps to
                // the group end. Flags 17 give 17 and flags 0 give 0, and both of these draw even
                // when the composer could skip. A composer that is not skipping always draws,
                // whatever the flags.
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl.getSkipping()) {
                    // The trailing 48 and 12 are the same in every icon case. Only the image
                    // source changes: MathKt.getPlayArrow() here and in cases 2 and 6,
                    // NavUtils.getRefresh() in case 7, and TableInfoKt.getAdd() in case 14.
                    IconKt.Icon_ww6aTOc_2(MathKt.getPlayArrow(), null, null, 0L, composerImpl, 48, 12);
                    OffsetKt.Spacer(composerImpl, SizeKt.width_3ABfNKs(companion, 6.0f));
                    // Plain label calls pass only the string and the composer, with 6 and 131070
                    // as the trailing integers. The cases that also supply a color, weight or
                    // style (6, 10, 17, 24 and 27) each pass at least one different trailing
                    // integer, so these integers change together with the set of arguments given.
                    TextKt.Text__4IGK_g("REGARDER DEPUIS LE DÉBUT", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 131070);
                    return unit;
                }
                // Skip path: it emits nothing and lets the composer keep the content already
                // composed for this group.
                composerImpl.skipToGroupEnd();
                return unit;

            // Text-only content. Most of the ids below repeat this shape and differ only in the
            // string.
            case 1:
                RowScopeInstance rowScopeInstance2 = (RowScopeInstance) obj;
                ComposerImpl composerImpl2 = (ComposerImpl) obj2;
                rowScopeInstance2.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl2.getSkipping()) {
                    TextKt.Text__4IGK_g("Retour", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl2, 6, 0, 131070);
                    return unit;
                }
                composerImpl2.skipToGroupEnd();
                return unit;

            // Same icon-and-label layout as case 0, but with a 4.0f gap and a different label.
            case 2:
                RowScopeInstance rowScopeInstance3 = (RowScopeInstance) obj;
                ComposerImpl composerImpl3 = (ComposerImpl) obj2;
                rowScopeInstance3.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl3.getSkipping()) {
                    IconKt.Icon_ww6aTOc_2(MathKt.getPlayArrow(), null, null, 0L, composerImpl3, 48, 12);
                    OffsetKt.Spacer(composerImpl3, SizeKt.width_3ABfNKs(companion, 4.0f));
                    TextKt.Text__4IGK_g("LIRE", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl3, 6, 0, 131070);
                    return unit;
                }
                composerImpl3.skipToGroupEnd();
                return unit;

            case 3:
                RowScopeInstance rowScopeInstance4 = (RowScopeInstance) obj;
                ComposerImpl composerImpl4 = (ComposerImpl) obj2;
                rowScopeInstance4.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl4.getSkipping()) {
                    TextKt.Text__4IGK_g("VOIR LE RATTRAPAGE", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl4, 6, 0, 131070);
                    return unit;
                }
                composerImpl4.skipToGroupEnd();
                return unit;

            // Cases 4, 8 and 9 draw the identical label, so changing the text of one id does not
            // change the others.
            case 4:
                RowScopeInstance rowScopeInstance5 = (RowScopeInstance) obj;
                ComposerImpl composerImpl5 = (ComposerImpl) obj2;
                rowScopeInstance5.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl5.getSkipping()) {
                    TextKt.Text__4IGK_g("Fermer", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl5, 6, 0, 131070);
                    return unit;
                }
                composerImpl5.skipToGroupEnd();
                return unit;

            case 5:
                RowScopeInstance rowScopeInstance6 = (RowScopeInstance) obj;
                ComposerImpl composerImpl6 = (ComposerImpl) obj2;
                rowScopeInstance6.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl6.getSkipping()) {
                    TextKt.Text__4IGK_g("RETOUR AU DIRECT", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl6, 6, 0, 131070);
                    return unit;
                }
                composerImpl6.skipToGroupEnd();
                return unit;

            // The only case that sets a font weight. FontWeight.Bold goes in the weight slot, and
            // along with it the first trailing integer becomes 196614 instead of 6 and the last
            // becomes 131038.
            case 6:
                RowScopeInstance rowScopeInstance7 = (RowScopeInstance) obj;
                ComposerImpl composerImpl7 = (ComposerImpl) obj2;
                rowScopeInstance7.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl7.getSkipping()) {
                    IconKt.Icon_ww6aTOc_2(MathKt.getPlayArrow(), null, null, 0L, composerImpl7, 48, 12);
                    OffsetKt.Spacer(composerImpl7, SizeKt.width_3ABfNKs(companion, 8.0f));
                    TextKt.Text__4IGK_g("REGARDER", null, 0L, 0L, null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl7, 196614, 0, 131038);
                    return unit;
                }
                composerImpl7.skipToGroupEnd();
                return unit;

            // Draws the same label as case 12, but adds an icon from NavUtils.getRefresh() and an
            // 8.0f gap in front of it.
            case 7:
                RowScopeInstance rowScopeInstance8 = (RowScopeInstance) obj;
                ComposerImpl composerImpl8 = (ComposerImpl) obj2;
                rowScopeInstance8.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl8.getSkipping()) {
                    IconKt.Icon_ww6aTOc_2(NavUtils.getRefresh(), null, null, 0L, composerImpl8, 48, 12);
                    OffsetKt.Spacer(composerImpl8, SizeKt.width_3ABfNKs(companion, 8.0f));
                    TextKt.Text__4IGK_g("RÉESSAYER", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl8, 6, 0, 131070);
                    return unit;
                }
                composerImpl8.skipToGroupEnd();
                return unit;

            case 8:
                RowScopeInstance rowScopeInstance9 = (RowScopeInstance) obj;
                ComposerImpl composerImpl9 = (ComposerImpl) obj2;
                rowScopeInstance9.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl9.getSkipping()) {
                    TextKt.Text__4IGK_g("Fermer", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl9, 6, 0, 131070);
                    return unit;
                }
                composerImpl9.skipToGroupEnd();
                return unit;

            case 9:
                RowScopeInstance rowScopeInstance10 = (RowScopeInstance) obj;
                ComposerImpl composerImpl10 = (ComposerImpl) obj2;
                rowScopeInstance10.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl10.getSkipping()) {
                    TextKt.Text__4IGK_g("Fermer", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl10, 6, 0, 131070);
                    return unit;
                }
                composerImpl10.skipToGroupEnd();
                return unit;

            // Colors the label with the fixed Color.Red instead of a theme color, so unlike case
            // 17 it does not follow the color scheme. Its trailing integers, 390 and 131066,
            // differ from those of the plain label calls.
            case 10:
                RowScopeInstance rowScopeInstance11 = (RowScopeInstance) obj;
                ComposerImpl composerImpl11 = (ComposerImpl) obj2;
                rowScopeInstance11.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl11.getSkipping()) {
                    TextKt.Text__4IGK_g("Désactiver les sous-titres", null, Color.Red, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl11, 390, 0, 131066);
                    return unit;
                }
                composerImpl11.skipToGroupEnd();
                return unit;

            case 11:
                RowScopeInstance rowScopeInstance12 = (RowScopeInstance) obj;
                ComposerImpl composerImpl12 = (ComposerImpl) obj2;
                rowScopeInstance12.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl12.getSkipping()) {
                    TextKt.Text__4IGK_g("FERMER", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl12, 6, 0, 131070);
                    return unit;
                }
                composerImpl12.skipToGroupEnd();
                return unit;

            // Same string as case 7, but with no icon or spacer.
            case 12:
                RowScopeInstance rowScopeInstance13 = (RowScopeInstance) obj;
                ComposerImpl composerImpl13 = (ComposerImpl) obj2;
                rowScopeInstance13.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl13.getSkipping()) {
                    TextKt.Text__4IGK_g("RÉESSAYER", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl13, 6, 0, 131070);
                    return unit;
                }
                composerImpl13.skipToGroupEnd();
                return unit;

            case 13:
                RowScopeInstance rowScopeInstance14 = (RowScopeInstance) obj;
                ComposerImpl composerImpl14 = (ComposerImpl) obj2;
                rowScopeInstance14.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl14.getSkipping()) {
                    TextKt.Text__4IGK_g("DIAGNOSTIC", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl14, 6, 0, 131070);
                    return unit;
                }
                composerImpl14.skipToGroupEnd();
                return unit;

            // From here on the mask is written as 17 & flags instead of flags & 17, which gives
            // the same result. This row puts the TableInfoKt.getAdd() icon before the label, with
            // a 6.0f gap.
            case 14:
                RowScopeInstance rowScopeInstance15 = (RowScopeInstance) obj;
                ComposerImpl composerImpl15 = (ComposerImpl) obj2;
                rowScopeInstance15.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl15.getSkipping()) {
                    IconKt.Icon_ww6aTOc_2(TableInfoKt.getAdd(), null, null, 0L, composerImpl15, 48, 12);
                    OffsetKt.Spacer(composerImpl15, SizeKt.width_3ABfNKs(companion, 6.0f));
                    TextKt.Text__4IGK_g("AJOUTER", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl15, 6, 0, 131070);
                    return unit;
                }
                composerImpl15.skipToGroupEnd();
                return unit;

            case 15:
                RowScopeInstance rowScopeInstance16 = (RowScopeInstance) obj;
                ComposerImpl composerImpl16 = (ComposerImpl) obj2;
                rowScopeInstance16.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl16.getSkipping()) {
                    TextKt.Text__4IGK_g("Récupérer les playlists du portail", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl16, 6, 0, 131070);
                    return unit;
                }
                composerImpl16.skipToGroupEnd();
                return unit;

            case 16:
                RowScopeInstance rowScopeInstance17 = (RowScopeInstance) obj;
                ComposerImpl composerImpl17 = (ComposerImpl) obj2;
                rowScopeInstance17.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl17.getSkipping()) {
                    TextKt.Text__4IGK_g("Déverrouiller une playlist protégée", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl17, 6, 0, 131070);
                    return unit;
                }
                composerImpl17.skipToGroupEnd();
                return unit;

            // Reads the error color from LocalColorScheme on each pass that is not skipped, so the
            // label follows whichever color scheme is provided above it in the composition.
            case 17:
                RowScopeInstance rowScopeInstance18 = (RowScopeInstance) obj;
                ComposerImpl composerImpl18 = (ComposerImpl) obj2;
                rowScopeInstance18.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl18.getSkipping()) {
                    TextKt.Text__4IGK_g("Supprimer", null, ((ColorScheme) composerImpl18.consume(ColorSchemeKt.LocalColorScheme)).error, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl18, 6, 0, 131066);
                    return unit;
                }
                composerImpl18.skipToGroupEnd();
                return unit;

            // Cases 18, 20, 21 and 23 all draw this same label.
            case 18:
                RowScopeInstance rowScopeInstance19 = (RowScopeInstance) obj;
                ComposerImpl composerImpl19 = (ComposerImpl) obj2;
                rowScopeInstance19.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl19.getSkipping()) {
                    TextKt.Text__4IGK_g("Annuler", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl19, 6, 0, 131070);
                    return unit;
                }
                composerImpl19.skipToGroupEnd();
                return unit;

            case 19:
                RowScopeInstance rowScopeInstance20 = (RowScopeInstance) obj;
                ComposerImpl composerImpl20 = (ComposerImpl) obj2;
                rowScopeInstance20.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl20.getSkipping()) {
                    TextKt.Text__4IGK_g("Déverrouiller", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl20, 6, 0, 131070);
                    return unit;
                }
                composerImpl20.skipToGroupEnd();
                return unit;

            case 20:
                RowScopeInstance rowScopeInstance21 = (RowScopeInstance) obj;
                ComposerImpl composerImpl21 = (ComposerImpl) obj2;
                rowScopeInstance21.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl21.getSkipping()) {
                    TextKt.Text__4IGK_g("Annuler", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl21, 6, 0, 131070);
                    return unit;
                }
                composerImpl21.skipToGroupEnd();
                return unit;

            case 21:
                RowScopeInstance rowScopeInstance22 = (RowScopeInstance) obj;
                ComposerImpl composerImpl22 = (ComposerImpl) obj2;
                rowScopeInstance22.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl22.getSkipping()) {
                    TextKt.Text__4IGK_g("Annuler", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl22, 6, 0, 131070);
                    return unit;
                }
                composerImpl22.skipToGroupEnd();
                return unit;

            // The only case whose label is OK. Apart from the string, it matches the other plain
            // cases.
            case 22:
                RowScopeInstance rowScopeInstance23 = (RowScopeInstance) obj;
                ComposerImpl composerImpl23 = (ComposerImpl) obj2;
                rowScopeInstance23.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl23.getSkipping()) {
                    TextKt.Text__4IGK_g("OK", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl23, 6, 0, 131070);
                    return unit;
                }
                composerImpl23.skipToGroupEnd();
                return unit;

            case 23:
                RowScopeInstance rowScopeInstance24 = (RowScopeInstance) obj;
                ComposerImpl composerImpl24 = (ComposerImpl) obj2;
                rowScopeInstance24.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl24.getSkipping()) {
                    TextKt.Text__4IGK_g("Annuler", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl24, 6, 0, 131070);
                    return unit;
                }
                composerImpl24.skipToGroupEnd();
                return unit;

            // Expects a LazyItemScopeImpl receiver, so this id belongs in a lazy-list item slot,
            // not a row; the same holds for ids 27 and 28. It reads the typography and the primary
            // color from composition locals and applies titleLarge as the text style, with 65530
            // as the last integer.
            case 24:
                LazyItemScopeImpl lazyItemScopeImpl = (LazyItemScopeImpl) obj;
                ComposerImpl composerImpl25 = (ComposerImpl) obj2;
                lazyItemScopeImpl.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl25.getSkipping()) {
                    Typography typography = (Typography) composerImpl25.consume(TypographyKt.LocalTypography);
                    TextKt.Text__4IGK_g("Gestion des catégories", null, ((ColorScheme) composerImpl25.consume(ColorSchemeKt.LocalColorScheme)).primary, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, typography.titleLarge, composerImpl25, 6, 0, 65530);
                    return unit;
                }
                composerImpl25.skipToGroupEnd();
                return unit;

            case 25:
                RowScopeInstance rowScopeInstance25 = (RowScopeInstance) obj;
                ComposerImpl composerImpl26 = (ComposerImpl) obj2;
                rowScopeInstance25.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl26.getSkipping()) {
                    TextKt.Text__4IGK_g("Tout afficher", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl26, 6, 0, 131070);
                    return unit;
                }
                composerImpl26.skipToGroupEnd();
                return unit;

            case 26:
                RowScopeInstance rowScopeInstance26 = (RowScopeInstance) obj;
                ComposerImpl composerImpl27 = (ComposerImpl) obj2;
                rowScopeInstance26.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl27.getSkipping()) {
                    TextKt.Text__4IGK_g("Tout masquer", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl27, 6, 0, 131070);
                    return unit;
                }
                composerImpl27.skipToGroupEnd();
                return unit;

            // Uses bodySmall from LocalTypography as the style with no color, which is why its
            // last integer is 65534, not the 65530 of case 24.
            case 27:
                LazyItemScopeImpl lazyItemScopeImpl2 = (LazyItemScopeImpl) obj;
                ComposerImpl composerImpl28 = (ComposerImpl) obj2;
                lazyItemScopeImpl2.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl28.getSkipping()) {
                    TextKt.Text__4IGK_g("Touchez le numéro pour changer la position.", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, ((Typography) composerImpl28.consume(TypographyKt.LocalTypography)).bodySmall, composerImpl28, 6, 0, 65534);
                    return unit;
                }
                composerImpl28.skipToGroupEnd();
                return unit;

            // Lazy-item receiver, but with a plain label and no style, so it passes the same
            // trailing integers as the row cases.
            case 28:
                LazyItemScopeImpl lazyItemScopeImpl3 = (LazyItemScopeImpl) obj;
                ComposerImpl composerImpl29 = (ComposerImpl) obj2;
                lazyItemScopeImpl3.getClass();
                if ((17 & ((Number) obj3).intValue()) != 16 || !composerImpl29.getSkipping()) {
                    TextKt.Text__4IGK_g("Aucune catégorie disponible.", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl29, 6, 0, 131070);
                    return unit;
                }
                composerImpl29.skipToGroupEnd();
                return unit;

            // Handles every id outside 0 to 28, including negative ones. It uses the flags & 17
            // order of the early cases and a RowScopeInstance receiver.
            default:
                RowScopeInstance rowScopeInstance27 = (RowScopeInstance) obj;
                ComposerImpl composerImpl30 = (ComposerImpl) obj2;
                rowScopeInstance27.getClass();
                if ((((Number) obj3).intValue() & 17) != 16 || !composerImpl30.getSkipping()) {
                    TextKt.Text__4IGK_g("RECALL", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl30, 6, 0, 131070);
                    return unit;
                }
                composerImpl30.skipToGroupEnd();
                return unit;
        }
    }
}
