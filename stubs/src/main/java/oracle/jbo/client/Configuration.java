/*
 * Each call builds the module in this JVM on a new DriverManager connection with auto-commit off,
 * where ADF sets up the module and its connection from the named configuration.
 */
package oracle.jbo.client;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.client.remote.ApplicationModuleImpl;
import oracle.jbo.server.ComponentDef;
import oracle.jbo.server.DBTransaction;

/**
 * Stand-in for ADF Business Components: makes root application modules. The connection is set
 * by connection.properties on the class path (jdbc.url, jdbc.user, jdbc.password), each key
 * overridden by a system property of that name; the configuration name is not read.
 */
public class Configuration {
    /**
     * Makes the server module of the definition on a new connection, and returns its client
     * proxy (the definition's ClientProxyName).
     */
    public static ApplicationModule createRootApplicationModule(String amDefName, String configName) {
        Properties settings = new Properties();
        try (InputStream in = Configuration.class.getClassLoader().getResourceAsStream("connection.properties")) {
            settings.load(in);
            Connection connection =
                DriverManager.getConnection(setting(settings, "jdbc.url"), setting(settings, "jdbc.user"),
                                            setting(settings, "jdbc.password"));
            connection.setAutoCommit(false);
            ComponentDef def = ComponentDef.find(amDefName);
            ApplicationModuleImpl client = def.newInstance("ClientProxyName", ApplicationModuleImpl.class);
            client.bindServerModule(oracle.jbo.server.ApplicationModuleImpl.create(def, new DBTransaction(connection)));
            return client;
        } catch (IOException | SQLException e) {
            throw new JboException(e);
        }
    }

    private static String setting(Properties settings, String key) {
        return System.getProperty(key, settings.getProperty(key));
    }
}
