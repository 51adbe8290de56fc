/*
 * FacesContextWrapper sends every method not overridden here to getWrapped, so each one throws
 * UnsupportedOperationException; the same holds for every Application method except
 * getExpressionFactory. addMessage ignores clientId, whereas JSF keeps each message with its
 * clientId.
 */
package stubs.faces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELManager;
import javax.el.ExpressionFactory;
import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

/**
 * Stand-in for JSF and ADF Controller (no page or server runs here): the current FacesContext
 * of a host. Its EL context resolves #{pageFlowScope.NAME} from a map that the host fills, with
 * the real javax.el ExpressionFactory, and it keeps the messages added to it. Anything else a
 * FacesContext does is not here.
 */
public class PageFlowFacesContext extends FacesContextWrapper {
    private final Map<String, Object> pageFlowScope = new HashMap<>();
    private final List<FacesMessage> messages = new ArrayList<>();
    private final ELManager elManager = new ELManager();
    private final Application application = new ApplicationWrapper() {
        public Application getWrapped() {
            throw new UnsupportedOperationException("not in the JSF stand-in");
        }

        public ExpressionFactory getExpressionFactory() {
            return ELManager.getExpressionFactory();
        }
    };

    private PageFlowFacesContext() {
        elManager.defineBean("pageFlowScope", pageFlowScope);
    }

    /**
     * Makes a new context, with an empty pageFlowScope, the current one of this thread.
     */
    public static PageFlowFacesContext start() {
        PageFlowFacesContext context = new PageFlowFacesContext();
        setCurrentInstance(context);
        return context;
    }

    public Map<String, Object> getPageFlowScope() {
        return pageFlowScope;
    }

    public FacesContext getWrapped() {
        throw new UnsupportedOperationException("not in the JSF stand-in");
    }

    public Application getApplication() {
        return application;
    }

    public ELContext getELContext() {
        return elManager.getELContext();
    }

    public void addMessage(String clientId, FacesMessage message) {
        messages.add(message);
    }

    public List<FacesMessage> getMessageList() {
        return messages;
    }
}
