package oracle.jbo;

/**
 * Stand-in for ADF Business Components: a view object instance of an application module.
 */
public interface ViewObject extends RowSet {
}
