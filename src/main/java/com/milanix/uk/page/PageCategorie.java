/*
 * Category picker page over a grid of categories fetched from the radio API for the country in
 * code_pays. load replaces the adapter's list with an "all" entry followed by the parsed answer;
 * tapping a category marks it selected, redraws the grid and passes the category to the onEvent
 * listener, which needs to be set before any tap. The grid's column count is reread from resources
 * on each configuration change.
 */
package com.milanix.uk.page;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.utils.WsApiBase;
import com.ravencorp.ravenesslibrary.divers.MyPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Category page: the categories of the radio API, "all" first; a pick filters the list.
 */
public class PageCategorie extends MyPage {
  public interface onEvent {
    void onCategorieSelected(Categorie ca);
  }

  public class RvCategorieSelection extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Id of the highlighted category, compared with each Categorie ID on bind; public, so callers
     * can set it directly.
     */
    public int selectedCategorieId = 0;
    List<Categorie> categories = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categorie, parent, false)) {
      };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      final Categorie c = categories.get(position);
      TextView tv = (TextView) holder.itemView;
      tv.setText(c.LIBELLE);
      tv.setTypeface(mainActivity.mf.getDefautBold());
      tv.setTextColor(ContextCompat.getColor(mainActivity, c.ID == selectedCategorieId ? R.color.blanc : R.color.black));
      tv.setBackgroundResource(c.ID == selectedCategorieId ? R.color.bleu : R.color.blanc);
      tv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Selection is stored and redrawn before the listener runs, so the grid shows it
          // whatever the listener does next.
          selectedCategorieId = c.ID;
          notifyDataSetChanged();
          onEvent.onCategorieSelected(c);
        }
      });
    }

    @Override
    public int getItemCount() {
      return categories.size();
    }
  }

  MainActivity mainActivity;
  RecyclerView rv_categorie;
  public RvCategorieSelection rvCategorieSelection = new RvCategorieSelection();
  onEvent onEvent;

  public PageCategorie(View view, final MainActivity mainActivity) {
    super(view);
    this.mainActivity = mainActivity;
    rv_categorie = view.findViewById(R.id.rv_categorie);
    rv_categorie.setAdapter(rvCategorieSelection);
    // The layout manager is first set here, for the current configuration.
    onConfigurationChanged(mainActivity.getResources().getConfiguration());
    view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setDisplayed(false);
      }
    });
    setDisplayed(false);
  }

  public void setOnEvent(onEvent onEvent) {
    this.onEvent = onEvent;
  }

  public void load() {
    mainActivity.api.getCategories(mainActivity.getString(R.string.code_pays), new WsApiBase.OnReponse() {
      @Override
      public void onReponse(String texte) {
        // A new list each time, so repeated loads never stack duplicates.
        rvCategorieSelection.categories = new ArrayList<>();
        rvCategorieSelection.categories.add(Categorie.createDefautAll(mainActivity.getString(R.string.all)));
        // The answer is parsed as a JSON array of categories, appended after "all".
        rvCategorieSelection.categories.addAll(Arrays.asList(new Gson().fromJson(texte, Categorie[].class)));
        rvCategorieSelection.notifyDataSetChanged();
      }

      // Errors are ignored and the previous list stays shown.
      @Override
      public void onErreur(String erreur) {
      }
    });
  }

  /** More columns in landscape, from gridview_nb_case. */
  public void onConfigurationChanged(Configuration newConfig) {
    // The column count is a string resource parsed as an integer; a fresh GridLayoutManager
    // replaces the old one each time.
    rv_categorie.setLayoutManager(new GridLayoutManager(mainActivity, Integer.valueOf(mainActivity.getString(R.string.gridview_nb_case))));
  }
}
