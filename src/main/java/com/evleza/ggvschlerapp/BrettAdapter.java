/*
 * Binds a list of BrettNotiz notes to inflated card views in a RecyclerView, with one card per
 * list entry. onCreateViewHolder inflates the card layout. onBindViewHolder fills the card's
 * title, publisher and content text views from the note at that position and colours the card by
 * publisher. The list is held by reference, so the count and the bound content follow whatever the
 * caller's list holds when the RecyclerView asks for them.
 */
package com.evleza.ggvschlerapp;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class BrettAdapter extends RecyclerView.Adapter<BrettAdapter.ViewHolder>{
    /**
     * The caller's list, stored as given in the constructor and never copied here.
     */
    private ArrayList<BrettNotiz> mdataset;

    /**
     * Holds only the card root; the three text views are looked up inside it again on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView mNotizView;

        public ViewHolder (CardView v) {
            super(v);
            mNotizView = v;
        }
    }

    BrettAdapter(ArrayList<BrettNotiz> myDataset){
        mdataset = myDataset;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the card itself. The layout's
        // root must be a CardView, or the cast fails.
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.brett_card_view,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((TextView) holder.mNotizView.findViewById(R.id.titel)).setText(mdataset.get(position).getTitel());
        ((TextView) holder.mNotizView.findViewById(R.id.herausgeber)).setText(mdataset.get(position).getHerausgeber());
        ((TextView) holder.mNotizView.findViewById(R.id.inhalt)).setText(mdataset.get(position).getInhalt());

        // Notes published by the admin are highlighted
        if (((TextView) holder.mNotizView.findViewById(R.id.herausgeber)).getText().toString().equals("Herausgeber: Admin")) {
            // Matches only when BrettNotiz was built with publisher "Admin", since its constructor
            // prefixes "Herausgeber: " to the name.
            holder.mNotizView.setCardBackgroundColor(Color.RED);
            ((TextView) holder.mNotizView.findViewById(R.id.titel)).setTextColor(Color.WHITE);
            ((TextView) holder.mNotizView.findViewById(R.id.herausgeber)).setTextColor(Color.WHITE);
            ((TextView) holder.mNotizView.findViewById(R.id.inhalt)).setTextColor(Color.WHITE);

        }else{
            holder.mNotizView.setCardBackgroundColor(Color.parseColor("#FFC107"));
            // A recycled admin card must not keep its white text
            ((TextView) holder.mNotizView.findViewById(R.id.titel)).setTextColor(Color.BLACK);
            ((TextView) holder.mNotizView.findViewById(R.id.herausgeber)).setTextColor(Color.BLACK);
            ((TextView) holder.mNotizView.findViewById(R.id.inhalt)).setTextColor(Color.BLACK);
        }

    }

    private String ersetzeUmlaute(String string){
        String temp = string;
        temp = temp.replace("[oe]", "ö");
        temp = temp.replace("\\[oe\\]","ö");
        temp = temp.replace("\\[ue\\]","ü");
        temp = temp.replace("\\[ae\\]","ä");
        temp = temp.replace("\\[ss\\]","ß");
        temp = temp.replace("\\[OE\\]","Ö");
        temp = temp.replace("\\[AE\\]","Ä");
        temp = temp.replace("\\[UE\\]","Ü");
        return temp;
    }

    @Override
    public int getItemCount() {
        // Read on every layout pass, so the caller's list must not change without notifying the
        // adapter.
        return mdataset.size();
    }
}
