// Stand-in for the maker's library (not served): a page shown or hidden through its root view.
package com.ravencorp.ravenesslibrary.divers;

import android.view.View;

public class MyPage
{
    protected View root;

    public MyPage(View root)
    {
        this.root = root;
    }

    public void setDisplayed(boolean isDisplayed)
    {
        root.setVisibility(isDisplayed ? View.VISIBLE : View.GONE);
    }

    public boolean isDisplayed()
    {
        return root.getVisibility() == View.VISIBLE;
    }
}
