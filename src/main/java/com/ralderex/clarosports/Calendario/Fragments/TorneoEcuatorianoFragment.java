/*
 * The round comes from the fragment arguments, and fetchData asks the CF service for its matches.
 * The answer fills the list or shows the retry view. show switches among the list, loading and
 * retry views. rows keeps the last loaded matches so onResume can rebuild the adapter. The pending
 * call is cancelled in onDestroy, and both callbacks check that the fragment still has an
 * activity.
 */
package com.ralderex.clarosports.Calendario.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.Calendario.Adapters.DateListAdapter;
import com.ralderex.clarosports.Calendario.Entities.MatchResultV3;
import com.ralderex.clarosports.Calendario.Entities.RoundsEntity;
import com.ralderex.clarosports.Calendario.Interfaces.ICalendaryMatches;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.BaseEntity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One calendar page: loads the matches of the round in "OBJroundEntity" and lists them with
 * DateListAdapter. A tapped row is passed on as onMatchSelected(match_id).
 */
public class TorneoEcuatorianoFragment extends Fragment {

    private static final String TAG = "TorneoEcuatoriano";
    private RoundsEntity round;
    private ListView lista;
    private RelativeLayout loading;
    private RelativeLayout retry;
    private Call<ICalendaryMatches.CalendaryMatches> call;
    private ArrayList<BaseEntity> rows;
    /**
     * Optional; while null, taps on rows are ignored.
     */
    private OnEcuadorEventListener onEcuadorEventListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_torneo_ecuatoriano, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments holding a RoundsEntity; without them, this line or fetchData throws.
        round = (RoundsEntity) getArguments().getSerializable("OBJroundEntity");
        lista = (ListView) view.findViewById(R.id.lista_partidos);
        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) view.findViewById(R.id.retry_layout);
        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (onEcuadorEventListener != null) {
                    // Each row must be a MatchResultV3, since the item is cast before its id is
                    // read.
                    onEcuadorEventListener.onMatchSelected(((MatchResultV3) parent.getItemAtPosition(position)).getMatch_id());
                }
            }
        });
        fetchData();
    }

    /**
     * Three states: (false, false) shows only loading, (true, false) only the list, and (false,
     * true) only retry. list=true hides loading even when retrying is also true.
     */
    private void show(boolean list, boolean retrying) {
        lista.setVisibility(list ? View.VISIBLE : View.GONE);
        loading.setVisibility(list || retrying ? View.GONE : View.VISIBLE);
        retry.setVisibility(retrying ? View.VISIBLE : View.GONE);
    }

    private void fetchData() {
        show(false, false);
        // The int round id becomes text by concatenation with "", so 57 becomes "57", and it is
        // sent under the key "round_id".
        call = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ICalendaryMatches.class)
                .getCFCalendaryMatches("round_id", "" + round.getRound_id());
        call.enqueue(new Callback<ICalendaryMatches.CalendaryMatches>() {
            @Override
            public void onResponse(Call<ICalendaryMatches.CalendaryMatches> call, Response<ICalendaryMatches.CalendaryMatches> response) {
                // A reply that arrives after the fragment has left its activity is dropped, so the
                // views are not touched.
                if (getActivity() == null) {
                    return;
                }
                ICalendaryMatches.CalendaryMatches body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getMatches() != null) {
                    // The matches are copied into a list of BaseEntity, the type passed to
                    // DateListAdapter, and kept for onResume.
                    rows = new ArrayList<BaseEntity>(body.getMatches());
                    lista.setAdapter(new DateListAdapter(getActivity(), rows));
                    show(true, false);
                } else {
                    Log.e(TAG, "Error en la petición");
                    show(false, true);
                }
            }

            @Override
            public void onFailure(Call<ICalendaryMatches.CalendaryMatches> call, Throwable t) {
                t.printStackTrace();
                // Cancelling in onDestroy also ends in onFailure; the isCanceled check keeps that
                // case from showing retry.
                if (getActivity() != null && !call.isCanceled()) {
                    show(false, true);
                }
            }
        });
    }

    /** The adapter reads the stored alerts when built, so the bells follow changes made in the match detail. */
    @Override
    public void onResume() {
        super.onResume();
        // rows is null until the first successful load, so there is nothing to rebuild yet.
        if (rows != null) {
            // A new adapter scrolls back to the top, so the first visible position is saved here
            // and restored below.
            int first = lista.getFirstVisiblePosition();
            lista.setAdapter(new DateListAdapter(getActivity(), rows));
            lista.setSelection(first);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the request when the fragment is destroyed, so its callback has nothing left to
        // update.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public void setOnEcuadorEventListener(OnEcuadorEventListener onEcuadorEventListener) {
        this.onEcuadorEventListener = onEcuadorEventListener;
    }

    /**
     * Receives the id of a tapped match.
     */
    public interface OnEcuadorEventListener {
        void onMatchSelected(int matchId);
    }
}
