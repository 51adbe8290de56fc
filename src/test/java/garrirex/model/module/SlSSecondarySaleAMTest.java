/*
 * Drives the module the way the page would, through the proxy that Fixture.open returns. Each test
 * starts from financial year 7 for O1 and three saved sales. SS0001 has customer eoId and shipment
 * S1, and SS0003 has customer eoId+1 and shipment S2, both in O1. SS0002 is in O2 with O1's first
 * customer and shipment, so every check also shows that O2's rows stay out. newSale and newItem
 * repeat the page's order: list, insert the row so it becomes current, then call the module on it.
 */
package garrirex.model.module;

import java.util.Arrays;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.ViewObject;
import oracle.jbo.domain.Number;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import garrirex.model.Fixture;
import garrirex.model.module.common.SlSSecondarySaleAM;

/**
 * The module's methods, called through the client proxy that Configuration makes.
 */
class SlSSecondarySaleAMTest {
    /**
     * JUnit 5 makes a new instance for each test method by default, so each test gets a new cldId.
     */
    private final Fixture fx = new Fixture();

    @BeforeEach
    void rows() throws Exception {
        Fixture.sql("INSERT INTO ORG_FY (CLD_ID, ORG_ID, FY_ID, FY_STRT_DT, FY_END_DT) VALUES (?, 'O1', 7, CURRENT_DATE, CURRENT_DATE)",
                    fx.cldId);
        fx.sale("O1", "D1", "SS0001", fx.eoId, fx.cldId + "-S1");
        fx.sale("O1", "D2", "SS0003", fx.eoId + 1, fx.cldId + "-S2");
        fx.sale("O2", "D3", "SS0002", fx.eoId, fx.cldId + "-S1");
    }

    private static List<Object> listed(SlSSecondarySaleAM am) {
        // Collects SsId values in row order, read back without the SS prefix, so a comparison
        // checks both content and order.
        return Arrays.stream(am.findViewObject("SlsSsVO1").getAllRowsInRange()).map(r -> r.getAttribute("SsId")).toList();
    }

    private static Row panel(SlSSecondarySaleAM am) {
        // This is null until a module method has made the panel row, so the tests call
        // executePageWithGlobalparam first.
        return am.findViewObject("SearchTransVO1").getCurrentRow();
    }

    private static Row newSale(SlSSecondarySaleAM am) {
        am.executePageWithGlobalparam();
        ViewObject sales = am.findViewObject("SlsSsVO1");
        // insertRow makes the new row current, which generateAndSetSSId requires.
        sales.insertRow(sales.createRow());
        am.generateAndSetSSId();
        return sales.getCurrentRow();
    }

    private static Row newItem(SlSSecondarySaleAM am, Row sale, String itmId, int qty) {
        RowIterator items = (RowIterator) sale.getAttribute("SlsSsItm");
        items.insertRow(items.createRow());
        // SrNo is set before ItmId and ItmQty, on the just-inserted current line.
        am.setItemSrNO();
        items.getCurrentRow().setAttribute("ItmId", itmId);
        items.getCurrentRow().setAttribute("ItmQty", new Number(qty));
        return items.getCurrentRow();
    }

    @Test
    void listShowsOnlyTheOrgsSales() {
        SlSSecondarySaleAM am = fx.open("O1");
        am.executePageWithGlobalparam();
        // O2's SS0002 is not listed.
        assertEquals(List.of("0001", "0003"), listed(am));
    }

    @Test
    void searchByCustomerAndByShipment() {
        SlSSecondarySaleAM am = fx.open("O1");
        am.executePageWithGlobalparam();
        // Customer eoId+1 is on D2 alone, giving 0003.
        panel(am).setAttribute("CustIdTrans", String.valueOf(fx.eoId + 1));
        am.SearchAction();
        assertEquals(List.of("0003"), listed(am));
        // An empty customer turns into no filter, leaving shipment S1; O2's D3 has S1 too but is
        // another org, so only 0001 remains.
        panel(am).setAttribute("CustIdTrans", "");
        panel(am).setAttribute("ShipmentIdTrans", fx.cldId + "-S1");
        am.SearchAction();
        assertEquals(List.of("0001"), listed(am));
    }

