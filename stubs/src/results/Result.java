// Stand-in for the consent SDK's result type (not available here): app.settings.Handler2 names
// it; no code calls any member of it.
package results;

public final class Result {
}
