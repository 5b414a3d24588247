// Stand-in for the maker's library (not served): the base of the app's list adapters.
package com.ravencorp.ravenesslibrary.gestionapp;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MyRecyclerView extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
}
