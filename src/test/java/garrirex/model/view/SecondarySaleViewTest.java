/*
 * Checks the values the view rows work out from other tables: customer and shipment names, invoice
 * id and date, item description and line amounts, the short SsId, the search panel's keys and
 * financial year, and the pick lists. The setup inserts one row in each looked-up table, tied to
 * the fixture's cldId and eoId, then one item line on D1 and two O1 sales. D1 has a customer and
 * shipment S1, and D2 has no customer and shipment S2. sales sets the bind variables by name on
 * the view object, bypassing the search panel, and leaves the customer and shipment binds unset.
 */
package garrirex.model.view;

import java.math.BigDecimal;
import java.sql.Timestamp;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import garrirex.model.Fixture;
import garrirex.model.module.common.SlSSecondarySaleAM;

/**
 * The values that the view rows show, read by name from rows of a module made as a host makes it.
 */
class SecondarySaleViewTest {
    private final Fixture fx = new Fixture();
    /**
     * A fixed value, so InvoiceDTTrans can be compared exactly.
     */
    private final Timestamp invoiceDt = Timestamp.valueOf("2026-03-04 05:06:07");

    @BeforeEach
    void rows() throws Exception {
        // Names carry cldId, so the assertion cannot be met by a row left from another run with
        // the same id.
        Fixture.sql("INSERT INTO APP_EO (EO_ID, EO_NM) VALUES (?, ?)", fx.eoId, "Cust " + fx.cldId);
        Fixture.sql("INSERT INTO SHIPMNT (DOC_ID, SHIPMNT_ID) VALUES (?, ?)", fx.cldId + "-S1", "SHP-1");
        Fixture.sql("INSERT INTO SHIPMNT (DOC_ID, SHIPMNT_ID) VALUES (?, ?)", fx.cldId + "-S2", "SHP-2");
        // Only shipment S1 has an invoice, so D1 shows one and D2 shows null.
        Fixture.sql("INSERT INTO INVOICE (CLD_ID, SLOC_ID, ORG_ID, HO_ORG_ID, INVOICE_ID, DOC_DT, SHIP_ID) VALUES (?, 1, 'O1', 'HO', 'INV-1', ?, ?)",
                    fx.cldId, invoiceDt, fx.cldId + "-S1");
        Fixture.sql("INSERT INTO APP_SEC_USR (USR_ID, USR_NM) VALUES (?, ?)", fx.eoId, "User " + fx.cldId);
        Fixture.sql("INSERT INTO ITM (CLD_ID, SLOC_ID, HO_ORG_ID, ITM_ID, ITM_DESC) VALUES (?, 1, 'HO', 'I1', ?)", fx.cldId,
                    "Soap " + fx.cldId);
        fx.sale("O1", "D1", "SS0001", fx.eoId, fx.cldId + "-S1");
        fx.sale("O1", "D2", "SS0002", null, fx.cldId + "-S2");
        // Quantity 4 at price 12.5 gives the amount 50 checked below.
        Fixture.sql("INSERT INTO SLS_SS_ITM (CLD_ID, SLOC_ID, ORG_ID, HO_ORG_ID, DOC_ID, SR_NO, ITM_ID, ITM_QTY, ITM_PRICE) VALUES (?, 1, 'O1', 'HO', 'D1', 1, 'I1', 4, 12.5)",
                    fx.cldId);
    }

    private Row[] sales(SlSSecondarySaleAM am) {
        ViewObject vo = am.findViewObject("SlsSsVO1");
        // The four org binds are set directly; the customer and shipment binds keep no value, so
        // nothing narrows the list.
        vo.setNamedWhereClauseParam("CldIdBind", fx.cldId);
        vo.setNamedWhereClauseParam("SlocIdBind", 1);
        vo.setNamedWhereClauseParam("OrgIdBind", "O1");
        vo.setNamedWhereClauseParam("HoOrgIDBind", "HO");
        vo.executeQuery();
        return vo.getAllRowsInRange();
    }

