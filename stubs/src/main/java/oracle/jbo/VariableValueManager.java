package oracle.jbo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ADF Business Components: the bind variable values of a view object, by name.
 */
public class VariableValueManager {
    private final Map<String, Object> values = new HashMap<>();

    public Object getVariableValue(String name) {
        return values.get(name);
    }

    public void setVariableValue(String name, Object value) {
        values.put(name, value);
    }
}
