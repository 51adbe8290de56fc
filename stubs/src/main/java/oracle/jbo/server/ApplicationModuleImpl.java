/*
 * Has only create, findViewObject and the transaction getters of ADF's much larger class.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.ApplicationModule;

/**
 * Stand-in for ADF Business Components: the server side of an application module. Its definition
 * names the ComponentClass and, as ViewUsage elements, its view object instances.
 */
public class ApplicationModuleImpl implements ApplicationModule {
    private DBTransaction transaction;
    private final Map<String, ViewObjectImpl> viewObjects = new HashMap<>();

    public static ApplicationModuleImpl create(ComponentDef def, DBTransaction transaction) {
        ApplicationModuleImpl am = def.newInstance("ComponentClass", ApplicationModuleImpl.class);
        am.transaction = transaction;
        for (AttributeDefImpl usage : def.getAttributeDefs()) {
            am.viewObjects.put(usage.getName(), ViewObjectImpl.create(usage.get("ViewObject"), transaction));
        }
        return am;
    }

    public ViewObjectImpl findViewObject(String name) {
        return viewObjects.get(name);
    }

    public DBTransaction getTransaction() {
        return transaction;
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }
}
