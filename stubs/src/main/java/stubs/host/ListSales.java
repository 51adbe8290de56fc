/*
 * executePageWithGlobalparam runs only after the scope holds all four parameters, and SearchAction
 * runs only when a customer argument is given; a customer of "-" and a missing shipment both set
 * null.
 */
package stubs.host;

import java.util.Map;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.client.Configuration;

import garrirex.model.module.common.SlSSecondarySaleAM;

import stubs.faces.PageFlowFacesContext;

/**
 * Stand-in for the host page (no ADF runtime or page runs here): fills pageFlowScope with the
 * four global parameters, opens the module, lists the org's sales, by customer id and shipment
 * DocId where those are given ("-" for none), and prints each sale with its item lines.
 *
 * Arguments: GLBL_APP_CLD_ID GLBL_APP_SERV_LOC GLBL_APP_USR_ORG GLBL_HO_ORG_ID [customer id [shipment DocId]]
 */
public class ListSales {
    public static void main(String[] args) {
        if (args.length < 4 || args.length > 6) {
            System.err.println("usage: ListSales CLD_ID SERV_LOC USR_ORG HO_ORG_ID [CUSTOMER_ID [SHIPMENT_DOC_ID]]");
            System.exit(2);
        }
        Map<String, Object> scope = PageFlowFacesContext.start().getPageFlowScope();
        scope.put("GLBL_APP_CLD_ID", args[0]);
        scope.put("GLBL_APP_SERV_LOC", args[1]);
        scope.put("GLBL_APP_USR_ORG", args[2]);
        scope.put("GLBL_HO_ORG_ID", args[3]);
        SlSSecondarySaleAM am =
            (SlSSecondarySaleAM) Configuration.createRootApplicationModule("garrirex.model.module.SlSSecondarySaleAM",
                                                                           "SlSSecondarySaleAMLocal");
        am.executePageWithGlobalparam();
        if (args.length > 4) {
            Row panel = am.findViewObject("SearchTransVO1").getCurrentRow();
            panel.setAttribute("CustIdTrans", "-".equals(args[4]) ? null : args[4]);
            panel.setAttribute("ShipmentIdTrans", args.length > 5 ? args[5] : null);
            am.SearchAction();
        }
        Row[] sales = am.findViewObject("SlsSsVO1").getAllRowsInRange();
        System.out.println(sales.length + " sale(s)");
        for (Row sale : sales) {
            print("Sale", sale, "SsId", "EoIdTrans", "ShipIdTrans", "InvoiceIdTrans", "InvoiceDTTrans");
            for (Row item : ((RowIterator) sale.getAttribute("SlsSsItm")).getAllRowsInRange()) {
                print("    Item", item, "SrNo", "ItmId", "ItemIdTrans", "ItmQty", "ItmPrice", "ItmAmtSp");
            }
        }
    }

    private static void print(String label, Row row, String... names) {
        StringBuilder line = new StringBuilder(label);
        for (String name : names) {
            line.append("  ").append(name).append('=').append(row.getAttribute(name));
        }
        System.out.println(line);
    }
}
