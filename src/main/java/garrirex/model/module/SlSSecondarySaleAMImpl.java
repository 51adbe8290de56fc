package garrirex.model.module;

import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

import garrirex.model.view.SlsSsVOImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---    Warning: Do not modify method signatures of generated methods.
// ---------------------------------------------------------------------
/**
 * The server side of the secondary-sale module, which SlSSecondarySaleAMClient forwards to.
 */
public class SlSSecondarySaleAMImpl extends ApplicationModuleImpl {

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
}
