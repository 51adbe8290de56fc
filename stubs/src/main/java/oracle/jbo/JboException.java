/*
 * Only message and cause constructors; ADF's also takes bundle, code and parameters.
 */
package oracle.jbo;

/**
 * Stand-in for ADF Business Components: the unchecked exception of the runtime.
 */
public class JboException extends RuntimeException {
    public JboException(String message) {
        super(message);
    }

    public JboException(Throwable cause) {
        super(cause);
    }
}
