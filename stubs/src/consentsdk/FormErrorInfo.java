// Stand-in for the consent SDK (not available here): an error code and message, turned into
// the Label that failure listeners receive.
package consentsdk;

import app.settings.Label;

public final class FormErrorInfo {
    private final int code;
    private final String message;

    public FormErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public Label toFormError() {
        return new Label(code + ": " + message);
    }
}
