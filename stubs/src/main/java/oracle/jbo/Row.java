/*
 * Only get and set by name; ADF's Row has many more methods.
 */
package oracle.jbo;

/**
 * Stand-in for ADF Business Components: a row whose attributes are read and written by name.
 */
public interface Row {
    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}
