/*
 * Shows the tutorial as a swipeable pager with tab dots, fetched from the server with Retrofit.
 * Creating the view starts a fetch and shows the loading layout. A successful reply builds the
 * pager adapter, while an error status or a network failure shows the retry layout, and tapping it
 * starts the same fetch again. The three show methods switch which of the loading, retry and
 * content layouts is visible, and like setInfo they do nothing once the fragment has no activity.
 */
package com.ralderex.clarosports.GanaGol.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.GanaGol.Adapters.ComoJugarPagerAdapter;
import com.ralderex.clarosports.GanaGol.Interfaces.ITutorial;
import com.ralderex.clarosports.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComoJugar extends Fragment {

    String TAG = "ComoJugar";

    private ViewPager pager;
    private RelativeLayout loading;
    private RelativeLayout retry;
    private LinearLayout linearPrincipal;
    private ITutorial.tutorialInicial mDataTutorial;
    private Call<ITutorial.tutorialInicial> call_0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is built and no fetch
        // starts.
        if(container == null) return null;
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.como_jugar_pager_gana_gol, container, false);

        linearPrincipal = (LinearLayout) view.findViewById(R.id.linearPrincipal);
        pager = (ViewPager) view.findViewById(R.id.como_jugar_viewpager);
        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) view.findViewById(R.id.retry_layout);

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        // The second argument makes the tabs rebuild themselves when the adapter set later in
        // setInfo changes.
        tabLayout.setupWithViewPager(pager,true);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchdata();
            }
        });

        fetchdata();
        return view;
    }

    private void fetchdata(){
        showLoading();
        call_0 = ClaroSportsApplication.getApplication().getRestAdapterGanaGol().create(ITutorial.class).getTutorialInicio();
        // The reply arrives asynchronously, so the fragment may already be detached by then; the
        // getActivity checks in the show methods and in setInfo cover that case.
        call_0.enqueue(new Callback<ITutorial.tutorialInicial>() {
            @Override
            public void onResponse(Call<ITutorial.tutorialInicial> call, Response<ITutorial.tutorialInicial> response) {
                // isSuccessful is true only for 2xx statuses; any other status goes to the retry
                // layout without reading the body.
                if (response.isSuccessful())
                {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataTutorial = null;
                    mDataTutorial = response.body();
                    setInfo();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ITutorial.tutorialInicial> call, Throwable t) {
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    private void showRetry(){
        if (getActivity() != null)
        {
            loading.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
            linearPrincipal.setVisibility(View.GONE);
        }
    }

    private void showLoading(){
        if (getActivity() != null)
        {
            loading.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            linearPrincipal.setVisibility(View.GONE);
        }
    }

    private void showLayout(){
        if (getActivity() != null)
        {
            loading.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            linearPrincipal.setVisibility(View.VISIBLE);
        }
    }


    private void setInfo(){
        if (getActivity() != null)
        {
            // Exceptions here, such as a null body or a null data list, are logged and the retry
            // layout is shown in place of the content.
            try {
                // The content is shown before the data is read; if reading throws, the catch
                // switches back to the retry layout.
                showLayout();

                int size = mDataTutorial.getData().size();

                // Pages are attached through this fragment's child manager so they follow this
                // fragment's lifecycle.
                ComoJugarPagerAdapter mAdapter = new ComoJugarPagerAdapter(mDataTutorial.getData(),getChildFragmentManager());
                pager.setAdapter(mAdapter);
                // Keeps every tutorial page alive next to the current one, so pages are not
                // destroyed and rebuilt while swiping; ViewPager raises a size of 0 to its minimum
                // of 1.
                pager.setOffscreenPageLimit(size);
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){
                Log.e(TAG, "Error al mostrar el tutorial", e);
                showRetry();
            }
        }
    }
}
