/*
 * Gives each test its own data and host. It holds a cloud id and a customer id made from
 * System.nanoTime, and a faces context whose pageFlowScope open fills before making the module.
 * sql commits each insert on a separate connection, so the module's own connection sees it. Every
 * row that sale inserts carries the fixture's cldId, so rows left by other runs stay out of the
 * module's queries.
 */
package garrirex.model;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import oracle.jbo.client.Configuration;

import garrirex.model.module.common.SlSSecondarySaleAM;

import stubs.faces.PageFlowFacesContext;

/**
 * What a test's host holds: pageFlowScope, the module, and rows of its own in the database under
 * a cloud id that no earlier run used (service location 1, head office HO).
 */
public class Fixture {
    public final String cldId = "C" + System.nanoTime();
    /**
     * The remainder keeps the value within ±999,999,999, inside the int range, so the cast never
     * overflows.
     */
    public final int eoId = (int) (System.nanoTime() % 1_000_000_000L);
    public final PageFlowFacesContext faces = PageFlowFacesContext.start();

    /**
     * Fills pageFlowScope for the org and opens the module, as a host page does.
     */
    public SlSSecondarySaleAM open(String orgId) {
        // These keys are what the search panel row reads; OrgId is the argument, and the rest are
        // fixed as 1 and HO to match the rows that sale inserts.
        faces.getPageFlowScope().put("GLBL_APP_CLD_ID", cldId);
        faces.getPageFlowScope().put("GLBL_APP_SERV_LOC", "1");
        faces.getPageFlowScope().put("GLBL_APP_USR_ORG", orgId);
        faces.getPageFlowScope().put("GLBL_HO_ORG_ID", "HO");
        // Each call makes a new module on a new connection; the stub Configuration ignores the
        // configuration name.
        return (SlSSecondarySaleAM) Configuration.createRootApplicationModule("garrirex.model.module.SlSSecondarySaleAM",
                                                                              "SlSSecondarySaleAMLocal");
    }

    /**
     * eoId is an Integer so a sale without a customer can be inserted with null.
     */
    public void sale(String orgId, String docId, String ssId, Integer eoId, String shipId) throws Exception {
        sql("INSERT INTO SLS_SS (CLD_ID, SLOC_ID, ORG_ID, HO_ORG_ID, DOC_ID, SS_ID, EO_ID, SHIP_ID) VALUES (?, 1, ?, 'HO', ?, ?, ?, ?)",
            cldId, orgId, docId, ssId, eoId, shipId);
    }

    /**
     * Runs one statement on a connection of its own, committed.
     */
    public static void sql(String stmt, Object... params) throws Exception {
        Properties settings = new Properties();
        // The file is read on every call, so a test and Configuration both reach the database it
        // names.
        try (InputStream in = Fixture.class.getClassLoader().getResourceAsStream("connection.properties")) {
            settings.load(in);
        }
        // A new JDBC connection starts in auto-commit mode, so executeUpdate commits the row
        // before the connection closes.
        try (Connection c = DriverManager.getConnection(setting(settings, "jdbc.url"), setting(settings, "jdbc.user"),
                                                        setting(settings, "jdbc.password"));
             PreparedStatement st = c.prepareStatement(stmt)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1.
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        }
    }

    private static String setting(Properties settings, String key) {
        // A system property of the same name wins over the file, as in the stub Configuration.
        return System.getProperty(key, settings.getProperty(key));
    }
}
