// Stand-in for the consent SDK (not available here): the consent form's page and the base
// address it is loaded under.
package consentsdk;

public final class FormContent {
    public final String html;
    public final String baseUrl;

    FormContent(String html, String baseUrl) {
        this.html = html;
        this.baseUrl = baseUrl;
    }
}
