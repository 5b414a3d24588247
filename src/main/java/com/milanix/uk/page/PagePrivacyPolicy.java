/*
 * Shows the privacy policy text, fetched as HTML each time the page is opened. Showing the page
 * builds a new WrapperGetPolicy on the given api and starts it. Its callback renders the HTML into
 * a scrollable TextView. Hiding fetches nothing and the close icon only hides the page.
 */
package com.milanix.uk.page;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.radios.radiolib.utils.WsApiBase;
import com.radios.radiolib.wrapper.WrapperGetPolicy;
import com.ravencorp.ravenesslibrary.divers.MyPage;

public class PagePrivacyPolicy extends MyPage {
  TextView tv_text_message;
  TextView tv_text_privacy;
  ImageView iv_close;
  MainActivity mMainActivity;
  WsApiBase api;

  public PagePrivacyPolicy(View rootPage, MainActivity mainActivity, WsApiBase api) {
    super(rootPage);
    this.api = api;
    this.mMainActivity = mainActivity;

    tv_text_privacy = root.findViewById(R.id.tv_text_privacy);
    tv_text_message = root.findViewById(R.id.tv_text_message);

    iv_close = rootPage.findViewById(R.id.iv_close);


    // Lets the TextView scroll by itself, since the policy text can exceed the visible area.
    tv_text_message.setMovementMethod(new ScrollingMovementMethod());

    tv_text_privacy.setTypeface(mainActivity.mf.getDefautBold());
    tv_text_message.setTypeface(mainActivity.mf.getDefautRegular());

    iv_close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PagePrivacyPolicy.this.setDisplayed(false);
      }
    });
  }

  @Override
  public void setDisplayed(boolean d) {
    if (d) {
      root.setVisibility(View.VISIBLE);

        // A fresh wrapper is created on every show, so each opening re-downloads the policy and
        // the callback replaces whatever text was there.
        WrapperGetPolicy wrapperGetPolicy = new WrapperGetPolicy(api);
        wrapperGetPolicy.setOnEvent(new WrapperGetPolicy.OnEvent() {
            @Override
            public void OnGetHtml(String html) {
                tv_text_message.setText(Html.fromHtml(html));
            }
        });
        wrapperGetPolicy.execute("http://api.policy-host.example/privacy_policy.html");


    }

    super.setDisplayed(d);
  }
}
