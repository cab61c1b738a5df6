/*
 * Binds a list of tweet entities to list rows. The constructor keeps the list and gets a layout
 * inflater from the context. getCount, getItem and getItemId index into that list, with the
 * position used as the id. getView inflates a row and fills in the name, the "@"-prefixed handle,
 * the text, the date and the profile image.
 */
package com.ralderex.clarosports.Destacados.RedesSociales.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.ralderex.clarosports.Destacados.RedesSociales.Entities.rowsTweets;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.List;

public class TweetsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the item of the most recent getView call and is overwritten on each call.
     */
    private rowsTweets row;
    private List<rowsTweets> rows;

    public TweetsAdapter(Context context, List<rowsTweets> tweets) {
        this.context = context;
        this.rows = tweets;
        // Obtained once from the context and reused by every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than tweet identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // Each call inflates a new row with attachToRoot false, so the list view attaches it
        // itself.
        View vi = inflater.inflate(R.layout.tweet_list_item, parent, false);

        // Concatenating with "" turns each value into a String, so a null name, text or date shows
        // as "null".
        row = (rowsTweets) getItem(position);

        ((TextView) vi.findViewById(R.id.tweetName))
                .setText(row.getUserName()+"");
        ((TextView) vi.findViewById(R.id.tweetUserName))
                .setText("@"+row.getUser());
        ((TextView) vi.findViewById(R.id.tweetText))
                .setText(""+row.getText());
        ((TextView) vi.findViewById(R.id.tweetFecha))
                .setText(""+row.getDate());
        // The image loader from Utils gets the profile image URL, the circular view and the shared
        // default options.
        Utils.getImageLoader(context).displayImage(row.getProfileImage(), (CircularImageView)vi.findViewById(R.id.tweetImageProfile), Utils.getDefaultImageOptions());

        return vi;
    }
}
