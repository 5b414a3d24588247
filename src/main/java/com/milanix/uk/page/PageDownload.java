/*
 * Page listing the songs stored through MyGestionChansonsITunes, one row each with title and
 * radio; tapping a row opens its iTunes link. The rows are rebuilt every time the page is shown.
 */
package com.milanix.uk.page;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.utils.MyGestionChansonsITunes;
import com.radios.radiolib.objet.ChansonITunes;
import com.ravencorp.ravenesslibrary.divers.MyPage;

/**
 * Downloads page: the songs found on iTunes; a row opens its link.
 */
public class PageDownload extends MyPage {
  MainActivity mainActivity;
  LinearLayout ll_chansons;

  public PageDownload(View view, final MainActivity mainActivity) {
    super(view);
    this.mainActivity = mainActivity;
    ll_chansons = view.findViewById(R.id.ll_chansons);
    ((TextView) view.findViewById(R.id.tv_titre)).setTypeface(mainActivity.mf.getDefautBold());
    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setDisplayed(false);
      }
    });
    setDisplayed(false);
  }

  @Override
  public void setDisplayed(boolean d) {
    // Rebuilt on every show so newly saved songs appear; removeAllViews first prevents duplicate
    // rows. Hiding leaves the rows as they are.
    if (d) {
      ll_chansons.removeAllViews();
      for (final ChansonITunes c : new MyGestionChansonsITunes(mainActivity.myBddParam).getList()) {
        // Inflated against ll_chansons for its layout params, but attached only by addView.
        TextView tv = (TextView) LayoutInflater.from(mainActivity).inflate(R.layout.item_chanson, ll_chansons, false);
        tv.setText(c.titreCourant + " (" + c.radioCourante + ")");
        tv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ChansonITunes.openLinkITunes(mainActivity, c);
          }
        });
        ll_chansons.addView(tv);
      }
    }
    // Called last so the page becomes visible with its rows already in place.
    super.setDisplayed(d);
  }
}
