// Stand-in for the consent SDK (not available here): what a form's WebView is made from.
package consentsdk;

public final class FormWebViewFactory {
    public final ValueProvider<FormWebContext> webContextProvider;
    public final FormMessageHandlerProvider messageHandlerProvider;

    public FormWebViewFactory(ValueProvider<FormWebContext> webContextProvider,
            FormMessageHandlerProvider messageHandlerProvider) {
        this.webContextProvider = webContextProvider;
        this.messageHandlerProvider = messageHandlerProvider;
    }
}
