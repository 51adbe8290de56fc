package oracle.jbo.domain;

/**
 * Stand-in for ADF Business Components: a date and time, as DATE and TIMESTAMP columns arrive.
 * It is a java.sql.Timestamp, so JDBC binds it as it is.
 */
public class Timestamp extends java.sql.Timestamp {
    public Timestamp(long time) {
        super(time);
    }
}
