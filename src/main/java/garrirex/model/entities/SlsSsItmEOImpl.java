package garrirex.model.entities;

import oracle.jbo.server.EntityImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---------------------------------------------------------------------
/**
 * The entity row of a secondary-sale item line (table SLS_SS_ITM).
 */
public class SlsSsItmEOImpl extends EntityImpl {

    /**
     * This is the default constructor (do not remove).
     */
    public SlsSsItmEOImpl() {
    }
}
