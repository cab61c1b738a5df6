/*
 * Shows goal items for a chosen football match, a horizontal strip of header matches, and a
 * scoreboard with a running clock. On start it fires three requests (goals, real-time match
 * detail, header matches) and arms a two-minute timer that repeats them. The goals and detail
 * callbacks each park their result in a temp field and set a completion flag; updateWholeLayout
 * draws only once both flags are set. Tapping a match in the strip stores pending labels and
 * refetches both. Between refreshes, a one-second timer advances the shown clock; onStop cancels
 * the timers, and onDetach cancels the network calls.
 */
package com.ralderex.clarosports.streaming.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.DetalleMatch.Entities.infoHeaderMatchDetail;
import com.ralderex.clarosports.Home.Adapters.CabeceraEncuentrosAdapter;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.adapters.ItemGolesAdapter;
import com.ralderex.clarosports.streaming.entities.ItemGoles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the goals adapter's selection listener and forwards each selection to an optional
 * OnGolesStreamListener.
 */
public class GolesFragment extends Fragment implements ItemGolesAdapter.OnGolesSelectedListener {

    private static final String TAG = "GolesFragment";

    /**
     * Lets the scoreboard fade in on the first complete update only; onViewCreated and
     * verifyEndGoals set it back to true.
     */
    private boolean isFirstTimeShowingMarcador = true;


    private RecyclerView rclrGoles;
    private RecyclerView rclrEncuentros;
    private ImageView escudoIzquierda;
    private ImageView escudoDerecha;

    private ItemGolesAdapter itemGolesAdapter;

    private OnGolesStreamListener onGolesStreamListener;

    private CabeceraEncuentrosAdapter adapter;

    private TextView txtAbrIzquierda;
    private TextView txtAbrDerecha;
    private TextView txtMarcadorIzquierda;
    private TextView txtMarcadorDerecha;
    private TextView txtTelefono;

    private TextView txtCompetition;
    private TextView txtEstadoPartido;
    private TextView txtEstadio;
    private TextView txtDateDescription;

    private RelativeLayout lytLabelGoles;
    private LinearLayout lytMarcador;
    private TextView txtPeriodo;
    private TextView txtMinutosJugados;

    private ProgressBar prgHeader;

    private LinearLayout lytContainerHeader;

    /**
     * Id of the match whose data is on screen; fetches and the prompt check treat an empty value
     * as no match; updateWholeLayout overwrites it with the id it just drew.
     */
    private String matchId;

    private CountDownTimer countDownTimer;

    //flags
    private boolean isGolesEnded = false;
    /**
     * Each flag is cleared when its fetch starts and set only on that fetch's success, so a failed
     * or empty response keeps the layout from redrawing.
     */
    private boolean isDetailEnded = false;

    //waiting values
    private int minutosTranscurridos = 0, segundosTranscurridos = 0;

    //waiting for 'end' gol and detail
    private infoHeaderMatchDetail dataMinutoAMinutoTemp;
    /**
     * Latest goals and detail results, held until both fetches have finished.
     */
    private List<ItemGoles> golesTemp;
    /**
     * The Temp labels are filled by the fragment arguments or a tap in the strip; they are copied
     * into the Actual labels only when a completed id equals matchIdSeleccionado, and only the
     * Actual values are drawn.
     */
    private String dateDescriptionActual = "", teamAAbbrActual = "",
            teamBAbbrActual = "", competitionNameActual = "", matchIdSeleccionado = "";

    private String dateDescriptionTemp = "", teamAAbbrTemp = "",
            teamBAbbrTemp = "", competitionNameTemp = "";

    /**
     * Repeats the three fetches every 120000 ms while the fragment is started.
     */
    private CountDownTimer countDownTimerFetch;
    /**
     * True while a header-matches request is pending; onDetach checks it before cancelling that
     * call.
     */
    private boolean isFetchingMatches = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            matchId = bundle.getString("matchId","");
            competitionNameTemp = bundle.getString("competitionName","");
            teamAAbbrTemp = bundle.getString("teamAAbbr","");

