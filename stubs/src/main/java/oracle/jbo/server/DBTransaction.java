/*
 * Unlike ADF, where DBTransaction is an interface, this is a class: it keeps the changed entity
 * rows in a list and posts them all at commit, with no validation run first.
 */
package oracle.jbo.server;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.JboException;
import oracle.jbo.Transaction;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.Timestamp;

/**
 * Stand-in for ADF Business Components: an application module's transaction, on one JDBC
 * connection to the PostgreSQL server that plays Oracle Database here.
 */
public class DBTransaction implements Transaction {
    private static final Pattern CALL_BLOCK =
        Pattern.compile("(?is)\\s*begin\\s+\\?\\s*:=\\s*(.*?)\\s*;\\s*end\\s*;\\s*");

    private final Connection connection;
    private final List<EntityImpl> toPost = new ArrayList<>();

    public DBTransaction(Connection connection) {
        this.connection = connection;
    }

    /**
     * A block "begin ? := F(...);end;" is called as JDBC's "{? = call F(...)}"; any other
     * statement as it is.
     */
    public CallableStatement createCallableStatement(String stmt, int noRowsPrefetch) {
        Matcher block = CALL_BLOCK.matcher(stmt);
        try {
            return connection.prepareCall(block.matches() ? "{? = call " + block.group(1) + "}" : stmt);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public PreparedStatement createPreparedStatement(String stmt, int noRowsPrefetch) {
        try {
            return connection.prepareStatement(stmt);
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    public void commit() {
        try {
            for (EntityImpl entity : toPost) {
                entity.post(connection);
            }
            connection.commit();
        } catch (SQLException e) {
            rollbackConnection();
            throw new JboException(e);
        }
        for (EntityImpl entity : toPost) {
            entity.posted();
        }
        toPost.clear();
    }

    /**
     * Rolls the connection back; the changes made so far are no longer posted.
     */
    public void rollback() {
        // Only the list of rows to post is cleared, so entity rows keep their changed values; ADF
        // by default clears its entity cache on rollback.
        toPost.clear();
        rollbackConnection();
    }

    private void rollbackConnection() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            throw new JboException(e);
        }
    }

    void addToPost(EntityImpl entity) {
        toPost.add(entity);
    }

    Connection getConnection() {
        return connection;
    }

    static void bind(PreparedStatement st, int index, Object value) throws SQLException {
        st.setObject(index, value instanceof Number ? ((Number) value).bigDecimalValue() : value);
    }

    /**
     * A fetched value in the type that the row classes cast to.
     */
    static Object fromJdbc(Object value) {
        if (value instanceof BigDecimal) {
            return new Number((BigDecimal) value);
        }
        if (value instanceof java.sql.Timestamp) {
            Timestamp ts = new Timestamp(((java.sql.Timestamp) value).getTime());
            ts.setNanos(((java.sql.Timestamp) value).getNanos());
            return ts;
        }
        return value;
    }
}
