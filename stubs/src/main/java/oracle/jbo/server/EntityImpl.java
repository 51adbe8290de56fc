/*
 * Unlike ADF, no row lock is taken before a row is posted, and an UPDATE writes every column
 * rather than only the changed ones; a row cannot be removed here.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for ADF Business Components: one row of an entity's table (DBObjectName in its
 * definition; each Attribute names its Column, PrimaryKey="true" marks the key). A new row, and a
 * fetched row once changed, is posted at the next commit: INSERT, or UPDATE by its key.
 */
public class EntityImpl {
    private ComponentDef def;
    private DBTransaction transaction;
    private Object[] values;
    private boolean isNew;
    private boolean toPost;

    static EntityImpl create(ComponentDef def, DBTransaction transaction, boolean isNew) {
        EntityImpl entity = def.newInstance("EntityClass", EntityImpl.class);
        entity.def = def;
        entity.transaction = transaction;
        entity.values = new Object[def.getAttributeDefs().size()];
        entity.isNew = isNew;
        if (isNew) {
            entity.markToPost();
        }
        return entity;
    }

    ComponentDef getDef() {
        return def;
    }

    Object getAttributeInternal(int index) {
        return values[index];
    }

    void setAttributeInternal(int index, Object value) {
        if (!Objects.equals(values[index], value)) {
            values[index] = value;
            markToPost();
        }
    }

    /**
     * Stores a fetched value, which is no change.
     */
    void populateAttribute(int index, Object value) {
        values[index] = value;
    }

    private void markToPost() {
        if (!toPost) {
            toPost = true;
            transaction.addToPost(this);
        }
    }

    void post(Connection connection) throws SQLException {
        List<String> columns = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        List<Object> keyValues = new ArrayList<>();
        for (AttributeDefImpl attr : def.getAttributeDefs()) {
            columns.add(attr.get("Column"));
            params.add(values[attr.getIndex()]);
            if ("true".equals(attr.get("PrimaryKey"))) {
                keys.add(attr.get("Column") + " = ?");
                keyValues.add(values[attr.getIndex()]);
            }
        }
        String sql;
        if (isNew) {
            sql = "INSERT INTO " + def.get("DBObjectName") + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", columns.stream().map(c -> "?").toList()) + ")";
        } else {
            sql = "UPDATE " + def.get("DBObjectName") + " SET " + String.join(" = ?, ", columns) + " = ? WHERE "
                + String.join(" AND ", keys);
            params.addAll(keyValues);
        }
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                DBTransaction.bind(st, i + 1, params.get(i));
            }
            st.executeUpdate();
        }
    }

    void posted() {
        isNew = false;
        toPost = false;
    }
}
