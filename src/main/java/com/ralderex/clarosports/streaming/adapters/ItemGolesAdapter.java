/*
 * Binds a list of ItemGoles to item_goles rows, showing each title and a thumbnail loaded through
 * Utils.loadImageNoCache. Each row also toggles one of two spacer views, which alternate from row
 * to row. A click on a row passes that item's filename to the listener set through
 * setOnGolesSelectedListener. setItemGoles swaps the whole list and redraws every row, and a null
 * list shows zero rows.
 */
package com.ralderex.clarosports.streaming.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.entities.ItemGoles;

import java.util.List;

public class ItemGolesAdapter extends RecyclerView.Adapter<ItemGolesAdapter.ItemGolesHolder> {

    private List<ItemGoles> items;
    private ItemGolesAdapter.OnGolesSelectedListener onGolesSelectedListener;

    public ItemGolesAdapter(List<ItemGoles> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ItemGolesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goles, parent, false);
        return new ItemGolesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemGolesHolder holder, int position) {

        ItemGoles goles = this.items.get(position);
        holder.txtItemGol.setText(goles.getTitle());
        Utils.loadImageNoCache(goles.getThumbnail(), holder.imgItemGol);

        // Positions 0, 2, 4 show the right spacer and 1, 3, 5 the left one. Both views are set on
        // every bind because recycled holders keep the visibility from their previous row.
        if (position % 2 == 0) {
            holder.vDummyRight.setVisibility(View.VISIBLE);
            holder.vDummyLeft.setVisibility(View.GONE);
        } else {
            holder.vDummyRight.setVisibility(View.GONE);
            holder.vDummyLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView draws nothing instead of calling size
        // on null.
        return (this.items != null) ? this.items.size() : 0;
    }

    public void setItemGoles(List<ItemGoles> items) {
        this.items = items;
        // notifyDataSetChanged rebinds every visible row, since no per-item change is computed.
        this.notifyDataSetChanged();
    }

    public void setOnGolesSelectedListener(ItemGolesAdapter.OnGolesSelectedListener onGolesSelectedListener) {
        this.onGolesSelectedListener = onGolesSelectedListener;
    }

    /**
     * Inner rather than static so the click handler can read the adapter's current items and
     * listener.
     */
    class ItemGolesHolder extends RecyclerView.ViewHolder {

        ImageView imgItemGol;
        TextView txtItemGol;
        View vDummyLeft;
        View vDummyRight;

        ItemGolesHolder(@NonNull View itemView) {
            super(itemView);
            this.imgItemGol = itemView.findViewById(R.id.img_item_goles);
            this.txtItemGol = itemView.findViewById(R.id.txt_item_goles);
            this.vDummyLeft = itemView.findViewById(R.id.v_dummy_left);
            this.vDummyRight = itemView.findViewById(R.id.v_dummy_right);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or the
                    // data has just been reset, and the check skips such clicks.
                    int position = getAdapterPosition();
                    if (onGolesSelectedListener != null && position != RecyclerView.NO_POSITION) {
                        // The item is looked up at click time, so after setItemGoles a click
                        // reports the filename from the new list.
                        onGolesSelectedListener.onGolesSelected(items.get(position).getFilename());
                    }
                }
            });
        }
    }

    public interface OnGolesSelectedListener {
        void onGolesSelected(String filename);
    }
}