    @Test
    void saleShowsCustomerShipmentInvoiceAndShortSsId() {
        Row[] sales = sales(fx.open("O1"));
        // sales[0] is D1 and sales[1] is D2, in the order the query returns them.
        assertEquals(2, sales.length);
        assertEquals("Cust " + fx.cldId, sales[0].getAttribute("EoIdTrans"));
        assertEquals("SHP-1", sales[0].getAttribute("ShipIdTrans"));
        assertEquals(invoiceDt, sales[0].getAttribute("InvoiceDTTrans"));
        assertEquals("INV-1", sales[0].getAttribute("InvoiceIdTrans"));
        // SS0001 in the table reads as 0001.
        assertEquals("0001", sales[0].getAttribute("SsId"));
        assertNull(sales[1].getAttribute("InvoiceIdTrans"));
        assertNull(sales[1].getAttribute("InvoiceDTTrans"));
    }

    @Test
    void itemShowsDescriptionAndAmounts() {
        Row item = ((RowIterator) sales(fx.open("O1"))[0].getAttribute("SlsSsItm")).getAllRowsInRange()[0];
        assertEquals("Soap " + fx.cldId, item.getAttribute("ItemIdTrans"));
        assertEquals(new Number(50), item.getAttribute("ItmAmtSp"));
        // Both amounts are 4 × 12.5 = 50.
        assertEquals(new Number(50), item.getAttribute("ItmAmtBs"));
        item.setAttribute("ItmQty", new Number(new BigDecimal("2")));
        // After the quantity changes to 2, both amounts read 2 × 12.5 = 25, so they are worked out
        // on read, not stored.
        assertEquals(new Number(25), item.getAttribute("ItmAmtSp"));
        assertEquals(new Number(25), item.getAttribute("ItmAmtBs"));
    }

    @Test
    void searchPanelTakesPageFlowScopeAndFinancialYear() throws Exception {
        // The year runs from the day before to the day after, so it covers today.
        Fixture.sql("INSERT INTO ORG_FY (CLD_ID, ORG_ID, FY_ID, FY_STRT_DT, FY_END_DT) VALUES (?, 'O1', 7, CURRENT_DATE - 1, CURRENT_DATE + 1)",
                    fx.cldId);
        ViewObject panel = fx.open("O1").findViewObject("SearchTransVO1");
        // Inserting the row is what fills it from pageFlowScope.
        panel.insertRow(panel.createRow());
        Row row = panel.getCurrentRow();
        assertEquals(fx.cldId, row.getAttribute("CldId"));
        assertEquals(1, row.getAttribute("SlocId"));
        assertEquals("O1", row.getAttribute("OrgId"));
        assertEquals("HO", row.getAttribute("HoOrgId"));
        assertEquals(7, row.getAttribute("FyId"));
        assertTrue(fx.faces.getMessageList().isEmpty());

        // FyId is read again from pageFlowScope. O2 has no year under this cldId, so it reads 0
        // and adds one message to the faces context.
        fx.faces.getPageFlowScope().put("GLBL_APP_USR_ORG", "O2");
        assertEquals(0, row.getAttribute("FyId"));
        assertEquals(1, fx.faces.getMessageList().size());
    }

    @Test
    void pickListsGiveTheirRows() {
        SlSSecondarySaleAM am = fx.open("O1");
        Row sale = sales(am)[0];
        Row item = ((RowIterator) sale.getAttribute("SlsSsItm")).getAllRowsInRange()[0];
        ViewObject panelVo = am.findViewObject("SearchTransVO1");
        panelVo.insertRow(panelVo.createRow());
        Row panel = panelVo.getCurrentRow();
        // Each entry names a row, a list accessor on it, an attribute and a value. The matching
        // row must appear exactly once, and the accessor name is the failure message.
        Object[][] lists = {
            { sale, "LovCutomerVO1", "EoId", fx.eoId }, { sale, "LovEoNmFromEoIdVO1", "EoNm", "Cust " + fx.cldId },
            { sale, "LovShipmentVO1", "DocId", fx.cldId + "-S1" }, { sale, "LovAppSecUserVO1", "UsrId", fx.eoId },
            { item, "LovItemVO1", "ItmDesc", "Soap " + fx.cldId }, { panel, "LovCutomerVO2", "EoId", fx.eoId },
            { panel, "LovShipmentVO1", "DocId", fx.cldId + "-S2" }
        };
        for (Object[] list : lists) {
            RowSet rows = (RowSet) ((Row) list[0]).getAttribute((String) list[1]);
            assertEquals(1, rows.getFilteredRows((String) list[2], list[3]).length, (String) list[1]);
        }
    }
}
