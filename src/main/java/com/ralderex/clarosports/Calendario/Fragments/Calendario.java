/*
 * Fragment that loads the competition calendar with an asynchronous Retrofit call and switches
 * between loading, retry and content panels. The response rows are copied, in order, into
 * CampeonatoEntity objects holding RoundsEntity and DatesEntity children. The chosen competition's
 * rounds are shown as ViewPager pages with a TitlePageIndicator, opening on the first round whose
 * state is "Activo". The competition is picked from a popup list anchored to the dots image, and
 * match selections reported by the pager adapter are forwarded to a listener the host sets.
 */
package com.ralderex.clarosports.Calendario.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralderex.clarosports.Calendario.Adapters.CalendarCampeonatoSpinnerItem;
import com.ralderex.clarosports.Calendario.Adapters.CalendaryPagerAdapter;
import com.ralderex.clarosports.Calendario.Entities.CampeonatoEntity;
import com.ralderex.clarosports.Calendario.Entities.DatesEntity;
import com.ralderex.clarosports.Calendario.Entities.MatchResult;
import com.ralderex.clarosports.Calendario.Entities.RoundsEntity;
import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryData;
import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryDataRounds;
import com.ralderex.clarosports.Calendario.Entities.rowsCalendaryDataRoundsDates;
import com.ralderex.clarosports.Calendario.Interfaces.ICalendary;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.BaseEntity;
import com.ralderex.clarosports.Utils.ColorTransformation;
import com.ralderex.clarosports.Utils.Utils;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the pager adapter's listener only to relay the chosen match id to its own
 * OnEcuadorEventListener.
 */
public class Calendario extends Fragment implements CalendaryPagerAdapter.OnEcuadorEventListener {

