/*
 * Immutable set of name, base and label strings for a relay server; all three are required, and a
 * null one throws in the constructor before any field is set.
 */
package app.zaldebex.player.utils;

import kotlin.jvm.internal.Intrinsics;

public final class RelayServer {
    private final String base;
    private final String label;
    private final String name;
    public static final int $stable = 0;

    public RelayServer(String name, String base, String label) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(label, "label");
        this.name = name;
        this.base = base;
        this.label = label;
    }

    public final String getBase() {
        return this.base;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getName() {
        return this.name;
    }
}
