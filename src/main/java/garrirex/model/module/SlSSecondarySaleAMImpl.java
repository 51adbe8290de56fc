/*
 * Serves the secondary-sale page. It lists sale headers in SlsSsVO1 for the org keys held on the
 * search panel row of SearchTransVO1, optionally narrowed by customer and shipment. It fills a new
 * sale's keys and next SsId from SLS_SS, and numbers and checks the item lines that the current
 * sale's SlsSsItm accessor gives. The panel row is shared state: every listing and every new sale
 * reads its org keys, and getSearchPanel makes it on first use. The sale and item methods act on
 * current rows, so a caller inserts the new sale or line first and then calls them.
 */
package garrirex.model.module;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import java.util.UUID;

import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.domain.Number;
import oracle.jbo.domain.Timestamp;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

import garrirex.model.module.common.SlSSecondarySaleAM;
import garrirex.model.view.SearchTransVORowImpl;
import garrirex.model.view.SlsSsItmVORowImpl;
import garrirex.model.view.SlsSsVOImpl;
import garrirex.model.view.SlsSsVORowImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * The server side of the secondary-sale module, which SlSSecondarySaleAMClient forwards to.
 */
public class SlSSecondarySaleAMImpl extends ApplicationModuleImpl implements SlSSecondarySaleAM {

    /**
     * This is the default constructor (do not remove).
     */
    public SlSSecondarySaleAMImpl() {
    }

    /**
     * Container's getter for SearchTransVO1.
     * @return SearchTransVO1
     */
    public ViewObjectImpl getSearchTransVO1() {
        return findViewObject("SearchTransVO1");
    }

    /**
     * Container's getter for SlsSsVO1.
     * @return SlsSsVO1
     */
    public SlsSsVOImpl getSlsSsVO1() {
        return (SlsSsVOImpl) findViewObject("SlsSsVO1");
    }

    /**
     * Lists the sales of the org in pageFlowScope, unfiltered.
     */
    public void executePageWithGlobalparam() {
        // Passing null for customer and shipment clears any binds left by an earlier search, so
        // the listing covers all of the org's sales.
        listSales(getSearchPanel(), null, null);
    }

    /**
     * Lists the org's sales of the panel's customer and shipment; an empty criterion does not filter.
     */
    public void SearchAction() {
        SearchTransVORowImpl panel = getSearchPanel();
        // The panel's ids go in as they stand; listSales turns an empty string into null, so a
        // cleared field stops filtering.
        listSales(panel, panel.getCustIdTrans(), panel.getShipmentIdTrans());
    }

    /**
     * Clears the panel's criteria and lists the org's sales again, unfiltered.
     */
    public void ResetAction() {
        // Both the ids and their display names are cleared so the panel shows no stale customer or
        // shipment; the listing then gets nulls directly.
        SearchTransVORowImpl panel = getSearchPanel();
        panel.setCustIdTrans(null);
        panel.setCustNmTrans(null);
        panel.setShipmentIdTrans(null);
        panel.setShipmentNmTrans(null);
        listSales(panel, null, null);
    }

    /**
     * The search panel's row, made when it has none.
     */
    private SearchTransVORowImpl getSearchPanel() {
        ViewObjectImpl panels = getSearchTransVO1();
        // The first call inserts a row, which the tests show taking CldId, SlocId, OrgId, HoOrgId
        // and FyId from pageFlowScope. Later calls get that same row back, so criteria typed into
        // it persist between actions.
        if (panels.getCurrentRow() == null) {
            panels.insertRow(panels.createRow());
        }
        return (SearchTransVORowImpl) panels.getCurrentRow();
    }

    private void listSales(SearchTransVORowImpl panel, String eoId, String shipmentId) {
        SlsSsVOImpl sales = getSlsSsVO1();
        // All four org binds are set on every listing, not once, so each query uses the panel's
        // current keys.
        sales.setCldIdBind(panel.getCldId());
        sales.setSlocIdBind(panel.getSlocId());
        sales.setOrgIdBind(panel.getOrgId());
        sales.setHoOrgIDBind(panel.getHoOrgId());
        // An empty string and null both become null, and the tests show a null bind leaving that
        // column unfiltered: CustIdTrans "" with shipment S1 lists only 0001.
        sales.setEoIdBind(eoId == null || eoId.isEmpty() ? null : eoId);
        sales.setShipmentIdBind(shipmentId == null || shipmentId.isEmpty() ? null : shipmentId);
        sales.executeQuery();
    }

