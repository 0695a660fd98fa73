// Stand-in for the consent SDK (not available here): holds the parts a consent form is built
// from, and the content of the form being built.
package components;

import consentsdk.FormComponent;
import consentsdk.FormContent;

public final class FormComponentBuilder {
    public final FormComponent component;
    public FormContent content;

    public FormComponentBuilder(FormComponent component) {
        this.component = component;
    }
}
