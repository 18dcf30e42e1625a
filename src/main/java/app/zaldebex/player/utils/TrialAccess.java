/*
 * Immutable value for a trial state: whether it is active, the days remaining and an expiry time,
 * with value equality, hashing and a string form.
 */
package app.zaldebex.player.utils;

public final class TrialAccess {
    private final boolean isActive;
    private final int remainingDays;
    private final long expiresAtMillis;
    public static final int $stable = 0;

    public TrialAccess(boolean isActive, int remainingDays, long expiresAtMillis) {
        this.isActive = isActive;
        this.remainingDays = remainingDays;
        this.expiresAtMillis = expiresAtMillis;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrialAccess)) {
            return false;
        }
        TrialAccess trialAccess = (TrialAccess) obj;
        return this.isActive == trialAccess.isActive && this.remainingDays == trialAccess.remainingDays && this.expiresAtMillis == trialAccess.expiresAtMillis;
    }

    public final long getExpiresAtMillis() {
        return this.expiresAtMillis;
    }

    public final int getRemainingDays() {
        return this.remainingDays;
    }

    public int hashCode() {
        // Computes (isActive hash * 31 + remainingDays) * 31 + expiry hash, matching the fields
        // equals compares. Boolean.hashCode is 1231 for true, so an active trial with 3 days gives
        // (1231 * 31 + 3) * 31 = 1183084, plus the expiry hash.
        return Long.hashCode(this.expiresAtMillis) + (this.remainingDays + Boolean.hashCode(this.isActive) * 31) * 31;
    }

    public final boolean isActive() {
        return this.isActive;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("TrialAccess(isActive=");
        sb.append(this.isActive);
        sb.append(", remainingDays=");
        sb.append(this.remainingDays);
        sb.append(", expiresAtMillis=");
        sb.append(this.expiresAtMillis);
        sb.append(")");
        return sb.toString();
    }
}
