/*
 * Drives the player bar: station name and title, play/pause, close, history, timer, and a button
 * that either shares the app or opens a download link for the current song. setTitre is the entry
 * point: when the station or title changes, it rebuilds chansonITunesCourante and starts a
 * WrapperITunes lookup. The lookup's OnGetData callback keeps a found result only while it still
 * matches, stores it in MyGestionChansonsITunes and refreshes the button and history count.
 * MyBuffering takes over the title text during buffering. Play, close and visibility changes go to
 * the listener set by setOnEvent.
 */
package com.milanix.uk.bar;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteButton;

import com.flurry.android.FlurryAgent;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.uk.page.PageTimer;
import com.milanix.utils.MyBuffering;
import com.milanix.utils.MyGestionChansonsITunes;
import com.radios.radiolib.objet.ChansonITunes;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.wrapper.WrapperITunes;

public class BarLecture
{
    /**
     * Last station passed to setTitre whose getId() is not -1; a radio with ID -1 still sets the
     * displayed name but is not kept here.
     */
    UneRadio radio = null;
    /**
     * Song record for the current title; an empty LINK_HTTP means no download link is known, so
     * the button offers sharing instead.
     */
    ChansonITunes chansonITunesCourante = new ChansonITunes();
    public RelativeLayout block_audio_loading;

