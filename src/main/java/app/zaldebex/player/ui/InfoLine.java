/*
 * Immutable label and value pair with value equality: two lines are equal when both strings match.
 * The hash is the label hash times 31 plus the value hash.
 */
package app.zaldebex.player.ui;

public final class InfoLine {
    public final String label;
    public final String value;

    public InfoLine(String label, String value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof InfoLine) && this.label.equals(((InfoLine) obj).label) && this.value.equals(((InfoLine) obj).value);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + this.label.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "InfoLine(label=" + this.label + ", value=" + this.value + ")";
    }
}
