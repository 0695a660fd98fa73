/*
 * Builds the app's launcher activity under Robolectric inside the start and stop of the local
 * puzzle server. It then runs pending main-looper tasks, reads the resulting UI and application
 * state, and renders the decor view offscreen. The server is stopped in the finally block, so a
 * failed cast or write does not leave port 443 bound for later tests.
 */
package app.pelroria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import puzzleserver.PuzzleServer;

/**
 * Starts the program the way the launcher does (README): the launcher activity named by the
 * manifest, with the puzzle-server stand-in running; prints the screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Started before the activity is built so that any request the app makes while starting
        // finds the server listening.
        PuzzleServer.start();
        try {
            PelroriaApp app = (PelroriaApp) RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class comes from the manifest's launch intent, not from a name in the
            // test. The cast on the next line therefore requires the launcher activity to be
            // GameActivity, or it throws ClassCastException.
            Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            GameActivity game = (GameActivity) Robolectric.buildActivity(main, launch).setup().get();
            // Runs the tasks that setup posted to the main looper, so the web page and labels read
            // below reflect them.
            shadowOf(Looper.getMainLooper()).idle();
            // This is null when loadDataWithBaseURL was never called on the web view, and the
            // check below reports that case as not loaded.
            ShadowWebView.LoadDataWithBaseURL page = shadowOf(game.webView).getLastLoadDataWithBaseURL();
            System.out.println("level button: " + game.levelButton.getText());
            System.out.println("hints left:   " + app.hints);
            System.out.println("game page:    " + (page != null && page.data.contains(app.currentLevel.puzzle)
                    ? "loaded with the puzzle " + app.currentLevel.cellX + "x" + app.currentLevel.cellY + " " + app.currentLevel.puzzle
                    : "not loaded"));
            View root = game.getWindow().getDecorView();
            // Measure and layout must come before draw, using exact specs equal to the bitmap's
            // 480x800. Without them the views keep zero size and nothing is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            // The relative path resolves against the working directory, so the target folder must
            // already exist or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot:   target/screenshot.png");
        } finally {
            PuzzleServer.stop();
        }
    }
}
