/*
 * Feeds an AdapterView whose entries alternate between single media rows and pairs. Even positions
 * are expected to hold one rowsMediaItems, drawn with the large layout. Odd positions are expected
 * to hold an ArrayList of up to two rowsMediaItems, drawn side by side with the small layout. Each
 * shown card loads a cover image, shows author and description, and picks a music or video icon
 * from getMedia(). A tap opens PlayerCabinaAudioActivity for media 0 or PlayerCabinaVideoActivity
 * otherwise, passing the item as the "item" extra.
 */
package com.ralderex.clarosports.Cabina.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaAudioActivity;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaVideoActivity;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListaCabinaClaroAdapter extends BaseAdapter {

    private Context context;

    /**
     * Each adapter instance keeps its own list.
     */
    private List<Object> listMediaItems;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Scratch fields, overwritten on every getView call. For this reason the click listeners read
     * getItem(position) again instead of relying on them.
     */
    private rowsMediaItems row;
    private ArrayList<rowsMediaItems> data;


    /**
     * Keeps the caller's list reference, so getCount and getItem read its current contents.
     */
    public ListaCabinaClaroAdapter(Context c, List<Object> lista) {
        context = c;
        listMediaItems = lista;
        imageLoader = Utils.getImageLoader(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listMediaItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listMediaItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        String host = "";
        // The layout follows parity, not item type: position 0 gets a large single, 1 a small
        // pair, 2 a large single. An even position that holds a list gets the large layout, left
        // unfilled.
        if (position % 2 == 0) {
            itemView = inflater.inflate(R.layout.custom_list_cabina, parent, false);
            LinearLayout linear_rows = (LinearLayout) itemView.findViewById(R.id.linear_row);
            ImageView img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
            ImageView img_media = (ImageView) itemView.findViewById(R.id.img_media);
            TextView txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            TextView txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);
            if (getItem(position) instanceof rowsMediaItems) {
                row = (rowsMediaItems) getItem(position);

                // For single rows the cover URL prefers a non-empty Img_author2 and falls back to
                // a non-empty Img_author. For example, Img_author2 "" and Img_author "a.jpg" give
                // "a.jpg"; if both are empty or null, host stays "".
                if (row.getImg_author2() != null) {
                    if (row.getImg_author2().length() > 0) {
                        host = host + row.getImg_author2();
                    } else if (row.getImg_author() != null && row.getImg_author().length() > 0) {
                        host = host + row.getImg_author();

                    }
                } else if (row.getImg_author() != null && row.getImg_author().length() > 0) {
                    host = host + row.getImg_author();
                }

                Utils.loadImage2(host, img_cover);


                // String concatenation turns a null author or description into the text "null".
                txt_title.setText("" + row.getAuthor());
                txt_sub_title.setText("" + row.getDescription());
                // Media 0 means audio and any other value means video, the same test goPlayer uses
                // to pick the activity.
                if (row.getMedia() == 0) {
                    img_media.setImageResource(R.drawable.icon_music);
                } else {
                    img_media.setImageResource(R.drawable.icon_video);
                }

                // At click time the item is read again through getItem(position) rather than
                // captured here.
                linear_rows.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getItem(position) instanceof rowsMediaItems) {
                            rowsMediaItems row = (rowsMediaItems) getItem(position);
                            goPlayer(row);
                        }
                    }
                });

            }
        } else {
            itemView = inflater.inflate(R.layout.custom_list_cabina_small, parent, false);

            LinearLayout linear_rows = (LinearLayout) itemView.findViewById(R.id.linear_row1);
            ImageView img_cover = (ImageView) itemView.findViewById(R.id.img_cover);
            ImageView img_media = (ImageView) itemView.findViewById(R.id.img_media);
            TextView txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            TextView txt_sub_title = (TextView) itemView.findViewById(R.id.txt_sub_title);

            LinearLayout linear_rows2 = (LinearLayout) itemView.findViewById(R.id.linear_row2);
            ImageView img_cover2 = (ImageView) itemView.findViewById(R.id.img_cover2);
            ImageView img_media2 = (ImageView) itemView.findViewById(R.id.img_media2);
            TextView txt_title2 = (TextView) itemView.findViewById(R.id.txt_title2);
            TextView txt_sub_title2 = (TextView) itemView.findViewById(R.id.txt_sub_title2);

            if (getItem(position) instanceof ArrayList) {
                // An unchecked cast: elements are taken as rowsMediaItems, and any other element
                // type throws ClassCastException at data.get.
                data = (ArrayList<rowsMediaItems>) getItem(position);

                // Both halves start hidden and disabled, and the loop reveals one per entry.
                // INVISIBLE keeps an empty half's space, so a one-item list shows only the left
                // card.
                linear_rows.setVisibility(View.INVISIBLE);
                linear_rows2.setVisibility(View.INVISIBLE);
                linear_rows.setEnabled(false);
                linear_rows2.setEnabled(false);

                // Only indexes 0 and 1 are drawn; an empty list leaves both halves hidden.
                for (int i = 0; i < data.size(); i++) {
                    host = "";
                    if (i == 0) {
                        linear_rows.setVisibility(View.VISIBLE);
                        linear_rows.setEnabled(true);

                        row = data.get(i);
                        // Pair rows use the reverse lookup order: a non-empty Img_author wins over
                        // Img_author2.
                        if (row.getImg_author() != null) {
                            if (row.getImg_author().length() > 0) {
                                host = host + row.getImg_author();
                            } else if (row.getImg_author2() != null && row.getImg_author2().length() > 0) {
                                host = host + row.getImg_author2();
                            }
                        } else if (row.getImg_author2() != null && row.getImg_author2().length() > 0) {
                            host = host + row.getImg_author2();
                        }
                        Utils.loadImage2(host, img_cover);

                        txt_title.setText("" + row.getAuthor());
                        txt_sub_title.setText("" + row.getDescription());
                        if (row.getMedia() == 0) {
                            img_media.setImageResource(R.drawable.icon_music);
                        } else {
                            img_media.setImageResource(R.drawable.icon_video);
                        }
                        linear_rows.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getItem(position) instanceof ArrayList) {
                                    ArrayList<rowsMediaItems> array = (ArrayList<rowsMediaItems>) getItem(position);

                                    // Checked again at click time, since the list may have changed
                                    // after drawing; an empty list opens nothing.
                                    if (array.size() > 0) {
                                        rowsMediaItems row = array.get(0);
                                        goPlayer(row);
                                    }
                                }
                            }
                        });

                    }
                    else if (i == 1) {
                        linear_rows2.setVisibility(View.VISIBLE);
                        linear_rows2.setEnabled(true);

                        row = data.get(i);
                        if (row.getImg_author() != null) {
                            if (row.getImg_author().length() > 0) {
                                host = host + row.getImg_author();
                            } else if (row.getImg_author2() != null && row.getImg_author2().length() > 0) {
                                host = host + row.getImg_author2();
                            }
                        } else if (row.getImg_author2() != null && row.getImg_author2().length() > 0) {
                            host = host + row.getImg_author2();
                        }
                        Utils.loadImage2(host, img_cover2);

                        txt_title2.setText("" + row.getAuthor());
                        txt_sub_title2.setText("" + row.getDescription());
                        if (row.getMedia() == 0) {
                            img_media2.setImageResource(R.drawable.icon_music);
                        } else {
                            img_media2.setImageResource(R.drawable.icon_video);
                        }
                        linear_rows2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getItem(position) instanceof ArrayList) {
                                    ArrayList<rowsMediaItems> array = (ArrayList<rowsMediaItems>) getItem(position);

                                    // The right card opens a player only when the list holds
                                    // exactly two entries at click time, and then it opens item 1.
                                    if (array.size() == 2) {
                                        rowsMediaItems row = array.get(1);
                                        goPlayer(row);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }

        return itemView;
    }

    private void goPlayer(rowsMediaItems row) {
        Intent goPlayer = null;

        if (row.getMedia() == 0) {
            goPlayer = new Intent(context, PlayerCabinaAudioActivity.class);
        } else {
            goPlayer = new Intent(context, PlayerCabinaVideoActivity.class);
        }
        // Passing row as an extra requires rowsMediaItems to be Serializable or Parcelable, since
        // putExtra has overloads only for those types.
        goPlayer.putExtra("item", row);
        // Started from the context given to the constructor.
        context.startActivity(goPlayer);
    }

}