    private static final String TAG = "CalendarioActivities";
    /**
     * Last successful response body, null until one arrives. Popup rows and the header are read
     * from it by index, which lines up with ListaCampeonatos because postinsertData builds one
     * entity per row in the same order.
     */
    private ICalendary.Calendary mDataCalendary;
    private RelativeLayout loading;
    private RelativeLayout retry;
    private ViewPager mPager;
    private TitlePageIndicator mIndicator;
    private Spinner campeonatos;
    private LinearLayout contenedor;
    /**
     * Converted competitions; pintarPantallas and PosicionRonda index into it with positions taken
     * from mDataCalendary rows.
     */
    private ArrayList<BaseEntity> ListaCampeonatos;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<ICalendary.Calendary> call;
    private LinearLayout spinner_torneos;
    /**
     * Header label, assigned only in agregarCampeonatosASpinner; busquedaporCampeonato writes to
     * it afterwards.
     */
    private TextView campeonato;
    private ImageView imagedots;
    private ImageView imageTorneo;
    /**
     * May be null; onMatchSelected skips forwarding in that case.
     */
    private OnEcuadorEventListener onEcuadorEventListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.calendario_main_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity there are no assets or intent to read, so setup stops here.
        if (getActivity() == null) {
            return;
        }
        TextView titulo = (TextView) view.findViewById(R.id.titulo_seccion);
        Typeface typeFaceLogos = Typeface.createFromAsset(getActivity().getAssets(), "fonts/hermesCTT.ttf");
        titulo.setTypeface(typeFaceLogos);
        // A new list is made each time the view is created, so a recreated view does not reuse an
        // earlier view's competitions.
        ListaCampeonatos = new ArrayList<>();
        contenedor = (LinearLayout) view.findViewById(R.id.layout_container);
        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) view.findViewById(R.id.retry_layout);
        mPager = (ViewPager) view.findViewById(R.id.viewPager);
        mIndicator = view.findViewById(R.id.indicator);
        campeonatos = view.findViewById(R.id.torneos);

        // Push extras carry idPartidoNoticia as a String (MainActivity opens that match); the
        // calendar is loaded either way.
        if (getActivity().getIntent().getExtras() == null) {
            Log.e("bundle", "es nulo");
            fetchData();
        } else {
            Bundle intent = getActivity().getIntent().getExtras();
            if (intent != null) {
                String idMatch = intent.getString("idPartidoNoticia");
                // The digits-only check keeps Integer.parseInt from throwing NumberFormatException
                // on text such as "abc".
                if (idMatch != null && idMatch.matches("\\d+")) {
                    MatchResult match = new MatchResult();
                    match.setId(Integer.parseInt(idMatch));
                }
                fetchData();
            }
        }
        // Retry reruns the full fetch, showing the loading panel again.
        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        spinner_torneos = (LinearLayout) view.findViewById(R.id.spinner_torneos);
        imagedots = (ImageView) spinner_torneos.findViewById(R.id.image1);
        imageTorneo = (ImageView) spinner_torneos.findViewById(R.id.img_campeonato);
        // The visible chooser is this container, not the Spinner; tapping it opens the popup below
        // the dots image.
        spinner_torneos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("tabla de posiciones ", "clic spinner");
                customSpinnerDropdown(imagedots);
            }
        });
    }

    /**
     * Builds a new popup on every tap, with rows taken from the current mDataCalendary.
     */
    private void customSpinnerDropdown(ImageView anchorView) {
        if (getActivity() == null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.spinner_list, null);
        LinearLayout lista_dropdown = (LinearLayout) layout.findViewById(R.id.lista_drop_down);
        final PopupWindow popupWindow = new PopupWindow(
                layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Focusable, together with a background drawable and outside-touchable, lets a touch
        // outside the popup or the back key dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        //add items in the Linear Layout
        AddCampeonatosDropDown(lista_dropdown, inflater, popupWindow);
        //set a location on screen
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    /**
     * Adds one row per response row; with no data yet it returns early and the popup opens empty.
     */
    private void AddCampeonatosDropDown(LinearLayout content, LayoutInflater inflater, final PopupWindow popupWindow) {
        if (getActivity() == null) {
            return;
        }
        if (mDataCalendary == null || mDataCalendary.getData() == null) {
            return;
        }
        int size = mDataCalendary.getData().size();
        for (int i = 0; i < size; i++) {
            View row = inflater.inflate(R.layout.cel_custom_spinner_item, null);
            ImageView img_calendary = (ImageView) row.findViewById(R.id.img_campeonato);
            TextView text = (TextView) row.findViewById(R.id.campeonato_name);
            // A final copy of the loop index is needed for the click listener to capture it; row i
            // later selects ListaCampeonatos entry i.
            final int finalI = i;
            Utils.loadImage(mDataCalendary.getData().get(finalI).getCompetition_image(), img_calendary);
            text.setText(mDataCalendary.getData().get(finalI).getName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    busquedaporCampeonato(finalI, popupWindow);
                }
            });
            content.addView(row);
        }
    }

    /**
     * Closes the popup, updates the header name and logo for competition i, then rebuilds the
     * pager for it.
     */
    private void busquedaporCampeonato(int i, PopupWindow popupWindow) {
        if (getActivity() == null) {
            return;
        }
        popupWindow.dismiss();
        campeonato.setText(mDataCalendary.getData().get(i).getName());
        // The logo is loaded through ColorTransformation given the white colour before being
        // placed in imageTorneo.
        Picasso.with(getContext()).load(mDataCalendary.getData().get(i).getCompetition_image()).transform(new ColorTransformation(getResources().getColor(R.color.white))).into(imageTorneo);
        pintarPantallas(i);
    }

    /**
     * Like showLayout and showRetry, leaves exactly one of the content, loading and retry panels
     * visible.
     */
    private void showLoading() {
        if (getActivity() == null) {
            return;
        }
        contenedor.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
    }

    private void showLayout() {
        if (getActivity() == null) {
            return;
        }
        contenedor.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
    }

    private void showRetry() {
        if (getActivity() == null) {
            return;
        }
        contenedor.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Public entry point: shows loading first, then starts a new request.
     */
    public void fetchData() {
        showLoading();
        restartLoadingCalendary();
    }

    private void restartLoadingCalendary() {
        // Each call builds a new Call and replaces the stored one, so onDestroy only cancels the
        // latest request.
        call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ICalendary.class).getCFCalendary();        // Listener responsable de escuchar el success y error en la petición asíncrona
        // Lanza la petición de forma asíncrona
        call.enqueue(new Callback<ICalendary.Calendary>() {
            @Override
            public void onResponse(Call<ICalendary.Calendary> call, Response<ICalendary.Calendary> response) {
                //Valida que la petición sea exitosa
                if (response.isSuccessful()) {
                    //LLeno mi objeto con la respuesta de la petición.
                    Log.e(TAG, "Respuesta exitosa");
                    mDataCalendary = null;
                    mDataCalendary = response.body();
                    // Retrofit delivers Android callbacks on the main thread, so the views can be
                    // updated directly from here.
                    postExecutionValidacion();
                } else {
                    // A non-2xx HTTP status lands here and shows the retry panel.
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ICalendary.Calendary> call, Throwable t) {
                // Network errors and body conversion failures land here.
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Shows content only when the body is non-null, reports success and has data; every other
     * case, or any exception, shows retry.
     */
    private void postExecutionValidacion() {
        try {
            if (mDataCalendary != null) {
                if (mDataCalendary.isSuccess()) {
                    if (mDataCalendary.getData() != null) {
                        showLayout();
                        postinsertData();
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                }
            } else {
                showRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }
    }

    /**
     * Copies each row into CampeonatoEntity, RoundsEntity and DatesEntity. Anything that throws is
     * caught here and shows retry. Null rounds give the competition an empty rounds list, and null
     * dates leave the round's dates null.
     */
    private void postinsertData() {
        try {
            // Iterates in response order so that ListaCampeonatos index i matches mDataCalendary
            // row i.
            for (int i = 0; i < mDataCalendary.getData().size(); i++) {
                rowsCalendaryData data = mDataCalendary.getData().get(i);
                CampeonatoEntity campeonato = new CampeonatoEntity();
                campeonato.setCompetition_id(data.getCompetition_id());
                campeonato.setName(data.getName());
                campeonato.setType_id(data.getType_id());
                campeonato.setType_name(data.getType_name());
                campeonato.setDisplay_order(data.getDisplay_order());
                ArrayList<BaseEntity> LIstaRounds = new ArrayList<>();
                if (data.getRounds() != null) {
                    for (int j = 0; j < data.getRounds().size(); j++) {
                        rowsCalendaryDataRounds dataRound = data.getRounds().get(j);
                        RoundsEntity round = new RoundsEntity();
                        round.setSeason_id(dataRound.getSeason_id());
                        round.setSeason_name(dataRound.getSeason_name());
                        round.setRound_id(dataRound.getRound_id());
                        round.setRound_name(dataRound.getRound_name());
                        round.setRound_state_id(dataRound.getRound_state_id());
                        round.setRound_state_name(dataRound.getRound_state_name());
                        if (dataRound.getDates() != null) {
                            ArrayList<BaseEntity> listaDates = new ArrayList<>();
                            for (int k = 0; k < dataRound.getDates().size(); k++) {
                                rowsCalendaryDataRoundsDates dataDate = dataRound.getDates().get(k);
                                DatesEntity date = new DatesEntity();
                                date.setDate_id(dataDate.getDate_id());
                                date.setDescription(dataDate.getDescription());
                                date.setState_id(dataDate.getState_id());
                                date.setState_name(dataDate.getState_name());
                                date.setState_initial(dataDate.getState_initial());
                                listaDates.add(date);
                            }
                            round.setDates(listaDates);
                        }
                        LIstaRounds.add(round);
                    }
                }
                // A null rounds list from the response still gives the competition an empty,
                // non-null list, which PosicionRonda and pintarPantallas rely on when they call
                // size().
                campeonato.setRounds(LIstaRounds);
                ListaCampeonatos.add(campeonato);
            }
            showLayout();
            // Runs inside this try, so an exception from building the pager is also caught and
            // ends in the retry panel.
            agregarCampeonatosASpinner();
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }
    }

    /**
     * Sets up the hidden Spinner, fills the header from row 0 and opens competition 0. An empty
     * data list makes get(0) throw here, and postinsertData's catch then shows retry.
     */
    private void agregarCampeonatosASpinner() {
        if (getActivity() == null) {
            return;
        }
        final CalendarCampeonatoSpinnerItem mAdapter = new CalendarCampeonatoSpinnerItem(getActivity(), ListaCampeonatos);
        // The Spinner stays hidden; its selection listener only matters if it becomes visible,
        // because the popup drives selection.
        campeonatos.setVisibility(View.GONE);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        campeonatos.setAdapter(mAdapter);
        campeonatos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pintarPantallas(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //PICASSO
        if (mDataCalendary != null) {
            campeonato = (TextView) spinner_torneos.findViewById(R.id.campeonato);
            campeonato.setText(mDataCalendary.getData().get(0).getName());
            Picasso.with(getContext()).load(mDataCalendary.getData().get(0).getCompetition_image()).transform(new ColorTransformation(getResources().getColor(R.color.white))).into(imageTorneo);
        }
        pintarPantallas(0);
    }

    /**
     * Returns the index of the first round whose state name equals "Activo", or 0 if none match or
     * there are no rounds. Example: states [other, "Activo", "Activo"] give 1. A round with a null
     * state name makes equals throw before later rounds are checked.
     */
    private int PosicionRonda(int posicion) {
        if (((CampeonatoEntity) ListaCampeonatos.get(posicion)).getRounds().size() > 0) {
            for (int j = 0; j < ((CampeonatoEntity) ListaCampeonatos.get(posicion)).getRounds().size(); j++) {
                if (((RoundsEntity) ((CampeonatoEntity) ListaCampeonatos.get(posicion))
                        .getRounds().get(j)).getRound_state_name()
                        .equals("Activo")) {
                    return j;
                }
            }
        }
        return 0;
    }

    /**
     * Builds a fresh adapter for the competition at posicion on every call, using the activity's
     * support FragmentManager.
     */
    private void pintarPantallas(int posicion) {
        if (getActivity() == null) {
            return;
        }
        CalendaryPagerAdapter mAdapter = new CalendaryPagerAdapter(getActivity().getSupportFragmentManager(), (CampeonatoEntity) ListaCampeonatos.get(posicion));
        mAdapter.setOnEcuadorEventListener(this);

        //Agragamos "adapter" como adaptador al "view pager"
        mPager.setAdapter(mAdapter);
        // The offscreen limit equals the round count, so all round pages are kept alive; for
        // example, 5 rounds give a limit of 5. ViewPager raises values below 1 to 1.
        mPager.setOffscreenPageLimit(((CampeonatoEntity) ListaCampeonatos.get(posicion)).getRounds().size());
        // The starting page is chosen after the adapter is set, so the index refers to this
        // competition's rounds.
        mPager.setCurrentItem(PosicionRonda(posicion));
        //Asignacion del Indicar de pagina con el view pager
        mIndicator.setViewPager(mPager);
        mIndicator.setFooterColor(getResources().getColor(R.color.color_fondo_menu));
        mIndicator.setFooterIndicatorHeight(5);
        mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
        mIndicator.setFooterLineHeight(1);
        mIndicator.setSelectedBold(true);
        mIndicator.setSelectedColor(getResources().getColor(R.color.white));
        mIndicator.setTopPadding(35);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the request from driving UI updates after the fragment is gone; a call
        // that already finished is skipped.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    @Override
    public void onMatchSelected(int matchId) {
        if (onEcuadorEventListener != null) {
            onEcuadorEventListener.onMatchSelected(matchId);
        }
    }

    public void setOnEcuadorEventListener(OnEcuadorEventListener onEcuadorEventListener) {
        this.onEcuadorEventListener = onEcuadorEventListener;
    }

    /**
     * Implemented by the host to receive match ids chosen inside the calendar pages.
     */
    public interface OnEcuadorEventListener {

        void onMatchSelected(int matchId);
    }
}