            teamBAbbrTemp = bundle.getString("teamBAbbr","");
            dateDescriptionTemp = bundle.getString("dateDescription","");
            // Seeds the selected id with the argument id, so the first completed pair of fetches
            // copies the argument labels into the Actual fields.
            matchIdSeleccionado = matchId;

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goles, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Dropping the old adapter makes the next header success build a fresh one for the newly
        // inflated RecyclerView through setCabeceraData, instead of calling setMatches on the old
        // one.
        adapter = null;
        isFirstTimeShowingMarcador = true;

        rclrGoles = view.findViewById(R.id.rclr_goles);
        rclrEncuentros = view.findViewById(R.id.rclr_encuentros);
        escudoIzquierda = view.findViewById(R.id.img_escudo_izq);
        escudoDerecha = view.findViewById(R.id.img_escudo_der);
        txtAbrIzquierda = view.findViewById(R.id.txt_abr_izq);
        txtAbrDerecha = view.findViewById(R.id.txt_abr_der);
        txtMarcadorIzquierda = view.findViewById(R.id.txt_marcador_izq);
        txtMarcadorDerecha = view.findViewById(R.id.txt_marcador_der);
        txtTelefono = view.findViewById(R.id.txt_numero_telefono);

        txtCompetition = view.findViewById(R.id.txt_competition);
        txtEstadoPartido = view.findViewById(R.id.txt_estado_partido);
        txtEstadio = view.findViewById(R.id.txt_estadio);
        txtDateDescription = view.findViewById(R.id.txt_date_description);

        TextView txtLabelGoles = view.findViewById(R.id.txt_label_goles);
        lytLabelGoles = view.findViewById(R.id.lyt_label_goles);

        lytMarcador = view.findViewById(R.id.lyt_futbol_marcador);
        txtPeriodo = view.findViewById(R.id.txt_periodo);
        txtMinutosJugados = view.findViewById(R.id.txt_minutos_jugados);

        prgHeader = view.findViewById(R.id.progress_header);

        lytContainerHeader = view.findViewById(R.id.lyt_container_header);

        txtLabelGoles.setText("Selecciona un encuentro\n" +
                "en la lista superior\n" +
                "para que puedas\n" +
                "visualizar los goles");


        // With no match id, the prompt shows. Otherwise it is hidden, and the scoreboard stays
        // invisible until the first full update fades it in.
        if (matchId.equals("") ) {
            lytLabelGoles.setVisibility(View.VISIBLE);
            lytMarcador.setVisibility(View.INVISIBLE);
        } else {
            lytLabelGoles.setVisibility(View.GONE);
            lytMarcador.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getActivity() == null){
            return;
        }

        // Builds the goals adapter with an empty list; updateGoles later calls setItemGoles on it,
        // so this must run before any goals result is applied.
        List<ItemGoles> ItemGoles = new ArrayList<>();

        dibujarGoles(ItemGoles);

        String msisdn = PreferencesHelper.getMsisdnFutbolFromPreferences(getActivity());
        if(msisdn != null){
            // Removes a leading "593" from the stored number, if present, before showing it.
            txtTelefono.setText(msisdn.replaceFirst("^593", ""));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        stopCountDownTimerFetch();
        stopCountDownTimer();
    }

