package app.zaldebex.player.ui;

/**
 * Id 0 closes the menu when no screen remains; every other id does nothing.
 */
public final /* synthetic */ class QuickMenu$$ExternalSyntheticLambda0 implements Runnable {
    public final /* synthetic */ int id;

    public /* synthetic */ QuickMenu$$ExternalSyntheticLambda0(int i) {
        this.id = i;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                closeIfNoScreen();
                return;
            default:
                noOp();
                return;
        }
    }

    // Ferme le menu quand plus aucun écran n'est affiché, sauf pendant une application.
    private final void closeIfNoScreen() {
        // Repeat runs are harmless, because close returns early once the menu is shut.
        if (QuickMenu.screens.getIntValue() == 0 && !((Boolean) QuickMenu.applying.getValue()).booleanValue()) {
            QuickMenu.close("no_screen");
        }
    }

    private final void noOp() {
    }
}
