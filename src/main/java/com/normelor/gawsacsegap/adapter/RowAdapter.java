/*
 * Base for the row lists. A subclass supplies the name and amount text for each item, and the base
 * inflates list_item_row, binds both texts and, when it has a listener, forwards a row tap with
 * that row's item.
 */
package com.normelor.gawsacsegap.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;

import java.util.List;

/**
 * The app's lists on the shared list row: a name and an amount, points or status.
 * A row tap calls the listener, when there is one.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.RowHolder> {

    public interface RowListner<T> {
        void onRowClick(T item);
    }

    /**
     * Kept by reference and not copied; callers change this list and then call
     * notifyDataSetChanged.
     */
    private List<T> items;
    private RowListner<T> listner;

    public RowAdapter(List<T> items, RowListner<T> listner) {
        this.items = items;
        this.listner = listner;
    }

    protected abstract String getName(T item);

    protected abstract String getAmount(T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches the row itself.
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final T item = items.get(position);
        holder.txtName.setText(getName(item));
        holder.txtAmount.setText(getAmount(item));
        // With a null listener no click handler is ever set, so rows do nothing when tapped.
        if (listner != null) {
            // A new handler is set on each bind, so a recycled row reports the item it shows now.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listner.onRowClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtAmount;

        /**
         * The two text views are looked up once per holder, so binding needs no view search.
         */
        RowHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtAmount = itemView.findViewById(R.id.txtAmount);
        }
    }
}