    @Override
    public void onStart() {
        super.onStart();

        // All three requests run on every start. The header list reloads even when no match id is
        // set, because fetchGoles and fetchMatchDetail return at once on an empty id.
        fetchGoles(matchId);
        fetchMatchDetail(matchId);
        fetchdata();

        // A new refresh timer is created on each start; onStop cancels the previous one.
        setupCountDownTimerFetch();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() == null) {
            return;
        }
        try {
            FirebaseAnalytics firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(getActivity());
            firebaseAnalytics.setCurrentScreen(getActivity(), "GolesFragment", getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchGoles(final String matchId) {
        if (matchId.equals("")) {
            return;
        }
        isGolesEnded = false;
        // The earlier goals call is cancelled through NetworkUtils before the new one is issued.
        NetworkUtils.cancelGolesCall();
        NetworkUtils.getGolesByMatch(matchId, new NetworkUtils.OnGolesByMatchListener() {
            @Override
            public void onError() {
                Log.e(TAG, "Error Goles");
            }

            @Override
            public void onGolesEmpty() {
                Log.e(TAG, "goles empty");
                //show no goles alert
                InfoMessageUtils.showGolesAlert(getActivity());
                // An empty result does not set isGolesEnded, so the layout is not redrawn;
                // verifyEndGoals clears the list only if the id is the one on screen.
                verifyEndGoals(matchId);
            }

            @Override
            public void onSuccess(List<ItemGoles> golesList) {
                isGolesEnded = true;
                golesTemp = golesList;
                updateWholeLayout(matchId);
            }
        });
    }

    /**
     * Acts only when id equals the displayed matchId. It empties the goals list, shows the prompt,
     * removes the scoreboard and re-arms its fade-in. The prompt is made visible after updateGoles
     * because updateGoles hides it.
     */
    private void verifyEndGoals(String id) {
        Log.e(TAG, "verifiando: "+matchId + "; " + id);
        if (matchId.equals("")) {
            return;
        } else if (!matchId.equals(id)) {
            return;
        } else {
            Log.e(TAG, "hererer");
            updateGoles(new ArrayList<ItemGoles>());
            lytLabelGoles.setVisibility(View.VISIBLE);
            lytMarcador.setVisibility(View.GONE);
            isFirstTimeShowingMarcador = true;
        }

    }

    private void fetchdata() {
        isFetchingMatches = true;
        NetworkUtils.cancelFetchMatchesCall();
        // Both failure callbacks go to showRetry, which only clears isFetchingMatches.
        NetworkUtils.fetchHeaderMatches(new NetworkUtils.OnFetchHeaderMatchesListener() {

            @Override
            public void onError() {
                //show retry
                showRetry();
            }

            @Override
            public void onEmptyMatchesList() {
                //show no data retry
                showRetry();
            }

            @Override
            public void onSuccess(List<MatchHome> matchesList) {
                if (getActivity() == null) {
                    return;
                }

                // The first success builds the header strip; later refreshes only hand the new
                // list to the existing adapter.
                if (adapter == null) {
                    setCabeceraData(matchesList);
                } else {
                    adapter.setMatches(matchesList);
                }

                isFetchingMatches = false;
            }
        });

    }

    /**
     * Loads scoreboard data for id; an empty id does nothing.
     */
    private void fetchMatchDetail(final String id) {
        if (id.equals("")) {
            return;
        }
        isDetailEnded = false;
        NetworkUtils.cancelRealTimeCall();
        NetworkUtils.fetchRealTimeInfo(id, new NetworkUtils.OnRealTimeEventListener() {
            @Override
            public void onSuccess(infoHeaderMatchDetail data) {
                isDetailEnded = true;
                dataMinutoAMinutoTemp = data;//se guarda temporalmente hasta que terminen ambos fetches
                updateWholeLayout(id);

            }

            // A failure leaves isDetailEnded false, so nothing is drawn until a later success.
            @Override
            public void onError() {

            }
        });

    }

    /**
     * Both success callbacks call this, so whichever finishes second draws. Example: the user taps
     * match 7; goals arrive first, goals flag true, detail flag false, nothing happens; detail
     * arrives, both true, "7" equals matchIdSeleccionado, labels copied, list and scoreboard
     * drawn, matchId becomes "7". The flags stay true until the next fetch starts.
     */
    private void updateWholeLayout(String id) {
        if (isGolesEnded && isDetailEnded) {
            //si el id en memoria es el mismo seleccionado, actualiza los valores a la par
            if (matchIdSeleccionado.equals(id)) {
                dateDescriptionActual = dateDescriptionTemp;
                teamAAbbrActual = teamAAbbrTemp;
                teamBAbbrActual = teamBAbbrTemp;
                competitionNameActual = competitionNameTemp;
            }

            updateGoles(golesTemp);
            updateLayout(dataMinutoAMinutoTemp);

            if (isFirstTimeShowingMarcador) {
                animateShowContainer(lytMarcador);
                isFirstTimeShowingMarcador = false;
            }

            // Updated last, so the recurring refresh and verifyEndGoals target the match just
            // drawn.
            this.matchId = id;
        }
    }

    private void setCabeceraData(List<MatchHome> matchesList) {
        //set by default data in first
        if(getActivity() == null){
            return;
        }

        // Competition and date are read from the first item before sorting, so they reflect the
        // list's original order; the sort uses MatchHome's natural ordering.
        if (!matchesList.isEmpty()) {
            MatchHome match = matchesList.get(0);
            txtCompetition.setText(match.getCompetition_name());
            txtDateDescription.setText(match.getDate_description());
            Collections.sort(matchesList);
        }

        prgHeader.setVisibility(View.GONE);

        animateShowContainer(lytContainerHeader);

        adapter = new CabeceraEncuentrosAdapter(matchesList, rclrEncuentros, getActivity(),
                new CabeceraEncuentrosAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MatchHome matchHome) {
                        // Matches that Utils.fuePartidoSinGoles flags only show an alert; no fetch
                        // is made and the selection is unchanged.
                        if(Utils.fuePartidoSinGoles(matchHome)){
                            InfoMessageUtils.showNoHuboGolesAlert(getActivity());
                        }else{
                            // Converts the match id to a String by concatenation, matching the
                            // String ids used everywhere else here.
                            String id = "" + matchHome.getMatch_id();
                            matchIdSeleccionado = id;

                            dateDescriptionTemp = matchHome.getDate_description();
                            teamAAbbrTemp = matchHome.getTeam_A_abbr();
                            teamBAbbrTemp = matchHome.getTeam_B_abbr();
                            competitionNameTemp = matchHome.getCompetition_name();

                            // Both fetches restart with their flags cleared, so the screen changes
                            // only after both return for the new id.
                            fetchGoles(id);
                            fetchMatchDetail(id);

                        }
                    }
                });

        rclrEncuentros.setAdapter(adapter);
        rclrEncuentros.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rclrEncuentros.setHasFixedSize(true);

    }

