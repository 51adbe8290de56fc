/*
 * Carries only name and index; ADF's definition also holds type, precision and more.
 */
package oracle.jbo.server;

import org.w3c.dom.Element;

/**
 * Stand-in for ADF Business Components: one attribute, accessor or usage of a component
 * definition, read from one element of its XML file.
 */
public class AttributeDefImpl {
    private final Element element;
    private final int index;

    AttributeDefImpl(Element element, int index) {
        this.element = element;
        this.index = index;
    }

    public String getName() {
        return element.getAttribute("Name");
    }

    public int getIndex() {
        return index;
    }

    /**
     * The element's name: Attribute, ViewAttribute, ViewAccessor, ViewLinkAccessor, ...
     */
    String getKind() {
        return element.getTagName();
    }

    /**
     * The element's XML attribute, or null where it is absent.
     */
    String get(String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
