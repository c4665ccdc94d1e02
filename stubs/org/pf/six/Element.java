// Stand-in for an outside library (org.pf.six): written from its callers here.
package org.pf.six;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element with its attributes and child elements.
 */
public class Element {

    public static final Element[] EMPTY_ARRAY = new Element[0];

    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();
    private final List<Element> children = new ArrayList<Element>();

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the attribute's value, or null when absent
     */
    public String getAttribute(String attrName) {
        return attributes.get(attrName);
    }

    public void setAttribute(String attrName, String value) {
        attributes.put(attrName, value);
    }

    public void addChild(Element child) {
        children.add(child);
    }

    /**
     * @return the direct child elements named tag
     */
    public Element[] find(String tag) {
        return findChildren(tag, null);
    }

    /**
     * @return the direct child elements named tag
     */
    public Element[] findChildren(String tag) {
        return findChildren(tag, null);
    }

    /**
     * Returns the direct child elements named tag whose attributes have all the given values (null
     * map: any attributes).
     */
    public Element[] findChildren(String tag, Map<String, String> attrs) {
        List<Element> found = new ArrayList<Element>();
        for (Element child : children) {
            if (child.getName().equals(tag) && child.hasAttributes(attrs)) {
                found.add(child);
            }
        }
        return found.isEmpty() ? EMPTY_ARRAY : found.toArray(new Element[found.size()]);
    }

    protected boolean hasAttributes(Map<String, String> attrs) {
        if (attrs == null) {
            return true;
        }
        for (Map.Entry<String, String> attr : attrs.entrySet()) {
            String value = attributes.get(attr.getKey());
            if (value == null ? attr.getValue() != null : !value.equals(attr.getValue())) {
                return false;
            }
        }
        return true;
    }
}
