// Stand-in for the consent SDK (not available here): settings of the form page; the name its
// script calls the message handler by.
package consentsdk;

public final class FormSettings {
    final String bridgeName = "consentForm";
}
