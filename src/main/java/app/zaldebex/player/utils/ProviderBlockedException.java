/*
 * IOException with the fixed message provider_line_blocked, carrying the epoch-millisecond time
 * until which a provider line stays blocked.
 */
package app.zaldebex.player.utils;

import java.io.IOException;

public final class ProviderBlockedException extends IOException {
    private final long until;
    public static final int $stable = 8;

    public ProviderBlockedException(long until) {
        super("provider_line_blocked");
        this.until = until;
    }

    public final long getUntil() {
        return this.until;
    }
}
