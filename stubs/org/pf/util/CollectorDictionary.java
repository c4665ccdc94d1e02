// Stand-in for an outside library (org.pf.util): written from its callers here.
package org.pf.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map whose put collects every value of a key into that key's list.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CollectorDictionary {

    private final Map<String, List> map;
    private boolean acceptDuplicates = true;

    public CollectorDictionary(int initialCapacity) {
        map = new LinkedHashMap<String, List>(initialCapacity);
    }

    /**
     * When false, a value equal to one already in the key's list is not added again.
     */
    public void setAcceptDuplicates(boolean accept) {
        acceptDuplicates = accept;
    }

    public void put(Object key, Object value) {
        String name = String.valueOf(key);
        List values = map.get(name);
        if (values == null) {
            values = new ArrayList();
            map.put(name, values);
        }
        if (acceptDuplicates || !values.contains(value)) {
            values.add(value);
        }
    }

    public Set<Map.Entry<String, List>> entrySet() {
        return map.entrySet();
    }
}
