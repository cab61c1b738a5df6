/*
 * Binds a list of gallery rows to grid cells, each showing a cover image and a title inflated from
 * images_list_item. Cells are recycled: a ViewHolder is stored as the view's tag, so later calls
 * skip the findViewById lookups. getView reads the row for the position and hides the image when
 * the row has no cover URL. Otherwise it passes the URL to Utils.loadImage, and then it sets the
 * title.
 */
package com.ralderex.clarosports.Destacados.Galeria.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGalery;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.List;

public class ImagesAdapter extends BaseAdapter {
    private Context context;
    private List<rowsGalery> rowsdata;
    private LayoutInflater inflater;
    /**
     * Item of the latest getView call, shared across calls; if getItem throws, the exception is
     * printed and the previous call's row stays in place.
     */
    private rowsGalery row;

    public ImagesAdapter(Context context, List<rowsGalery> rowsdata) {
        this.context = context;
        this.rowsdata = rowsdata;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rowsdata.size();
    }

    @Override
    public Object getItem(int position) {
        return rowsdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, not any id carried by the row.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            row = (rowsGalery) getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewHolder holder;

        // A new cell is inflated only when there is nothing to recycle; attachToRoot is false
        // because the grid attaches the returned view itself.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.images_list_item, parent, false);
            holder = new ViewHolder();

            holder.eventImage = (ImageView) convertView.findViewById(R.id.main_gallery);
            holder.titleText = (TextView) convertView.findViewById(R.id.texto_imagen);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on both branches because a recycled cell may still carry the hidden or
        // shown state of the row it displayed before.
        if(row.getImagen_portada() != null){
            holder.eventImage.setVisibility(View.VISIBLE);
            Utils.loadImage(row.getImagen_portada(), holder.eventImage);
        }else{
            holder.eventImage.setVisibility(View.GONE);
        }

        holder.titleText.setText(row.getTitulo());

        return convertView;
    }

    static class ViewHolder {
        ImageView eventImage;
        TextView titleText;
    }
}