    private void updateLayout(infoHeaderMatchDetail data) {

        //aqui se muestra el layout, solo cuando todos los fetches finalizaron

        if (getActivity() == null) {
            return;
        }

        // Goal counts become text by concatenation.
        String gA = "" + data.getTeam_A_goals();
        String gB = "" + data.getTeam_B_goals();
        String periodStatus = data.getPeriod_initial();

        // A missing period is shown as two spaces.
        if(periodStatus == null){
            periodStatus = "  ";
        }

        // Seeds the clock fields the one-second ticker advances, so the ticker resumes from the
        // server's minute and second.
        minutosTranscurridos = data.getMinute();
        segundosTranscurridos = data.getSecond();
        String minutosJugados = Utils.twoDigits(data.getMinute())
                +":"+Utils.twoDigits(data.getSecond());

        txtMarcadorIzquierda.setText(gA);
        txtMarcadorDerecha.setText(gB);

        // Competition, date and abbreviations come from the Actual fields, not from data.
        txtCompetition.setText(competitionNameActual);
        String statusName = data.getState_name();
        if(statusName != null){
            txtEstadoPartido.setText(statusName.toUpperCase());
        }
        String estadio  = data.getEstadio();

        if(estadio != null){
            txtEstadio.setText(estadio.toUpperCase());
        }

        txtDateDescription.setText(dateDescriptionActual);
        txtAbrIzquierda.setText(teamAAbbrActual);
        txtAbrDerecha.setText(teamBAbbrActual);

        Utils.loadImage(data.getTeam_A_escudo_XXS(), escudoIzquierda);
        Utils.loadImage(data.getTeam_B_escudo_XXS(), escudoDerecha);



        txtPeriodo.setText(periodStatus);
        txtMinutosJugados.setText(minutosJugados);

        // Any running clock is stopped before one may be started, so repeated updates never leave
        // two tickers running.
        stopCountDownTimer();

        if (data.isShow_cronometer()) {
            setupCountDownTimer();
        }

    }

