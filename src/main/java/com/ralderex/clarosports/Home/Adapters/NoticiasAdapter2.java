/*
 * Feeds a RecyclerView of home and favourites news rows, choosing each row's layout and view
 * holder from the item's NewsTipo ordinal. Position 0 is always mapped to an empty placeholder
 * row. The constructor writes the context, the display flags and the adapter instance into static
 * fields, and the static holders and sharePopup read them from there. A row's share icon opens
 * sharePopup. From that popup the user can send the link through a system chooser, which also
 * reports the share to a REST service, or toggle whether the story is kept in the local news-item
 * database.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Home.Entities.GaleriaHome;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.Noticias;
import com.ralderex.clarosports.Home.Entities.NoticiasDestacadasHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.Home.Entities.VideoHome;
import com.ralderex.clarosports.Home.Interfaces.IShare;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.OtrosDeportes.Adapter.rankingOtrosDeportesPagerAdapter;
import com.ralderex.clarosports.OtrosDeportes.Entities.rankingOtrosDeportes;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.RecyclerViewAnimator;
import com.ralderex.clarosports.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticiasAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static int OtrasTotalScrolled;
    private ArrayList<MainNewsHome> noticias;
    private RecyclerView recview;
    /**
     * Static, so each new adapter overwrites it for every holder. sharePopup casts it to Activity
     * and RankingNewsViewHolder casts it to FragmentActivity, so it must be an activity of that
     * kind.
     */
    private static Context context;
    private final OnItemClickListener listener;
    /**
     * These three flags are static too. The latest constructor call or updateShowFutbolClaro
     * decides them for every row of every adapter instance.
     */
    private static boolean hideshareNum = false;
    private static boolean fromhome = false;
    private static boolean showFutbolClaro = false;

    private RecyclerViewAnimator mAnimator;

    /**
     * The most recently constructed adapter. OtrasNewsViewHolder forwards its nested list's popup
     * and share callbacks to this instance's listener.
     */
    private static NoticiasAdapter2 nadapter;

    /**
     * Host callbacks raised by rows and by the share popup. onOpenPopUp receives the PopupWindow
     * so the host can track or dismiss it. onClickSave carries the adapter position captured when
     * the share icon was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(MainNewsHome movie);

        void onClickSave(boolean isSave, int pos);

        void onOpenPopUp(boolean open, PopupWindow pw);

        void onDismissPopUpShare();

        void onShareRefresh(MainNewsHome.NewsTipo newsTipo);

        void onFutbolClaroAccess();

        void onProximosPartidosClicked();
    }


    /**
     * Besides keeping the list and listener, this stores the context, the flags and this instance
     * in static fields. Creating a second adapter therefore changes what the holders of the first
     * one read.
     */
    public NoticiasAdapter2(ArrayList<MainNewsHome> noticias, RecyclerView recyclerview, Context context, OnItemClickListener onItemClickListener, boolean hidenumshare, boolean fh, boolean showFutbolClaro) {
        this.noticias = noticias;
        recview = recyclerview;
        this.context = context;
        this.listener = onItemClickListener;
        nadapter = this;
        hideshareNum = hidenumshare;
        fromhome = fh;
        this.showFutbolClaro = showFutbolClaro;
        mAnimator = new RecyclerViewAnimator(recview);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View vista;

        switch (viewType) {
            case 0:
                vista = inflater.inflate(R.layout.cel_noticia_uno_home, parent, false);
                viewHolder = new MainNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 1:
                vista = inflater.inflate(R.layout.cel_noticia_relacionada_home, parent, false);
                viewHolder = new RelacionadaNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 2:
                vista = inflater.inflate(R.layout.cel_noticia_home, parent, false);
                viewHolder = new NewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 3:
                vista = inflater.inflate(R.layout.cel_big_banner_ad_home, parent, false);
                viewHolder = new BigBannerNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 4:
                vista = inflater.inflate(R.layout.cel_noticia_galeria_home, parent, false);
                viewHolder = new GaleriaNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 5:
                vista = inflater.inflate(R.layout.cel_banner_ad_home, parent, false);
                viewHolder = new BannerNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 6:
                vista = inflater.inflate(R.layout.cel_otras_noticias_home, parent, false);
                viewHolder = new OtrasNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 7:
                vista = inflater.inflate(R.layout.cel_noticia_video_home, parent, false);
                viewHolder = new VideoNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;

            //PODIOS
            case 8:
                vista = inflater.inflate(R.layout.cel_ranking_otros_deportes, parent, false);
                viewHolder = new RankingNewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            case 235: //VACIO
                vista = inflater.inflate(R.layout.item_vacio, parent, false);
                // The first inflation is discarded outside the home screen, so favourites get
                // their own empty-state layout.
                if (!fromhome)
                    vista = inflater.inflate(R.layout.item_fav_vacio, parent, false);
                viewHolder = new VacioHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
            default:
                vista = inflater.inflate(R.layout.cel_noticia_home, parent, false);
                viewHolder = new NewsViewHolder(vista);
                setAnimReboundonCreateViewHolder(vista);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MainNewsHome currentNews = noticias.get(position);
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                ((MainNewsViewHolder) holder).bindTitular(currentNews, listener);
                break;

            case 1:
                ((RelacionadaNewsViewHolder) holder).bindTitular(currentNews, listener);
                break;
            case 2:
                ((NewsViewHolder) holder).bindTitular(currentNews, listener);
                break;
            case 3:
                ((BigBannerNewsViewHolder) holder).bindTitular(currentNews);
                break;
            case 4:
                ((GaleriaNewsViewHolder) holder).bindTitular(currentNews, listener);
                break;
            case 5:
                ((BannerNewsViewHolder) holder).bindTitular(currentNews);
                break;
            case 6:
                ((OtrasNewsViewHolder) holder).bindTitular(currentNews);
                break;
            case 7:
                ((VideoNewsViewHolder) holder).bindTitular(currentNews, listener);
                break;

            //PODIOS
            case 8:
                ((RankingNewsViewHolder) holder).bindTitular(currentNews);
                break;

            case 235:
                break;
            default:
                ((NewsViewHolder) holder).bindTitular(currentNews, listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound.
        return (noticias != null) ? noticias.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 ignores its item's type. Other positions use the enum ordinal directly, so
        // reordering NewsTipo constants changes which layout each type gets. For example, a list
        // [X, a, b] yields types 235, a's ordinal and b's ordinal.
        if (position == 0) return 235;

        return noticias.get(position).getTipo().ordinal();
    }

    /**
     * Sets the shared flag to true and rebinds every row, so MainNewsViewHolder reveals its access
     * layout. Only the constructor can set the flag back to false.
     */
    public void updateShowFutbolClaro() {
        showFutbolClaro = true;
        notifyDataSetChanged();
    }

    /**
     * Called for every created holder. It has no body, so views are returned unchanged.
     */
    public void setAnimReboundonCreateViewHolder(View viewToAnimate) {
    }

    /**
     * Builds a focusable popup next to the share icon and reads the id, URL, title and storable
     * record that match newsTipo. It then wires the share and save rows. A successful action
     * dismisses the popup and calls onOpenPopUp(false) so the host's view of the popup state stays
     * in step.
     */
    public static void sharePopup(final ImageView imageView, final MainNewsHome currentNews, final MainNewsHome.NewsTipo newsTipo, final NoticiasAdapter2.OnItemClickListener onItemClickListener, final int pos) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_share, null);

        // create the popup window
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        // Focusable plus a non-null background drawable plus outside-touchable lets a tap outside
        // close the popup. The dismiss listener then tells the host.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onItemClickListener.onDismissPopUpShare();
            }
        });
        // measure popup
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int measuredWidth, measuredHeight;
        int deviceWidth = display.getWidth(), deviceHeight = display.getHeight();

        // The popup is measured before being shown because its measured width and height drive the
        // anchor offsets below.
        popupView.measure(deviceWidth, deviceHeight);
        measuredWidth = popupView.getMeasuredWidth();
        measuredHeight = popupView.getMeasuredHeight();
        Log.d("popupview width", "" + popupView.getMeasuredWidth());

        // The x offset of minus the popup width places the popup's right edge at the icon's left
        // edge. The y offset lifts it by half its height plus half the icon height. Example: a
        // 300x120 popup with a 48 px high icon gives offsets -300 and -(60 + 24) = -84.
        popupWindow.showAsDropDown(imageView, -measuredWidth,
                -((measuredHeight / 2) + ((imageView.getHeight() / 2))));

        // The host receives the open popup right after it is shown, so it can dismiss it from
        // elsewhere.
        onItemClickListener.onOpenPopUp(true, popupWindow);

        LinearLayout lyShare = (LinearLayout) popupView.findViewById(R.id.ly_share);
        LinearLayout lySave = (LinearLayout) popupView.findViewById(R.id.ly_save);

        final ImageView img_save = (ImageView) lySave.findViewById(R.id.img_save);
        final TextView txt_guardado = (TextView) lySave.findViewById(R.id.txt_guardado);

        String url_share;
        String titulo;
        int id_noticia;
        // Featured news is converted into a NewsDataHome for storage, while regular news stores
        // its own data object. Gallery and video keep id 0, an empty title and a blank record, and
        // their save row is hidden below.
        NewsDataHome d = new NewsDataHome();
        boolean issave = false;
        switch (newsTipo) {
            case NOTICIA_PRINCIPAL:
                id_noticia = currentNews.getNewsDest().getId_noticia();
                url_share = currentNews.getNewsDest().getUrl_share();
                titulo = currentNews.getNewsDest().getTitulo();
                d = createNewsDataHomeFromNewsDest(currentNews.getNewsDest());
                break;
            case NOTICIA:
                id_noticia = currentNews.getData().getId_noticia();
                url_share = currentNews.getData().getUrl_share();
                titulo = currentNews.getData().getTitulo();
                d = currentNews.getData();
                break;
            case GALERIA_FOTOS:
                id_noticia = 0;
                url_share = currentNews.getData().getUrl_share();
                titulo = "";
                break;
            case VIDEO:
                id_noticia = 0;
                url_share = currentNews.getVideo().getUrl_share();
                titulo = "";
                break;
            default:
                id_noticia = 0;
                url_share = "";
                titulo = "";
                break;
        }

        final String shareUrl = url_share;
        final String shareTitle = titulo;
        final int idtemp = id_noticia;
        final NewsDataHome data = d;

        // A null URL hides the share row. A URL that Utils.isEmptyString considers empty still
        // shares, but with Utils.URL_BICHITO_SHARE as the text.
        if (shareUrl == null) {
            lyShare.setVisibility(View.GONE);
        } else {
            lyShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed and the host told before the chooser starts. After
                    // that the share is reported with the captured id, which is 0 for gallery and
                    // video, and the host is asked to refresh that news type.
                    popupWindow.dismiss();
                    onItemClickListener.onOpenPopUp(false, popupWindow);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle + "");
                    if (Utils.isEmptyString(shareUrl))
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, Utils.URL_BICHITO_SHARE);
                    else
                        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUrl + "");
                    context.startActivity(Intent.createChooser(sendIntent, "Bichito"));
                    saveShare(idtemp);
                    onItemClickListener.onShareRefresh(newsTipo);
                }
            });
        }

        if (newsTipo == MainNewsHome.NewsTipo.GALERIA_FOTOS || newsTipo == MainNewsHome.NewsTipo.VIDEO) {
            lySave.setVisibility(View.GONE);
        } else {
            try {
                // The saved state is looked up by id as a string. A null result shows "Guardar",
                // and a non-empty list shows "Guardado" with the saved icon. An empty list leaves
                // the layout's defaults. A SQLException leaves issave false.
                List<NewsDataHome> itemsToSave = Utils.DbgetNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + id_noticia);
                if (itemsToSave == null)
                    txt_guardado.setText("Guardar");
                else if (itemsToSave.size() > 0) {
                    txt_guardado.setText("Guardado");
                    Picasso.with(context).load(R.drawable.guardado).into(img_save);
                    issave = true;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The saved state is captured once, when the popup opens. Each successful toggle
            // dismisses the popup, so the next tap always starts from a freshly read state.
            final boolean isSave = issave;

            lySave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing deletes the row by id and resets the label and icon. It then closes
                    // the popup and reports onClickSave(false, pos). If the delete throws, the
                    // popup stays open and no callback fires.
                    if (isSave) {
                        try {
                            Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + idtemp);
                            txt_guardado.setText("Guardar");
                            Picasso.with(context).load(R.drawable.guardar).into(img_save);
                            popupWindow.dismiss();
                            onItemClickListener.onOpenPopUp(false, popupWindow);
                            onItemClickListener.onClickSave(false, pos);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            List<NewsDataHome> itemslist = Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao());
                            // Caps storage: with five or more stored items, the first entry
                            // returned by DbgetNewsItems is deleted before inserting. For example,
                            // with exactly 5 stored, one goes and the insert brings it back to 5.
                            if (itemslist.size() >= 5)
                                Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + itemslist.get(0).getId_noticia());
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // The insert is attempted even if pruning above threw. If it throws, the
                        // popup stays open and no callback fires.
                        try {
                            Utils.DbsaveNewsItems(data, ClaroSportsApplication.getApplication().getNewsItemsDao());
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return;
                        }

                        txt_guardado.setText("Guardado");
                        Picasso.with(context).load(R.drawable.guardado).into(img_save);
                        popupWindow.dismiss();
                        onItemClickListener.onOpenPopUp(false, popupWindow);
                        onItemClickListener.onClickSave(true, pos);
                    }
                }
            });
        }
    }

    /**
     * Static holders for the latest share request and the body of the latest successful response.
     * Each successful response overwrites mShare.
     */
    private static Call<IShare.SaveShare> call_1;
    private static IShare.SaveShare mShare;

    /**
     * Sends action_id "3" and the story id as a string map through IShare.setSaveShare on the
     * getRestAdapterDev5 client. The call is asynchronous. Failures are ignored, and an
     * unsuccessful response leaves mShare unchanged.
     */
    private static void saveShare(final int new_id) {
        Map<String, String> map = new HashMap<>();
        map.put("action_id", "3");
        map.put("new_id", new_id + "");
        call_1 = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IShare.class).setSaveShare(map);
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
     * Copies the fields a stored news item needs from a featured story. num_shared is read from
     * getSocial_networks(), so that object must be non-null here.
     */
    private static NewsDataHome createNewsDataHomeFromNewsDest(NoticiasDestacadasHome newsDest) {
        NewsDataHome newToInsert = new NewsDataHome();
        newToInsert.setId_noticia(newsDest.getId_noticia());
        newToInsert.setCategoriaNoticia(newsDest.getCategoriaNoticia());
        newToInsert.setFecha_creacion(newsDest.getFecha_creacion());
        newToInsert.setUrl_media(newsDest.getUrl_media());
        newToInsert.setSocial_networks(newsDest.getSocial_networks());
        newToInsert.setNum_shared(newsDest.getSocial_networks().getNum_shared());
        newToInsert.setUrl_share(newsDest.getUrl_share());
        newToInsert.setTitulo(newsDest.getTitulo());
        return newToInsert;
    }

    /**
     * Holds the placeholder view used for view type 235. onBindViewHolder binds nothing to it.
     */
    public class VacioHolder extends RecyclerView.ViewHolder {
        View vacio;

        public VacioHolder(View itemView) {
            super(itemView);
            vacio = itemView.findViewById(R.id.view_vacio);
        }
    }

    /**
     * Row for VIDEO items: cover image, title, first clip's description and date, and the video's
     * type label.
     */
    public static class VideoNewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView news_share;
        private ImageView img_video_new;
        private TextView titulo_video;
        private TextView descripcion_video;
        private TextView categoria_video;
        private TextView time_video;

        public VideoNewsViewHolder(View itemView) {
            super(itemView);
            news_share = (ImageView) itemView.findViewById(R.id.news_share);
            img_video_new = (ImageView) itemView.findViewById(R.id.img_video_new);
            titulo_video = (TextView) itemView.findViewById(R.id.titulo_video);
            descripcion_video = (TextView) itemView.findViewById(R.id.descripcion_video);
            categoria_video = (TextView) itemView.findViewById(R.id.categoria_video);
            time_video = (TextView) itemView.findViewById(R.id.time_video);

        }

        public void bindTitular(final MainNewsHome item, final NoticiasAdapter2.OnItemClickListener listener) {

            // The share icon is only made visible when a non-empty URL exists. Otherwise it is
            // hidden and its click handler cleared on rebind.
            String url_share = item.getVideo().getUrl_share();
            if (url_share != null && !url_share.equalsIgnoreCase("")) {

                news_share.setVisibility(View.VISIBLE);
                news_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition is read at click time, so the popup reports the row's
                        // position when tapped rather than when bound.
                        sharePopup(news_share, item, MainNewsHome.NewsTipo.VIDEO, listener, getPosition());
                    }
                });
            } else {
                news_share.setVisibility(View.GONE);
                news_share.setOnClickListener(null);
            }
            // Reads entry 0 of video.getData(), so that list must be non-empty. The title gets a
            // trailing colon, so "Gol" shows as "Gol:".
            VideoHome video = item.getVideo();
            Utils.loadImage(video.getImgPortada(), img_video_new);
            titulo_video.setText(video.getTitle() + ":");
            descripcion_video.setText(video.getData().get(0).getDescription());
            categoria_video.setText(video.getTipo());
            time_video.setText(video.getData().get(0).getFecha());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Podium row: a ViewPager of ranking pages with a TabLayout of dots. The constructor links the
     * two with autoRefresh true, so the tabs follow adapter changes.
     */
    public static class RankingNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_titulo;
        private TextView txt_competicion;
        private ViewPager rankin_pager;
        private TabLayout tab_layout;

        public RankingNewsViewHolder(View itemView) {
            super(itemView);
            txt_titulo = (TextView) itemView.findViewById(R.id.txt_titulo);
            txt_competicion = (TextView) itemView.findViewById(R.id.txt_competicion);
            rankin_pager = (ViewPager) itemView.findViewById(R.id.rankin_pager);
            tab_layout = (TabLayout) itemView.findViewById(R.id.tab_layout);
            tab_layout.setupWithViewPager(rankin_pager, true);
        }

        /**
         * The competition name is taken from the first ranking entry, so the list must be
         * non-empty. A new pager adapter is built on each bind using the activity's support
         * FragmentManager.
         */
        public void bindTitular(MainNewsHome item) {
            txt_titulo.setText("Podios");
            txt_competicion.setText(item.getRanking().get(0).getCompetencia());

            List<rankingOtrosDeportes> lst = item.getRanking();
            // The page count is the ceiling of entries divided by three. For example, 7 entries
            // gives 7 / 3 = 2, and 7 % 3 = 1 adds one, so 3 pages. 6 entries gives exactly 2. The
            // offscreen limit is set to that count so every page stays alive.
            int numpestanias = lst.size() / 3;
            int limitPaginas;

            if ((lst.size() % 3) > 0)
                limitPaginas = numpestanias + 1;
            else
                limitPaginas = numpestanias;

            rankingOtrosDeportesPagerAdapter adapter = new rankingOtrosDeportesPagerAdapter(lst, ((FragmentActivity) NoticiasAdapter2.context).getSupportFragmentManager());
            rankin_pager.setAdapter(adapter);
            rankin_pager.setOffscreenPageLimit(limitPaginas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Gallery row: cover image, a three-line title of date, stage and championship, and an image
     * count.
     */
    public static class GaleriaNewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView news_share;
        private ImageView fondo_galeria;
        private TextView titulo_album;
        private TextView num_imgs;

        public GaleriaNewsViewHolder(View itemView) {
            super(itemView);
            news_share = (ImageView) itemView.findViewById(R.id.news_share);
            fondo_galeria = (ImageView) itemView.findViewById(R.id.fondo_galeria);
            titulo_album = (TextView) itemView.findViewById(R.id.titulo_album);
            num_imgs = (TextView) itemView.findViewById(R.id.num_imgs);
        }

        /**
         * The share icon follows the same non-empty-URL rule as the video row, but opens the popup
         * as GALERIA_FOTOS.
         */
        public void bindTitular(final MainNewsHome item, final NoticiasAdapter2.OnItemClickListener listener) {
            String url_share = item.getData().getUrl_share();
            if (url_share != null && !url_share.equalsIgnoreCase("")) {
                news_share.setVisibility(View.VISIBLE);
                news_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePopup(news_share, item, MainNewsHome.NewsTipo.GALERIA_FOTOS, listener, getPosition());
                    }
                });
            } else {
                news_share.setVisibility(View.GONE);
                news_share.setOnClickListener(null);
            }
            // Image, text and row click are bound only when gal1 exists.
            GaleriaHome gal1 = item.getData().getGal1();
            if (gal1 != null) {
                Utils.loadImage(gal1.getImgPortada(), fondo_galeria);
                titulo_album.setText(gal1.getFecha() + "\n" + gal1.getEtapa() + "\n" + gal1.getCampeonato());
                // Singular only for exactly one image. A size of 0 or 12 gives "0 imágenes" or "12
                // imágenes".
                if (gal1.getData().size() == 1) {
                    num_imgs.setText("1 imágen");
                } else {
                    String s = gal1.getData().size() + " imágenes";
                    num_imgs.setText(s);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }
        }
    }


    /**
     * Featured-story row, with counts, date, category, title and summary, plus two extra tappable
     * layouts routed to the host.
     */
    public static class MainNewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView news_share;
        private ImageView img_new;
        private TextView news_comentarios;
        private TextView news_compartidos;
        private TextView news_visto;
        private TextView news_fecha;
        private TextView news_categoria;
        private TextView news_titulo;
        private TextView news_descripcion;
        private RelativeLayout lytFutbolClaroAccess;
        private LinearLayout lytProximosPartidos;

        public MainNewsViewHolder(View itemView) {
            super(itemView);
            news_share = (ImageView) itemView.findViewById(R.id.news_share);
            img_new = (ImageView) itemView.findViewById(R.id.img_new);
            news_comentarios = (TextView) itemView.findViewById(R.id.news_comentarios);
            news_compartidos = (TextView) itemView.findViewById(R.id.news_compartidos);
            news_visto = (TextView) itemView.findViewById(R.id.news_visto);
            news_fecha = (TextView) itemView.findViewById(R.id.news_fecha);
            news_categoria = (TextView) itemView.findViewById(R.id.news_categoria);
            news_titulo = (TextView) itemView.findViewById(R.id.news_titulo);
            news_descripcion = (TextView) itemView.findViewById(R.id.news_descripcion);
            lytFutbolClaroAccess = itemView.findViewById(R.id.lyt_futbol_claro_access);
            lytProximosPartidos = itemView.findViewById(R.id.lyt_proximos);
        }

        /**
         * Unlike the regular news row, this one has no fallback when social_networks is null, and
         * the share icon is always wired. The popup opens as NOTICIA_PRINCIPAL, so it reads
         * getNewsDest().
         */
        public void bindTitular(final MainNewsHome item, final NoticiasAdapter2.OnItemClickListener listener) {

            news_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopup(news_share, item, MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL, listener, getPosition());
                }
            });

            NoticiasDestacadasHome news = item.getNewsDest();

            Utils.loadImage(news.getUrl_media(), img_new);
            news_comentarios.setText(news.getSocial_networks().getNum_comments() + "");
            news_compartidos.setText(news.getSocial_networks().getNum_shared() + "");
            news_visto.setText(news.getSocial_networks().getNum_visualizations() + "");
            news_fecha.setText(news.getFecha_creacion());
            // Category text is uppercased and set only when present.
            if (news.getCategoriaNoticia() != null)
                news_categoria.setText(news.getCategoriaNoticia().toUpperCase());
            news_titulo.setText(news.getTitulo());
            news_descripcion.setText(news.getResumen());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            // This only ever makes the layout visible. When the flag is false, its visibility
            // comes from the layout file or an earlier bind of the recycled view.
            if (showFutbolClaro) {
                lytFutbolClaroAccess.setVisibility(View.VISIBLE);
            }
            lytFutbolClaroAccess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is null-checked here, unlike the row-click handler above.
                    if (listener != null) {
                        listener.onFutbolClaroAccess();
                    }
                }
            });

            lytProximosPartidos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onProximosPartidosClicked();
                    }
                }
            });

        }
    }


    /**
     * Binds a Noticias entity's title and description into two text views.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        private TextView titulo;
        private TextView descripcion;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.titulo_noticias);
            descripcion = (TextView) itemView.findViewById(R.id.descripcion_noticias);
        }

        public void bindTitular(Noticias noticias) {
            titulo.setText(noticias.getTitulo());
            descripcion.setText(noticias.getDescripcion());
        }
    }


    /**
     * Compact related-news row showing only the featured story's title. Tapping it passes the
     * whole item to onItemClick.
     */
    public static class RelacionadaNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView descripcion_noticias;

        public RelacionadaNewsViewHolder(View itemView) {
            super(itemView);
            descripcion_noticias = (TextView) itemView.findViewById(R.id.descripcion_noticias);

        }

        public void bindTitular(final MainNewsHome item, final NoticiasAdapter2.OnItemClickListener listener) {
            NoticiasDestacadasHome news = item.getNewsDest();
            descripcion_noticias.setText(news.getTitulo());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Standard news row, used for type 2 and for any view type without its own case.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private ImageView news_share;
        private ImageView img_new;
        private TextView news_comentarios;
        private TextView news_compartidos;
        private TextView news_visto;
        private TextView news_fecha;
        private TextView news_categoria;
        private TextView news_titulo;
        private LinearLayout ly_share_num;

        public NewsViewHolder(View itemView) {
            super(itemView);
            news_share = (ImageView) itemView.findViewById(R.id.news_share);
            img_new = (ImageView) itemView.findViewById(R.id.img_new);
            news_comentarios = (TextView) itemView.findViewById(R.id.news_comentarios);
            news_compartidos = (TextView) itemView.findViewById(R.id.news_compartidos);
            news_visto = (TextView) itemView.findViewById(R.id.news_visto);
            news_fecha = (TextView) itemView.findViewById(R.id.news_fecha);
            news_categoria = (TextView) itemView.findViewById(R.id.news_categoria);
            news_titulo = (TextView) itemView.findViewById(R.id.news_titulo);
            ly_share_num = (LinearLayout) itemView.findViewById(R.id.ly_share_num);
        }

        public void bindTitular(final MainNewsHome item, final NoticiasAdapter2.OnItemClickListener listener) {

            // The placeholder thumbnail is set before Utils.loadImage runs for the new URL.
            if (context != null)
                img_new.setImageResource(R.drawable.clarosports_thumbnail);

            news_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopup(news_share, item, MainNewsHome.NewsTipo.NOTICIA, listener, getPosition());
                }
            });


            NewsDataHome news = item.getData();
            Utils.loadImage(news.getUrl_media(), img_new);
            // Counts come from social_networks when present, otherwise from the same-named fields
            // on the news record itself.
            if (news.getSocial_networks() != null) {
                news_comentarios.setText(news.getSocial_networks().getNum_comments() + "");
                news_compartidos.setText(news.getSocial_networks().getNum_shared() + "");
                news_visto.setText(news.getSocial_networks().getNum_visualizations() + "");
            } else {
                news_comentarios.setText(news.getNum_comments() + "");
                news_compartidos.setText(news.getNum_shared() + "");
                news_visto.setText(news.getNum_visualizations() + "");
            }

            news_fecha.setText(news.getFecha_creacion());
            if (news.getCategoriaNoticia() != null)
                news_categoria.setText(news.getCategoriaNoticia().toUpperCase());
            news_titulo.setText(news.getTitulo());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            // Share counts are hidden when the shared flag is set. Nothing here sets them back to
            // VISIBLE.
            if (hideshareNum)
                ly_share_num.setVisibility(View.GONE);
        }
    }

    /**
     * Row hosting a horizontal nested list of other stories, with a ProgressBar that tracks how
     * far it has been scrolled.
     */
    public static class OtrasNewsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView list_noticias;
        private ProgressBar progress_scroll;
        private TextView titulo_otras;

        public OtrasNewsViewHolder(View itemView) {
            super(itemView);
            list_noticias = (RecyclerView) itemView.findViewById(R.id.list_noticias);
            progress_scroll = (ProgressBar) itemView.findViewById(R.id.progress_scroll);
            titulo_otras = (TextView) itemView.findViewById(R.id.titulo_otras);
        }

        public void bindTitular(MainNewsHome item) {
            // A new nested adapter is created on every bind. Item taps open the detail screen
            // through MainActivity.getMain() with the id as a string, and saves refresh the
            // activity's save icon. Popup and share callbacks go to the listener of the latest
            // constructed adapter.
            OtrasNoticiasAdapter mAdapter = new OtrasNoticiasAdapter(item.getOtrosDeportes(), context, new OtrasNoticiasAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(OtrosDeportesHome item) {
                    MainActivity.getMain().callActivityDetalleNoticia("" + item.getId_noticia());
                }

                @Override
                public void onClickSave(boolean isSave, int pos) {
                    MainActivity.getMain().updateIconSave();
                }

                @Override
                public void onShareRefresh() {
                    nadapter.listener.onShareRefresh(MainNewsHome.NewsTipo.OTROS_DEPORTES);
                }

                @Override
                public void onOpenPopUp(boolean open, PopupWindow pw) {
                    nadapter.listener.onOpenPopUp(open, pw);
                }

                @Override
                public void onDismissPopUpShare() {
                    nadapter.listener.onDismissPopUpShare();
                }
            });
            list_noticias.setAdapter(mAdapter);
            list_noticias.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list_noticias.setHasFixedSize(true);

            // Removing earlier listeners first keeps rebinds of a recycled row from stacking
            // scroll listeners.
            list_noticias.clearOnScrollListeners();
            list_noticias.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    final int scrollOffset = list_noticias.computeHorizontalScrollOffset();
                    final int scrollExtent = list_noticias.computeHorizontalScrollExtent();
                    final int scrollRange = list_noticias.computeHorizontalScrollRange();
                    // The percentage is offset over scrollable distance. For example, offset 150,
                    // range 1000 and extent 400 give 150 * 100 / 600 = 25. When the content fits,
                    // 0 / 0 yields NaN, and casting NaN to int gives 0.
                    final int percentage = (int) (scrollOffset * 100.0 / (float) (scrollRange - scrollExtent));
                    setprogress(percentage);
                }
            });

            // The heading depends on the shared fromhome flag set by the constructor.
            if (fromhome)
                titulo_otras.setText("OTROS DEPORTES");
            else
                titulo_otras.setText("OTRAS NOTICIAS");
        }

        private void setprogress(int percentage) {
            progress_scroll.setProgress(percentage);
        }
    }

    /**
     * Medium-rectangle ad row. The holder keeps its own PublisherAdView so a rebind can remove and
     * destroy the previous ad before making a new one.
     */
    public static class BigBannerNewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private PublisherAdView mAdView;

        public BigBannerNewsViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }

        public void bindTitular(MainNewsHome item) {

            try {
                // The ad unit id is taken from the item's data id, and any exception while
                // building the ad is printed and ignored.
                String bigBannerID = item.getData().getId();
                if (mAdView != null) {
                    ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).removeView(mAdView);
                    mAdView.destroy();
                    mAdView = null;
                }

                // When offline, the old ad is still removed and the container is left empty.
                if (Utils.isOnline(context)) {
                    mAdView = new PublisherAdView(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

                    mAdView.setLayoutParams(params);
                    mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                    mAdView.setAdUnitId(bigBannerID);

                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                            .build();

                    mAdView.loadAd(adRequest);
                    ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).addView(mAdView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Standard-banner ad row. It follows the same remove, destroy and recreate cycle as the big
     * banner, but requests AdSize.BANNER.
     */
    public static class BannerNewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private PublisherAdView mAdView;

        public BannerNewsViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }

        public void bindTitular(MainNewsHome item) {
            try {

                String bannerID = item.getData().getId();
                if (mAdView != null) {
                    ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).removeView(mAdView);
                    mAdView.destroy();
                    mAdView = null;
                }

                // As with the big banner, no new ad is requested offline, leaving the container
                // empty after the old one is removed.
                if (Utils.isOnline(context)) {
                    mAdView = new PublisherAdView(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

                    mAdView.setLayoutParams(params);
                    mAdView.setAdSizes(AdSize.BANNER);
                    mAdView.setAdUnitId(bannerID);

                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                            .build();

                    mAdView.loadAd(adRequest);
                    ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).addView(mAdView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
