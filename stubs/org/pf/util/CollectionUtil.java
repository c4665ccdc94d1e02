// Stand-in for an outside library (org.pf.util): written from its callers here, does the real work with the JDK.
package org.pf.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Collection and array helpers. Arrays returned keep the component type of the given array.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class CollectionUtil {

    public static final List EMPTY_LIST = Collections.EMPTY_LIST;

    private static final CollectionUtil CURRENT = new CollectionUtil();

    protected CollectionUtil() {
    }

    public static CollectionUtil current() {
        return CURRENT;
    }

    public boolean isNullOrEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Adds all elements of the array to the collection; a null array adds nothing.
     */
    public void addAll(Collection collection, Object[] array) {
        if (array != null) {
            Collections.addAll(collection, array);
        }
    }

    /**
     * @return a copy of the same component type, or null for null
     */
    public Object[] copy(Object[] array) {
        if (array == null) {
            return null;
        }
        Object[] result = newArray(array.getClass().getComponentType(), array.length);
        System.arraycopy(array, 0, result, 0, array.length);
        return result;
    }

    /**
     * Returns the elements of all that are not equal to any element of without, in order, in an
     * array of the same component type as all. Null all gives null; null without a plain copy.
     */
    public Object[] copyWithout(Object[] all, Object[] without) {
        if (all == null) {
            return null;
        }
        if (without == null) {
            return copy(all);
        }
        List kept = new ArrayList(all.length);
        for (Object element : all) {
            if (!contains(without, element)) {
                kept.add(element);
            }
        }
        return kept.toArray(newArray(all.getClass().getComponentType(), kept.size()));
    }

    /**
     * Returns the elements in an array whose component type is the most specific common superclass
     * of the elements (Object for an empty collection or only null elements).
     */
    public Object[] toArray(Collection collection) {
        Class<?> type = null;
        for (Object element : collection) {
            if (element == null) {
                continue;
            }
            if (type == null) {
                type = element.getClass();
            } else {
                while (!type.isInstance(element)) {
                    type = type.getSuperclass();
                }
            }
        }
        if (type == null) {
            type = Object.class;
        }
        return collection.toArray(newArray(type, collection.size()));
    }

    protected boolean contains(Object[] array, Object element) {
        for (Object each : array) {
            if (each == null ? element == null : each.equals(element)) {
                return true;
            }
        }
        return false;
    }

    protected Object[] newArray(Class<?> componentType, int length) {
        return (Object[]) Array.newInstance(componentType, length);
    }
}
