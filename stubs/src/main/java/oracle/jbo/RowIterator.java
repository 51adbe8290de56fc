/*
 * Declares four of ADF's RowIterator methods, with no navigation such as next.
 */
package oracle.jbo;

/**
 * Stand-in for ADF Business Components: rows with a current row.
 */
public interface RowIterator {
    /**
     * Runs the query first where it has not run.
     */
    Row[] getAllRowsInRange();

    Row getCurrentRow();

    Row createRow();

    /**
     * Adds the row, which becomes the current row.
     */
    void insertRow(Row row);
}
