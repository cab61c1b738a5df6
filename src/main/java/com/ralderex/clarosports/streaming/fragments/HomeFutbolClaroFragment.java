/*
 * Runs a streaming home screen with three parts: a horizontal strip of header matches, a card for
 * the next upcoming match, and buttons for the summary clip, upcoming games, goals, watching the
 * match and logging out. onActivityCreated requests upcoming events once. On success it keeps the
 * first match in matchActual and streamUrl, then requests that match's live details, which
 * updateLayout uses to fill the card and fade it in. Any failure or empty result fades the card in
 * unfilled. Each onResume refreshes the header strip and the summary clip on their own. User
 * actions go out through OnHomeFutbolClaroEventListener, and the goals and watch actions first
 * check permission flags in PreferencesHelper.
 */
package com.ralderex.clarosports.streaming.fragments;

import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Entities.DataMinutoAMinuto;
import com.ralderex.clarosports.Home.Adapters.CabeceraEncuentrosAdapter;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.entities.ItemGoles;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HomeFutbolClaroFragment extends Fragment {

    private static final String TAG = "HomeFutbolClaro";

    /**
     * Month names run from index 0 to 11, the same range as Calendar.MONTH and as the text month
     * minus one. Weekday names run from index 0 to 6, so Calendar.DAY_OF_WEEK minus one (1 is
     * Sunday) picks "domingo" first.
     */
    private String[] meses = {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio", "agosto", "septiembre", "octubre", "noviembre", "diciembre"};
    private String[] diasDeLaSemana = {"domingo", "lunes", "martes", "miércoles", "jueves", "viernes", "sábado"};

    private Button btnResumen, btnVerPartido;
    private RecyclerView rclrEncuentros;
    private CabeceraEncuentrosAdapter adapter;
    private ImageView imgEscudoIzq, imgEscudoDer;
    private TextView txtAbbrIzq, txtAbbrDer, txtFechaHoraPartido, txtDateDescription, txtNumeroTelefono;
    private LinearLayout lytBtnProximas, lytBtnGoles;
    private TextView txtCompetition;
    /**
     * The host sets this through setOnHomeFutbolClaroEventListener. It may still be null, so every
     * call site checks it first.
     */
    private OnHomeFutbolClaroEventListener onHomeFutbolClaroEventListener;
    private LinearLayout lytContainerHome;
    private ProgressBar prgInfo, prgHeader;
    /**
     * Holds the first upcoming match and stays null until that request succeeds. The watch-match
     * click and updateLayout's show_button check both read it.
     */
    private MatchHome matchActual;
    private LinearLayout lytCerrarSesion, lytContainerHeader;

    /**
     * streamUrl comes from matchActual and streamUrlResumen from the first summary item. When
     * either is null or blank, its button stays hidden.
     */
    private String streamUrl, streamUrlResumen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_streaming, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rclrEncuentros  = view.findViewById(R.id.rclr_encuentros);
        btnResumen      = view.findViewById(R.id.btn_resumen);
        imgEscudoIzq    = view.findViewById(R.id.img_escudo_left);
        imgEscudoDer    = view.findViewById(R.id.img_escudo_right);
        txtAbbrIzq      = view.findViewById(R.id.txt_abbr_left);
        txtAbbrDer      = view.findViewById(R.id.txt_abbr_right);
        txtFechaHoraPartido = view.findViewById(R.id.txt_fecha_hora_partido);
        txtDateDescription  = view.findViewById(R.id.txt_date_description);
        txtNumeroTelefono   = view.findViewById(R.id.txt_numero_telefono);
        lytBtnProximas  = view.findViewById(R.id.lyt_btn_proximas);
        lytBtnGoles     = view.findViewById(R.id.lyt_btn_goles);
        btnVerPartido   = view.findViewById(R.id.btn_ver_partido);
        txtCompetition  = view.findViewById(R.id.txt_competition);
        lytContainerHome= view.findViewById(R.id.lyt_container_home);
        prgInfo         = view.findViewById(R.id.progress_info);
        prgHeader       = view.findViewById(R.id.progress_header);
        lytCerrarSesion = view.findViewById(R.id.lyt_cerrar_sesion);
        lytContainerHeader = view.findViewById(R.id.lyt_container_header);

        // Stays hidden until updateLayout has filled in the match details and faded the container
        // in, or until a request fails or finds no match.
        lytContainerHome.setVisibility(View.GONE);

        // A null transformation method makes both labels show their text exactly as written,
        // rather than transformed, for example to upper case.
        btnResumen.setTransformationMethod(null);
        btnVerPartido.setTransformationMethod(null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an activity, no click listeners are wired and no upcoming request starts.
        if(getActivity() == null) return;

        // The upcoming-then-detail chain runs once per activity creation, while the header and
        // summary requests run again on every onResume.
        fetchUpcomingEvents();

        btnResumen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onHomeFutbolClaroEventListener != null){
                    onHomeFutbolClaroEventListener.onResumenClicked(streamUrlResumen);
                }
            }
        });

        lytBtnProximas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onHomeFutbolClaroEventListener != null){
                    onHomeFutbolClaroEventListener.onProximosPartidos();
                }
            }
        });

        lytBtnGoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at click time, so a change such as cerrarSesion clearing it
                // takes effect on the next tap.
                boolean tienePermiso = PreferencesHelper.getGolesPermissionFromPreferences(getActivity());
                if(tienePermiso) {
                    if(onHomeFutbolClaroEventListener != null){
                        // Sends five empty strings, where fetchGolesByMatchId sends the tapped
                        // match's id, competition, abbreviations and date description.
                        onHomeFutbolClaroEventListener.onGolesFechaClicked("","","","","");
                    }
                }else{
                    InfoMessageUtils.showAlert("", getActivity(), InfoMessageUtils.PERMISO_GOLES, false);
                }
            }
        });

        btnVerPartido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean tienePermiso = PreferencesHelper.getPartidosPermissionFromPreferences(getActivity());
                if(tienePermiso) {
                    // Even with permission, a tap does nothing until the upcoming request has set
                    // matchActual.
                    if(matchActual != null && onHomeFutbolClaroEventListener != null){
                        onHomeFutbolClaroEventListener.onVerPartido(matchActual);
                    }
                }else {
                    InfoMessageUtils.showAlert("", getActivity(), InfoMessageUtils.PERMISO_PARTIDO, false);
                }
            }
        });

        lytCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog();
            }
        });

        String msisdnFutbolFromPreferences = PreferencesHelper.getMsisdnFutbolFromPreferences(getActivity());
        if(msisdnFutbolFromPreferences != null) {
            // The anchored regex strips "593" only at the start, so "593991234567" shows as
            // "991234567", and a number without that prefix shows unchanged.
            txtNumeroTelefono.setText(msisdnFutbolFromPreferences.replaceFirst("^593", ""));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each fetch cancels its own earlier call before starting again, so repeated resumes do
        // not stack requests.
        fetchRielMatches();
        fetchResumen();

        FragmentActivity activity = getActivity();
        if(activity != null){
            // If the analytics call fails, it only prints a stack trace and the rest of resume is
            // unaffected.
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                firebaseAnalytics.setCurrentScreen(getActivity(), "HomeFutbolClaro", getClass().getSimpleName());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Only the positive button logs out. The negative button does nothing, and the dialog is not
     * shown without an activity.
     */
    private void showConfirmDialog() {
        if(getActivity() == null) return;
        InfoMessageUtils.showCerrarSesionDialog(getActivity(), new InfoMessageUtils.OnAlertEventListener() {
            @Override
            public void onPositiveButton() {
                cerrarSesion();
            }

            @Override
            public void onNegativeButton() {

            }
        });
    }

    /**
     * Clears both permission flags and the stored number before notifying the listener, so the
     * preferences are already cleared when onCerrarSesion runs.
     */
    private void cerrarSesion() {

        if(getActivity() == null) return;

        PreferencesHelper.saveGolesPermission(getActivity(), false);
        PreferencesHelper.savePartidosPermission(getActivity(), false);
        PreferencesHelper.saveMsisdnFutbolOnPreferences(getActivity(), null);

        if(onHomeFutbolClaroEventListener != null){
            onHomeFutbolClaroEventListener.onCerrarSesion();
        }

    }

    private void fetchUpcomingEvents() {
        NetworkUtils.getUpcomingEvents(new NetworkUtils.OnUpcomingEventsListener() {
            @Override
            public void onError() {
                showContainerWithoutMatch();
            }

            @Override
            public void onUpcomingEmpty() {
                showContainerWithoutMatch();
            }

            @Override
            public void onSuccess(List<MatchHome> matches) {
                // Only the first match in the list is used. Its id is turned into text by
                // concatenating it with "" for the detail request.
                matchActual = matches.get(0);
                streamUrl = matchActual.getStream_url();
                fetchDetallePartido(matchActual.getMatch_id()+"");
            }
        });
    }

    private void fetchResumen() {
        // Cancels any pending summary call before a new one starts on this resume.
        NetworkUtils.cancelResumenCall();
        NetworkUtils.fetchResumen(new NetworkUtils.OnResumenEventsListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onResumenEmpty() {
                btnResumen.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ItemGoles> goles) {
                // Only the first summary item is checked. Its filename becomes the URL passed to
                // onResumenClicked.
                ItemGoles gol = goles.get(0);
                if(gol != null) {
                    streamUrlResumen = gol.getFilename();
                    if(streamUrlResumen != null && !streamUrlResumen.trim().equals("")){
                        // If the card is already showing, the button animates in so the layout
                        // shifts smoothly. Otherwise it is simply set visible and appears later
                        // with the card's own fade-in.
                        if(lytContainerHome.getVisibility() == View.VISIBLE){
                            animateShowButton(btnResumen);
                        }else{
                            btnResumen.setVisibility(View.VISIBLE);
                        }
                    }else{
                        btnResumen.setVisibility(View.GONE);
                    }
                }else{
                    btnResumen.setVisibility(View.GONE);
                }

            }
        });
    }

    private void fetchDetallePartido(String matchId) {
        NetworkUtils.getMatchRealTimeInfo(matchId, new NetworkUtils.OnMinutoEventListener() {
            @Override
            public void onSuccess(DataMinutoAMinuto dataMinutoAMinuto) {
                updateLayout(dataMinutoAMinuto);
            }

            @Override
            public void onError() {
                showContainerWithoutMatch();
            }
        });
    }

    /**
     * Fills the card from the live details. The watch button shows only when matchActual's
     * show_button flag is true and streamUrl is non-blank, so a true flag with a streamUrl of "  "
     * still hides it. The method then hides the info spinner and fades the card in.
     */
    private void updateLayout(DataMinutoAMinuto dataMinutoAMinuto) {

        // Skips the whole update when the fragment has no activity.
        if(getActivity() == null) return;

        txtCompetition.setText(dataMinutoAMinuto.getCompetition_name());
        txtDateDescription.setText(dataMinutoAMinuto.getDate_description());
        txtAbbrIzq.setText(dataMinutoAMinuto.getTeam_A_abbr());
        txtAbbrDer.setText(dataMinutoAMinuto.getTeam_B_abbr());

        String fecha = dataMinutoAMinuto.getDate_hour_match();
        txtFechaHoraPartido.setText(parseFechaHoraText(fecha));

        Utils.loadImage(dataMinutoAMinuto.getTeam_A_escudo_128(), imgEscudoIzq);
        Utils.loadImage(dataMinutoAMinuto.getTeam_B_escudo_128(), imgEscudoDer);

        if(matchActual.isShow_button()){
            if(streamUrl != null && !streamUrl.trim().equals("")){
                btnVerPartido.setVisibility(View.VISIBLE);
            }else{
                btnVerPartido.setVisibility(View.GONE);
            }
        }else{
            btnVerPartido.setVisibility(View.GONE);
        }

        prgInfo.setVisibility(View.GONE);
        animateShowContainer(lytContainerHome);
    }

    /**
     * Takes text with a date and an hour separated by a space, with the date as year-month-day
     * joined by dashes. It builds a Spanish sentence with the weekday, the day as written, the
     * month name and the hour. For example, month "03" gives index 2, which is "marzo", and a day
     * of "07" stays "07".
     */
    private String parseFechaHoraText(String fecha) {

        String[] split = fecha.split(" ");

        String dateStr = split[0];
        String hourStr = split[1];

        String text;

        try{
            String[] dateData = dateStr.split("-");
            String year = dateData[0];
            String month = dateData[1];

            String day = dateData[2];
            int indexMonth = Integer.parseInt(month) - 1;
            int y = Integer.parseInt(year);
            int d = Integer.parseInt(day);

            // getInstance starts from the current moment. Only the year, month and day are
            // replaced, and the time of day left behind does not change the weekday.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, y);
            c.set(Calendar.MONTH, indexMonth);
            c.set(Calendar.DAY_OF_MONTH, d);

            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
            // diasDeLaSemana directly.
            String nombreDia = diasDeLaSemana[dayOfWeek - 1];

            String nombreMes = meses[indexMonth];

            text = "La transmisión del partido\niniciará el " + nombreDia + " " + day + " de " + nombreMes + "\na las " + hourStr;

        }catch (Exception ex) {
            ex.printStackTrace();
            // Any failure inside the try falls back to the raw date text. This includes a
            // non-numeric part, a missing dash or a month such as "13", whose index 12 is outside
            // meses.
            text = "La transmisión del partido\niniciará el " + dateStr + "\na las " + hourStr;
        }

        return text;
    }

    private void fetchRielMatches() {
        // Cancels any pending header call before this resume's request starts.
        NetworkUtils.cancelFetchMatchesCall();
        NetworkUtils.fetchHeaderMatches(new NetworkUtils.OnFetchHeaderMatchesListener() {
            @Override
            public void onError() {
                showRetry();
            }

            @Override
            public void onEmptyMatchesList() {
                showRetry();
            }

            @Override
            public void onSuccess(List<MatchHome> matches) {
                if(getActivity() == null) return;
                // The first success builds the adapter, which is the only path that sorts the
                // list. Later resumes reuse that adapter and just hand it the new list.
                if(adapter == null) {
                    setCabeceraData(matches);
                }else{
                    adapter.setMatches(matches);
                }
            }
        });
    }

    /** A failed request or no upcoming match ends the loading and shows the container as it is. */
    private void showContainerWithoutMatch() {
        // Hides the spinner and fades the card in with whatever it already holds, but only while
        // an activity is attached.
        if(getActivity() == null) return;
        prgInfo.setVisibility(View.GONE);
        animateShowContainer(lytContainerHome);
    }

    private void showRetry() {
    }

    /**
     * Sorts the list in place by MatchHome's natural ordering, hides the header spinner and fades
     * the header in. It then attaches an adapter whose item taps lead to goal lookups.
     */
    private void setCabeceraData(List<MatchHome> matches) {
        if(getActivity() == null) return;

        Collections.sort(matches);

        prgHeader.setVisibility(View.GONE);
        animateShowContainer(lytContainerHeader);

        adapter = new CabeceraEncuentrosAdapter(matches, rclrEncuentros, getActivity(), new CabeceraEncuentrosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MatchHome match) {
                Log.e(TAG, "match: "+match.getMatch_id());

                // A tap needs the goals permission. With it, a match that Utils.fuePartidoSinGoles
                // reports as goalless shows an alert without any request, and any other match
                // requests its goals.
                boolean tienePermisoDeTest = PreferencesHelper.getGolesPermissionFromPreferences(getActivity());

                if(tienePermisoDeTest){
                    if(Utils.fuePartidoSinGoles(match)){
                        InfoMessageUtils.showNoHuboGolesAlert(getActivity());
                    }else {
                        fetchGolesByMatchId(match.getMatch_id() + "", match.getCompetition_name(), match.getTeam_A_abbr(), match.getTeam_B_abbr(), match.getDate_description());
                    }
                }else{
                    InfoMessageUtils.showAlert("", getActivity(), InfoMessageUtils.PERMISO_GOLES, false);
                }

            }
        });

        rclrEncuentros.setAdapter(adapter);
        // Lays the items out in a horizontal row. setHasFixedSize tells the RecyclerView that
        // adapter changes do not change its own size.
        rclrEncuentros.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rclrEncuentros.setHasFixedSize(true);
    }

    /**
     * Forwards the tapped match's fields to onGolesFechaClicked only when the goal list comes back
     * non-empty. An empty list shows an alert instead, and the goal list itself is not passed on.
     */
    private void fetchGolesByMatchId(final String matchId, final String competicion, final String teamAAbbr, final String teamBAbbr, final String dateDescription) {

        NetworkUtils.getGolesByMatch(matchId, new NetworkUtils.OnGolesByMatchListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onGolesEmpty() {
                Log.e(TAG, "goles empty");
                InfoMessageUtils.showGolesAlert(getActivity());
            }

            @Override
            public void onSuccess(List<ItemGoles> goles) {
                if(onHomeFutbolClaroEventListener != null){
                    onHomeFutbolClaroEventListener.onGolesFechaClicked(matchId, competicion, teamAAbbr, teamBAbbr, dateDescription);
                }
            }
        });

    }

    /**
     * beginDelayedTransition on lytContainerHome records the current layout, so the visibility
     * change that follows is animated. The button fades in over 300 ms while ChangeBounds moves
     * its siblings into place. Calling setVisibility before it would skip the animation.
     */
    private void animateShowButton(View view){
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(300);

        Fade fade = new Fade(Fade.IN);
        fade.setDuration(300);
        fade.addTarget(view);

        TransitionSet transition = new TransitionSet();
        transition.addTransition(changeBounds);
        transition.addTransition(fade);

        TransitionManager.beginDelayedTransition(lytContainerHome, transition);

        view.setVisibility(View.VISIBLE);

    }

    /**
     * The container is made visible first so the animation has something to draw. Alpha goes from
     * 0 to 1 over 300 ms, and setFillAfter keeps the final alpha once it ends.
     */
    private void animateShowContainer(View container) {
        container.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        container.startAnimation(alphaAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Cancels the pending header, summary, upcoming and match-detail requests before the
        // fragment leaves its activity.
        NetworkUtils.cancelFetchMatchesCall();
        NetworkUtils.cancelResumenCall();
        NetworkUtils.cancelUpcomingCall();
        NetworkUtils.cancelMinutoAMinutoCall();
        super.onDetach();
    }

    public void setOnHomeFutbolClaroEventListener(OnHomeFutbolClaroEventListener onHomeFutbolClaroEventListener){
        this.onHomeFutbolClaroEventListener = onHomeFutbolClaroEventListener;
    }

    /**
     * Implemented by the host to handle summary, upcoming, goals, watch-match and logout actions
     * raised by this screen.
     */
    public interface OnHomeFutbolClaroEventListener{
        void onResumenClicked(String streamUrl);
        void onProximosPartidos();
        void onGolesFechaClicked(String matchId, String competicion, String teamAAbbr, String teamBAbbr, String dateDescription);
        void onVerPartido(MatchHome match);
        void onCerrarSesion();
    }

}
