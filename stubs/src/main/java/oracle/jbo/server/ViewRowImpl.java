/*
 * Unlike ADF, a row here has at most one entity row, and getEntity ignores its index and always
 * returns that row.
 */
package oracle.jbo.server;

import oracle.jbo.JboException;
import oracle.jbo.Row;

/**
 * Stand-in for ADF Business Components: a row of a view object. An attribute with an
 * EntityAttrName lives in the row's entity row, any other in the row itself. A ViewAccessor gives
 * this row's own row set over its ViewObject, and a ViewLinkAccessor the detail rows or the master
 * row; each is made once for the row. By name, attributes go through the row class's
 * getAttrInvokeAccessor and setAttrInvokeAccessor.
 */
public class ViewRowImpl implements Row {
    private ViewObjectImpl viewObject;
    private EntityImpl entity;
    private Object[] values;

    void init(ViewObjectImpl viewObject, EntityImpl entity) {
        this.viewObject = viewObject;
        this.entity = entity;
        this.values = new Object[viewObject.getDef().getAttributeDefs().size()];
    }

    public Object getAttribute(String name) {
        AttributeDefImpl attr = viewObject.getDef().getAttributeDef(name);
        try {
            return getAttrInvokeAccessor(attr.getIndex(), attr);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    public void setAttribute(String name, Object value) {
        AttributeDefImpl attr = viewObject.getDef().getAttributeDef(name);
        try {
            setAttrInvokeAccessor(attr.getIndex(), value, attr);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    protected Object getAttrInvokeAccessor(int index, AttributeDefImpl attrDef) throws Exception {
        return getAttributeInternal(index);
    }

    protected void setAttrInvokeAccessor(int index, Object value, AttributeDefImpl attrDef) throws Exception {
        setAttributeInternal(index, value);
    }

    protected Object getAttributeInternal(int index) {
        AttributeDefImpl attr = viewObject.getDef().getAttributeDefs().get(index);
        if (attr.get("EntityAttrName") != null) {
            return entity.getAttributeInternal(entityIndex(attr));
        }
        if (values[index] == null && "ViewAccessor".equals(attr.getKind())) {
            values[index] = ViewObjectImpl.create(attr.get("ViewObject"), getDBTransaction());
        }
        if (values[index] == null && "ViewLinkAccessor".equals(attr.getKind())) {
            values[index] = viewObject.followLink(this, attr.get("ViewLink"));
        }
        return values[index];
    }

    protected void setAttributeInternal(int index, Object value) {
        AttributeDefImpl attr = viewObject.getDef().getAttributeDefs().get(index);
        if (attr.get("EntityAttrName") != null) {
            entity.setAttributeInternal(entityIndex(attr), value);
        } else {
            values[index] = value;
        }
    }

    /**
     * Stores a fetched value, which is no change to post.
     */
    void populateAttribute(AttributeDefImpl attr, Object value) {
        if (attr.get("EntityAttrName") != null) {
            entity.populateAttribute(entityIndex(attr), value);
        } else {
            values[attr.getIndex()] = value;
        }
    }

    private int entityIndex(AttributeDefImpl attr) {
        return entity.getDef().getAttributeDef(attr.get("EntityAttrName")).getIndex();
    }

    protected EntityImpl getEntity(int index) {
        return entity;
    }

    public DBTransaction getDBTransaction() {
        return viewObject.getDBTransaction();
    }
}
