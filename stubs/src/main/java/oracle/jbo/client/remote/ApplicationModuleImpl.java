/*
 * Forwards to one server module in this JVM and calls exported methods by reflection, so arguments
 * and results are the server's own objects; a remote ADF deployment serializes them instead.
 */
package oracle.jbo.client.remote;

import java.lang.reflect.InvocationTargetException;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Transaction;
import oracle.jbo.ViewObject;

/**
 * Stand-in for ADF Business Components: the client proxy of an application module, bound by
 * Configuration to its server module, in the same JVM here.
 */
public class ApplicationModuleImpl implements ApplicationModule {
    private oracle.jbo.server.ApplicationModuleImpl serverModule;

    public void bindServerModule(oracle.jbo.server.ApplicationModuleImpl serverModule) {
        this.serverModule = serverModule;
    }

    public ViewObject findViewObject(String name) {
        return serverModule.findViewObject(name);
    }

    public Transaction getTransaction() {
        return serverModule.getTransaction();
    }

    /**
     * Calls the server module's public method of that name and those parameter type names (none
     * where null), and hands back its result.
     */
    protected Object riInvokeExportedMethod(Object source, String methodName, String[] paramTypeNames,
                                            Object[] args) {
        try {
            Class<?>[] types = new Class<?>[paramTypeNames == null ? 0 : paramTypeNames.length];
            for (int i = 0; i < types.length; i++) {
                types[i] = Class.forName(paramTypeNames[i]);
            }
            return serverModule.getClass().getMethod(methodName, types).invoke(serverModule, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new JboException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new JboException(e);
        }
    }
}
