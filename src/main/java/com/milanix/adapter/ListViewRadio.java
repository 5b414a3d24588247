/*
 * Shows the loaded radios as a RecyclerView grid, starting from the list stored by MyBddParam and
 * replacing it with each successful API answer. Every change of search text, category, order or
 * loading state goes through applique, which rebuilds liste from jData, refreshes the grid and
 * sets the empty-list label. The current radio is tracked by id, so the highlighted row and next
 * and previous navigation refer to the same entry even after a reload swaps the objects. Row taps
 * go to the OnEventRecycleView listener, which needs to be set before rows are tapped.
 */
package com.milanix.adapter;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.milanix.objet.JsonData;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.milanix.utils.MyBddParam;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.WsApiBase;
import com.ravencorp.ravenesslibrary.gestionapp.GestionApp;
import com.ravencorp.ravenesslibrary.gestionapp.MyRecyclerView;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * The radio grid: the radios loaded from the API (the last list is kept), filtered by the search
 * text and the category, in the order of the tabs.
 */
public class ListViewRadio extends MyRecyclerView
{
    /**
     * Callbacks for row taps, long presses, the heart icon, and each new list received from the
     * API.
     */
    public interface OnEventRecycleView
    {
        void onClickRadio(UneRadio uneRadio);
        void onLongClickRadio(UneRadio uneRadio);
        void revertLike(UneRadio uneRadio);
        void OnGetData(JsonData jData);
    }

    /**
     * Values for ordre; OngletOrder passes its tab position straight in, so tabs 0, 1 and 2 map to
     * these in that order.
     */
    public static final int ORDRE_API = 0, ORDRE_NOM = 1, ORDRE_FAVORIS = 2;

    final MainActivity mainActivity;
    final MyBddParam myBddParam;
    ParamGestionApp paramGestionApp;
    final String pays;
    final SwipeRefreshLayout swipe;
    final ProgressBar progressBar;
    final ImageView ivRefresh;
    final TextView tvNoRadios;
    OnEventRecycleView onEvent;
    /**
     * Current data set; every filter and lookup reads RADIOS from it, and a successful reload
     * replaces it whole.
     */
    JsonData jData;
    /**
     * Rows as displayed; may also hold ad entries, which radiosAffichees and deleteAllAds tell
     * apart with isAd.
     */
    final List<ObjRecyclerViewAbstract> liste = new ArrayList<>();
    String recherche;
    int categorieId = 0;
    int ordre = ORDRE_API;
    /**
     * True between reload and its answer; while it is set, applique keeps the no-radios label
     * hidden.
     */
    boolean chargement = false;
    /**
     * Matched against rows by id, never by reference, so a fresh list still finds it.
     */
    UneRadio radioEnCours = new UneRadio();

