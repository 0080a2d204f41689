/*
 * Orders maps by their "title" values using the default locale's Collator; compare casts both
 * arguments to Map first.
 */
package com.viewpagerindicator.sample;

import java.text.Collator;
import java.util.Comparator;
import java.util.Map;

class TitleComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    public int compareTitles(final Map<?, ?> p_Map1, final Map<?, ?> p_Map2) {
        final Object p_Title1 = p_Map1.get("title");
        final Object p_Title2 = p_Map2.get("title");
        // Collator.compare(Object, Object) casts both values to String, so each title must be a
        // String.
        return collator.compare(p_Title1, p_Title2);
    }

    @Override
    public int compare(Object p_Obj1, Object p_Obj2) {
        return compareTitles((Map<?, ?>) p_Obj1, (Map<?, ?>) p_Obj2);
    }
}
