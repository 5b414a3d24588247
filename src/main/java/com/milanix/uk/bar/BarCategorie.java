/*
 * Drives the category bar: it shows the label of the selected Categorie, and a tap on the bar asks
 * the listener for the category page and hides the keyboard. Visibility is set by setCatSelected
 * and checkDisplay. The setDisplayed override reports every call, changed or not, to
 * onEvent.isDisplayed, so the listener must be passed to the constructor.
 */
package com.milanix.uk.bar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.radios.radiolib.objet.Categorie;
import com.ravencorp.ravenesslibrary.divers.MyPage;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class BarCategorie extends MyPage
{
    TextView tv_cat, tv_cat_selected;
    ImageView iv_filter;
    /**
     * Read by checkDisplay; this class never sets it.
     */
    public boolean hasTextInSearch = false;
    public Categorie categorie;
    MainActivity mMainActivity;
    protected BarCategorie.onEvent onEvent = null;
    public interface onEvent
    {
        void askDisplayPageCategorie();
        void isDisplayed(boolean isDisplay);
    }

    public BarCategorie(View _root, final MainActivity mainActivity, BarCategorie.onEvent _onEvent)
    {
        super(_root);
        mMainActivity = mainActivity;
        root = _root;
        // Assigned before the setDisplayed(false) at the end of the constructor, because the
        // override calls onEvent.isDisplayed.
        onEvent = _onEvent;
        tv_cat = (TextView)root.findViewById(R.id.tv_cat);
        tv_cat_selected = (TextView)root.findViewById(R.id.tv_cat_selected);
        iv_filter = (ImageView)root.findViewById(R.id.iv_filter);

        tv_cat.setTypeface(mainActivity.mf.getDefautBold());
        tv_cat_selected.setTypeface(mainActivity.mf.getDefautBold());
        categorie = Categorie.createDefautAll(mainActivity.getString(R.string.all));

        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEvent.askDisplayPageCategorie();
                closeKeyboard();
            }
        });
        setDisplayed(false);
    }
    /**
     * Only resets the label text; categorie keeps its value, so checkDisplay and BarSearch still
     * see the previous ID.
     */
    public void clear()
    {
        tv_cat_selected.setText(R.string.all);
    }
    public void setCatSelected(Categorie _categorie)
    {
        categorie = _categorie;
        tv_cat_selected.setText(categorie.LIBELLE);
        // A category with ID above zero forces the bar visible, while an ID of zero or less leaves
        // visibility as it was.
        if (categorie.ID > 0)
            setDisplayed(true);
    }
    public void checkDisplay(boolean isKeyBoardVisible, boolean byPassCanSearchMode)
    {
        // The bar stays visible while any of these is active: the keyboard, search text, a real
        // category (ID > 0) or a touch on the search field.
        if (!isKeyBoardVisible && !hasTextInSearch && categorie.ID <= 0 && !byPassCanSearchMode)
        {
            setDisplayed(false);
        }
        else
            setDisplayed(true);
    }

    public void closeKeyboard()
    {
        UIUtil.hideKeyboard(mMainActivity);
    }
    @Override
    public void setDisplayed(boolean isDisp)
    {
        super.setDisplayed(isDisp);
        onEvent.isDisplayed(isDisp);
    }
}
