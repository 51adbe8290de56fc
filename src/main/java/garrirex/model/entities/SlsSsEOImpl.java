package garrirex.model.entities;

import oracle.jbo.server.EntityImpl;

// ---------------------------------------------------------------------
// ---    Custom code may be added to this class.
// ---------------------------------------------------------------------
/**
 * The entity row of a secondary-sale header (table SLS_SS).
 */
public class SlsSsEOImpl extends EntityImpl {

    /**
     * This is the default constructor (do not remove).
     */
    public SlsSsEOImpl() {
    }
}