    /**
     * Gives the current (new) sale the org's keys, the financial year, a DocId and DocDt where
     * they are empty, and SsId "SS" with the org's next running number in four digits.
     */
    public void generateAndSetSSId() {
        SearchTransVORowImpl panel = getSearchPanel();
        // A current sale row is required; with none, the cast yields null and the first setter
        // throws NullPointerException. The org keys and FyId are copied on every call, overwriting
        // what the row held.
        SlsSsVORowImpl sale = (SlsSsVORowImpl) getSlsSsVO1().getCurrentRow();
        sale.setCldId(panel.getCldId());
        sale.setSlocId(panel.getSlocId());
        sale.setOrgId(panel.getOrgId());
        sale.setHoOrgId(panel.getHoOrgId());
        sale.setFyId(panel.getFyId());
        // DocId and DocDt are filled only when empty, so a second call keeps the sale's key and
        // date.
        if (sale.getDocId() == null) {
            sale.setDocId(UUID.randomUUID().toString());
        }
        if (sale.getDocDt() == null) {
            sale.setDocDt(new Timestamp(System.currentTimeMillis()));
        }
        // SUBSTR from position 3 drops the SS prefix, and the highest number for this cloud and
        // org wins, or 0 when there is none. With SS0001 and SS0003 saved for O1 it gives 4; O2's
        // SS0002 is not counted, and gaps are not reused.
        String sql =
            "SELECT COALESCE(MAX(CAST(SUBSTR(SS_ID, 3) AS INTEGER)), 0) + 1 FROM SLS_SS WHERE CLD_ID = ? AND ORG_ID = ? AND SS_ID LIKE 'SS%'";
        // The statement runs on the module's own transaction connection, so it sees rows posted
        // there but not yet committed; try-with-resources closes it on every path.
        try (PreparedStatement st = getDBTransaction().createPreparedStatement(sql, 0)) {
            st.setString(1, sale.getCldId());
            st.setString(2, sale.getOrgId());
            try (ResultSet rs = st.executeQuery()) {
                // An aggregate without GROUP BY always returns exactly one row, so the result of
                // next() is not checked.
                rs.next();
                // %04d pads to four digits, so 4 gives SS0004; past 9999 it simply widens, so
                // 10000 gives SS10000. Read back through the view row, the tests see SsId as 0004.
                sale.setSsId(String.format("SS%04d", rs.getInt(1)));
            }
        } catch (SQLException e) {
            // SQLException is checked, so it is wrapped in the unchecked JboException.
            throw new JboException(e);
        }
    }

    /**
     * The item lines of the current sale.
     */
    private RowIterator getCurrentItems() {
        // Needs a current sale; the SlsSsItm accessor gives that sale's lines only.
        return ((SlsSsVORowImpl) getSlsSsVO1().getCurrentRow()).getSlsSsItm();
    }

    /**
     * Numbers the current item line of the current sale one above the sale's highest SrNo.
     */
    public void setItemSrNO() {
        RowIterator items = getCurrentItems();
        int highest = 0;
        for (Row item : items.getAllRowsInRange()) {
            Integer srNo = ((SlsSsItmVORowImpl) item).getSrNo();
            if (srNo != null && srNo > highest) {
                highest = srNo;
            }
        }
        ((SlsSsItmVORowImpl) items.getCurrentRow()).setSrNo(highest + 1);
    }

    /**
     * Returns true when another item line of the current sale already has this ItmId.
     */
    public boolean checkDuplItmId(String itmId) {
        RowIterator items = getCurrentItems();
        Row current = items.getCurrentRow();
        for (Row item : items.getAllRowsInRange()) {
            // The current row is skipped so a line never counts as its own duplicate, and a null
            // itmId never matches.
            if (item != current && itmId != null && itmId.equals(((SlsSsItmVORowImpl) item).getItmId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when an item line of the current sale has no ItmId.
     */
    public boolean isItemNull() {
        // The current line counts too, so a just-inserted line with no ItmId makes this true.
        for (Row item : getCurrentItems().getAllRowsInRange()) {
            if (((SlsSsItmVORowImpl) item).getItmId() == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the current sale has item lines and each has an ItmId and an ItmQty above
     * zero; false otherwise.
     */
    public boolean ChkTableValidation() {
        Row[] items = getCurrentItems().getAllRowsInRange();
        for (Row item : items) {
            SlsSsItmVORowImpl line = (SlsSsItmVORowImpl) item;
            // The first line without an ItmId, or with an ItmQty of zero or less, ends the check
            // with false.
            if (line.getItmId() == null || line.getItmQty().compareTo(new Number(0)) <= 0) {
                return false;
            }
        }
        // No lines means false, as for a new sale before its first item.
        return items.length > 0;
    }
}
