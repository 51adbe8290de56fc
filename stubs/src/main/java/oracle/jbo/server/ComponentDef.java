package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import oracle.jbo.JboException;

/**
 * Stand-in for ADF Business Components: the definition of an entity, view object, view link or
 * application module, read once from the XML file named by its full name (dots as slashes, then
 * ".xml") on the class path. Each child element is one of its attributes, accessors or usages, and
 * its index is its position; a child SQLQuery element holds the view's query.
 */
public class ComponentDef {
    private static final Map<String, ComponentDef> DEFS = new ConcurrentHashMap<>();

    private final String fullName;
    private final Element root;
    private final List<AttributeDefImpl> attrs = new ArrayList<>();
    private final Map<String, AttributeDefImpl> attrsByName = new HashMap<>();
    private String sqlQuery;

    private ComponentDef(String fullName, Element root) {
        this.fullName = fullName;
        this.root = root;
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "SQLQuery".equals(n.getNodeName())) {
                sqlQuery = n.getTextContent().trim();
            } else if (n instanceof Element) {
                AttributeDefImpl attr = new AttributeDefImpl((Element) n, attrs.size());
                attrs.add(attr);
                attrsByName.put(attr.getName(), attr);
            }
        }
    }

    public static ComponentDef find(String fullName) {
        return DEFS.computeIfAbsent(fullName, ComponentDef::load);
    }

    private static ComponentDef load(String fullName) {
        String path = fullName.replace('.', '/') + ".xml";
        try (InputStream in = ComponentDef.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                // A missing file throws a plain JboException, where ADF throws NoDefException, a
                // JboException subclass, so catching JboException works with both.
                throw new JboException("No definition " + path + " on the class path");
            }
            return new ComponentDef(fullName,
                                    DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (JboException e) {
            throw e;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The root element's XML attribute, or null where it is absent.
     */
    public String get(String name) {
        return root.hasAttribute(name) ? root.getAttribute(name) : null;
    }

    String getSQLQuery() {
        return sqlQuery;
    }

    List<AttributeDefImpl> getAttributeDefs() {
        return attrs;
    }

    AttributeDefImpl getAttributeDef(String name) {
        AttributeDefImpl attr = attrsByName.get(name);
        if (attr == null) {
            throw new JboException("No attribute " + name + " in " + fullName);
        }
        return attr;
    }

    /**
     * Makes an instance of the class that the named XML attribute gives, or of the fallback.
     */
    public <T> T newInstance(String classAttr, Class<T> fallback) {
        try {
            String name = get(classAttr);
            Class<?> type = name == null ? fallback : Class.forName(name);
            return fallback.cast(type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new JboException(e);
        }
    }
}