    @Test
    void resetClearsThePanelAndListsAll() {
        SlSSecondarySaleAM am = fx.open("O1");
        am.executePageWithGlobalparam();
        panel(am).setAttribute("CustIdTrans", String.valueOf(fx.eoId + 1));
        panel(am).setAttribute("CustNmTrans", "Cust 2");
        panel(am).setAttribute("ShipmentIdTrans", fx.cldId + "-S2");
        panel(am).setAttribute("ShipmentNmTrans", "SHP-2");
        am.SearchAction();
        assertEquals(List.of("0003"), listed(am));
        am.ResetAction();
        for (String name : List.of("CustIdTrans", "CustNmTrans", "ShipmentIdTrans", "ShipmentNmTrans")) {
            assertNull(panel(am).getAttribute(name), name);
        }
        assertEquals(List.of("0001", "0003"), listed(am));
    }

    @Test
    void newSaleGetsKeysYearAndNextSsId() {
        Row sale = newSale(fx.open("O1"));
        // The highest saved O1 number is 3, so the new one is 4.
        assertEquals("0004", sale.getAttribute("SsId"));
        assertEquals(List.of(fx.cldId, 1, "O1", "HO", 7),
                     List.of(sale.getAttribute("CldId"), sale.getAttribute("SlocId"), sale.getAttribute("OrgId"),
                             sale.getAttribute("HoOrgId"), sale.getAttribute("FyId")));
        assertNotNull(sale.getAttribute("DocId"));
        assertNotNull(sale.getAttribute("DocDt"));
    }

    @Test
    void itemLinesAreNumberedInTurn() {
        SlSSecondarySaleAM am = fx.open("O1");
        Row sale = newSale(am);
        assertEquals(1, newItem(am, sale, "I1", 1).getAttribute("SrNo"));
        assertEquals(2, newItem(am, sale, "I2", 1).getAttribute("SrNo"));
    }

    @Test
    void checksOfTheItemLines() {
        SlSSecondarySaleAM am = fx.open("O1");
        Row sale = newSale(am);
        // No item lines yet, so validation fails.
        assertFalse(am.ChkTableValidation());
        newItem(am, sale, "I1", 2);
        assertTrue(am.ChkTableValidation());
        assertFalse(am.isItemNull());
        Row second = newItem(am, sale, null, 1);
        assertTrue(am.isItemNull());
        assertFalse(am.ChkTableValidation());
        // I1 sits on the first line while the second is current, so it counts as a duplicate; I2
        // is on no line.
        assertTrue(am.checkDuplItmId("I1"));
        assertFalse(am.checkDuplItmId("I2"));
        second.setAttribute("ItmId", "I2");
        // A quantity of 0 fails the above-zero rule even with an ItmId.
        second.setAttribute("ItmQty", new Number(0));
        assertFalse(am.ChkTableValidation());
    }

    @Test
    void savedSaleIsFoundAgainWithItsItems() {
        SlSSecondarySaleAM am = fx.open("O1");
        Row sale = newSale(am);
        // Price 3 times quantity 2 is the 6 checked after reloading.
        newItem(am, sale, "I1", 2).setAttribute("ItmPrice", new Number(3));
        newItem(am, sale, "I2", 5);
        // Commit posts the header before its items; a second module on a new connection then shows
        // the rows were saved.
        am.getTransaction().commit();

        SlSSecondarySaleAM again = fx.open("O1");
        again.executePageWithGlobalparam();
        Row found = again.findViewObject("SlsSsVO1").getFilteredRows("SsId", "0004")[0];
        Row[] items = ((RowIterator) found.getAttribute("SlsSsItm")).getAllRowsInRange();
        assertEquals(List.of("I1", "I2"), Arrays.stream(items).map(r -> r.getAttribute("ItmId")).toList());
        assertEquals(new Number(6), items[0].getAttribute("ItmAmtSp"));
    }
}
