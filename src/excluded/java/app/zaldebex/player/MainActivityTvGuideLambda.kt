/*
 * Packs the arguments for one of two composable screens into a single Function2 and renders that
 * screen when Compose calls it with a composer and changed flags. Each constructor fixes classId
 * and spreads its arguments over the same untyped fields. invoke then casts the fields back
 * according to classId. The main-menu path filters favorites, reads several State values, caches
 * twenty callbacks in the composition and passes everything to MainMenuScreen. The guide path
 * forwards its stored list, string and callbacks to TvGuideC.
 */
package app.zaldebex.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.`MenuRow$$ExternalSyntheticLambda0`
import app.zaldebex.player.ui.`TvZoneKt$$ExternalSyntheticLambda0`
import app.zaldebex.player.ui.epg.TvGuideC
import app.zaldebex.player.ui.main.MainMenuScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/** Composable content: classId 0 renders the main menu screen, classId 1 the TV guide. */
class MainActivityTvGuideLambda : Function2<Any?, Any?, Any?> {
    /**
     * Fixed by the constructor used: 0 for the main-menu form, 1 for the guide form. invoke
     * chooses its branch by this value alone.
     */
    val classId: Int
    /**
     * Holds the MainViewModel in form 0 but the ArrayList argument in form 1. The field type is
     * Any?, so each branch casts it to what its constructor stored.
     */
    val model: Any?
    val list: List<*>
    /**
     * Passed unchanged to the rendered screen in both forms.
     */
    val map: Map<*, *>
    /**
     * A Map in form 0 but the String s in form 1.
     */
    val map1: Any?
    val function: Function1<*, *>
    /**
     * A NavHostController in form 0 but the first Function1 after map in form 1.
     */
    val controller: Any?
    val requester: FocusRequester
    /**
     * In form 0, state through state6 hold State or MutableState objects that are read through
     * value on each composition. In form 1 they hold callbacks instead.
     */
    val state: Any?
    val state1: Any?
    val state2: Any?
    val state3: Any?
    val state4: Any?
    val state5: Any?
    val state6: Any?
    val requester1: Any?

    constructor(
        model: MainViewModel,
        list: List<*>,
        map: Map<*, *>,
        map1: Map<*, *>,
        function: Function1<*, *>,
        controller: NavHostController,
        requester: FocusRequester,
        state: MutableState<*>,
        state1: State<*>,
        state2: State<*>,
        state3: State<*>,
        state4: State<*>,
        state5: MutableState<*>,
        state6: MutableState<*>,
        requester1: FocusRequester,
    ) {
        // Main-menu form: every argument goes to the field of the same name, so branch 0 of invoke
        // can cast each one back to the type given here.
        classId = 0
        this.model = model
        this.list = list
        this.map = map
        this.map1 = map1
        this.function = function
        this.controller = controller
        this.requester = requester
        this.state = state
        this.state1 = state1
        this.state2 = state2
        this.state3 = state3
        this.state4 = state4
        this.state5 = state5
        this.state6 = state6
        this.requester1 = requester1
    }

    /**
     * Guide form: arguments are placed into fields by position, not by meaning, and the trailing
     * Int i is not stored.
     */
    constructor(
        list: ArrayList<*>,
        s: String,
        function: Function1<*, *>,
        list1: List<*>,
        map: Map<*, *>,
        function1: Function1<*, *>,
        function2: Function1<*, *>,
        function3: Function1<*, *>,
        function4: Function1<*, *>,
        function5: Function2<*, *, *>,
        function6: Function2<*, *, *>,
        function7: Function2<*, *, *>,
        function8: Function2<*, *, *>,
        function9: Function1<*, *>,
        requester: FocusRequester,
        i: Int,
    ) {
        // Mapping used by branch 1: list to model, s to map1, function1 to controller, function2
        // to requester1, and function3 to function9 to state through state6. Reordering these
        // lines without changing that branch makes its casts fail.
        classId = 1
        this.model = list
        this.map1 = s
        this.function = function
        this.list = list1
        this.map = map
        this.controller = function1
        this.requester1 = function2
        this.state = function3
        this.state1 = function4
        this.state2 = function5
        this.state3 = function6
        this.state4 = function7
        this.state5 = function8
        this.state6 = function9
        this.requester = requester
    }

