// Stand-in for a variable-store library (not available here): a named value.
package variabletypes;

public final class Variable {

    private final String name;
    private final Object value;

    public Variable(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
