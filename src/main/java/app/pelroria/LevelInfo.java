/*
 * Holds one level's fields read from a JSON object. Each key is read on its own, so a missing or
 * mistyped key falls back to 0 or an empty puzzle instead of failing the whole level.
 */
package app.pelroria;

import org.json.JSONObject;

public final class LevelInfo {

    public int groupId;
    public int cellX;
    public int cellY;
    public int tipCount;
    public String puzzle;
    public int hintCount;
    /** Serialized grid state saved via the WebView save()/load() JS bridge. */
    public String savedState;

    /**
     * hintCount comes from n, not from the JSON; for {agid: 5, x: 10} the level gets groupId 5,
     * cellX 10, and zero for y and tip.
     */
    public LevelInfo(JSONObject data, int n) {
        hintCount = n;
        try {
            groupId = data.getInt("agid");
        } catch (Exception e) {
            groupId = 0;
        }
        try {
            cellX = data.getInt("x");
        } catch (Exception e) {
            cellX = 0;
        }
        try {
            tipCount = data.getInt("tip");
        } catch (Exception e) {
            tipCount = 0;
        }
        try {
            cellY = data.getInt("y");
        } catch (Exception e) {
            cellY = 0;
        }
        try {
            data.getString("ans");
        } catch (Exception ignored) {
        }
        try {
            puzzle = data.getString("p");
        } catch (Exception e) {
            puzzle = "";
        }
        try {
            data.getDouble("hard");
        } catch (Exception ignored) {
        }
    }
}
