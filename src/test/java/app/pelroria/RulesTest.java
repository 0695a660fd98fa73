package app.pelroria;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();

    @Test
    public void textHelpers() {
        assertEquals("a\\$b\\$\\$c", GameActivity.escapeDollars("a$b$$c"));
        assertEquals("x a$b y", "x P y".replaceFirst("P", GameActivity.escapeDollars("a$b")));
        assertEquals("", app.stringResource("no_such_string"));
        assertEquals("Level not found", app.stringResource("fail3"));
    }

    @Test
    public void serverProgressOnlyAddsSolvedLevels() {
        app.solvedState = "1000000";
        app.applySolved("0101");
        assertEquals("1101000", app.solvedState);
        assertEquals(3, app.nextCell);
        assertEquals(3, app.levelNumber);
        app.applySolved("0000000000");
        assertEquals("1101000", app.solvedState);
        app.solvedState = "1111";
        assertEquals(1, app.updateNextCell());
    }

    @Test
    public void badLevelDataFallsBackToEmpty() throws Exception {
        LevelInfo level = new LevelInfo(new JSONObject("{\"agid\":\"x\",\"x\":5}"), 4);
        assertEquals(0, level.groupId);
        assertEquals(5, level.cellX);
        assertEquals(0, level.cellY);
        assertEquals("", level.puzzle);
        assertEquals(4, level.hintCount);
    }
}
