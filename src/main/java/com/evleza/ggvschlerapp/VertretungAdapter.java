package com.evleza.ggvschlerapp;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**The VertetungAdapter is used to save the informations and connects it to the UI as well as the specified point
 *
 */
class VertretungAdapter extends RecyclerView.Adapter<VertretungAdapter.ViewHolder>
{
    /**
     * The adapter keeps a reference to the caller's list, not a copy. Changes to that list show up
     * after the adapter is notified.
     */
    private ArrayList<Vertretung> mDataset;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The card is kept so onBindViewHolder can look up its text views on every bind.
         */
        CardView mVertretungView;
        ViewHolder(CardView v)
        {
            super(v);
            mVertretungView = v;
        }
    }
    // Provide a suitable constructor (depends on the kind of dataset)
    VertretungAdapter(ArrayList<Vertretung> myDataset)
    {
        mDataset = myDataset;
    }
    // Create new views (invoked by the layout manager)
    @Override
    public VertretungAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.vertetung_card_view, parent, false);
        return new ViewHolder(v);
    }
    /**Sets the informations that are about to display on the cardview.
     * @param holder //The holder that is about to be set with the informations
     * @param position //The position of the holder
     */
    @Override
    public void onBindViewHolder(VertretungAdapter.ViewHolder holder, int position)
    {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        ((TextView) holder.mVertretungView.findViewById(R.id.klasse)).setText(mDataset.get(position).getKlasse());
        ((TextView) holder.mVertretungView.findViewById(R.id.stunde)).setText(mDataset.get(position).getStunde());
        ((TextView) holder.mVertretungView.findViewById(R.id.statt)).setText(mDataset.get(position).getStatt());
        ((TextView) holder.mVertretungView.findViewById(R.id.vertreter)).setText(mDataset.get(position).getVertreter());
        ((TextView) holder.mVertretungView.findViewById(R.id.fach)).setText(mDataset.get(position).getFach());
        ((TextView) holder.mVertretungView.findViewById(R.id.art)).setText(mDataset.get(position).getArt());
        ((TextView) holder.mVertretungView.findViewById(R.id.raum)).setText(mDataset.get(position).getRaum());
        ((TextView) holder.mVertretungView.findViewById(R.id.Text)).setText(mDataset.get(position).getVertretungsText());
    }
    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount()
    {
        // One card per Vertretung in the list.
        return mDataset.size();
    }
}
