/*
 * Only commit and rollback; ADF's Transaction has more.
 */
package oracle.jbo;

/**
 * Stand-in for ADF Business Components: the module's database transaction.
 */
public interface Transaction {
    /**
     * Posts new and changed entity rows in the order they were made, then commits.
     */
    void commit();

    void rollback();
}
