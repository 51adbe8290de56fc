/*
 * Declares only two of the methods ADF's ApplicationModule has.
 */
package oracle.jbo;

/**
 * Stand-in for ADF Business Components (the real runtime can't be had here): what a client sees
 * of an application module, its view object instances by name and its transaction.
 */
public interface ApplicationModule {
    ViewObject findViewObject(String name);

    Transaction getTransaction();
}
