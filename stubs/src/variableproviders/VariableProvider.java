// Stand-in for a variable-store library (not available here): something that returns a named
// variable's value.
package variableproviders;

public interface VariableProvider {
    Object get(String name);
}
