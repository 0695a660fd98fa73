/*
 * Handles the Enter key in the login text field. On key-down it swaps the login button for a
 * progress bar, starts the login through LoginActivity.startLogin(false) and hides the soft
 * keyboard.
 */
package app.pelroria;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.gg.allapps.LoginActivity;
import com.gg.nonograms.R;

public final class EnterKeyListener implements View.OnKeyListener {

    public final LoginActivity activity;
    public final EditText textField;

    public EnterKeyListener(LoginActivity activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only an Enter key-down is consumed; key-ups and every other key return false, so the
        // field still receives normal typing.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;

        Button loginButton = activity.findViewById(R.id.buttonLogin);
        loginButton.setVisibility(View.INVISIBLE);
        ProgressBar progress = activity.findViewById(R.id.progressBarLogin);
        progress.setVisibility(View.VISIBLE);
        activity.startLogin(false);

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
        return true;
    }
}