    /**
     * Called by Compose with the composer as p1 and the changed flags as p2. Both branches return
     * Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val model = this.model as MainViewModel
                val map = map1 as Map<*, *>
                val navController = controller as NavHostController
                val composer = p1 as ComposerImpl
                val focusRequester = requester1 as FocusRequester
                // Kotlin binds and before ==, so this tests whether the low two bits of the flags
                // equal 2. With flags 6, 6 and 3 is 2: if the composer also reports skipping, the
                // previous output is kept and nothing is emitted. With flags 1, 1 and 3 is 1, so
                // the screen is always recomposed.
                if (p2 as Int and 3 == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The state must hold a List whose elements are all FavoriteChannel, or the
                    // cast throws. An element is kept when
                    // MainViewModel.restricts(parentalLiveCategoryIds, categoryId) is false. From
                    // three favorites where restricts is true for one, two reach the screen.
                    val list = (state as State<*>).value as List<*>
                    val favorites = ArrayList<Any?>()
                    for (f in list) if (!MainViewModel.restricts(
                            model.parentalLiveCategoryIds,
                            (f as FavoriteChannel).categoryId
                        )
                    ) favorites.add(f)
                    // These inputs are read once per pass. Values read through State.value are
                    // read inside this composition, so a later change to any of them makes Compose
                    // run this content again.
                    val topChannels = model.topChannels
                    val list2 = (state1 as State<*>).value as List<*>
                    val topDocumentaries = model.topDocumentaries
                    val latestFhdMovies = model.latestFhdMovies
                    val booleanValue = (state2 as State<*>).value as Boolean
                    val booleanValue1 = (state3 as State<*>).value as Boolean
                    val booleanValue2 = (state4 as State<*>).value as Boolean
                    val map3 = (state5 as State<*>).value as Map<*, *>
                    val booleanValue3 = (state6 as State<*>).value as Boolean
                    val isLoading = model.isLoading as Boolean
                    val latestSeries = model.latestSeries
                    // True whenever the model holds any non-null update value, whatever that value
                    // is.
                    val updateAvailable = model.updateAvailable != null

                    // Each callback below is cached in the composition. The stored lambda is
                    // reused unless one of its keys changed or nothing is stored yet, which shows
                    // as Composer.Companion.Empty; then a new one is built and stored. Remembered
                    // slots are handed out in call order, so these blocks must run in the same
                    // order and number on every pass. A conditional block would shift which cached
                    // value each later call receives.
                    composer.startReplaceableGroup(-1633490746)
                    // Uses or rather than ||, so both change checks always run and record their
                    // current keys. function1 is rebuilt when either the model instance or
                    // function changes.
                    val invalid1 = composer.changedInstance(model) or composer.changed(function)
                    var rememberedValue1 = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    if (invalid1 || rememberedValue1 === empty) {
                        rememberedValue1 = `TvZoneKt$$ExternalSyntheticLambda0`(model, 1, function)
                        composer.updateRememberedValue(rememberedValue1)
                    }
                    val function1 = rememberedValue1 as Function1<Any?, Unit>
                    composer.endReplaceableGroup()
                    // function2 to function5 capture only navController and differ only by the Int
                    // given, 5 to 8, so a new NavHostController instance rebuilds all four.
                    composer.startReplaceableGroup(5004770)
                    val invalid2 = composer.changedInstance(navController)
                    var rememberedValue2 = composer.rememberedValue()
                    if (invalid2 || rememberedValue2 === empty) {
                        rememberedValue2 = `MainActivityKt$$ExternalSyntheticLambda24`(navController, 5)
                        composer.updateRememberedValue(rememberedValue2)
                    }
                    val function2 = rememberedValue2 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid3 = composer.changedInstance(navController)
                    var rememberedValue3 = composer.rememberedValue()
                    if (invalid3 || rememberedValue3 === empty) {
                        rememberedValue3 = `MainActivityKt$$ExternalSyntheticLambda24`(navController, 6)
                        composer.updateRememberedValue(rememberedValue3)
                    }
                    val function3 = rememberedValue3 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid4 = composer.changedInstance(navController)
                    var rememberedValue4 = composer.rememberedValue()
                    if (invalid4 || rememberedValue4 === empty) {
                        rememberedValue4 = `MainActivityKt$$ExternalSyntheticLambda24`(navController, 7)
                        composer.updateRememberedValue(rememberedValue4)
                    }
                    val function4 = rememberedValue4 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid5 = composer.changedInstance(navController)
                    var rememberedValue5 = composer.rememberedValue()
                    if (invalid5 || rememberedValue5 === empty) {
                        rememberedValue5 = `MainActivityKt$$ExternalSyntheticLambda24`(navController, 8)
                        composer.updateRememberedValue(rememberedValue5)
                    }
                    val function5 = rememberedValue5 as Function0<Unit>
                    // This check on the model decides whether function6 is rebuilt, in the same
                    // way as the changed checks above; the lambda captures the model with the Int
                    // 4.
                    val invalid6 = `Key$$ExternalSyntheticOutline0`.m(composer, false, 5004770, model)
                    var rememberedValue6 = composer.rememberedValue()
                    if (invalid6 || rememberedValue6 === empty) {
                        rememberedValue6 = `MainActivityKt$$ExternalSyntheticLambda30`(model, 4)
                        composer.updateRememberedValue(rememberedValue6)
                    }
                    val function6 = rememberedValue6 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    // function7 to function11 capture only the function field, with the Ints 1, 2,
                    // 3, 4 and then 0, so they are rebuilt only when that callback changes.
                    val invalid7 = composer.changed(function)
                    var rememberedValue7 = composer.rememberedValue()
                    if (invalid7 || rememberedValue7 === empty) {
                        rememberedValue7 = `MainActivityKt$$ExternalSyntheticLambda186`(1, function)
                        composer.updateRememberedValue(rememberedValue7)
                    }
                    val function7 = rememberedValue7 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid8 = composer.changed(function)
                    var rememberedValue8 = composer.rememberedValue()
                    if (invalid8 || rememberedValue8 === empty) {
                        rememberedValue8 = `MainActivityKt$$ExternalSyntheticLambda186`(2, function)
                        composer.updateRememberedValue(rememberedValue8)
                    }
                    val function8 = rememberedValue8 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid9 = composer.changed(function)
                    var rememberedValue9 = composer.rememberedValue()
                    if (invalid9 || rememberedValue9 === empty) {
                        rememberedValue9 = `MainActivityKt$$ExternalSyntheticLambda186`(3, function)
                        composer.updateRememberedValue(rememberedValue9)
                    }
                    val function9 = rememberedValue9 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid10 = composer.changed(function)
                    var rememberedValue10 = composer.rememberedValue()
                    if (invalid10 || rememberedValue10 === empty) {
                        rememberedValue10 = `MainActivityKt$$ExternalSyntheticLambda186`(4, function)
                        composer.updateRememberedValue(rememberedValue10)
                    }
                    val function10 = rememberedValue10 as Function0<Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(5004770)
                    val invalid11 = composer.changed(function)
                    var rememberedValue11 = composer.rememberedValue()
                    if (invalid11 || rememberedValue11 === empty) {
                        rememberedValue11 = `MainActivityKt$$ExternalSyntheticLambda186`(0, function)
                        composer.updateRememberedValue(rememberedValue11)
                    }
                    val function11 = rememberedValue11 as Function0<Unit>
                    // function12 to function16 and function18 capture both the model and
                    // navController, with the Ints 12 to 17. They are rebuilt when the model check
                    // reports a change or navController is a new instance.
                    val invalid12 = `Key$$ExternalSyntheticOutline0`.m(composer, false, -1633490746, model) or
                        composer.changedInstance(navController)
                    var rememberedValue12 = composer.rememberedValue()
                    if (invalid12 || rememberedValue12 === empty) {
                        rememberedValue12 = `MainActivityKt$$ExternalSyntheticLambda62`(model, navController, 12)
                        composer.updateRememberedValue(rememberedValue12)
                    }
                    val function12 = rememberedValue12 as Function1<Any?, Unit>
                    val invalid13 = `Key$$ExternalSyntheticOutline0`.m(composer, false, -1633490746, model) or
                        composer.changedInstance(navController)
                    var rememberedValue13 = composer.rememberedValue()
                    if (invalid13 || rememberedValue13 === empty) {
                        rememberedValue13 = `MainActivityKt$$ExternalSyntheticLambda62`(model, navController, 13)
                        composer.updateRememberedValue(rememberedValue13)
                    }
                    val function13 = rememberedValue13 as Function1<Any?, Unit>
                    val invalid14 = `Key$$ExternalSyntheticOutline0`.m(composer, false, -1633490746, model) or
                        composer.changedInstance(navController)
                    var rememberedValue14 = composer.rememberedValue()
                    if (invalid14 || rememberedValue14 === empty) {
                        rememberedValue14 = `MainActivityKt$$ExternalSyntheticLambda62`(model, navController, 14)
                        composer.updateRememberedValue(rememberedValue14)
                    }
                    val function14 = rememberedValue14 as Function1<Any?, Unit>
                    val invalid15 = `Key$$ExternalSyntheticOutline0`.m(composer, false, -1633490746, model) or
                        composer.changedInstance(navController)
                    var rememberedValue15 = composer.rememberedValue()
                    if (invalid15 || rememberedValue15 === empty) {
                        rememberedValue15 = `MainActivityKt$$ExternalSyntheticLambda62`(model, navController, 15)
                        composer.updateRememberedValue(rememberedValue15)
                    }
                    val function15 = rememberedValue15 as Function1<Any?, Unit>
                    val invalid16 = `Key$$ExternalSyntheticOutline0`.m(composer, false, -1633490746, model) or
                        composer.changedInstance(navController)
                    var rememberedValue16 = composer.rememberedValue()
                    if (invalid16 || rememberedValue16 === empty) {
                        rememberedValue16 = `MainActivityKt$$ExternalSyntheticLambda62`(model, navController, 16)
                        composer.updateRememberedValue(rememberedValue16)
                    }
                    val function16 = rememberedValue16 as Function1<Any?, Unit>
                    composer.endReplaceableGroup()
                    composer.startReplaceableGroup(-1746271574)
                    // The key is the constant false, so once a value is stored it keeps being
                    // reused. It holds the focusRequester from requester1 that was captured when
                    // it was first built.
                    val invalid17 = composer.changed(false)
                    var rememberedValue17 = composer.rememberedValue()
                    if (invalid17 || rememberedValue17 === empty) {
                        rememberedValue17 = `MenuRow$$ExternalSyntheticLambda0`(6, focusRequester)
                        composer.updateRememberedValue(rememberedValue17)
                    }
                    val function17 = rememberedValue17 as Function0<Unit>
                    val invalid18 = `Key$$ExternalSyntheticOutline0`.m(composer, false, -1633490746, model) or
                        composer.changedInstance(navController)
                    var rememberedValue18 = composer.rememberedValue()
                    if (invalid18 || rememberedValue18 === empty) {
                        rememberedValue18 = `MainActivityKt$$ExternalSyntheticLambda62`(model, navController, 17)
                        composer.updateRememberedValue(rememberedValue18)
                    }
                    val function18 = rememberedValue18 as Function1<Any?, Unit>
                    // function19 and function20 capture only the model, with the Ints 4 and 5.
                    val invalid19 = `Key$$ExternalSyntheticOutline0`.m(composer, false, 5004770, model)
                    var rememberedValue19 = composer.rememberedValue()
                    if (invalid19 || rememberedValue19 === empty) {
                        rememberedValue19 = `MainActivityKt$$ExternalSyntheticLambda60`(model, 4)
                        composer.updateRememberedValue(rememberedValue19)
                    }
                    val function19 = rememberedValue19 as Function1<Any?, Unit>
                    val invalid20 = `Key$$ExternalSyntheticOutline0`.m(composer, false, 5004770, model)
                    var rememberedValue20 = composer.rememberedValue()
                    if (invalid20 || rememberedValue20 === empty) {
                        rememberedValue20 = `MainActivityKt$$ExternalSyntheticLambda60`(model, 5)
                        composer.updateRememberedValue(rememberedValue20)
                    }
                    val function20 = rememberedValue20 as Function1<Any?, Unit>
                    composer.endReplaceableGroup()
                    // Arguments are positional and many come from unchecked casts, so their order
                    // must match MainMenuScreen's parameters exactly. favorites is the filtered
                    // list, not the raw state value. map is the local cast of map1, while this.map
                    // is the field.
                    MainMenuScreen(
                        this.list,
                        favorites,
                        list2,
                        topDocumentaries,
                        latestFhdMovies,
                        topChannels,
                        this.map,
                        booleanValue,
                        booleanValue1,
                        booleanValue2,
                        map3,
                        map,
                        booleanValue3,
                        function1,
                        function2,
                        function3,
                        function4,
                        function5,
                        function6,
                        isLoading,
                        function7,
                        function8,
                        function9,
                        function10,
                        function11,
                        function12,
                        function13,
                        function14,
                        function15,
                        function16,
                        requester,
                        function17,
                        latestSeries,
                        function18,
                        function19,
                        function20,
                        updateAvailable,
                        composer,
                        0
                    )
                }
                // Reached both when the group was skipped and after the screen was emitted.
                return Unit
            }
            else -> {
                // Reads back the slots filled by the guide constructor. Each cast must match what
                // was stored there: controller holds a Function1 and state2 a Function2. Any
                // mismatch throws ClassCastException at composition time.
                val list = model as ArrayList<*>
                val s = map1 as String
                val function = controller as Function1<Any?, Unit>
                val function1 = requester1 as Function1<Any?, Unit>
                val function2 = state as Function1<Any?, Unit>
                val function3 = state1 as Function1<Any?, Unit>
                val function4 = state2 as Function2<Any?, Any?, Unit>
                val function5 = state3 as Function2<Any?, Any?, Unit>
                val function6 = state4 as Function2<Any?, Any?, Unit>
                val function7 = state5 as Function2<Any?, Any?, Unit>
                val function8 = state6 as Function1<Any?, Unit>
                val composer = p1 as ComposerImpl
                // p2 is only checked to be an Int; TvGuideC receives updateChangedFlags(1), not
                // the incoming flags.
                p2 as Int
                val updateChangedFlags =
                    Updater.updateChangedFlags(1)

                // requester here is the FocusRequester passed to the guide constructor. The field
                // function, stored first among the callbacks, is passed third, right after the
                // string.
                TvGuideC(
                    list,
                    s,
                    this.function as Function1<Any?, Unit>,
                    this.list,
                    this.map,
                    function,
                    function1,
                    function2,
                    function3,
                    function4,
                    function5,
                    function6,
                    function7,
                    function8,
                    requester,
                    composer,
                    updateChangedFlags
                )
                return Unit
            }
        }
    }
}