    /**
     * A one-second CountDownTimer that advances the clock in onFinish and restarts itself, looping
     * until stopCountDownTimer cancels it.
     */
    private void setupCountDownTimer() {
        //avanza el cronometro un segundo cada vez que termina
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                operateAndUpdateTimeText();
                countDownTimer.start();
            }
        };

        countDownTimer.start();
    }

    /**
     * Adds one second and rolls over at 60, e.g. 12 minutes 59 seconds becomes 13 minutes 0
     * seconds. Minutes have no upper bound.
     */
    private void operateAndUpdateTimeText() {
        segundosTranscurridos++;
        if (segundosTranscurridos == 60) {
            segundosTranscurridos = 0;
            minutosTranscurridos++;
        }
        String minutosJugados = Utils.twoDigits(minutosTranscurridos)
                +":"+Utils.twoDigits(segundosTranscurridos);
        txtMinutosJugados.setText(minutosJugados);
    }

    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void setupCountDownTimerFetch() {
        // Fires once after two minutes; onFinish restarts it, so it repeats until cancelled.
        countDownTimerFetch = new CountDownTimer(120000, 120000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                operateRecurrentFetch();
                countDownTimerFetch.start();
            }
        };

        countDownTimerFetch.start();

    }

    /**
     * Refreshes the match currently displayed, which can differ from a newly tapped match whose
     * fetches have not both finished.
     */
    private void operateRecurrentFetch() {
        //realiza en orden los tres fetch

        Log.e(TAG, "consumiendo ambas cosas");

        fetchMatchDetail(matchId);
        fetchGoles(matchId);
        fetchdata();

    }

    private void stopCountDownTimerFetch() {
        Log.e(TAG, "stop countdown fetch");
        if (countDownTimerFetch != null) {
            countDownTimerFetch.cancel();
        }
    }

    /**
     * Makes the view visible and fades it in over 300 ms; fill-after keeps it at full opacity when
     * the animation ends.
     */
    private void animateShowContainer(View v) {
        if (getActivity() == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        v.startAnimation(animation);
    }

    /**
     * Only marks the header request as finished; the strip and progress indicator are left as they
     * are.
     */
    private void showRetry() {
        isFetchingMatches = false;
    }

    private void dibujarGoles(List<ItemGoles> items) {
        if (getActivity() == null) {
            return;
        }

        itemGolesAdapter = new ItemGolesAdapter(items);
        itemGolesAdapter.setOnGolesSelectedListener(this);
        // Goals are laid out in a two-column vertical grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        rclrGoles.setLayoutManager(gridLayoutManager);
        rclrGoles.setAdapter(itemGolesAdapter);
    }

    private void updateGoles(List<ItemGoles> items) {
        if (getActivity() == null) {
            return;
        }
        // The prompt is hidden whenever goals are applied, even an empty list.
        lytLabelGoles.setVisibility(View.GONE);

        itemGolesAdapter.setItemGoles(items);
    }

    @Override
    public void onGolesSelected(String matchId) {
        // The listener is optional and is set through setOnGolesStreamListener.
        if (onGolesStreamListener != null) {
            onGolesStreamListener.onGolesStream(matchId);
        }
    }

    /**
     * The real-time and goals calls are always cancelled, the matches call only while pending. The
     * refresh timer is stopped in onStop, not here.
     */
    @Override
    public void onDetach() {
        stopCountDownTimer();
        NetworkUtils.cancelRealTimeCall();
        if (isFetchingMatches) {
            NetworkUtils.cancelFetchMatchesCall();
        }
        NetworkUtils.cancelGolesCall();
        super.onDetach();
    }

    public void setOnGolesStreamListener(OnGolesStreamListener listener) {
        this.onGolesStreamListener = listener;
    }

    /**
     * Receives unchanged the string the goals adapter reports on selection.
     */
    public interface OnGolesStreamListener {
        void onGolesStream(String url);
    }
}
