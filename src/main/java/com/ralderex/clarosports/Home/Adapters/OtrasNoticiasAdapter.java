/*
 * Binds a list of OtrosDeportesHome items into RecyclerView rows that show an image, social
 * counters, an optional category and a title. Tapping a row's share icon opens a popup next to
 * that icon with two actions. The share action sends the item's link through a chooser, reports
 * the share to a REST endpoint through saveShare and asks the listener to refresh. The save action
 * either deletes the stored copy or trims the store and inserts a NewsDataHome copy built by
 * createNewsDataHomeFromOtrosDepoertesHome. Opening and closing the popup are reported through
 * onOpenPopUp, and context must be an Activity because sharePopup casts it.
 */
package com.ralderex.clarosports.Home.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.Home.Interfaces.IShare;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtrasNoticiasAdapter extends RecyclerView.Adapter<OtrasNoticiasAdapter.OtrasNoticiasViewHolder> {

    /**
     * Held by reference and read on every bind and count, so caller changes show up only after the
     * caller notifies the adapter.
     */
    private List<OtrosDeportesHome> noticias;
    /**
     * Used to inflate the popup, start the chooser and load images; sharePopup casts it to
     * Activity.
     */
    private Context                 context;
    /**
     * Body of the latest successful share report; static, so it is shared by every adapter
     * instance.
     */
    private static IShare.SaveShare mShare;
    /**
     * Latest share request; static, and each saveShare call overwrites it.
     */
    private static Call<IShare.SaveShare> call_1;
    private final OnItemClickListener listener;


    /**
     * onOpenPopUp gets true right after the popup is shown and false before each dismiss done by
     * an action. onDismissPopUpShare fires on every dismissal, outside taps included. onClickSave
     * is called only after a successful insert, never on removal.
     */
    public interface OnItemClickListener {
        void onItemClick(OtrosDeportesHome item);
        void onDismissPopUpShare();
        void onOpenPopUp(boolean isOpen, PopupWindow popupWindow);
        void onShareRefresh();
        void onClickSave(boolean isAddNew, int posit);
    }


    public OtrasNoticiasAdapter(List<OtrosDeportesHome> noticias, Context context, OnItemClickListener listener) {
        this.noticias = noticias;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public OtrasNoticiasAdapter.OtrasNoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout params from the XML apply.
        View v = LayoutInflater.from(parent.getContext())
                               .inflate(R.layout.cel_otras_noticias_cel_home, parent, false);

        return new OtrasNoticiasAdapter.OtrasNoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OtrasNoticiasViewHolder holder, int position) {
        holder.bindTitular(noticias.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    public class OtrasNoticiasViewHolder extends RecyclerView.ViewHolder {
        private ImageView news_share;
        private ImageView img_new;
        private TextView  news_comentarios;
        private TextView  news_compartidos;
        private TextView  news_visto;
        private TextView  news_categoria;
        private TextView  news_titulo;

        /**
         * Views are looked up once per holder, so rebinding only sets values.
         */
        public OtrasNoticiasViewHolder(View v) {
            super(v);
            news_share = v.findViewById(R.id.news_share);
            img_new = v.findViewById(R.id.img_new);
            news_comentarios = v.findViewById(R.id.news_comentarios);
            news_compartidos = v.findViewById(R.id.news_compartidos);
            news_visto = v.findViewById(R.id.news_visto);
            news_categoria = v.findViewById(R.id.news_categoria);
            news_titulo = v.findViewById(R.id.news_titulo);
        }

        /**
         * The placeholder is set first because holders are recycled, so the previous item's
         * picture is cleared before Utils.loadImage2 is asked for this item's image.
         */
        public void bindTitular(final OtrosDeportesHome item, final OnItemClickListener listener) {
            img_new.setImageResource(R.drawable.clarosports_thumbnail);
            // The listener is replaced on each bind so it captures the current item, and
            // getPosition() is read when the click happens.
            news_share.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    sharePopup(news_share, item, listener,getPosition());
                }
            });
            Utils.loadImage2(item.getUrl_media(), img_new);

            // The "" + prefix turns each int into text, since TextView.setText(int) would treat
            // the number as a string resource id. getSocial_networks() must not be null here.
            news_comentarios.setText("" + item.getSocial_networks().getNum_comments());
            news_compartidos.setText("" + item.getSocial_networks().getNum_shared());
            news_visto.setText("" + item.getSocial_networks().getNum_visualizations());


            // When the category is null the text is left as the previous item set it, but the view
            // is hidden below.
            if (item.getCategoriaNoticia() != null)
                news_categoria.setText(item.getCategoriaNoticia().toUpperCase());

            news_titulo.setText(item.getTitulo());
            // Without a category the title gets one more line
            if (item.getCategoriaNoticia() != null) {
                // An empty category is handled like a missing one.
                if (item.getCategoriaNoticia().equalsIgnoreCase("")) {
                    news_categoria.setVisibility(View.GONE);
                    news_titulo.setMaxLines(4);
                } else {
                    news_categoria.setVisibility(View.VISIBLE);
                    news_titulo.setMaxLines(3);
                }
            } else {
                news_categoria.setVisibility(View.GONE);
                news_titulo.setMaxLines(4);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onItemClick(item);

                }
            });
        }
    }

    /**
     * Builds a new popup on every tap, anchored to paramView. position is the row's adapter
     * position and is passed on to onClickSave after a save.
     */
    public void sharePopup(ImageView paramView, OtrosDeportesHome i, final OnItemClickListener listener, final int position) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_share, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, a background drawable and outside-touchable together let a tap outside the popup
        // or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // Runs for every dismissal, including the ones made by the share and save handlers.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismissPopUpShare();
            }
        });

        // The popup is measured against the display size so that its measured width and height
        // exist before it is shown, because the offset below needs them.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        popupView.measure(display.getWidth(), display.getHeight());

        // Example: a 200x100 popup next to an anchor 48 px high is shown at x −200 and y −(50 +
        // 24) = −74 from the anchor's bottom-left corner. The anchor's height is used for the
        // vertical offset.
        int popupWidth = popupView.getMeasuredWidth();  //width of popup
        int popupHeight = popupView.getMeasuredHeight();  //height of popup

        Log.d("popupview width", "" + popupView.getMeasuredWidth());
        // Show the popup to the left of the anchor, vertically centered on it
        popupWindow.showAsDropDown(paramView, -popupView.getMeasuredWidth(), -((popupView.getMeasuredHeight()/2)+(paramView.getHeight()/2) ));

        listener.onOpenPopUp(true, popupWindow);

        LinearLayout ly_share = (LinearLayout) popupView.findViewById(R.id.ly_share);
        LinearLayout ly_save = (LinearLayout) popupView.findViewById(R.id.ly_save);
        ImageView img_save = (ImageView) ly_save.findViewById(R.id.img_save);
        final TextView txt_guardado = (TextView) ly_save.findViewById(R.id.txt_guardado);
        NewsDataHome newsDataHomeTemp = new NewsDataHome();

        // Copied into finals so the click listeners can capture them.
        final int idtemp = i.getId_noticia();
        final String finalTxt_share = i.getUrl_share();
        final String finalTxt_titulo = i.getTitulo();
        // Built when the popup opens, so a save stores the item as it was at that moment.
        final NewsDataHome data = createNewsDataHomeFromOtrosDepoertesHome(i);

        // A null share URL hides the share row. An empty one still shows it, and the handler falls
        // back to Utils.URL_BICHITO_SHARE.
        if (finalTxt_share == null) {
            ly_share.setVisibility(View.GONE);
        } else
            ly_share.setOnClickListener(new View.OnClickListener() {
                                     @Override public void onClick(View v) {
                                         // The popup is dismissed first, and then the listener is
                                         // told it is closed.
                                         popupWindow.dismiss();
                                         listener.onOpenPopUp(false, popupWindow);

                                         Intent sendIntent = new Intent();
                                         sendIntent.setAction(Intent.ACTION_SEND);
                                         sendIntent.setType("text/plain");
                                         sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                         // Because of the concatenation, a null title is sent as
                                         // the text "null".
                                         sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + finalTxt_titulo);
                                         if (Utils.isEmptyString(finalTxt_share)) {
                                             sendIntent.putExtra(Intent.EXTRA_TEXT, Utils.URL_BICHITO_SHARE);
                                         } else {
                                             sendIntent.putExtra(Intent.EXTRA_TEXT, "" + finalTxt_share);
                                         }
                                         context.startActivity(Intent.createChooser(sendIntent, "Bichito"));



                                         // The share is reported when the chooser is launched,
                                         // whatever the user then picks. onShareRefresh runs at
                                         // once, before the asynchronous report returns.
                                         saveShare(idtemp);
                                         listener.onShareRefresh();

                                     }
                                 });


        // Checks whether this id is already stored and sets the label and icon to match. If the
        // query throws, isSave stays false and a tap will try to save.
        List<NewsDataHome> listNewsDataHome = null;
        boolean isSave = false;
        try {
            listNewsDataHome = Utils.DbgetNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + idtemp);
            if (listNewsDataHome != null) {
                if (listNewsDataHome.size() > 0) {
                    isSave = true;
                    txt_guardado.setText("Guardado");
                    Picasso.with(context).load(R.drawable.guardado).into(img_save);
                }
            } else {
                txt_guardado.setText("Guardar");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The saved state is fixed when the popup opens, and the next opening queries it again.
        final boolean issave = isSave;
        ly_save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Removal path: if the delete throws, the popup stays open and the label is
                // unchanged. onClickSave is not called here.
                if (issave) {

                    try {
                        Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + idtemp);
                        txt_guardado.setText("Guardar");
                        Picasso.with(context).load(R.drawable.guardar).into(img_save);

                        popupWindow.dismiss();
                        listener.onOpenPopUp(false, popupWindow);

                    } catch (SQLException e) {
                        e.printStackTrace();

                    }

                } else {


                    try {
                        List<NewsDataHome> listNews = Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao());

                        // Keep at most five saved news: drop the oldest one
                        if (listNews.size() >= 5) {
                            // Only one entry is removed per save. With 5 stored, 1 is deleted,
                            // leaving 4, and the insert brings the count back to 5.
                            Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + listNews.get(0).getId_noticia());
                        }

                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    // The save runs even if trimming failed. If the save itself fails, the popup
                    // stays open and the label does not change.
                    try {
                        Utils.DbsaveNewsItems(data, ClaroSportsApplication.getApplication().getNewsItemsDao());
                    } catch (SQLException e) {
                        e.printStackTrace();
                        return;
                    }
                    txt_guardado.setText("Guardado");
                    Picasso.with(context).load(R.drawable.guardado).into(img_save);

                    popupWindow.dismiss();
                    listener.onOpenPopUp(false, popupWindow);
                    // Sends true with this row's position.
                    listener.onClickSave(true,position);
                }
            }
        });

    }

    /**
     * Posts form parameters action_id "3" and new_id asynchronously. A successful response body is
     * kept in mShare. A non-success status or a failure changes nothing.
     */
    private void saveShare(int my_newId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action_id", "3");
        params.put("new_id", my_newId + "");
        // A new IShare service proxy is created from the REST adapter on each call.
        call_1 = ClaroSportsApplication.getApplication()
                                       .getRestAdapterDev5()
                                       .create(IShare.class)
                                       .setSaveShare(params);
        call_1.enqueue(new Callback<IShare.SaveShare>() {
            @Override
            public void onResponse(Call<IShare.SaveShare> call, Response<IShare.SaveShare> response) {
                if (response.isSuccessful()) {
                    mShare = null;
                    mShare = response.body();
                }
            }

            @Override
            public void onFailure(Call<IShare.SaveShare> call, Throwable t) {
            }
        });
    }

    /**
     * Copies only these fields. resumen, pie_foto, url_audio, img_detalle, media and
     * noticia_destacada keep their defaults in the saved row. setSocial_networks dereferences its
     * argument, so social_networks must be non-null.
     */
    private NewsDataHome createNewsDataHomeFromOtrosDepoertesHome(OtrosDeportesHome depoertesHome) {
        NewsDataHome newsDataHome = new NewsDataHome();

        newsDataHome.setId_noticia(depoertesHome.getId_noticia());
        newsDataHome.setCategoriaNoticia(depoertesHome.getCategoriaNoticia());
        newsDataHome.setFecha_creacion(depoertesHome.getFecha_creacion());
        newsDataHome.setUrl_media(depoertesHome.getUrl_media());
        newsDataHome.setSocial_networks(depoertesHome.getSocial_networks());
        newsDataHome.setNum_shared(depoertesHome.getSocial_networks().getNum_shared());
        newsDataHome.setTitulo(depoertesHome.getTitulo());
        newsDataHome.setUrl_share(depoertesHome.getUrl_share());

        return newsDataHome;


    }
}
