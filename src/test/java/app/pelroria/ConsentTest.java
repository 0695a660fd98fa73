/*
 * Robolectric tests of the consent form that GameActivity requests at start. pendingForm finds the
 * form being loaded by walking the main looper's message queue for its s30 callback. finishLoading
 * fires the WebView's onPageFinished so the form counts as loaded. The tests answer the form
 * through its consentForm JavaScript interface, then check the consent_status stored in the
 * consent_sdk preferences, the number of dialogs shown, and that each answer or error starts a
 * fresh form load.
 */
package app.pelroria;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;

import com.google.android.gms.internal.ads.s30;

import consentsdk.FormMessageHandler;
import consentsdk.LoadedConsentForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The consent form GameActivity asks for at start, and the rules ConsentDialog rests on. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Opened in private mode (0) and read directly to check the stored consent status.
     */
    private final SharedPreferences consent = RuntimeEnvironment.getApplication()
            .getSharedPreferences("consent_sdk", 0);

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** The newest form being loaded: the one its pending load timeout (s30) names. */
    private static LoadedConsentForm pendingForm() {
        LoadedConsentForm found = null;
        // mMessages is the head of the queue's private linked list, and each Message's next field
        // leads to the following one.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // Later matches overwrite earlier ones, so an older timeout still in the queue does
            // not hide the newest form.
            if (m.getCallback() instanceof s30) found = ReflectionHelpers.getField(m.getCallback(), "form");
        }
        assertNotNull("no consent form is being loaded", found);
        // Checks that the WebView received the form page by looking for its consentForm.answer
        // call.
        assertTrue(shadowOf(found.webView).getLastLoadDataWithBaseURL().data.contains("consentForm.answer"));
        return found;
    }

    /** The form's page finishes loading, as the WebView reports it. */
    private static LoadedConsentForm finishLoading(LoadedConsentForm form) {
        // The content's baseUrl is passed so the reported URL matches the one the data was loaded
        // with.
        shadowOf(form.webView).getWebViewClient().onPageFinished(form.webView, form.content.baseUrl);
        idle();
        return form;
    }

    @Test
    public void firstStartShowsFormOnceAndAnswerIsKept() {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        // Before any answer, status 2 is stored and no dialog is shown; the dialog appears only
        // when the page finishes loading.
        assertEquals(2, consent.getInt("consent_status", 0));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        LoadedConsentForm form = finishLoading(pendingForm());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(form.dialog, dialog);
        // The WebView sits inside the dialog's window, and that window is stretched to full width
        // and height.
        assertSame(dialog.getWindow().getDecorView(), form.webView.getRootView());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);

        // the page's Agree button
        ((FormMessageHandler) shadowOf(form.webView).getJavascriptInterface("consentForm")).answer("agree");
        idle();
        // Agreeing stores status 3 and closes the dialog.
        assertEquals(3, consent.getInt("consent_status", 0));
        assertFalse(dialog.isShowing());
        // the retry listener loads the form again; once loaded it is not shown
        LoadedConsentForm again = finishLoading(pendingForm());
        assertNotSame(form, again);
        assertFalse(again.shown.get());
        // Only one dialog has been shown in total, because the form loaded after consent is not
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // a second start with consent obtained loads the form but shows nothing
        Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        LoadedConsentForm third = finishLoading(pendingForm());
        assertNotSame(again, third);
        assertFalse(third.shown.get());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void formNeedsMainThreadAndShowsOnlyOnce() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        LoadedConsentForm form = pendingForm();
        // The form's load listener holds the ConsentDialog, which lets showConsentForm be called
        // on it from another thread.
        ConsentDialog.FormLoadedListener listener = (ConsentDialog.FormLoadedListener) form.loadListeners.get().onLoaded;

        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try { listener.dialog.showConsentForm(); } catch (Throwable t) { thrown[0] = t; }
        });
        worker.start();
        worker.join();
        // Calling showConsentForm off the main thread throws IllegalStateException. The worker
        // catches it so the assertion can run on the test thread.
        assertTrue(String.valueOf(thrown[0]), thrown[0] instanceof IllegalStateException);

        finishLoading(form);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // showing the same form again takes the error path: no second dialog, a new form is loaded
        listener.onResult(form);
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        LoadedConsentForm reloaded = pendingForm();
        assertNotSame(form, reloaded);
        assertSame(form.dialog, ShadowDialog.getLatestDialog());
        assertTrue(form.dialog.isShowing());
    }
}
