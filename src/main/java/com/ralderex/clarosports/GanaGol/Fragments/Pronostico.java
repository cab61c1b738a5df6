/*
 * Shows forecast rounds for a number passed in the fragment arguments under "numeroGanaGol",
 * loading them from a remote endpoint through Retrofit. onCreateView wires the retry view and
 * calls fetchdata(), which shows the loading view and enqueues the request. The callback hands the
 * body to postExecutionValidacion(), which picks the round whose state is active and builds a
 * ViewPager of rounds with a title indicator. showLayout, showLoading and showRetry share one
 * rule: each makes exactly one of the content, loading and retry views visible.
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

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.GanaGol.Adapters.PronosticoPagerAdapter;
import com.ralderex.clarosports.GanaGol.Entities.round;
import com.ralderex.clarosports.GanaGol.Interfaces.IPronostico;
import com.ralderex.clarosports.R;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Pronostico extends Fragment {

    private TitlePageIndicator mIndicator;
    private ViewPager mPager;
    private PronosticoPagerAdapter pagerAdaper;
    private String numeroGanaGol;

    private Call<IPronostico.PronosticoInicial> call;
    private IPronostico.PronosticoInicial mDataPronostico;
    String TAG="Pronostico";
    /**
     * Set by postExecutionValidacion; pintarPantallas calls findRoundSelected again rather than
     * reading this field.
     */
    private int round_selected;
    private LinearLayout linearLayout;

    RelativeLayout retry;
    RelativeLayout loading;
    private LinearLayout layout_container;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null)
        {
            // Currently in a layout without a container, so no reason to create our view.
            return null;
        }

         linearLayout = (LinearLayout) inflater.inflate(com.ralderex.clarosports.R.layout.pronostico_pager_gana_gol, container, false);

        layout_container =(LinearLayout)linearLayout.findViewById(R.id.layout_container);
        loading=(RelativeLayout)linearLayout.findViewById(R.id.loading_layout);
        retry=(RelativeLayout)linearLayout.findViewById(R.id.retry_layout);

        // Tapping the retry view repeats the whole request from the loading state.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchdata();
            }
        });
        // The number must be in the arguments before fetchdata runs, because it is sent with the
        // request.
        numeroGanaGol=getArguments().getString("numeroGanaGol");

        fetchdata();

        return linearLayout;
    }



    private void showLayout(){
        layout_container.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

    }
    private void showLoading(){
        layout_container.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);

    }

    private void showRetry(){
        layout_container.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);

    }



    /**
     * Shows the loading view, then enqueues the request. An HTTP error or a transport failure
     * switches to the retry view.
     */
    private void fetchdata(){
        showLoading();
        call= ClaroSportsApplication.getApplication().getRestAdapterGanaGol().create(IPronostico.class).getPronosticoInicio(numeroGanaGol);
        call.enqueue(new Callback<IPronostico.PronosticoInicial>() {
            @Override
            public void onResponse(Call<IPronostico.PronosticoInicial> call, Response<IPronostico.PronosticoInicial> response) {
                if(response.isSuccessful()){
                    Log.e(TAG,"Respuesta exitosa");
                    mDataPronostico =null;
                    mDataPronostico =response.body();
                    postExecutionValidacion();
                }else{
                    showRetry();
                    Log.e(TAG,"Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IPronostico.PronosticoInicial> call, Throwable t) {
                showRetry();
                Log.e(TAG,"Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * If the body is null, reports failure, or drawing throws, the retry view is shown.
     */
    private void postExecutionValidacion(){
        try {
            if(mDataPronostico!=null && mDataPronostico.isSuccess()){
                round_selected=findRoundSelected();
                pintarPantallas(mDataPronostico.getData());
            }else{
                showRetry();
            }
        }catch (Exception e){
            e.printStackTrace();
            showRetry();
        }

    }

    /**
     * Returns the index of the first round whose state name equals "Activo", ignoring case. If
     * round 0 is closed and rounds 1 and 2 are both active, it returns 1. It returns 0 when no
     * round matches, the list is empty, or any null along the data chain throws; that exception is
     * swallowed.
     */
    private int findRoundSelected(){
        try {
            ArrayList<round> rondas=mDataPronostico.getData().getCompetition().getRounds();
            for(int i=0;i<rondas.size();i++){
                if(rondas.get(i).getRound_state_name().equalsIgnoreCase("Activo")){
                    return i;
                }
            }
        }catch (Exception e){
        }
        return 0;
    }

    /**
     * Does nothing when the fragment is detached or mData is null, and in that case the loading
     * view stays on screen.
     */
    private void pintarPantallas(IPronostico.DataPronosticoInicio mData){
        if(getActivity()!=null){
            if(mData!=null){

                mPager = (ViewPager) linearLayout.findViewById(R.id.viewPager);
                // The child fragment manager is used because the pager's pages are fragments
                // nested inside this one.
                pagerAdaper = new PronosticoPagerAdapter(this, getChildFragmentManager(), mData,findRoundSelected(),numeroGanaGol);
                mPager.setAdapter(pagerAdaper);
                // The limit equals the round count, so every round page is kept alive once
                // created. With 5 rounds, up to 5 pages on each side of the current one are
                // retained.
                mPager.setOffscreenPageLimit(mData.getCompetition().getRounds().size());
                mPager.setCurrentItem(findRoundSelected());

                mIndicator = (TitlePageIndicator) linearLayout.findViewById(R.id.indicator);
                mIndicator.setFooterColor(getResources().getColor(com.ralderex.clarosports.R.color.color_fondo_menu));
                mIndicator.setFooterIndicatorHeight(5F);
                mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Triangle);
                mIndicator.setFooterLineHeight(1F);
                mIndicator.setSelectedBold(true);
                mIndicator.setSelectedColor(getResources().getColor(com.ralderex.clarosports.R.color.white));
                // The indicator is bound only after the adapter is set, since it takes its titles
                // from the pager's adapter.
                mIndicator.setViewPager(mPager);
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

                // The content view replaces the loading view only after the pager and indicator
                // are fully set up.
                showLayout();
            }
        }
    }



}
