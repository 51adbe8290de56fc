/*
 * Gives callers a client-side SlSSecondarySaleAM whose methods each forward their name, parameter
 * type names and arguments to riInvokeExportedMethod instead of running any logic locally, so all
 * behaviour lives wherever that call resolves the method.
 */
package garrirex.model.module.client;

import oracle.jbo.client.remote.ApplicationModuleImpl;

import garrirex.model.module.common.SlSSecondarySaleAM;

public class SlSSecondarySaleAMClient extends ApplicationModuleImpl implements SlSSecondarySaleAM {
    public boolean checkDuplItmId(String itmId) {
        // The type-name array and the argument array must line up one-to-one; the Object result is
        // cast and unboxed, so a null result would throw NullPointerException.
        return (Boolean) riInvokeExportedMethod(this, "checkDuplItmId", new String[] { "java.lang.String" },
                                                new Object[] {itmId });
    }

    public boolean isItemNull() {
        // Methods without parameters pass null for both arrays rather than empty ones.
        return (Boolean) riInvokeExportedMethod(this, "isItemNull", null, null);
    }

    public boolean ChkTableValidation() {
        return (Boolean) riInvokeExportedMethod(this, "ChkTableValidation", null, null);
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