    public MyBuffering myBuffering;
    public TextView tv_nb_history, tv_timer;
    public LinearLayout ll_block_player, ll_bt_close, ll_bt_google_plus, ll_bt_like, ll_txt_timer, ll_bt_timer, ll_bt_cast, ll_open_history, ll_download_this_song;
    private LinearLayout ll_bt_play_pause;
    MyGestionChansonsITunes myGestionChansonsITunes;
    private TextView tv_nom_radio, tv_titre, tv_download_song;
    public View block_targetspot_view;
    public ViewGroup block_adman_view;
    /**
     * Station name and title from the last setTitre call with clean false; they detect a change
     * and check lookup results against it.
     */
    String titreCourant = "", radioCourante = "";
    public MediaRouteButton media_route_button;
    public ImageView iv_bt_play_pause, iv_bt_like, iv_share;
    public SeekBar sbBlockDetailLectureVolume;
    protected onEvent onEvent = null;
    MainActivity mainActivity;
    View root;
    public interface onEvent
    {
        void checkVolume();
        void playPause();
        void stopAndclose();
        void displayChange();
    }
    public BarLecture(View mainView, final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
        this.root = mainView;
        myGestionChansonsITunes = new MyGestionChansonsITunes(mainActivity.myBddParam);
        // An empty listener still makes the root clickable, so taps on blank parts of the bar are
        // consumed by it and not passed to views behind.
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });

        sbBlockDetailLectureVolume = (SeekBar)root.findViewById(R.id.seekBar_volume);
        iv_share = (ImageView)root.findViewById(R.id.iv_share);
        tv_download_song = (TextView)root.findViewById(R.id.tv_download_song);
        media_route_button = (MediaRouteButton)root.findViewById(R.id.media_route_button);
        ll_download_this_song = (LinearLayout)root.findViewById(R.id.ll_download_this_song);
        ll_open_history = (LinearLayout)root.findViewById(R.id.ll_open_history);
        ll_bt_cast = (LinearLayout)root.findViewById(R.id.ll_bt_cast);
        tv_timer = (TextView)root.findViewById(R.id.tv_timer);
        tv_nb_history = (TextView)root.findViewById(R.id.tv_nb_history);
        iv_bt_like = (ImageView)root.findViewById(R.id.iv_bt_like);
        iv_bt_play_pause = (ImageView)root.findViewById(R.id.iv_bt_play_pause);
        ll_bt_like = (LinearLayout)root.findViewById(R.id.ll_bt_like);
        ll_bt_play_pause = (LinearLayout)root.findViewById(R.id.ll_bt_play_pause);
        ll_bt_google_plus = (LinearLayout)root.findViewById(R.id.ll_bt_google_plus);
        tv_nom_radio = (TextView)root.findViewById(R.id.tv_nom_radio);
        tv_titre = (TextView)root.findViewById(R.id.tv_titre);
        ll_bt_close = (LinearLayout)root.findViewById(R.id.ll_bt_close);
        ll_bt_timer = (LinearLayout)root.findViewById(R.id.ll_bt_timer);
        ll_txt_timer = (LinearLayout)root.findViewById(R.id.ll_txt_timer);
        block_adman_view = (ViewGroup)root.findViewById(R.id.block_adman_view);
        ll_block_player = (LinearLayout)root.findViewById(R.id.ll_block_player);
        block_audio_loading = (RelativeLayout)root.findViewById(R.id.block_audio_loading);
        block_targetspot_view = root.findViewById(R.id.block_targetspot_view);

        ll_bt_play_pause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAgent.logEvent("player_play_pause");
                onEvent.playPause();
            }
        });

        ll_open_history.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAgent.logEvent("player_open_history");
                mainActivity.pageDownload.setDisplayed(true);
            }
        });

        ll_bt_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAgent.logEvent("player_close");
                onEvent.stopAndclose();
            }
        });
        tv_nom_radio.setTypeface(mainActivity.mf.getDefautBold());
        tv_titre.setTypeface(mainActivity.mf.getDefautRegular());
        media_route_button.setBackgroundResource(R.drawable.rounded_cast_off);

        ll_download_this_song.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same test as refreshChanson: without a link the button shares the app URL as
                // plain text, and with one it opens the song link.
                if (chansonITunesCourante.LINK_HTTP.equals(""))
                {
                    FlurryAgent.logEvent("player_share_app_bleu");
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, mainActivity.getString(R.string.discover_this_app) + " : " + mainActivity.getString(R.string.url_app));
                    mainActivity.startActivity(shareIntent);
                }
                else
                {
                    FlurryAgent.logEvent("player_download_bleu");
                    ChansonITunes.openLinkITunes(mainActivity, chansonITunesCourante);
                }
            }
        });

        // The lookup uses mainActivity.api and the country code from the code_pays string
        // resource; execute is called from setTitre.
        wrapperITunes = new WrapperITunes(mainActivity.api, mainActivity.getString(R.string.code_pays));
        wrapperITunes.setOnEvent(new WrapperITunes.OnEventDataReceived()
        {
            @Override
            public void OnGetData(ChansonITunes chansonITunes)
            {
                // Only keep the result if it still matches the song being played
                if (chansonITunesCourante.radioCourante.equals(radioCourante) && chansonITunesCourante.titreCourant.equals(titreCourant) && chansonITunes.FOUND)
                {
                    // Copying the current station and title into the result keeps later match
                    // checks true for it.
                    chansonITunes.radioCourante = radioCourante;
                    chansonITunes.titreCourant = titreCourant;
                    chansonITunesCourante = chansonITunes;
                    myGestionChansonsITunes.addSong(chansonITunes);
                    refreshChanson();
                    refreshNuage();
                    tv_download_song.setText(R.string.download_this_song);
                    iv_share.setVisibility(View.GONE);
                    mainActivity.pageMenu.refreshTextMyDownlaod(myGestionChansonsITunes.getList().size());
                    // The history button shows only once at least one song is stored.
                    ll_open_history.setVisibility(!myGestionChansonsITunes.getList().isEmpty()? View.VISIBLE : View.GONE);
                }
            }
            @Override
            public void OnError(String error)
            {

            }
        });
        // While buffering, the title shows progress such as " : 42%" for 42. A negative value ends
        // buffering and restores titreCourant as setTitre shows it.
        myBuffering = new MyBuffering(new MyBuffering.OnEvent()
        {
            @Override
            public void onUpdate(int value)
            {
                if (value >= 0)
                    tv_titre.setText(" : " + value + "%");
                else
                    tv_titre.setText(titreCourant.equals("")? "" : " : " + titreCourant);
                // The title view hides only when its text is empty, which here happens only for a
                // negative value with an empty titreCourant.
                tv_titre.setVisibility(tv_titre.getText().toString().equals("")? View.GONE : View.VISIBLE);
            }
        });

        // Requires mainActivity.objAlarm, pageMenu and myBddParam to be ready before this bar is
        // built; 0 seconds shows the timer button unless an alarm is set.
        updateTxtBtAlarm(0);
        refreshNuage();
        // setSplitTrack exists from API 21; false draws the track under the thumb without a gap.
        if (Build.VERSION.SDK_INT >= 21)
            sbBlockDetailLectureVolume.setSplitTrack(false);
        mainActivity.pageMenu.refreshTextMyDownlaod(myGestionChansonsITunes.getList().size());
        ll_open_history.setVisibility(!myGestionChansonsITunes.getList().isEmpty()? View.VISIBLE : View.GONE);
    }
    WrapperITunes wrapperITunes;
    /**
     * Must be called before setDisplayed or a tap on play/pause or close, since those call onEvent
     * without a null check.
     */
    public void setOnEvent(onEvent o)
    {
        onEvent = o;
    }

    private void refreshNuage()
    {
        // Example: 7 stored songs show 7, while 150 show 99+.
        int nb = myGestionChansonsITunes.getList().size();
        if (nb <= 99)
            tv_nb_history.setText(String.valueOf(nb));
        else
            tv_nb_history.setText("99+");

    }
    public boolean isDisplayed()
    {
        return root.getVisibility() == (View.VISIBLE);
    }
    public void setDisplayed(boolean isDisp)
    {
        // Visibility and displayChange change only when the state differs; checkVolume runs on
        // every call.
        if (isDisplayed() != isDisp)
        {
            if (isDisp)
                root.setVisibility(View.VISIBLE);
            else
                root.setVisibility(View.GONE);
            onEvent.displayChange();
        }
        onEvent.checkVolume();
    }

    public void updateTxtBtAlarm(int secondesRestantes)
    {
        // A set alarm takes priority over the countdown and shows its time; for example, heure 7
        // and minute 5 give 07h05.
        if (mainActivity.objAlarm.hasAlarm)
        {
            ll_txt_timer.setVisibility(View.VISIBLE);
            ll_bt_timer.setVisibility(View.GONE);
            tv_timer.setText(String.format("%02dh%02d", mainActivity.objAlarm.heure, mainActivity.objAlarm.minute));
        }
        else if (secondesRestantes > 0)
        {
            ll_txt_timer.setVisibility(View.VISIBLE);
            ll_bt_timer.setVisibility(View.GONE);
            // Countdown text comes from PageTimer.getValueAff; zero or fewer seconds falls through
            // to the timer button.
            tv_timer.setText(PageTimer.getValueAff(secondesRestantes));
        }
        else
        {
            ll_txt_timer.setVisibility(View.GONE);
            ll_bt_timer.setVisibility(View.VISIBLE);
        }
    }
    public void setTitre(UneRadio _radio, String titre, boolean clean)
    {
        if (_radio.getId() != -1)
            radio = _radio;
        // clean resets the song record and button but not radioCourante or titreCourant, and it
        // skips the lookup below. So a later call with the same station and title and clean false
        // starts no new lookup.
        if (clean)
        {
            chansonITunesCourante = new ChansonITunes();
            refreshChanson();
        }


        tv_nom_radio.setText(_radio.getNom());
        // While buffering, MyBuffering owns the title view; the title reaches it through
        // titreCourant when MyBuffering reports a negative value.
        if (!myBuffering.isBuffering())
        {
            tv_titre.setText(" : " + titre);
            // An empty title still writes " : " but hides the view.
            tv_titre.setVisibility(titre.equals("")? View.GONE : View.VISIBLE);
            tv_titre.setSelected(true);

        }

        // Example: same station, title changed from A to B, clean false: the record is rebuilt
        // with both values and a lookup for B starts.
        if ((!radioCourante.equals(_radio.getNom()) || !titreCourant.equals(titre)) && !clean)
        {
            radioCourante = _radio.getNom();
            titreCourant = titre;
            chansonITunesCourante = new ChansonITunes();
            chansonITunesCourante.radioCourante = radioCourante;
            chansonITunesCourante.titreCourant = titreCourant;
            refreshChanson();
            // An empty title gets no lookup and no history count refresh.
            if (!titreCourant.isEmpty())
            {
                refreshNuage();
                wrapperITunes.execute(radioCourante, titreCourant);
                mainActivity.pageMenu.refreshTextMyDownlaod(myGestionChansonsITunes.getList().size());
            }
        }
    }
    /**
     * Called on every change to chansonITunesCourante, so the button label and share icon follow
     * whether a link is known.
     */
    private void refreshChanson()
    {
        if (chansonITunesCourante.LINK_HTTP.equals(""))
        {
            tv_download_song.setText(R.string.share_this_song);
            iv_share.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_download_song.setText(R.string.download_this_song);
            iv_share.setVisibility(View.GONE);
        }
    }

}
