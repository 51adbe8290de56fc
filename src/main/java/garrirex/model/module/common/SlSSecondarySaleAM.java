/*
 * Declares the module operations that the client proxy implements; extending ApplicationModule
 * gives them the standard module contract.
 */
package garrirex.model.module.common;

import oracle.jbo.ApplicationModule;

public interface SlSSecondarySaleAM extends ApplicationModule {
    void setItemSrNO();
    void generateAndSetSSId();
    void SearchAction();
    void ResetAction();
    void executePageWithGlobalparam();
    boolean ChkTableValidation();
    /**
     * Only this operation takes an argument, a String item id.
     */
    boolean checkDuplItmId(String itmId);
    boolean isItemNull();
}
