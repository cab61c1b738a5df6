/*
 * Shows the home screen: a horizontal strip of matches above a vertical news feed, both built from
 * one network response. onViewCreated binds the views, reads the arguments and loads the favourite
 * team from the local database. onActivityCreated computes the header sizes and starts the first
 * fetchdata. A successful response is stored in mHome and postexecute rebuilds both adapters; if
 * any match is live, a 60-second timer later reveals a "needs refresh" bar. Pull-to-refresh,
 * Retry, that bar and share reloads all re-run getFavTeam and fetchdata, while scrolling the feed
 * slides the header away and a handle lets the user drag it back. User actions go to an
 * OnHomeEventListener set by the host.
 */
package com.ralderex.clarosports.Home.Fragments;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.florent37.tutoshowcase.TutoShowcase;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.Home.Adapters.CabeceraEncuentrosAdapter;
import com.ralderex.clarosports.Home.Adapters.NoticiasAdapter2;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.MainNewsHome.NewsTipo;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.NoticiasDestacadasHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.Home.Entities.VideoHome;
import com.ralderex.clarosports.Home.Interfaces.IHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.HeightFloatEvaluator;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.swipetoloadlayout.OnRefreshListener;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the swipe layout's refresh listener, registered in onViewCreated, so a pull gesture on
 * the feed lands in onRefresh.
 */
public class Home extends Fragment implements OnRefreshListener {
    private static final String TAG = "Home";

    //Data
    private IHome.HomeDatos mHome;
    /**
     * Running sum of the feed's vertical scroll deltas, added to by the scroll listener and reset
     * to 0 whenever setNoticiasData installs a new adapter; autoscrollHeader2 positions the header
     * from it.
     */
    private int mTotalScrolled = 0;
    /**
     * Countdown length used whenever a live match is present; when it ends, the refresh bar
     * becomes visible.
     */
    private long tiempoDeEspera = 60 * 1000; //60 seg
    private CountDownTimer countDownTimer;
    /**
     * True when the last response had a match with state_id 2; onResume reads it to restart the
     * countdown.
     */
    private boolean isplaying = false;
    /**
     * When true, fetchdata skips the full-screen loading overlay and the swipe indicator is ended
     * instead; set by onRefresh and onShareRefresh, cleared by postexecute and showRetry.
     */
    private boolean isswipetoupdate = false;
    /**
     * Ensures the feed's scroll listener is added once, because setNoticiasData runs after every
     * fetch and a second listener would add each dy twice.
     */
    private boolean isfirstime = true;
    /**
     * Set by updateFavEq; decides which tutorial setNoticiasData starts with.
     */
    private boolean hayEqFav = false;
    /**
     * Read from the "isfromShortcut" argument; when true no tutorial is shown.
     */
    private boolean isloadingfromShortcut = false;
    /**
     * Together with popupWindowReference, tracks the popup the feed adapter reports as open, so
     * onResume can dismiss it.
     */
    private boolean isopenPopupWindow = false;
    /**
     * Scroll distance after which the header is fully hidden: ly_espacio_height minus
     * ly_espacio_offset, set in onActivityCreated. With 200 px and 50 px, setPoint is 150 and -150
     * is the header's hidden position.
     */
    private float setPoint = 0;
    /**
     * True once the feed has scrolled to or past setPoint; only then does the handle drag the
     * header.
     */
    private boolean puedeAbrirConLaMano = false;
    /**
     * True while the header was pulled open with the handle; it stops the header from tracking the
     * scroll and is cleared at the top of the list or when the header is re-hidden.
     */
    private boolean pestaniaAbiertaConLaMano = false;
    /**
     * The swipe header is pushed down by this amount while a request is pending and moved back to
     * 0 when it ends.
     */
    private float alturaCabecera = 0;


    //ref
    private Call<IHome.HomeDatos> homeCall;

    ///views

    //Linearlayouts
    private LinearLayout linear_loading, ly_need_refresh;
    private RelativeLayout ly_cabecera_home;

    //recyclerView
    private RecyclerView headerRecView; //Contiene los encuentros
    /**
     * The swipe layout's target, so pulling this list triggers onRefresh.
     */
    private RecyclerView lista_noticias;