    public ListViewRadio(MainActivity mainActivity, MyBddParam myBddParam, ParamGestionApp paramGestionApp, String typeRadio, String pays,
                         SwipeRefreshLayout swipe, ProgressBar progressBar, ImageView ivRefresh, RecyclerView recyclerView, TextView tvNoRadios)
    {
        this.mainActivity = mainActivity;
        this.myBddParam = myBddParam;
        this.paramGestionApp = paramGestionApp;
        this.pays = pays;
        this.swipe = swipe;
        this.progressBar = progressBar;
        this.ivRefresh = ivRefresh;
        this.tvNoRadios = tvNoRadios;
        // Search text and the last stored list are restored first, so applique can fill the grid
        // before any network call.
        recherche = myBddParam.getSearchText();
        jData = myBddParam.getJsonData();
        ivRefresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reload();
            }
        });
        // Stored data gets its FAV flags from the local favourites before the first display.
        appliquerFavoris(jData);
        applique();
    }

    public ListViewRadio setOnEventListener(OnEventRecycleView onEvent)
    {
        this.onEvent = onEvent;
        return this;
    }

    /**
     * Sets each radio's FAV in place from the ids saved in MyBddParam, so the heart shown never
     * depends on what the API sent; called for both stored and freshly fetched data.
     */
    void appliquerFavoris(JsonData data)
    {
        Set<Integer> favoris = myBddParam.getFavoris();
        for (UneRadio r : data.RADIOS)
            r.FAV = favoris.contains(r.getId());
    }

    /** Loads the list again from the API. */
    public void reload()
    {
        // The flag is set and applique runs before the request so the no-radios label hides while
        // waiting; the spinner shows only for an empty grid, otherwise the swipe indicator is the
        // only cue.
        chargement = true;
        ivRefresh.setVisibility(View.GONE);
        progressBar.setVisibility(liste.isEmpty() ? View.VISIBLE : View.GONE);
        applique();
        mainActivity.api.getRadios(pays, new WsApiBase.OnReponse()
        {
            @Override
            public void onReponse(String texte)
            {
                // The parsed list gets local favourites, is persisted, then becomes jData, so the
                // next start can show it without a network call.
                JsonData data = new Gson().fromJson(texte, JsonData.class);
                appliquerFavoris(data);
                myBddParam.setJsonData(data);
                jData = data;
                // Swaps the current radio for its copy in the new list; if no radio there has its
                // id, the old object stays.
                radioEnCours = getRadioFromModelRadio(radioEnCours);
                finChargement();
                if (onEvent != null)
                    onEvent.OnGetData(data);
            }

            @Override
            public void onErreur(String erreur)
            {
                // The button is shown before finChargement so that applique sees it visible and
                // keeps the empty-list label hidden after a failed load.
                ivRefresh.setVisibility(View.VISIBLE);
                finChargement();
            }
        });
    }

    /**
     * Common end of both callbacks: clears the loading state and both indicators, then redisplays.
     */
    void finChargement()
    {
        chargement = false;
        swipe.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        applique();
    }

    public void reload(String recherche)
    {
        reload(recherche, categorieId);
    }

    public void reload(int categorieId)
    {
        reload(recherche, categorieId);
    }

    /**
     * Both filters are stored together; the one-argument overloads reuse the current value of the
     * other.
     */
    public void reload(String recherche, int categorieId)
    {
        this.recherche = recherche;
        this.categorieId = categorieId;
        applique();
    }

    public void setOrdre(int ordre)
    {
        this.ordre = ordre;
        applique();
    }

    /** Keeps the radios whose name holds the search text and, unless it is 0, of the category. */
    void applique()
    {
        List<UneRadio> radios = new ArrayList<>();
        // Search is trimmed and lower-cased once; an empty result matches every name. For example
        // "  Rock " becomes "rock" and keeps "Classic Rock FM".
        String r = recherche.trim().toLowerCase();
        for (UneRadio radio : jData.RADIOS)
        {
            // Id 0 means any category; otherwise a radio passes when one of its CATEGORIES equals
            // the id, e.g. categorieId 3 keeps a radio with categories {1, 3}.
            boolean deLaCategorie = categorieId == 0;
            for (int c : radio.CATEGORIES)
                deLaCategorie |= c == categorieId;
            if (deLaCategorie && radio.getNom().toLowerCase().contains(r))
                radios.add(radio);
        }
        // ORDRE_API leaves the order of jData untouched.
        if (ordre == ORDRE_NOM)
            Collections.sort(radios, new Comparator<UneRadio>()
            {
                @Override
                public int compare(UneRadio a, UneRadio b)
                {
                    return a.getNom().compareToIgnoreCase(b.getNom());
                }
            });
        else if (ordre == ORDRE_FAVORIS)
            Collections.sort(radios, new Comparator<UneRadio>()
            {
                @Override
                public int compare(UneRadio a, UneRadio b)
                {
                    // Favourites sort before the rest; Collections.sort is stable, so each group
                    // keeps the API order.
                    return Boolean.compare(b.FAV, a.FAV);
                }
            });
        // Rebuilding from radios drops any ad rows that were in liste.
        liste.clear();
        liste.addAll(radios);
        // The label shows only for an empty result that is neither loading nor waiting on the
        // retry button.
        tvNoRadios.setVisibility(liste.isEmpty() && !chargement && ivRefresh.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * Radio rows of liste in displayed order, ads skipped; next and previous navigate over this.
     */
    List<UneRadio> radiosAffichees()
    {
        List<UneRadio> radios = new ArrayList<>();
        for (ObjRecyclerViewAbstract o : liste)
            if (!o.isAd())
                radios.add((UneRadio) o);
        return radios;
    }

    public UneRadio getRadioEnCours()
    {
        return radioEnCours;
    }

    public void setRadioEnCours(UneRadio radio)
    {
        radioEnCours = radio;
    }

    /**
     * Index of the current radio by id, or -1 when it is not shown, for example when filtered out.
     */
    int positionEnCours(List<UneRadio> radios)
    {
        for (int i = 0; i < radios.size(); i++)
            if (radios.get(i).getId() == radioEnCours.getId())
                return i;
        return -1;
    }

    /** The radio after the current one in the list as shown, the first after the last. */
    public UneRadio getNextRadio()
    {
        List<UneRadio> radios = radiosAffichees();
        // A current radio not in the list gives -1 + 1 = 0, the first row; with 5 rows and index
        // 4, (4 + 1) % 5 = 0 wraps to the first.
        return radios.get((positionEnCours(radios) + 1) % radios.size());
    }

    /** The radio before the current one in the list as shown, the last before the first. */
    public UneRadio getPreviousRadio()
    {
        List<UneRadio> radios = radiosAffichees();
        int i = positionEnCours(radios);
        // Index 0 and -1 both map to size - 1, the last row; with 5 rows and index 2 the result is
        // index 1.
        return radios.get((i <= 0 ? radios.size() : i) - 1);
    }

    /** The first loaded radio whose name holds the given name. */
    public UneRadio findRadio(String nom)
    {
        // Searches all loaded radios, ignoring the current filters, with the same trimmed
        // lower-case containment as applique; the first match in API order wins.
        for (UneRadio r : jData.RADIOS)
            if (r.getNom().toLowerCase().contains(nom.trim().toLowerCase()))
                return r;
        // Callers get this exception when no name matches.
        throw new IllegalArgumentException("no radio named " + nom);
    }

    /**
     * Returns the instance from jData with the same id, so FAV and the other fields are current;
     * the argument itself when absent.
     */
    public UneRadio getRadioFromModelRadio(UneRadio modelRadio)
    {
        for (UneRadio r : jData.RADIOS)
            if (r.getId() == modelRadio.getId())
                return r;
        return modelRadio;
    }

    /**
     * Only a rebind happens here; the layout manager is left as it is.
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        notifyDataSetChanged();
    }

    public void setAdsAllowToBeDisplayed(boolean allowed)
    {
        if (!allowed)
            deleteAllAds();
    }

    public void deleteAllAds()
    {
        // Walks backwards so removing an item does not shift the indices still to visit.
        for (int i = liste.size() - 1; i >= 0; i--)
            if (liste.get(i).isAd())
                liste.remove(i);
        notifyDataSetChanged();
    }

    public void setParamGestionAppAndReloadNative(ParamGestionApp paramGestionApp, GestionApp gestionApp)
    {
        // applique rebuilds liste from radios only, so ads are cleared here too.
        this.paramGestionApp = paramGestionApp;
        applique();
    }

    static class Holder extends RecyclerView.ViewHolder
    {
        final TextView tvNom;
        final ImageView ivLike;

        Holder(View v)
        {
            super(v);
            tvNom = v.findViewById(R.id.tv_nom);
            ivLike = v.findViewById(R.id.iv_like);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        final UneRadio radio = (UneRadio) liste.get(position);
        Holder h = (Holder) holder;
        h.tvNom.setText(radio.getNom());
        h.tvNom.setTypeface(mainActivity.mf.getDefautBold());
        h.ivLike.setImageResource(radio.FAV ? R.mipmap.like_on : R.mipmap.like_off);
        // The highlight compares ids, so the current radio stays marked after a reload replaces
        // its object.
        h.itemView.setBackgroundResource(radio.getId() == radioEnCours.getId() ? R.color.bleu_clair : R.color.blanc);
        // Listeners capture this row's radio and are set again on every bind, since holders are
        // reused for other positions.
        h.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEvent.onClickRadio(radio);
            }
        });
        h.itemView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                onEvent.onLongClickRadio(radio);
                return true;
            }
        });
        h.ivLike.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The icon is not changed here; it shows FAV again at the next bind.
                onEvent.revertLike(radio);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return liste.size();
    }
}
