// Stand-in for an outside library (org.pf.util): written from its callers here.
package org.pf.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Name/value pairs in the order they were added.
 */
public class NamedValueList {

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public NamedValueList() {
    }

    public void add(String name, Object value) {
        names.add(name);
        values.add(value);
    }

    public int size() {
        return names.size();
    }

    public String nameAt(int index) {
        return names.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }
}
