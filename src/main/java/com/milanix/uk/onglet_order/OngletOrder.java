/*
 * Horizontal tab strip that drives the sort order of the radio grid. The constructor installs
 * itself as the adapter of the given MultiSnapRecyclerView with a horizontal layout. Tapping one
 * of the first three tabs passes its position to myListViewRadio.setOrdre and moves the highlight;
 * the fourth tab exists only once setLienPodcasts gives a non-empty link, and opens that link.
 */
package com.milanix.uk.onglet_order;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

/**
 * Tabs above the list that set its order (as served, by name, favourites first), and a podcasts
 * tab that opens the partner link when there is one.
 */
public class OngletOrder extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    final MainActivity mainActivity;
    final MultiSnapRecyclerView msrv;
    /**
     * Positions match ListViewRadio's ORDRE_API, ORDRE_NOM and ORDRE_FAVORIS, then the podcasts
     * tab.
     */
    final int[] onglets = {R.string.onglet_top, R.string.onglet_az, R.string.onglet_favoris, R.string.onglet_podcasts};
    String lienPodcasts = "";
    /**
     * Position of the highlighted tab; starts on the first, the API order.
     */
    int selectionne = 0;

    public OngletOrder(MainActivity mainActivity, MultiSnapRecyclerView msrv)
    {
        this.mainActivity = mainActivity;
        this.msrv = msrv;
        msrv.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.HORIZONTAL, false));
        msrv.setAdapter(this);
    }

    public void setLienPodcasts(String lienPodcasts)
    {
        this.lienPodcasts = lienPodcasts;
        // Refresh so the item count grows from 3 to 4 or shrinks back.
        notifyDataSetChanged();
    }

    /** Hidden while the keyboard shows. */
    public void updateDisplayed()
    {
        msrv.setVisibility(KeyboardVisibilityEvent.isKeyboardVisible(mainActivity) ? View.GONE : View.VISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onglet, parent, false))
        {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        TextView tv = (TextView) holder.itemView;
        tv.setText(onglets[position]);
        tv.setTypeface(mainActivity.mf.getDefautBold());
        // The highlight is recomputed on every bind, so notifyDataSetChanged after a selection
        // recolours all tabs.
        tv.setTextColor(ContextCompat.getColor(mainActivity, position == selectionne ? R.color.blanc : R.color.black));
        tv.setBackgroundResource(position == selectionne ? R.color.bleu : R.color.blanc);
        tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The podcasts tab leaves selectionne alone, so the highlight stays on the current
                // order.
                if (position == 3)
                {
                    FlurryAgent.logEvent("onglet_podcasts");
                    // Opens the link through ACTION_VIEW; the grid order is unchanged.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lienPodcasts)));
                }
                else
                {
                    selectionne = position;
                    mainActivity.myListViewRadio.setOrdre(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // An empty link hides the podcasts tab by reporting only the three order tabs.
        return lienPodcasts.isEmpty() ? 3 : 4;
    }
}
