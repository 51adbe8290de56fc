/*
 * Declares only a few of ADF's RowSet methods.
 */
package oracle.jbo;

/**
 * Stand-in for ADF Business Components: rows fetched by a query with named bind variables.
 */
public interface RowSet extends RowIterator {
    void setNamedWhereClauseParam(String name, Object value);

    void executeQuery();

    /**
     * The rows whose attribute equals the value, running the query first where it has not run.
     */
    Row[] getFilteredRows(String attrName, Object attrValue);
}
