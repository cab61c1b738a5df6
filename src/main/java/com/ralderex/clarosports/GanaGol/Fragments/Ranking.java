/*
 * Shows the user's ranking position, accumulated points and the full ranking list, fetched over
 * Retrofit for the number saved under NUMERO_GANA_GOL in preferences. Each fetch first switches to
 * the loading view; a successful status fills the fields and list through setConfig, while an
 * error status, a failed call or an exception while filling switches to the retry view, whose tap
 * fetches again.
 */
package com.ralderex.clarosports.GanaGol.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.GanaGol.Adapters.RankingRecyclerAdapter;
import com.ralderex.clarosports.GanaGol.Interfaces.Iranking;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.PreferencesHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class Ranking extends Fragment {
    private String TAG = "RankingGanaGol";
    private RecyclerView recview_posiciones;
    private LinearLayout parentList;
    private Call<Iranking.rankingGanaGol> call;
    private Iranking.rankingGanaGol mDataRanking;

    private TextView posicion,pts_acumulados;
    RelativeLayout loading;
    RelativeLayout retry;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container there is nothing to attach to, so no view is created and no request is
        // made.
        if (container == null) {
            return null;
        }

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.ranking_gana_gol, container, false);

        parentList = (LinearLayout) rootView.findViewById(R.id.parentList);
        recview_posiciones = (RecyclerView) rootView.findViewById(R.id.recview_posiciones);
        recview_posiciones.setHasFixedSize(true);
        posicion = (TextView) rootView.findViewById(R.id.posicion);
        pts_acumulados = (TextView) rootView.findViewById(R.id.pts_acumulados);

        loading = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) rootView.findViewById(R.id.retry_layout);



        // Retry reruns the whole fetch, which reads the stored number from preferences again each
        // time.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchdata();
            }
        });

        // The first request starts while the view is still being created; its callback only
        // touches views bound above.
        fetchdata();


        return rootView;
    }


    private void fetchdata() {
        showLoading();

        call = ClaroSportsApplication.getApplication().getRestAdapterGanaGol().create(Iranking.class)
                .getRanking(PreferencesHelper.getPreference(getActivity(), "NUMERO_GANA_GOL"));
        call.enqueue(new Callback<Iranking.rankingGanaGol>() {
            @Override
            public void onResponse(Call<Iranking.rankingGanaGol> call, Response<Iranking.rankingGanaGol> response) {
                // Only the status is checked here; the body goes to setConfig as it is, even when
                // null.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataRanking = null;
                    mDataRanking = response.body();
                    setConfig();

                } else {

                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<Iranking.rankingGanaGol> call, Throwable t) {

                // Any failure, including a network error, shows the retry view.
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }


    /**
     * The three state helpers each set parentList, loading and retry together so exactly one is
     * visible, and make no change once the fragment is detached.
     */
    private void showRetry() {
        if(getActivity() != null){
            parentList.setVisibility(GONE);
            loading.setVisibility(GONE);
            retry.setVisibility(View.VISIBLE);


        }
    }

    private void showLoading() {
        if(getActivity() != null){
            //   COMENTAR PARA QUITAR EL LOADING
            parentList.setVisibility(GONE);
            loading.setVisibility(View.VISIBLE);
            retry.setVisibility(GONE);

        }

    }

    private void showLayout() {
        if(getActivity() != null){
            parentList.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
            retry.setVisibility(GONE);
        }
    }


    private void setConfig() {
        try{
            // The list area is made visible before the fields are filled. If a null body or a
            // missing field throws below, the exception is caught and the retry option is shown.
            showLayout();

            posicion.setText(mDataRanking.getData().getUser().getPos());
            pts_acumulados.setText(mDataRanking.getData().getUser().getPuntos());

            // The adapter receives the ranking list and the RecyclerView; a new one replaces the
            // old on every successful fetch.
            RankingRecyclerAdapter adapter = new RankingRecyclerAdapter( mDataRanking.getData().getRanking(),recview_posiciones,getActivity());
            recview_posiciones.setAdapter(adapter);
            recview_posiciones.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        }catch (Exception e){e.printStackTrace(); showRetry();}

    }
}
