/*
 * Turns a list of MainNewsHome items into the rows of a news feed RecyclerView: headline, related
 * headline, plain news, photo gallery, video, two banner-ad sizes, a horizontal strip of
 * other-sports news and a paged ranking. Each item's type enum ordinal picks both the layout in
 * onCreateViewHolder and the bind call in onBindViewHolder. The constructor writes the context,
 * the adapter itself and the two flags into static fields, which the static holder classes and the
 * static sharePopup read, so the most recently built adapter's values apply to all rows. A share
 * icon opens sharePopup. The popup can share through the system chooser, which also posts a share
 * record via saveShare. It can also save or unsave the news in a local DAO capped at five entries.
 * Each step is reported to the OnItemClickListener.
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
import com.ralderex.clarosports.Home.Entities.DataVideoHome;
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

/**
 * Single adapter for every home-feed row type; holders are static nested classes, so anything they
 * need from the adapter goes through the static fields below.
 */
public class NoticiasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference as passed in; getItemCount, getItemViewType and onBindViewHolder all read
     * this same list.
     */
    private ArrayList<MainNewsHome> noticias;
    /**
     * In the constructor this RecyclerView is only used to build the row animator.
     */
    private RecyclerView recview;
    static int OtrasTotalScrolled;
    /**
     * Set to this in the constructor; OtrasNewsViewHolder forwards its strip's callbacks through
     * nadapter.listener, i.e. the listener of the last adapter built.
     */
    private static NoticiasAdapter nadapter;
    /**
     * Static, so the last constructor call wins. sharePopup casts it to Activity, and
     * RankingNewsViewHolder casts it to FragmentActivity, so it must be an activity for those
     * paths.
     */
    private static Context context;
    /**
     * Receives row clicks, popup open/close, save and share-refresh events from every holder and
     * from sharePopup.
     */
    private final OnItemClickListener listener;
    /**
     * Copied from the constructor's swise argument; when true, NewsViewHolder hides its
     * share/comment/view counters.
     */
    private static boolean hideshareNum;
    /**
     * Chooses the header text of the other-sports strip.
     */
    private static boolean fromhome;

    /**
     * Every created row view is handed to this animator.
     */
    private RecyclerViewAnimator mAnimator;

    /**
     * Last response body from a successful share post; replaced on each success.
     */
    private static IShare.SaveShare mShare;
    /**
     * Most recent share call; each saveShare overwrites it with a new call.
     */
    private static Call<IShare.SaveShare> call_1;

    /**
     * All arguments except noticias and listener end up in static fields; the RecyclerView is only
     * passed on to the animator.
     */
    public NoticiasAdapter(ArrayList<MainNewsHome> noticias, RecyclerView recview, Context context, OnItemClickListener listener, boolean swise, boolean fromhome) {
        this.noticias = noticias;
        this.recview = recview;
        this.context = context;
        this.listener = listener;
        this.nadapter = this;
        this.hideshareNum = swise;
        this.fromhome = fromhome;

        mAnimator = new RecyclerViewAnimator(recview);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Case numbers are ordinals of the item's tipo enum (see getItemViewType), so reordering
        // that enum changes which layout each item gets.
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.cel_noticia_uno_home, parent, false);
                holder = new MainNewsViewHolder(v);
                // Every branch passes the fresh view to the animator right after inflation.
                setAnimReboundonCreateViewHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.cel_noticia_relacionada_home, parent, false);
                holder = new RelacionadaNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            case 2:
                v = inflater.inflate(R.layout.cel_noticia_home, parent, false);
                holder = new NewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            case 3:
                v = inflater.inflate(R.layout.cel_big_banner_ad_home, parent, false);
                holder = new BigBannerNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            case 4:
                v = inflater.inflate(R.layout.cel_noticia_galeria_home, parent, false);
                holder = new GaleriaNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            case 5:
                v = inflater.inflate(R.layout.cel_banner_ad_home, parent, false);
                holder = new BannerNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            case 6:
                v = inflater.inflate(R.layout.cel_otras_noticias_home, parent, false);
                holder = new OtrasNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);

                break;
            case 7:
                v = inflater.inflate(R.layout.cel_noticia_video_home, parent, false);
                holder = new VideoNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            case 8:
                v = inflater.inflate(R.layout.cel_ranking_otros_deportes, parent, false);
                holder = new RankingNewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
            // Any ordinal above 8 falls back to the plain news layout and holder.
            default:
                v = inflater.inflate(R.layout.cel_noticia_home, parent, false);
                holder = new NewsViewHolder(v);
                setAnimReboundonCreateViewHolder(v);
                break;
        }
        return holder;
    }

    public void setAnimReboundonCreateViewHolder(View v) {
        mAnimator.onCreateViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the switch because every holder type binds from it.
        MainNewsHome noticias_nuevas = noticias.get(position);

        // Switches on the holder's own view type, which onCreateViewHolder used to choose the
        // holder class, so each cast below matches.
        switch (holder.getItemViewType()) {

            case 0:
                MainNewsViewHolder mainNewsCulto = (MainNewsViewHolder) holder;
                mainNewsCulto.bindTitular(noticias_nuevas, listener);
                break;
            case 1:
                RelacionadaNewsViewHolder relacionadaNewsViewHolder = (RelacionadaNewsViewHolder) holder;
                relacionadaNewsViewHolder.bindTitular(noticias_nuevas, listener);
                break;

            case 2:
                NewsViewHolder NewsViewHolder = (NewsViewHolder) holder;
                NewsViewHolder.bindTitular(noticias_nuevas, listener);
                break;
            case 3:
                BigBannerNewsViewHolder addCulto3 = (BigBannerNewsViewHolder) holder;
                addCulto3.bindTitular(noticias_nuevas);
                break;
            case 4:
                GaleriaNewsViewHolder galeriaNewsViewHolder = (GaleriaNewsViewHolder) holder;
                galeriaNewsViewHolder.bindTitular(noticias_nuevas, listener);
                break;
            case 5:
                BannerNewsViewHolder addCulto2 = (BannerNewsViewHolder) holder;
                addCulto2.bindTitular(noticias_nuevas);
                break;
            case 6:
                OtrasNewsViewHolder Otrosviewholder = (OtrasNewsViewHolder) holder;
                Otrosviewholder.bindTitular(noticias_nuevas);
                break;
            case 7:
                VideoNewsViewHolder VideoNewsViewHolder = (VideoNewsViewHolder) holder;
                VideoNewsViewHolder.bindTitular(noticias_nuevas, listener);
                break;
            case 8:
                RankingNewsViewHolder rankingNewsViewHolder = (RankingNewsViewHolder) holder;
                rankingNewsViewHolder.bindTitular(noticias_nuevas);
                break;
            // Unknown ordinals reach here with a NewsViewHolder, which the default branch of
            // onCreateViewHolder created.
            default:
                NewsViewHolder bloqueQuiniela = (NewsViewHolder) holder;
                bloqueQuiniela.bindTitular(noticias_nuevas, listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return noticias.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind comes from the enum constant's declaration position; the switches above rely on
        // those positions staying 0 to 8.
        return noticias.get(position).getTipo().ordinal();
    }

    /**
     * Holder for a plain title and description pair taken from a Noticias item.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        private TextView titulo;
        private TextView descripcion;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            titulo = (TextView) itemView.findViewById(R.id.titulo_noticias);
            descripcion = (TextView) itemView.findViewById(R.id.descripcion_noticias);
        }

        public void bindTitular(Noticias item) {
            titulo.setText(item.getTitulo());
            descripcion.setText(item.getDescripcion());
        }
    }

    /**
     * Holder for the featured headline row, filled from the item's NoticiasDestacadasHome.
     */
    public static class MainNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView news_comentarios;
        private TextView news_compartidos;
        private TextView news_visto;
        private TextView news_fecha;
        private TextView news_categoria;
        private TextView news_titulo;
        private TextView news_descripcion;
        private ImageView img_new, news_share;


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

        }

        public void bindTitular(final MainNewsHome item, final OnItemClickListener listener) {

            news_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getPosition is read when the icon is tapped, so the popup gets the row's
                    // position at click time rather than at bind time.
                    sharePopup(news_share, item, MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL, listener, getPosition());
                }
            });

            // Assumes getNewsDest and its social networks object are non-null; either being null
            // throws here during binding.
            NoticiasDestacadasHome item2 = item.getNewsDest();
            Utils.loadImage(item2.getUrl_media(), img_new);
            // Prefixing with an empty string turns the count into text; a bare int passed to
            // setText would be treated as a string resource id.
            news_comentarios.setText("" + item2.getSocial_networks().getNum_comments());
            news_compartidos.setText("" + item2.getSocial_networks().getNum_shared());
            news_visto.setText("" + item2.getSocial_networks().getNum_visualizations());
            news_fecha.setText(item2.getFecha_creacion());
            // A null category leaves the category view untouched; otherwise the text is
            // upper-cased.
            if (item2.getCategoriaNoticia() != null)
                news_categoria.setText(item2.getCategoriaNoticia().toUpperCase());
            news_titulo.setText(item2.getTitulo());
            news_descripcion.setText(item2.getResumen());

            // A tap anywhere on the row reports the whole item to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Holder for a related headline row that shows only the featured item's title.
     */
    public static class RelacionadaNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView descripcion_noticias;


        public RelacionadaNewsViewHolder(View itemView) {
            super(itemView);
            descripcion_noticias = (TextView) itemView.findViewById(R.id.descripcion_noticias);
        }

        public void bindTitular(final MainNewsHome item, final OnItemClickListener listener) {
            NoticiasDestacadasHome item2 = item.getNewsDest();
            descripcion_noticias.setText(item2.getTitulo());

            // Click opens the same item as the headline row would, via the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Holder for a standard news row filled from the item's NewsDataHome.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView news_comentarios;
        private TextView news_compartidos;
        private TextView news_visto;
        private TextView news_fecha;
        private TextView news_categoria;
        private TextView news_titulo;
        private ImageView img_new, news_share;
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

        public void bindTitular(final MainNewsHome item, final OnItemClickListener listener) {

            if (context != null) {
                // Resets to the placeholder before loading, so a recycled row does not keep the
                // previous item's picture while the new one loads.
                img_new.setImageResource(R.drawable.clarosports_thumbnail);
            }

            // Listener is replaced on every bind, so the popup always receives the item currently
            // shown.
            news_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopup(news_share, item, MainNewsHome.NewsTipo.NOTICIA, listener, getPosition());
                }
            });

            NewsDataHome item2 = item.getData();

            Utils.loadImage(item2.getUrl_media(), img_new);
            // Counts come from the nested social networks object when present, otherwise from the
            // flat counter fields on the data item.
            if (item2.getSocial_networks() != null) {
                news_comentarios.setText("" + item2.getSocial_networks().getNum_comments());
                news_compartidos.setText("" + item2.getSocial_networks().getNum_shared());
                news_visto.setText("" + item2.getSocial_networks().getNum_visualizations());
            } else {
                news_comentarios.setText("" + item2.getNum_comments());
                news_compartidos.setText("" + item2.getNum_shared());
                news_visto.setText("" + item2.getNum_visualizations());
            }

            news_fecha.setText(item2.getFecha_creacion());
            if (item2.getCategoriaNoticia() != null)
                news_categoria.setText(item2.getCategoriaNoticia().toUpperCase());
            news_titulo.setText(item2.getTitulo());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });

            // Runs after all text is set; only hides the counters block and never sets it visible
            // again.
            if (hideshareNum) {
                ly_share_num.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for a photo gallery row: cover image, album title and picture count.
     */
    public static class GaleriaNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titulo_album;
        private TextView num_imgs;
        private ImageView fondo_galeria, news_share;
        private int shareVisibility;

        public GaleriaNewsViewHolder(View itemView) {
            super(itemView);
            news_share = (ImageView) itemView.findViewById(R.id.news_share);
            // Records the layout's initial visibility of the share icon so rows without a share
            // URL return to it after being recycled.
            shareVisibility = news_share.getVisibility();
            fondo_galeria = (ImageView) itemView.findViewById(R.id.fondo_galeria);
            titulo_album = (TextView) itemView.findViewById(R.id.titulo_album);
            num_imgs = (TextView) itemView.findViewById(R.id.num_imgs);
        }

        public void bindTitular(final MainNewsHome item, final OnItemClickListener listener) {

            String url_share = item.getData().getUrl_share();
            // A null or empty share URL restores the initial visibility and clears the click
            // listener, so a recycled row cannot open a popup for the item it showed before.
            if (!(url_share == null || url_share.equalsIgnoreCase(""))) {
                news_share.setVisibility(View.VISIBLE);

                news_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePopup(news_share, item, MainNewsHome.NewsTipo.GALERIA_FOTOS, listener, getPosition());
                    }
                });
            } else {
                news_share.setVisibility(shareVisibility);
                news_share.setOnClickListener(null);
            }

            // getGal1 may be null; then no image, title, count or row click is set on this bind.
            GaleriaHome item2 = item.getData().getGal1();
            if (item2 != null) {
                Utils.loadImage(item2.getImgPortada(), fondo_galeria);
                titulo_album.setText(item2.getTitle());
                // Singular or plural label: a size of 1 gives "1 imágen", a size of 4 gives "4
                // imágenes".
                if (item2.getData().size() == 1) {
                    num_imgs.setText("1 imágen");
                } else {
                    num_imgs.setText(item2.getData().size() + " imágenes");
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
     * Holder for a video row: cover, title, first clip's description and date, and the video's
     * tipo as category.
     */
    public static class VideoNewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titulo_video;
        private TextView descripcion_video;
        private TextView categoria_video;
        private TextView time_video;
        private ImageView img_video_new, news_share;
        private int shareVisibility;


        public VideoNewsViewHolder(View itemView) {
            super(itemView);
            news_share = (ImageView) itemView.findViewById(R.id.news_share);
            shareVisibility = news_share.getVisibility();
            img_video_new = (ImageView) itemView.findViewById(R.id.img_video_new);
            titulo_video = (TextView) itemView.findViewById(R.id.titulo_video);
            descripcion_video = (TextView) itemView.findViewById(R.id.descripcion_video);
            categoria_video = (TextView) itemView.findViewById(R.id.categoria_video);
            time_video = (TextView) itemView.findViewById(R.id.time_video);
        }

        public void bindTitular(final MainNewsHome item, final OnItemClickListener listener) {

            // Same share-icon rule as the gallery row, but the share URL comes from getVideo.
            String url_share = item.getVideo().getUrl_share();
            if (!(url_share == null || url_share.equalsIgnoreCase(""))) {
                news_share.setVisibility(View.VISIBLE);

                news_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sharePopup(news_share, item, MainNewsHome.NewsTipo.VIDEO, listener, getPosition());
                    }
                });
            } else {
                news_share.setVisibility(shareVisibility);
                news_share.setOnClickListener(null);
            }

            VideoHome item2 = item.getVideo();
            Utils.loadImage(item2.getImgPortada(), img_video_new);
            // A colon is appended so the title reads as a lead-in to the description below it.
            titulo_video.setText(item2.getTitle() + ":");

            // Description and date come from the first entry of the video's data list, so that
            // list must hold at least one entry.
            descripcion_video.setText(item2.getData().get(0).getDescription());

            categoria_video.setText((item2.getTipo()));
            time_video.setText(item2.getData().get(0).getFecha());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Holder for a standard banner ad row; the ad unit id comes from the item's data id.
     */
    public static class BannerNewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private PublisherAdView mAdView;

        public BannerNewsViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }

        public void bindTitular(final MainNewsHome item) {
            try {
                String id_ad = item.getData().getId();

                // When offline nothing happens, so any ad view added on an earlier bind stays in
                // place.
                if (Utils.isOnline(context)) {

                    // While online, the previous ad view is removed and destroyed, and a new one is
                    // added to the container on each bind. The ad unit id is the item's data id.
                    if (mAdView != null) {
                        ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).removeView(mAdView);
                        // Releases the old ad after taking it out of the container, before the
                        // replacement is created.
                        mAdView.destroy();
                    }
                    mAdView = new PublisherAdView(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mAdView.setLayoutParams(params);

                    // AdSize.BANNER is the standard 320 by 50 dp banner.
                    mAdView.setAdSizes(AdSize.BANNER);
                    mAdView.setAdUnitId(id_ad);
                    PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                            .build();
                    mAdView.loadAd(adRequest);
                    ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).addView(mAdView);
                }
            } catch (Exception e) {
                // Any exception during binding is only printed; the row stays as it was.
                e.printStackTrace();
            }

        }
    }

    /**
     * Same bind logic as BannerNewsViewHolder, with a 300 by 250 dp medium rectangle ad instead of
     * a banner.
     */
    public static class BigBannerNewsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private PublisherAdView mAdView;

        public BigBannerNewsViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }

        public void bindTitular(final MainNewsHome item) {
            try {
                String id_ad = item.getData().getId();

                if (Utils.isOnline(context)) {

                    if (mAdView != null) {
                        ((ViewGroup) linearLayout.findViewById(R.id.adsdkContent12)).removeView(mAdView);
                        mAdView.destroy();
                    }
                    mAdView = new PublisherAdView(context);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mAdView.setLayoutParams(params);

                    mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
                    mAdView.setAdUnitId(id_ad);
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
     * Holder for a nested horizontal list of other-sports news with a progress bar that tracks how
     * far it is scrolled.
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

        /**
         * A new OtrasNoticiasAdapter is built on every bind, so the nested list always shows the
         * current item's getOtrosDeportes data.
         */
        public void bindTitular(final MainNewsHome item) {
            OtrasNoticiasAdapter adapter = null;

            adapter = new OtrasNoticiasAdapter(item.getOtrosDeportes(), context, new OtrasNoticiasAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(OtrosDeportesHome item) {

                    // Opens the news detail through the main activity instance, passing the news
                    // id as a string.
                    MainActivity.getMain().callActivityDetalleNoticia("" + item.getId_noticia());
                }

                @Override
                public void onClickSave(boolean issave, int pos) {
                    // Saving from the nested list only refreshes the main activity's save icon;
                    // the outer listener is not told.
                    MainActivity.getMain().updateIconSave();
                }

                @Override
                public void onShareRefresh() {
                    // The remaining callbacks are passed up to the outer listener with
                    // OTROS_DEPORTES as the share type.
                    nadapter.listener.onShareRefresh(MainNewsHome.NewsTipo.OTROS_DEPORTES);
                }

                @Override
                public void onOpenPopUp(boolean isopen, PopupWindow pwindow) {
                    nadapter.listener.onOpenPopUp(isopen, pwindow);
                }

                @Override
                public void onDismissPopUpShare() {
                    nadapter.listener.onDismissPopUpShare();
                }
            });

            list_noticias.setAdapter(adapter);
            // Horizontal and not reversed, so horizontal scroll offsets drive the progress bar.
            list_noticias.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list_noticias.setHasFixedSize(true);
            // Clearing first keeps rebinds from stacking one scroll listener per bind on the same
            // nested list.
            list_noticias.clearOnScrollListeners();
            list_noticias.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int horizontalScrollOffset = list_noticias.computeHorizontalScrollOffset();
                    int horizontalScrollExtent = list_noticias.computeHorizontalScrollExtent();
                    // Offset as a percentage of the scrollable distance: offset 150, extent 300
                    // and range 900 give 150 * 100 / 600 = 25.
                    int scrollPercentage = (int) (horizontalScrollOffset * 100.0
                            / (float) (list_noticias.computeHorizontalScrollRange() - horizontalScrollExtent));

                    setprogress(scrollPercentage);
                }
            });

            // The header reads "OTROS DEPORTES" on the home feed and "OTRAS NOTICIAS" elsewhere.
            if (fromhome)
                titulo_otras.setText("OTROS DEPORTES");
            else
                titulo_otras.setText("OTRAS NOTICIAS");
        }

        /**
         * Writes the computed percentage straight into the progress bar.
         */
        private void setprogress(int progress) {
            progress_scroll.setProgress(progress);
        }
    }

    /**
     * Holder for a ranking row: a title, the competition name, and a pager of ranking pages with
     * tab indicators.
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
            // Tabs are linked to the pager once at creation; later binds only replace the pager's
            // adapter.
            tab_layout.setupWithViewPager(rankin_pager, true);
        }

        public void bindTitular(final MainNewsHome item) {

            // Fixed header text; only the competition line comes from the data.
            txt_titulo.setText("Podios");

            List<rankingOtrosDeportes> rankingOtrosDeportesList = item.getRanking();

            // The competition name is taken from the first ranking entry, so the list must be
            // non-null and non-empty.
            txt_competicion.setText(rankingOtrosDeportesList.get(0).getCompetencia());
            // Three ranking entries per page; a partial page counts as one more
            int rankingWidthSize = rankingOtrosDeportesList.size() / 3;
            // Worked: 7 entries give 7 / 3 = 2, and 7 % 3 = 1 is above 0, so the count becomes 3
            // pages; 6 entries stay at 2.
            rankingWidthSize = rankingOtrosDeportesList.size() % 3 > 0 ? ++rankingWidthSize : rankingWidthSize;
            // The pager's fragments use the activity's support fragment manager, so the static
            // context must be a FragmentActivity.
            rankingOtrosDeportesPagerAdapter adapter = new rankingOtrosDeportesPagerAdapter(rankingOtrosDeportesList, ((FragmentActivity) context).getSupportFragmentManager());
            rankin_pager.setAdapter(adapter);
            // Offscreen limit equals the page count, so every ranking page is kept alive instead
            // of being rebuilt on swipe.
            rankin_pager.setOffscreenPageLimit(rankingWidthSize);
            // Notified right after setAdapter so the pager and its tabs read the page count at
            // once.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds and shows the share/save popup beside the tapped icon. What it offers depends on
     * tipo: the share row needs a non-null share URL, and the save row appears for every type
     * except GALERIA_FOTOS and VIDEO. position is only passed back through onClickSave.
     */
    public static void sharePopup(final ImageView news_share, final MainNewsHome item, final MainNewsHome.NewsTipo tipo, final OnItemClickListener listener, final int position) {
        // Inflates through the static context's layout inflater service, so the adapter must have
        // been built before any popup opens.
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.popup_share, null);
        // Wrap-content size, so the popup's measured size below decides where it is placed.
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable set together with outside-touchable lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Every dismissal, whether by outside tap, share or save, ends in onDismissPopUpShare.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismissPopUpShare();
            }
        });

        // Display size is used only as input to measure; the context is cast to Activity to get
        // the window manager.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Measured before showing so the offsets below can use the popup's real size.
        popupView.measure(width, height);
        // Worked: a popup measured at 300 by 200 next to a 48-pixel-high icon is shown at x offset
        // -300 and y offset -(100 + 24) = -124 from the icon's bottom-left corner.
        int measuredWidth = popupView.getMeasuredWidth();
        int measuredHeight = popupView.getMeasuredHeight();
        Log.d("popupview width", "" + popupView.getMeasuredWidth());
        // Show the popup to the left of the share icon, vertically centered on it
        popupWindow.showAsDropDown(news_share, -measuredWidth, -(measuredHeight / 2 + news_share.getHeight() / 2));
        // Reported open right after showing; the share and save handlers report it closed before
        // acting on their choice.
        listener.onOpenPopUp(true, popupWindow);

        LinearLayout ly_share = (LinearLayout) popupView.findViewById(R.id.ly_share);
        LinearLayout ly_save = (LinearLayout) popupView.findViewById(R.id.ly_save);
        final ImageView img_save = (ImageView) ly_save.findViewById(R.id.img_save);
        final TextView txt_guardado = (TextView) ly_save.findViewById(R.id.txt_guardado);

        // Defaults remain where a case sets nothing. OTROS_DEPORTES keeps all three. VIDEO and
        // GALERIA_FOTOS keep the empty title and an id of 0.
        String txt_share = "";
        String txt_titulo = "";
        int id = 0;
        // Entity that a save stores; only NOTICIA_PRINCIPAL and NOTICIA replace this empty
        // instance with real data.
        NewsDataHome item2_n_s = new NewsDataHome();

        switch (tipo) {
            case NOTICIA_PRINCIPAL:
                NoticiasDestacadasHome item2 = item.getNewsDest();
                txt_share = item2.getUrl_share();
                txt_titulo = item2.getTitulo();
                id = item2.getId_noticia();


                // The featured item is converted so the save path always stores a NewsDataHome,
                // whichever row type opened the popup.
                item2_n_s = createNewsDataHomeFromNewsDest(item2);
                break;
            case NOTICIA:
                NewsDataHome item2_1 = item.getData();
                txt_share = item2_1.getUrl_share();
                txt_titulo = item2_1.getTitulo();
                id = item2_1.getId_noticia();

                item2_n_s = item2_1;
                break;
            case VIDEO:
                VideoHome item2_2 = item.getVideo();
                txt_share = item2_2.getUrl_share();
                break;
            case GALERIA_FOTOS:
                NewsDataHome item2_3 = item.getData();
                txt_share = item2_3.getUrl_share();
                break;
            case OTROS_DEPORTES:

                break;

        }

        // Only a null share URL hides the share row; an empty one still shows it and falls back
        // below.
        if (txt_share == null) {
            ly_share.setVisibility(View.GONE);
        } else {
            final String finalTxt_titulo = txt_titulo;
            final String finalTxt_share = txt_share;
            final int id_temp = id;
            ly_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed and reported closed before the chooser starts.
                    popupWindow.dismiss();
                    listener.onOpenPopUp(false, popupWindow);
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET keeps the chosen share target from
                    // staying in this task when the task is reset from the launcher.
                    sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, finalTxt_titulo + "");
                    // An empty or missing share URL sends Utils.URL_BICHITO_SHARE as the shared
                    // text instead.
                    if (Utils.isEmptyString(finalTxt_share)) {
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Utils.URL_BICHITO_SHARE);
                    } else {
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, finalTxt_share + "");
                    }
                    context.startActivity(Intent.createChooser(sharingIntent, "Bichito"));

                    // The share post is asynchronous, so onShareRefresh fires before its response
                    // arrives.
                    saveShare(id_temp);
                    listener.onShareRefresh(tipo);
                }
            });
        }

        // Only news types get the save row; gallery and video popups hide it.
        if (tipo != MainNewsHome.NewsTipo.GALERIA_FOTOS && tipo != MainNewsHome.NewsTipo.VIDEO) {
            // One-element array holding the saved flag; its final value is copied into finalIssave
            // once the lookup is done.
            final boolean[] issave = {false};
            try {
                // Looks up saved entries by the news id as a string; for OTROS_DEPORTES that id is
                // the default 0.
                List<NewsDataHome> items_news = Utils.DbgetNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), id + "");

                if (items_news != null) {
                    if (items_news.size() > 0) {

                        // A match switches the save row to its saved label and icon.
                        txt_guardado.setText("Guardado");
                        Picasso.with(context).load(R.drawable.guardado).into(img_save);

                        issave[0] = true;
                    }


                } else {
                    txt_guardado.setText("Guardar");
                }
            } catch (SQLException e) {

                e.printStackTrace();
            }
            // The saved state is fixed when the popup opens; every successful click closes the
            // popup, so the next popup reads the database again.
            final boolean finalIssave = issave[0];
            final int id_temp = id;
            final NewsDataHome finalItem2_n_s = item2_n_s;
            ly_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Already saved: the entry is deleted by id, the row reverts to "Guardar", and
                    // the listener gets onClickSave(false).
                    if (finalIssave) {
                        try {
                            Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), id_temp + "");

                            txt_guardado.setText("Guardar");
                            Picasso.with(context).load(R.drawable.guardar).into(img_save);
                            popupWindow.dismiss();
                            listener.onOpenPopUp(false, popupWindow);
                            // position is the row index read when the share icon was tapped.
                            listener.onClickSave(false, position);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                    } else {

                        try {
                            // Which entry counts as oldest depends on the order DbgetNewsItems
                            // returns; index 0 is the one removed.
                            List<NewsDataHome> items_news = Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao());
                            NewsDataHome item_delete;

                            // Keep at most five saved news: drop the oldest before saving a new one
                            if (items_news.size() >= 5) {
                                // Worked: with 5 entries saved, the first is deleted and the new
                                // save brings the count back to 5.
                                item_delete = items_news.get(0);

                                Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), item_delete.getId_noticia() + "");

                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }


                        // This runs even if the lookup or deletion above threw. If the save
                        // throws, the popup stays open and no callback fires.
                        try {
                            // Stores either the converted featured item or the row's own
                            // NewsDataHome, depending on tipo.
                            Utils.DbsaveNewsItems(finalItem2_n_s, ClaroSportsApplication.getApplication().getNewsItemsDao());
                        } catch (SQLException e) {
                            e.printStackTrace();
                            return;
                        }

                        // Reached only after a successful save: the row shows saved, the popup
                        // closes, and the listener gets onClickSave(true).
                        txt_guardado.setText("Guardado");
                        Picasso.with(context).load(R.drawable.guardado).into(img_save);
                        popupWindow.dismiss();
                        listener.onOpenPopUp(false, popupWindow);
                        listener.onClickSave(true, position);
                    }
                }
            });
        } else {
            ly_save.setVisibility(View.GONE);
        }


    }

    /**
     * Callbacks from the feed to its host: row taps, save changes, share completion and popup
     * open/close.
     */
    public interface OnItemClickListener {
        void onItemClick(MainNewsHome item);

        /**
         * issave is true after a save and false after a removal; pos is the row position captured
         * when the share icon was tapped.
         */
        void onClickSave(boolean issave, int pos);

        /**
         * Fired right after the share chooser is started, with the type of the row that opened the
         * popup.
         */
        void onShareRefresh(MainNewsHome.NewsTipo tipo);

        /**
         * true with the new popup when shown; false when the share or save handler closes it.
         */
        void onOpenPopUp(boolean isopen, PopupWindow pwindow);

        /**
         * Called from the popup's dismiss listener, so it follows every close, including outside
         * taps.
         */
        void onDismissPopUpShare();
    }

    /**
     * Posts a share record for a news id as a form map, with a fixed action_id value of 3, without
     * waiting for the result.
     */
    private static void saveShare(int id_noticia) {

        Map<String, String> map = new HashMap<>();
        map.put("action_id", "" + 3);
        map.put("new_id", "" + id_noticia);


        // Builds the IShare service from the application's getRestAdapterDev5 adapter and keeps
        // the call in the static field.
        call_1 = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IShare.class).setSaveShare(map);
        call_1.enqueue(new Callback<IShare.SaveShare>() {
            @Override
            public void onResponse(Call<IShare.SaveShare> call, Response<IShare.SaveShare> response) {
                // Only a successful response replaces mShare; error responses and failures leave
                // it as it was.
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
     * Copies the id, category, date, media URL, social networks, shared count, share URL and title
     * of a featured item into a new NewsDataHome.
     */
    private static NewsDataHome createNewsDataHomeFromNewsDest(NoticiasDestacadasHome item) {
        NewsDataHome newsdatahome = new NewsDataHome();
        newsdatahome.setId_noticia(item.getId_noticia());
        newsdatahome.setCategoriaNoticia(item.getCategoriaNoticia());

        newsdatahome.setFecha_creacion(item.getFecha_creacion());
        newsdatahome.setUrl_media(item.getUrl_media());
        newsdatahome.setSocial_networks(item.getSocial_networks());
        // Reads the shared count from the social networks object, so it must be non-null here.
        newsdatahome.setNum_shared(item.getSocial_networks().getNum_shared());
        newsdatahome.setUrl_share(item.getUrl_share());
        newsdatahome.setTitulo(item.getTitulo());


        return newsdatahome;
    }
}
