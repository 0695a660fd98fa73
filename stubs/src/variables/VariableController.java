// Stand-in for a variable-store library (not available here): holds the variables it is given,
// by name.
package variables;

import variabletypes.Variable;

import java.util.HashMap;

public final class VariableController {

    private final HashMap<String, Variable> variables = new HashMap<>();

    public VariableController(Variable... variables) {
        for (Variable variable : variables) this.variables.put(variable.getName(), variable);
    }

    /** The variable with that name, or null. */
    public Variable getVariable(String name) {
        return variables.get(name);
    }
}
