/*
 * Unlike ADF, which fetches rows as they are needed and in ranges, executeQuery reads every row at
 * once into one list with no range size, so getAllRowsInRange returns all fetched and inserted
 * rows.
 */
package oracle.jbo.server;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewObject;

/**
 * Stand-in for ADF Business Components: a view object instance, or the row set of a view
 * accessor or of a view link. Its definition gives the ComponentClass, RowClass, Entity and
 * SQLQuery; each :Name in the query is passed as a JDBC parameter from the variable manager. A
 * view link's row set keeps to the rows whose destination attributes equal its master's source
 * attributes, and its new rows take those values from the master.
 */
public class ViewObjectImpl implements ViewObject {
    private static final Pattern BIND = Pattern.compile(":(\\w+)");

    private ComponentDef def;
    private ComponentDef entityDef;
    private DBTransaction transaction;
    private final VariableValueManager variables = new VariableValueManager();
    private final List<Row> rows = new ArrayList<>();
    private Row currentRow;
    private boolean executed;
    private Row master;
    private String[] masterAttrs;
    private String[] detailAttrs;

    static ViewObjectImpl create(String defName, DBTransaction transaction) {
        ComponentDef def = ComponentDef.find(defName);
        ViewObjectImpl vo = def.newInstance("ComponentClass", ViewObjectImpl.class);
        vo.def = def;
        vo.entityDef = def.get("Entity") == null ? null : ComponentDef.find(def.get("Entity"));
        vo.transaction = transaction;
        return vo;
    }

    ComponentDef getDef() {
        return def;
    }


    DBTransaction getDBTransaction() {
        return transaction;
    }

    /**
     * Where the view link starts at this view, the detail rows of the row; else the master row of
     * this row set.
     */
    Object followLink(Row row, String linkName) {
        List<AttributeDefImpl> ends = ComponentDef.find(linkName).getAttributeDefs();
        if (!ends.get(0).get("ViewObject").equals(def.getFullName())) {
            return master;
        }
        ViewObjectImpl detail = create(ends.get(1).get("ViewObject"), transaction);
        detail.master = row;
        detail.masterAttrs = ends.get(0).get("Attributes").split(" ");
        detail.detailAttrs = ends.get(1).get("Attributes").split(" ");
        return detail;
    }

    public VariableValueManager ensureVariableManager() {
        return variables;
    }

    public void setNamedWhereClauseParam(String name, Object value) {
        variables.setVariableValue(name, value);
    }

    /**
     * Fetches the rows anew; the first becomes the current row. A view with no query keeps its
     * rows.
     */
    public void executeQuery() {
        executed = true;
        if (def.getSQLQuery() == null) {
            return;
        }
        List<Object> params = new ArrayList<>();
        Matcher bind = BIND.matcher(def.getSQLQuery());
        StringBuilder sql = new StringBuilder();
        while (bind.find()) {
            params.add(variables.getVariableValue(bind.group(1)));
            bind.appendReplacement(sql, "?");
        }
        bind.appendTail(sql);
        if (master != null) {
            sql.insert(0, "SELECT * FROM (").append(") QRSLT WHERE 1 = 1");
            for (int i = 0; i < detailAttrs.length; i++) {
                sql.append(" AND ").append(column(def.getAttributeDef(detailAttrs[i]))).append(" = ?");
                params.add(master.getAttribute(masterAttrs[i]));
            }
        }
        rows.clear();
        try (PreparedStatement st = transaction.getConnection().prepareStatement(sql.toString())) {
            for (int i = 0; i < params.size(); i++) {
                DBTransaction.bind(st, i + 1, params.get(i));
            }
            try (ResultSet rs = st.executeQuery()) {
                while (rs.next()) {
                    ViewRowImpl row = newRow(false);
                    for (AttributeDefImpl attr : def.getAttributeDefs()) {
                        String column = column(attr);
                        if (column != null) {
                            row.populateAttribute(attr, DBTransaction.fromJdbc(rs.getObject(column)));
                        }
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new JboException(e);
        }
        currentRow = rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The query's column of an attribute: its own Column, or its entity attribute's; null for a
     * transient attribute or an accessor.
     */
    private String column(AttributeDefImpl attr) {
        if (attr.get("EntityAttrName") != null) {
            return entityDef.getAttributeDef(attr.get("EntityAttrName")).get("Column");
        }
        return attr.get("Column");
    }

    private ViewRowImpl newRow(boolean isNew) {
        ViewRowImpl row = def.newInstance("RowClass", ViewRowImpl.class);
        row.init(this, entityDef == null ? null : EntityImpl.create(entityDef, transaction, isNew));
        return row;
    }

    public Row[] getAllRowsInRange() {
        if (!executed) {
            executeQuery();
        }
        return rows.toArray(new Row[0]);
    }

    public Row[] getFilteredRows(String attrName, Object attrValue) {
        List<Row> found = new ArrayList<>();
        for (Row row : getAllRowsInRange()) {
            if (Objects.equals(row.getAttribute(attrName), attrValue)) {
                found.add(row);
            }
        }
        return found.toArray(new Row[0]);
    }

    public Row getCurrentRow() {
        return currentRow;
    }

    public Row createRow() {
        ViewRowImpl row = newRow(true);
        for (int i = 0; master != null && i < detailAttrs.length; i++) {
            row.setAttribute(detailAttrs[i], master.getAttribute(masterAttrs[i]));
        }
        return row;
    }

    /**
     * The row is appended to the end of the list; ADF inserts it at the current row's position.
     */
    public void insertRow(Row row) {
        if (!executed) {
            executeQuery();
        }
        rows.add(row);
        currentRow = row;
    }
}
