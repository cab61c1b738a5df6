/*
 * Lists upcoming matches in a vertical RecyclerView. onActivityCreated requests upcoming events
 * once. Success rewrites each match's display date and binds a new adapter, an empty result swaps
 * the spinner for a no-matches text, and an error shows a connection alert. Each resume sets the
 * analytics screen name.
 */
package com.ralderex.clarosports.streaming.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.streaming.adapters.ProximosPartidosAdapter;

import java.util.List;

public class ProximosPartidosFragment extends Fragment {

    private static final String TAG = "ProximosPartidos";
    private RecyclerView rclrProximosPartidos;

    private ProgressBar prgrProximos;
    private TextView txtNoProximos;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_proximos_partidos, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rclrProximosPartidos = view.findViewById(R.id.rclr_proximos);
        prgrProximos = view.findViewById(R.id.progress_proximos);
        txtNoProximos = view.findViewById(R.id.txt_no_proximos);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once per activity creation, so resuming the fragment does not reload the list.
        fetchProximosPartidos();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if(activity != null){
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                firebaseAnalytics.setCurrentScreen(getActivity(), "ProximosPartidos", getClass().getSimpleName());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    private void fetchProximosPartidos() {

        NetworkUtils.getUpcomingEvents(new NetworkUtils.OnUpcomingEventsListener() {
            @Override
            public void onError() {
                // An error shows only the connection alert and changes no views.
                InfoMessageUtils.showAlert("Atención", getActivity(), InfoMessageUtils.ERROR_CONEXION, false);
            }

            @Override
            public void onUpcomingEmpty() {
                showNoHayPartidos();
            }

            @Override
            public void onSuccess(List<MatchHome> matches) {
                dibujarProximosPartidos(matches);
            }
        });
    }

    private void showNoHayPartidos() {
        if(getActivity() == null) return;
        prgrProximos.setVisibility(View.GONE);
        txtNoProximos.setVisibility(View.VISIBLE);
    }

    private void dibujarProximosPartidos(List<MatchHome> matches) {
        // Without an activity the list is left as it is and no views change.
        if(getActivity() == null) return;

        prgrProximos.setVisibility(View.GONE);

        // Abbreviations are indexed by the month number minus one, so "04" gives index 3, which is
        // "ABR".
        String[] months = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};

        for(MatchHome match : matches){
            try{
                // Expects a year-month-day date joined by dashes and rebuilds it as day, month
                // abbreviation and year separated by slashes, then " - " and the hour.
                String[] split = match.getDate_match().split("-");
                String year = split[0];
                String month = split[1];
                String day = split[2];
                int m = Integer.parseInt(month) -1;

                month = months[m];

                String s = day + "/" + month + "/" + year + " - "+match.getHour_match();

                // Overwrites the date_hour_match field on the same match objects that the adapter
                // below receives.
                match.setDate_hour_match(s);

            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        // Each call creates a new adapter and layout manager and replaces whatever the
        // RecyclerView held.
        ProximosPartidosAdapter adapter = new ProximosPartidosAdapter(matches);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rclrProximosPartidos.setLayoutManager(layoutManager);
        rclrProximosPartidos.setAdapter(adapter);
    }
}
