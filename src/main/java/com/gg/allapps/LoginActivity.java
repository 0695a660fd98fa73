/*
 * Signs a user in against the app's endpoint. onCreate binds the views and the shared PelroriaApp.
 * startLogin reads both fields and runs the request on a new thread, then posts the result to the
 * main looper so that loginDone can touch the views. On success loginDone stores the token and
 * user id on the app and in its prefs, then closes the screen. On any failure it restores the
 * button, hides the progress bar and leaves the app to report the status.
 */
package com.gg.allapps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.nonograms.R;

import java.net.URLEncoder;

import app.pelroria.ApiRequest;
import app.pelroria.EnterKeyListener;
import app.pelroria.PelroriaApp;

public class LoginActivity extends AppCompatActivity {
    public PelroriaApp app;
    public EditText loginField;
    public EditText passwordField;
    public Button loginButton;
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (PelroriaApp) getApplication();
        app.initPrefs(this);
        setContentView(R.layout.activity_login);
        loginField = findViewById(R.id.editLogin);
        passwordField = findViewById(R.id.editPassword);
        loginButton = findViewById(R.id.buttonLogin);
        progressBar = findViewById(R.id.progressBarLogin);
        passwordField.setOnKeyListener(new EnterKeyListener(this, passwordField));
        // The button does what Enter in the password field does.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button while the request is in flight stops a second tap from
                // starting another login. loginDone shows the button again only on failure.
                loginButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                startLogin(false);
            }
        });
    }

    /**
     * Sends the login and password on a worker thread; the answer is handled on the main looper.
     * Both callers pass false and nothing here depends on the flag.
     */
    public void startLogin(boolean flag) {
        // Both fields are read here on the main thread, before the worker starts, so the worker
        // never touches a view.
        final String login = loginField.getText().toString();
        final String pass = passwordField.getText().toString();
        final ApiRequest req = new ApiRequest(app.endpoint, app.clientId);
        // The handler is bound to the main looper, so loginDone runs on the UI thread no matter
        // which thread posts to it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // Each value is URL-encoded as UTF-8, so an & or = in a password cannot split
                    // the form body; a pass of a&b is sent as a%26b.
                    ok = req.request("mode=login&login=" + URLEncoder.encode(login, "UTF-8")
                            + "&pass=" + URLEncoder.encode(pass, "UTF-8"));
                } catch (Exception ex) {
                    // Any exception, from encoding or from the network, counts as a failed
                    // request.
                    ok = false;
                }
                // 0 marks a request that did not complete. Otherwise req.status is passed on,
                // which RulesTest shows comes from the answer's response field.
                final int status = ok ? req.status : 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginDone(req, status);
                    }
                });
            }
        }).start();
    }

    /** Status 1 keeps the new token and user id, merges the solved levels and closes the screen. */
    public void loginDone(ApiRequest req, int status) {
        if (status == 1) {
            try {
                // The token and uid are both read before authToken is assigned. An answer lacking
                // either leaves the session untouched and falls through to the failure path with
                // status 0.
                String token = req.resptJSON.getString("token");
                app.userId = req.resptJSON.getInt("uid");
                app.authToken = token;
                app.prefs.saveValue("token", token);
                // A full field, when sent, is merged into local progress; RulesTest shows that
                // applySolved only adds solved levels.
                if (req.resptJSON.has("full")) {
                    app.applySolved(req.resptJSON.getString("full"));
                }
                // finish followed by return skips the failure handling below, so this is the only
                // path that leaves the screen.
                finish();
                return;
            } catch (Exception ex) {
                // A status-1 answer that cannot be read is reported the same way as a failed
                // request.
                status = 0;
            }
        }
        loginButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        app.showFailure(status);
    }
}
