package app.pelroria;

/**
 * One row in the level list; status takes one of the STATUS_ values, and group marks a group of levels.
 */
public final class LevelItem {
    public static final int STATUS_SOLVED = 2;
    public static final int STATUS_LOCKED = 0;
    public static final int STATUS_OPENED = 1;
    public static final int STATUS_VIP = 3;
    public int status = 0;
    public boolean group = false;
    public String label = "";

    public LevelItem(String label, int status, boolean group) {
        this.status = status;
        this.group = group;
        this.label = label;
    }
}
