// Stand-in for the maker's library (not served): shows one registered page and hides the others.
package com.ravencorp.ravenesslibrary.divers;

import java.util.HashMap;
import java.util.Map;

public class MyPageSelector
{
    final Map<Integer, MyPage> pages = new HashMap<>();

    public void addPage(int key, MyPage page)
    {
        pages.put(key, page);
    }

    /** Takes an Object so that a subclass's updateDisplayed(null) picks its own, more specific form. */
    public void updateDisplayed(Object key)
    {
        for (Map.Entry<Integer, MyPage> e : pages.entrySet())
        {
            if (e.getValue() != null)
                e.getValue().setDisplayed(e.getKey().equals(key));
        }
    }
}
