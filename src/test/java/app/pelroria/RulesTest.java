package app.pelroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import puzzleserver.PuzzleServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    final PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();

    @Test
    public void textHelpers() {
        // Each $ gets a backslash so that replaceFirst inserts it literally, because in a
        // replacement an unescaped $ starts a group reference.
        assertEquals("a\\$b\\$\\$c", GameActivity.escapeDollars("a$b$$c"));
        assertEquals("x a$b y", "x P y".replaceFirst("P", GameActivity.escapeDollars("a$b")));
        assertEquals("", app.stringResource("no_such_string"));
        // A known resource name returns its string value.
        assertEquals("Level not found", app.stringResource("fail3"));
    }

    @Test
    public void serverProgressOnlyAddsSolvedLevels() {
        // Merging works position by position, keeping any 1: 1000000 merged with 0101 gives
        // 1101000, and the tail beyond the shorter string is kept. The next cell and the level
        // number both become 3, the first unsolved position counted from 1.
        app.solvedState = "1000000";
        app.applySolved("0101");
        assertEquals("1101000", app.solvedState);
        assertEquals(3, app.nextCell);
        assertEquals(3, app.levelNumber);
        // An answer of all zeros never clears a solved level.
        app.applySolved("0000000000");
        assertEquals("1101000", app.solvedState);
        app.solvedState = "1111";
        // With every level solved, updateNextCell returns 1.
        assertEquals(1, app.updateNextCell());
    }

    @Test
    public void badLevelDataFallsBackToEmpty() throws Exception {
        // A non-numeric agid and a missing y become 0 and a missing puzzle becomes empty. x is
        // read as given, and hintCount comes from the constructor's second argument.
        LevelInfo level = new LevelInfo(new JSONObject("{\"agid\":\"x\",\"x\":5}"), 4);
        assertEquals(0, level.groupId);
        assertEquals(5, level.cellX);
        assertEquals(0, level.cellY);
        assertEquals("", level.puzzle);
        assertEquals(4, level.hintCount);
    }

    @Test
    public void requestFailsOnAnswersWithoutResponse() throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(PuzzleServer.tls()));
        String[] answer = {""};
        // Each request body is read in full, then answered with answer[0], which the test changes
        // between calls.
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ApiRequest req = new ApiRequest(app.endpoint, 1, "");
            answer[0] = "<html>busy</html>";
            // An answer that is not JSON fails, and so does JSON without a response field. A
            // response of 5 succeeds and becomes status.
            assertFalse(req.request("mode=checkauth"));
            answer[0] = "{\"uid\":1}";
            assertFalse(req.request("mode=checkauth"));
            answer[0] = "{\"response\":5}";
            assertTrue(req.request("mode=checkauth"));
            assertEquals(5, req.status);
        } finally {
            server.stop(0);
        }
    }
}