    //Progress
    private ProgressBar progress;
    private Button retry;
    private View swipeHeader;
    private PopupWindow popupWindowReference;
    /**
     * handle_flap gets its touch listener in onResume; ly_blackout dims the screen while the
     * adapter's popup is open.
     */
    private LinearLayout handle_flap, ly_blackout;
    /**
     * Kept so showFutbolClaro can update the feed after it is built.
     */
    private NoticiasAdapter2 adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * May be null; every call through it is guarded.
     */
    private OnHomeEventListener onHomeEventListener;


    //ClaroSports Vars
    private boolean isVerifyingFutbolClaro = false;
    /**
     * Comes from the "showFutbolClaro" argument or from showFutbolClaro(), and is passed to each
     * new feed adapter.
     */
    private boolean showFutbolClaro=false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager attaches it, and the
        // views are bound in onViewCreated.
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }

    /**
     * Binds views and listeners and reads the arguments; the first fetch waits for
     * onActivityCreated so setPoint and alturaCabecera are known before any response arrives.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //SwipeToLoad
        swipeHeader = view.findViewById(R.id.swipe_refresh_header);

        //Linearlayout
        linear_loading = (LinearLayout) view.findViewById(R.id.linear_loading);
        //progress
        progress = (ProgressBar) view.findViewById(R.id.progress);
        retry = (Button) view.findViewById(R.id.retry);
        ly_cabecera_home = (RelativeLayout) view.findViewById(R.id.ly_cabecera_home);
        //solapa
        handle_flap = (LinearLayout) view.findViewById(R.id.handler_flap);
        //Blackout
        ly_blackout = (LinearLayout) view.findViewById(R.id.ly_blackout);
        // Tapping the dim layer hides only the layer; the popup itself is not dismissed here.
        ly_blackout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBlackout();
            }
        });


        //Cabecera
        headerRecView = (RecyclerView) view.findViewById(R.id.encuentros);

        //Swipe (SwipeLayout+RecyclerView)
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);
        lista_noticias = (RecyclerView) view.findViewById(R.id.swipe_target);


        //LinearLayout
        ly_need_refresh = (LinearLayout) view.findViewById(R.id.ly_need_refresh);
        // This bar is made visible by the countdown's onFinish; tapping it reloads the favourite
        // team and the data and hides the bar again.
        ly_need_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountDownTimer();
                getFavTeam();
                fetchdata();
                ly_need_refresh.setVisibility(View.GONE);
            }
        });

        // Reloads like the refresh bar but leaves the countdown untouched.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFavTeam();
                fetchdata();
            }
        });

        //Check Bundles
        Bundle bundle = getArguments();
        // Bundle.getBoolean returns false for a missing key, so absent arguments mean a normal,
        // non-shortcut start without the Futbol Claro item.
        if (bundle!=null){
            isloadingfromShortcut = bundle.getBoolean("isfromShortcut");
            showFutbolClaro = bundle.getBoolean("showFutbolClaro");
        }


        // Loaded before the first fetch so hayEqFav is already set when setNoticiasData picks the
        // tutorial.
        getFavTeam();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Example: a height of 200 px and an offset of 50 px give setPoint = 150, the scroll
        // distance at which autoscrollHeader2 hides the header.
        setPoint = getResources().getDimension(R.dimen.ly_espacio_height) - getResources().getDimension(R.dimen.ly_espacio_offset);
        alturaCabecera = getResources().getDimension(R.dimen.ly_espacio_height);
        // Pushes the swipe header down until the first response ends the request.
        translateSwipeHeader(alturaCabecera);

        fetchdata();
    }



    /**
     * Both blackout methods are called from adapter callbacks, so they touch the view only while
     * the fragment is attached.
     */
    private void showBlackout() {
        if (getActivity() != null)
            ly_blackout.setVisibility(View.VISIBLE);
    }

    private void hideBlackout() {
        if (getActivity() != null)
            ly_blackout.setVisibility(View.GONE);

    }

    /**
     * Any exception while moving the header is printed and swallowed.
     */
    private void translateSwipeHeader(float target) {
        try {
            if (getActivity() != null) {
                swipeHeader.setTranslationY(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shown at most once: the preference key is saved right after show(), not on dismissal.
     * Dismissing it chains into displayTutoSolapa, so a first run with a favourite team sees both
     * tutorials in sequence.
     */
    private void displayTutoEqFav() {
        if (getActivity() != null) {
            //verifica si es el primer uso.
            if (PreferencesHelper.getPreference(getActivity(), "TUTO_SHOWCASE_EQ_FAV") == null) {
                TutoShowcase.from(getActivity()).setListener(new TutoShowcase.Listener() {
                    @Override
                    public void onDismissed() {
                        displayTutoSolapa();
                    }
                }).setContentView(R.layout.tuto_showcaseview_tuto1).setFitsSystemWindows(true).on(R.id.team_fav).addCircle().onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
                //persistencia de pref de uso.
                PreferencesHelper.savePreference(getActivity(), "TUTO_SHOWCASE_EQ_FAV", "true");
            }
        }
    }

    /**
     * Also shown at most once. It is reached directly only when there is no favourite team, or
     * through the first tutorial's dismissal.
     */
    private void displayTutoSolapa() {
        if (getActivity() != null) {
            //verifica si es el primer uso.
            if (PreferencesHelper.getPreference(getActivity(), "TUTO_SHOWCASE_SOLAPA") == null) {
                TutoShowcase.from(getActivity()).setListener(new TutoShowcase.Listener() {
                    @Override
                    public void onDismissed() {
                    }
                }).setContentView(R.layout.tuto_showcaseview_tuto2).setFitsSystemWindows(true).on(R.id.v_target_showcase).addCircle(1.2f).onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
                //persistencia de pref de uso.
                PreferencesHelper.savePreference(getActivity(), "TUTO_SHOWCASE_SOLAPA", "true");
            }
        }
    }

    /**
     * Shows the favourite-team badge when the database returns at least one row; a null list, an
     * empty list or an SQLException hides it.
     */
    private void getFavTeam() {
        List<rowsTeam> mteamItems;
        try {
            mteamItems = Utils.DbgetTeamItems(ClaroSportsApplication.getApplication().getTeamItemsDao());
            if (mteamItems != null) {
                if (mteamItems.size() > 0) {
                    updateFavEq(true, mteamItems);
                } else {
                    updateFavEq(false, null);
                }
            } else {
                updateFavEq(false, null);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            updateFavEq(false, null);

        }
    }

    /**
     * Takes the last row of the list as the favourite team; its crest is loaded into the header
     * and a click forwards its id with isFavorite = true.
     */
    private void updateFavEq(boolean showfave, List<rowsTeam> teams) {

        if (getActivity() != null) {
            RelativeLayout teamFav = (RelativeLayout) ly_cabecera_home.findViewById(R.id.team_fav);

            if (showfave) {
                // Si tiene equipo favorito se carga el escudo y se hace visible la imagen
                ImageView escudo = (ImageView) ly_cabecera_home.findViewById(R.id.escudo_eq_fav);

                Utils.loadImage(teams.get(teams.size() - 1).getTeam_escudo(), escudo);

                teamFav.setVisibility(View.VISIBLE);
                hayEqFav=true;
                teamFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onHomeEventListener==null){
                            return;
                        }
                        // The list captured at binding time is read again when the badge is
                        // clicked.
                        onHomeEventListener.onFavoriteTeamClicked(teams.get(teams.size() - 1).getTeam_id(),true);

                    }
                });
            } else {

                teamFav.setVisibility(View.GONE);
                hayEqFav=false;
            }
        }
    }


    /**
     * Loads the home data: header down, overlay unless this is a swipe or share reload, then an
     * asynchronous Retrofit call whose callbacks run on the main thread. A 2xx response goes to
     * postexecute; an HTTP error or a transport failure goes to showRetry.
     */
    private void fetchdata() {

        translateSwipeHeader(alturaCabecera);

        if (!isswipetoupdate) {
            showLoading();
        }

        Log.e("tag","");
        homeCall = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IHome.class).getHome();
        homeCall.enqueue(new Callback<IHome.HomeDatos>() {
            @Override
            public void onResponse(Call<IHome.HomeDatos> call, Response<IHome.HomeDatos> response) {

                // Restored in each outcome, so the swipe header never stays pushed down after the
                // request ends.
                translateSwipeHeader(0);

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mHome = null;
                    // A successful response with a null body makes postexecute return without
                    // touching any view.
                    mHome = response.body();
                    postexecute();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");

                }


            }

            @Override
            public void onFailure(Call<IHome.HomeDatos> call, Throwable t) {
                translateSwipeHeader(0);
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();

            }
        });

    }

    /**
     * Same flow as fetchdata but through getRestAdapterDev5 and getHomeDev5, and it never shows
     * the loading overlay.
     */
    private void refetchdata() {

        translateSwipeHeader(alturaCabecera);

        Log.e("tag","");
        homeCall = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IHome.class).getHomeDev5();
        homeCall.enqueue(new Callback<IHome.HomeDatos>() {
            @Override
            public void onResponse(Call<IHome.HomeDatos> call, Response<IHome.HomeDatos> response) {

                translateSwipeHeader(0);

                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mHome = null;
                    mHome = response.body();
                    postexecute();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");

                }


            }

            @Override
            public void onFailure(Call<IHome.HomeDatos> call, Throwable t) {
                translateSwipeHeader(0);
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();

            }
        });

    }


    /**
     * Rebuilds the header and the feed first, then ends the loading state: the overlay for a
     * normal load, the swipe indicator for a quiet one. If a match is live, it starts the
     * countdown.
     */
    private void postexecute() {
        if (getActivity() != null) {
            if (mHome != null) {
                setCabeceraData(mHome.getMatches());
                setNoticiasData(createListaNoticias());
                if (!isswipetoupdate) {
                    showLayout();
                } else {
                    // Clearing the flag makes the next ordinary fetch show the overlay again.
                    isswipetoupdate = false;
                    swipeLayout.setRefreshing(false);
                }

                // Stored so onResume can restart the countdown after the fragment comes back.
                isplaying = getEstadoEncuentros();

                if (isplaying) {
                    startCountDownTimer(tiempoDeEspera);
                }
            }
        }
    }


    /**
     * Scans every match and returns true if any has state_id 2; for states [1, 2, 3] the result is
     * true, for [1, 3] false. Null data gives false.
     */
    private boolean getEstadoEncuentros() {
        boolean isplaying = false;

        if (mHome != null && mHome.getMatches()!=null) {
            List<MatchHome> encuentros = mHome.getMatches();
            for (int i = 0; i < encuentros.size(); i++) {
                if (encuentros.get(i).getState_id() == 2) {
                    isplaying = true;
                }
            }
        }

        return isplaying;
    }

    /**
     * Builds the feed in a fixed order: featured stories, then the mixed news items, then one
     * other-sports block, then one video block. Only called from postexecute after mHome was
     * checked non-null.
     */
    private ArrayList<MainNewsHome> createListaNoticias() {
        ArrayList<MainNewsHome> mData = new ArrayList<MainNewsHome>();
        List<NoticiasDestacadasHome> mDestacados = mHome.getNewsDest();
        List<NewsDataHome> mNoticias = mHome.getData();
        List<OtrosDeportesHome> mOtrosDeportes = mHome.getOtrosDeportes();
        VideoHome mVideos = mHome.getVideos();


        if (mDestacados != null) {
            // El primer destacado es la noticia principal, el resto se muestran compactos
            for (int i = 0; i < mDestacados.size(); i++) {
                // With three featured stories the rows become NOTICIA_PRINCIPAL,
                // NOTICIA_PRINCIPAL_COMPACTA, NOTICIA_PRINCIPAL_COMPACTA.
                if (i == 0) {
                    mData.add(new MainNewsHome(NewsTipo.NOTICIA_PRINCIPAL, mDestacados.get(i)));
                } else {
                    mData.add(new MainNewsHome(NewsTipo.NOTICIA_PRINCIPAL_COMPACTA, mDestacados.get(i)));
                }
            }
        }


        //-------------------------------------------------------------------------------------------

        //Noticias, Galeria, Publicidades
        if (mNoticias != null) {
            for (int i = 0; i < mNoticias.size(); i++) {
                // Stays DEFAULT for an unknown tipo_id, and for tipo 2 when the ad size is neither
                // "big" nor "little".
                NewsTipo tipo = NewsTipo.DEFAULT;
                NewsDataHome noticia = mNoticias.get(i);

                switch (noticia.getTipo_id()) {
                    case 1:
                        tipo = NewsTipo.NOTICIA;

                        break;
                    case 2:
                        //Publicidad
                        if (noticia.getTipo_publicidad().equalsIgnoreCase("big")) {
                            tipo = NewsTipo.PUBLICIDAD_GRANDE;
                        } else if (noticia.getTipo_publicidad().equalsIgnoreCase("little")) {
                            tipo = NewsTipo.PUBLICIDAD_PEQUEÑA;
                        }

                        break;
                    case 3:
                        tipo = NewsTipo.GALERIA_FOTOS;
                        break;

                }


                mData.add(new MainNewsHome(tipo, noticia));
            }
        }


        if (mOtrosDeportes != null) {
            // The whole list becomes one row, added whenever it is non-null, even if it is empty.
            mData.add(new MainNewsHome(NewsTipo.OTROS_DEPORTES, mOtrosDeportes));
        }

        if (mVideos != null) {
            // The video block is added only when it holds at least one video.
            if (mVideos.getData().size() > 0) {
                mData.add(new MainNewsHome(NewsTipo.VIDEO, mVideos));
            }
        }


        return mData;
    }

    /**
     * Builds a new horizontal adapter on every fetch; tapping a match forwards its match_id.
     */
    private void setCabeceraData(List<MatchHome> data) {
        if (getActivity() != null) {
            CabeceraEncuentrosAdapter adapter = new CabeceraEncuentrosAdapter(data, headerRecView, getActivity(), new CabeceraEncuentrosAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MatchHome item) {

                    if (onHomeEventListener != null) {
                        onHomeEventListener.onMatchSelected(item.getMatch_id());
                    }

                }
            });
            headerRecView.setAdapter(adapter);
            headerRecView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            headerRecView.setHasFixedSize(true);
        }
    }


    private void setNoticiasData(ArrayList<MainNewsHome> data) {
        if (getActivity() != null) {
            if (data != null) {
                // An empty item goes in at position 0, ahead of the first featured story.
                data.add(0, new MainNewsHome());
            }

            adapter = new NoticiasAdapter2(data, lista_noticias, getActivity(), new NoticiasAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(MainNewsHome item) {

                    if (onHomeEventListener!=null){
                        onHomeEventListener.onItemSelected(item);
                    }

                }

                @Override
                public void onClickSave(boolean isremove, int pos) {
                    if (onHomeEventListener!=null){
                        onHomeEventListener.onUpdateIcon();
                    }
                }

                @Override
                public void onShareRefresh(NewsTipo tipo) {
                    // A share from any row other than a gallery or a video starts a quiet reload:
                    // the flag keeps fetchdata from covering the feed with the overlay.
                    if (tipo != NewsTipo.GALERIA_FOTOS && tipo != NewsTipo.VIDEO) {
                        //Para que se haga el swiptoup
                        isswipetoupdate = true;
                        fetchdata();
                    }
                }

                @Override
                public void onOpenPopUp(boolean show, PopupWindow popref) {
                    // The reference is kept so onResume can dismiss a popup left open when the
                    // fragment was paused.
                    isopenPopupWindow = show;
                    popupWindowReference = popref;
                    if (show) {
                        showBlackout();
                    } else {
                        hideBlackout();
                    }
                }

                @Override
                public void onDismissPopUpShare() {
                    hideBlackout();
                }

                @Override
                public void onFutbolClaroAccess() {
                    verifyLoginFutbolClaro();
                }

                @Override
                public void onProximosPartidosClicked() {
                    if (onHomeEventListener != null) {
                        onHomeEventListener.onProximosPartidos();
                    }

                }

            }, false,true,showFutbolClaro);
            // Reset together with the new adapter so autoscrollHeader2 measures from zero again.
            mTotalScrolled = 0;
            lista_noticias.setAdapter(adapter);
            lista_noticias.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            lista_noticias.setHasFixedSize(true);


            // Only the first build adds the listener; later builds reuse it with the reset
            // counter.
            if (isfirstime) {
                isfirstime = false;
                lista_noticias.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dy is positive when the list scrolls toward later items, so
                        // mTotalScrolled grows as the user reads down.
                        mTotalScrolled = mTotalScrolled + dy;
                        autoscrollHeader2(dy);
                    }
                });
            }

            //Los tutoriales no se muestran al abrir desde un shortcut
            if (!isloadingfromShortcut) {
                if (hayEqFav) {
                    if (getActivity() != null) {
                        displayTutoEqFav();
                    }
                } else {
                    if (getActivity() != null) {
                        displayTutoSolapa();
                    }
                }
            }


        }
    }

    /**
     * Does nothing when detached or while a check is pending. With a stored msisdn it asks
     * NetworkUtils and reports the result; each error path reports false. Without an msisdn it
     * reports false at once.
     */
    private void verifyLoginFutbolClaro() {
        if (getActivity() == null) return;
        if (isVerifyingFutbolClaro) return;

        String msisdn = PreferencesHelper.getMsisdnFutbolFromPreferences(getActivity());

        if (msisdn != null) {
            isVerifyingFutbolClaro = true;
            NetworkUtils.verifyLoginFutbolClaro(getActivity(), msisdn, new NetworkUtils.OnVerifyLoginEventListener() {
                @Override
                public void onError() {
                    isVerifyingFutbolClaro = false;

                    if (onHomeEventListener != null) {
                        onHomeEventListener.onFutbolClaroAccess(false);
                    }

                }

                @Override
                public void onErrorWithCode(int codigoError, String descripcionError) {

                    isVerifyingFutbolClaro = false;

                    Log.e(TAG, "error: " + codigoError + ": " + descripcionError);
                    if (onHomeEventListener != null) {
                        onHomeEventListener.onFutbolClaroAccess(false);
                    }

                }

                @Override
                public void onSuccess(boolean userHasAccessToApp) {
                    isVerifyingFutbolClaro = false;

                    if (onHomeEventListener != null) {
                        onHomeEventListener.onFutbolClaroAccess(userHasAccessToApp);
                    }

                }
            });
        } else {
            isVerifyingFutbolClaro = false;
            if (onHomeEventListener != null) {
                onHomeEventListener.onFutbolClaroAccess(false);
            }

        }

    }



    /**
     * pos = 1 - mTotalScrolled/setPoint. With setPoint 150: total 60 gives pos 0.6 and the header
     * follows to -60; total 150 gives pos 0 and enables the handle; total 200 gives pos about
     * -0.33 and the header is animated to -150.
     */
    private void autoscrollHeader2(int dy){
        float pos = 1 - (float)mTotalScrolled/setPoint;

        if (mTotalScrolled==0){
            // Back at the top the hand-opened state ends, so the header follows the scroll again.
            pestaniaAbiertaConLaMano=false;
        }

        if (pos>=0){
            // La cabecera acompaña al scroll hasta el punto de corte
            if (!pestaniaAbiertaConLaMano) {
                ly_cabecera_home.setTranslationY(-mTotalScrolled);
            }
            // Exactly at the cut point the handle becomes active; short of it the handle stays
            // inactive.
            puedeAbrirConLaMano = (pos == 0.0);

        } else {
            // Pasado el punto de corte la cabecera se anima hasta quedar oculta
            if ( (dy > 0 && pestaniaAbiertaConLaMano) || !puedeAbrirConLaMano) {

                // 400 ms closes a hand-opened header gently; 50 ms snaps it on the first crossing.
                long duration = (dy > 0 && pestaniaAbiertaConLaMano) ? 400 : 50;

                float mStartValue = ly_cabecera_home.getY();

                ValueAnimator valueAnimator = ValueAnimator.ofObject(new HeightFloatEvaluator(ly_cabecera_home), mStartValue, -setPoint).setDuration(duration);
                // A tension of 0 gives a decelerating curve with no overshoot.
                valueAnimator.setInterpolator(new OvershootInterpolator(0));
                valueAnimator.start();
                pestaniaAbiertaConLaMano = false;
            }
            puedeAbrirConLaMano = true;
        }


    }


    /**
     * Hides the overlay that covered the feed while loading.
     */
    private void showLayout() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Overlay with the spinner; the Retry button stays hidden until a request fails.
     */
    private void showLoading() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    /**
     * Same overlay, but with Retry in place of the spinner, shown after an HTTP error or a
     * transport failure.
     */
    private void showRetry() {
        if (getActivity() != null) {
            // A failed pull or share reload ends its indicator here, so Retry loads with the overlay.
            isswipetoupdate = false;
            swipeLayout.setRefreshing(false);
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each resume restarts a full countdown if a match is live, hides the refresh bar, dismisses a
     * popup left open and installs a fresh handle listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            if (countDownTimer != null) {
                stopCountDownTimer();
            }
            ly_need_refresh.setVisibility(View.GONE);

            if (isplaying) {
                startCountDownTimer(tiempoDeEspera);
            }

            if (isopenPopupWindow) {
                popupWindowReference.dismiss();
            }


            // Arrastre manual de la solapa de la cabecera
            handle_flap.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state lives in the anonymous listener, so it starts over each time
                // onResume installs a new one.
                float yStart = 0;

                float lastY = 0;
                boolean directionDown = false;
                float posActual = 0;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        // Consuming ACTION_DOWN keeps the handle receiving the rest of the
                        // gesture; start positions are recorded only while dragging is allowed.
                        case MotionEvent.ACTION_DOWN:

                            if (puedeAbrirConLaMano) {
                                yStart = motionEvent.getRawY();
                                lastY = motionEvent.getRawY();
                                posActual = ly_cabecera_home.getY();
                            }

                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (puedeAbrirConLaMano) {
                                // The last move's direction decides open (0) or hidden
                                // (-setPoint). directionDown is then flipped, so a tap with no
                                // move toggles: after a downward drag opens the header, a tap
                                // closes it.
                                float mEndValue = directionDown ? 0 : -setPoint;
                                float mStartValue = ly_cabecera_home.getY();

                                ValueAnimator valueAnimator = ValueAnimator.ofObject(new HeightFloatEvaluator(ly_cabecera_home), mStartValue, mEndValue).setDuration(300);
                                valueAnimator.setInterpolator(new OvershootInterpolator(0));
                                valueAnimator.start();

                                pestaniaAbiertaConLaMano = directionDown;
                                directionDown = !directionDown;
                            } else {

                                // While the handle can't drag, a tap scrolls the feed by the
                                // header's y plus ly_cab_home_sin_handle.
                                int dy = (int) (ly_cabecera_home.getY() + getResources().getDimension(R.dimen.ly_cab_home_sin_handle));
                                lista_noticias.smoothScrollBy(0, dy);

                            }


                            return true;
                        case MotionEvent.ACTION_MOVE:
                            if (puedeAbrirConLaMano) {
                                float delta = motionEvent.getRawY() - yStart;
                                float newposicion = posActual + delta;
                                // Positions outside [-setPoint, 0] are ignored, so the header
                                // stays at the last valid position instead of leaving that range.
                                if (newposicion <= 0 && newposicion >= -setPoint) {
                                    ly_cabecera_home.setY(newposicion);
                                }
                                // Direction is measured against the previous event, not the start,
                                // so a late reversal decides the release.
                                directionDown = (motionEvent.getRawY() > lastY);

                                lastY = motionEvent.getRawY();
                            }


                            return true;
                    }
                    return true;
                }
            });


        }
    }


    /**
     * A pull gesture: marks the reload as quiet, stops the countdown, hides the refresh bar and
     * reloads.
     */
    @Override
    public void onRefresh() {
        isswipetoupdate = true;
        if (countDownTimer != null) {
            stopCountDownTimer();
        }
        ly_need_refresh.setVisibility(View.GONE);

        getFavTeam();
        fetchdata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from firing after the fragment is gone; onFinish also
        // checks getActivity.
        if (countDownTimer != null) {
            stopCountDownTimer();
        }

    }


    /**
     * Replaces any running countdown with a new one of the given length; the 1-second ticks do
     * nothing, and only onFinish matters.
     */
    private void startCountDownTimer(long interval) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(interval, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                if (getActivity() != null) {
                    ly_need_refresh.setVisibility(View.VISIBLE);
                }

                stopCountDownTimer();
            }
        }.start();

        countDownTimer.start();

    }

    /**
     * Requires a timer to exist; the callers in onResume, onRefresh and onDestroy check for null
     * first.
     */
    private void stopCountDownTimer() {
        countDownTimer.cancel();
    }



    /**
     * Sets the flag so later adapters include the Futbol Claro item, and updates the current
     * adapter when one exists.
     */
    public void showFutbolClaro() {
        showFutbolClaro=true;
        Log.e(TAG, "llego al update fc");
        if (adapter != null) {
            adapter.updateShowFutbolClaro();
        }
    }

    /**
     * The listener may be null or replaced at any time; each call site reads the current field.
     */
    public void setOnHomeEventListener(OnHomeEventListener onHomeEventListener) {
        this.onHomeEventListener = onHomeEventListener;
    }

    /**
     * Callbacks the host implements; this fragment calls one only while a listener is set.
     */
    public interface OnHomeEventListener{
        void onItemSelected(MainNewsHome item);
        /**
         * The id is that of the last favourite row, and isFavorite is always true from this
         * fragment.
         */
        void onFavoriteTeamClicked(int id,boolean isFavorite);
        void onMatchSelected(int matchSelected);
        void onUpdateIcon();
        void onProximosPartidos();
        /**
         * false after any verification error or when no msisdn is stored, otherwise the value
         * returned by the check.
         */
        void onFutbolClaroAccess(boolean tieneAccesoClaroSports);
    }





}
