package app.zaldebex.player.ui;

/** Une touche de la grille : couleur, nom, état, et si elle est associée ou en attente. */
public final class KeyTileC {
    public final long colour;
    public final String name;
    public final String state;
    public final boolean done;
    public final boolean waiting;

    /**
     * Fields are stored as given. Nothing here stops done and waiting from both being true.
     */
    public KeyTileC(long colour, String name, String state, boolean done, boolean waiting) {
        this.colour = colour;
        this.name = name;
        this.state = state;
        this.done = done;
        this.waiting = waiting;
    }
}
