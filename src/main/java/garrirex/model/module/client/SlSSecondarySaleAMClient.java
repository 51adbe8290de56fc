package garrirex.model.module.client;

import oracle.jbo.client.remote.ApplicationModuleImpl;

import garrirex.model.module.common.SlSSecondarySaleAM;

/**
 * Each method forwards by name to the server-side application module, so the method name and
 * parameter type strings must match the exported method exactly.
 */
public class SlSSecondarySaleAMClient extends ApplicationModuleImpl implements SlSSecondarySaleAM {
    public boolean checkDuplItmId(String itemNm) {
        Object _ret =
            riInvokeExportedMethod(this, "checkDuplItmId", new String[] { "java.lang.String" }, new Object[] {itemNm });
        // Unboxing the result throws NullPointerException if the server returns null.
        return (Boolean) _ret;
    }

    public boolean isItemNull() {
        Object _ret = riInvokeExportedMethod(this, "isItemNull", null, null);
        return (Boolean) _ret;
    }

    public boolean ChkTableValidation() {
        Object _ret = riInvokeExportedMethod(this, "ChkTableValidation", null, null);
        return (Boolean) _ret;
    }

    public void ResetAction() {
        riInvokeExportedMethod(this, "ResetAction", null, null);
    }

    public void SearchAction() {
        riInvokeExportedMethod(this, "SearchAction", null, null);
    }

    public void executePageWithGlobalparam() {
        riInvokeExportedMethod(this, "executePageWithGlobalparam", null, null);
    }

    public void generateAndSetSSId() {
        riInvokeExportedMethod(this, "generateAndSetSSId", null, null);
    }

    public void setItemSrNO() {
        riInvokeExportedMethod(this, "setItemSrNO", null, null);
    }
}
