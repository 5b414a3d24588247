/*
 * Drives the top search bar: each edit of et_search and each search or done key sends the text to
 * onEvent.search and saves it with myBddParam.setSearchText. The constructor puts the saved text
 * back. The clear icon and clear() empty the field, and checkRedrawCroix swaps between magnifier
 * and clear icon using both the text and the category held by the shared BarCategorie. Touching
 * the field hides ll_bt_droite, which returns when the keyboard closes.
 */
package com.milanix.uk.bar;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class BarSearch
{
    ImageView iv_share, iv_loupe, iv_effacer, iv_privacy;
    EditText et_search;
    View root;
    MainActivity mMainActivity;
    InputMethodManager imm;
    BarCategorie barCategorie;
    public LinearLayout ll_remove_ads;
    LinearLayout ll_bt_droite;

    protected onEvent onEvent = null;
    public interface onEvent
    {
        void search(String filter);
        void close();
    }


    /**
     * barCategorie must already hold a categorie, since checkRedrawCroix reads its ID during
     * construction.
     */
    public BarSearch(View _root, final MainActivity mainActivity, Typeface typefaceText, InputMethodManager _imm, BarCategorie _barCategorie)
    {
        imm = _imm;
        barCategorie = _barCategorie;
        mMainActivity = mainActivity;
        root = _root;
        // Taps anywhere on the bar move focus to the search field.
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                et_search.requestFocus();
            }
        });
        ll_bt_droite = (LinearLayout)root.findViewById(R.id.ll_bt_droite);
        iv_share = (ImageView)root.findViewById(R.id.iv_share);
        iv_loupe = (ImageView)root.findViewById(R.id.iv_loupe);
        et_search = (EditText)root.findViewById(R.id.et_search);
        iv_effacer = (ImageView)root.findViewById(R.id.iv_effacer);
        iv_privacy = (ImageView)root.findViewById(R.id.iv_privacy);
        ll_remove_ads = (LinearLayout)root.findViewById(R.id.ll_remove_ads);
        ll_remove_ads.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAgent.logEvent("bar_top_pay");
                mainActivity.askRemoveAds();
            }
        });

        et_search.setTypeface(typefaceText);
        et_search.setOnEditorActionListener(new EditText.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // The text watcher has already searched this text, so the action hides the
                // keyboard and repeats the search and save. Returning false leaves the key to the
                // field's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE)
                {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(),0);
                    onEvent.search(et_search.getText().toString());
                    mainActivity.myBddParam.setSearchText(et_search.getText().toString());
                    checkRedrawCroix();
                    FlurryAgent.logEvent("search_ok");
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Skips when no listener is set yet, as during the text restore in the
                // constructor.
                if (onEvent != null)
                {
                    onEvent.search(et_search.getText().toString());
                    mainActivity.myBddParam.setSearchText(et_search.getText().toString());
                    checkRedrawCroix();
                }
            }
        });
        et_search.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Acts only on ACTION_DOWN, and returning false lets the field still take focus
                // and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    mainActivity.checkDisplayBordelTop(true);
                    ll_bt_droite.setVisibility(View.GONE);
                    FlurryAgent.logEvent("search_focus");
                }
                return false;
            }
        });

        // The share icon starts hidden; its listener stays ready if it is shown.
        iv_share.setVisibility(View.GONE);
        iv_share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAgent.logEvent("bar_top_share_app");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.getString(R.string.url_app));
                mainActivity.startActivity(shareIntent);
            }
        });
        iv_effacer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setText("") fires the text watcher, which already calls onEvent.search("") and
                // redraws the icons before close runs.
                mainActivity.myBddParam.setSearchText("");
                et_search.setText("");
                onEvent.close();
                mainActivity.mGestionRadio.addAction();
                checkRedrawCroix();
                closeKeyboard();
            }
        });
        iv_privacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mainActivity.pageMenu.open();
                mainActivity.mGestionRadio.addAction();
            }
        });
        // Restores the text saved by earlier searches; with onEvent still null, the watcher skips
        // searching here.
        et_search.setText(mainActivity.myBddParam.getSearchText());

        KeyboardVisibilityEvent.setEventListener(mainActivity, new KeyboardVisibilityEventListener()
        {
            @Override
            public void onVisibilityChanged(boolean isOpen)
            {
                // Only the closing is handled here; hiding happens in the touch listener on the
                // field.
                if (!isOpen)
                    ll_bt_droite.setVisibility(View.VISIBLE);
            }
        });
        // Sets the first icon from the restored text and the category already held by
        // barCategorie.
        checkRedrawCroix();
    }
    /**
     * Must precede clear(), the clear icon and the search or done key, which call onEvent without
     * a null check.
     */
    public void setOnEvent(onEvent o)
    {
        onEvent = o;
    }
    /**
     * With a listener set, setText("") already searches for and saves the empty text through the
     * watcher; the explicit search("") repeats it.
     */
    public void clear()
    {
        et_search.setText("");
        onEvent.search("");
        checkRedrawCroix();
    }

    public String getText()
    {
        return et_search.getText().toString();
    }
    /**
     * Goes through the text watcher, so with a listener set it also searches and saves s.
     */
    public void setText(String s)
    {
        et_search.setText(s);
        checkRedrawCroix();
    }
    public void closeKeyboard()
    {
        imm.hideSoftInputFromWindow(et_search.getWindowToken(),0);
    }

    // Shows the magnifier when nothing filters the list, otherwise the clear cross
    private void checkRedrawCroix()
    {
        // Example: empty text with category ID 0 shows the magnifier, while any text or any other
        // ID shows the clear icon.
        if (et_search.getText().toString().isEmpty() && barCategorie.categorie.ID == 0)
        {
            iv_loupe.setVisibility(View.VISIBLE);
            iv_effacer.setVisibility(View.GONE);
        }
        else
        {
            iv_loupe.setVisibility(View.GONE);
            iv_effacer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Forces the clear icon whatever the text or category; the next checkRedrawCroix can switch
     * back.
     */
    public void redrawCroix()
    {
        iv_loupe.setVisibility(View.GONE);
        iv_effacer.setVisibility(View.VISIBLE);
    }

}
