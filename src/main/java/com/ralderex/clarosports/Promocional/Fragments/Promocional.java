/*
 * Fetches the list of promotions over Retrofit and shows it as an auto-advancing carousel, with
 * loading and retry views for the states before and after the request. A successful reply is
 * validated, sorted, and handed to a CarouselPagerAdapter that this fragment also serves as host,
 * since the adapter reads its pager and calls iniciaTimer. A java.util.Timer advances one page
 * every ten seconds and wraps at the end. The timer is stopped on pause, on the home button and by
 * a page tap, and restarted on resume. Detaching cancels the pending request.
 */
package com.ralderex.clarosports.Promocional.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Promocional.Adapter.CarouselPagerAdapter;
import com.ralderex.clarosports.Promocional.Entities.Promos;
import com.ralderex.clarosports.Promocional.Interfaces.IPromo;
import com.ralderex.clarosports.R;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Promocional extends Fragment {

    private Call<IPromo.Promociones> call_0;
    private IPromo.Promociones mDataPromociones;
    private String TAG = "Promociones";

    private View v;

    public ViewPager pager;

    public CarouselPagerAdapter adapter;

    /**
     * Static, so every Promocional instance shares these; both hold 10 until a successful load
     * sets count to the list size and FIRST_PAGE to 0.
     */
    public static int count = 10;
    public static int FIRST_PAGE = 10;

    public List<Promos> promosList;

    RelativeLayout loading, retry;
    Activity act;

    public Timer timer;
    public timerPromoPager timerpage;
    /**
     * Becomes 1 once a timer has started, so onResume restarts paging only for a carousel that has
     * loaded.
     */
    public int timeractivado = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.promo_view_pager, container, false);

        act = getActivity();

        pager = v.findViewById(R.id.promo_viewpager);

        loading = v.findViewById(R.id.loading_layout);
        retry = v.findViewById(R.id.retry_layout);

        TabLayout tabLayout = v.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(pager,true);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A negative margin of a quarter of the screen width lets neighbouring pages overlap and
        // show beside the centred one; a 1080-pixel screen gives -270.
        pager.setPageMargin(-(metrics.widthPixels/4));

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying does not switch to the loading view; the retry view stays until the new
                // reply arrives.
                fetchdata();
            }
        });


        showLoading();
        fetchdata();

        return v;
    }


    //get JSON data First
    private void fetchdata()
    {
        // Each call builds a new request and replaces call_0, so onDetach cancels only the latest
        // one.
        call_0 = ClaroSportsApplication.getApplication().getRestAdapter().create(IPromo.class).getPromociones();

        call_0.enqueue(new Callback<IPromo.Promociones>()
        {
            @Override
            public void onResponse(Call<IPromo.Promociones> call, Response<IPromo.Promociones> response)
            {
                if(response.isSuccessful())
                {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataPromociones = null;
                    mDataPromociones = response.body();

                    // A successful HTTP status is only the first check; the body and its own
                    // success flag are checked next.
                    postExecutionValidacion();
                }
                else
                {
                    showRetry();
                    Log.e(TAG, "Error en la petici\u00f3n");
                }
            }
            @Override
            public void onFailure(Call<IPromo.Promociones> call, Throwable t)
            {
                showRetry();
                Log.e(TAG, "Error en la petici\u00f3n onFailure");
                t.printStackTrace();
            }
        });
    }


    private void showLayout()
    {
        if(getActivity() != null)
        {
            pager.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
        }
    }

    private void showLoading()
    {
        if(getActivity() != null)
        {
            pager.setVisibility(View.GONE);
            retry.setVisibility(View.GONE);
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void showRetry()
    {
        if(getActivity() != null)
        {
            pager.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }


    private void postExecutionValidacion()
    {
        if(getActivity() != null)
        {
            if(mDataPromociones != null)
            {
                if(mDataPromociones.isSuccess())
                {
                    // proceed to desacargar el contenido y llevar al adapter
                    promosList = mDataPromociones.getData();

                    try
                    {
                        // A successful reply with a null list shows neither the pager nor retry,
                        // so the loading view stays up.
                        if(getActivity() != null && promosList != null)
                        {
                            // The adapter gets this same sorted list, so page n shows element n in
                            // the order Promos.Comparators.ORDER gives.
                            Collections.sort(promosList, Promos.Comparators.ORDER);
                            count = promosList.size();

                            FIRST_PAGE = 0;
                            setConfig();
                        }
                    }catch(Exception e)
                    {
                        // Failures while building the adapter are only logged, with no switch to
                        // the retry view.
                        Log.d(TAG, "Error al cargar adapter");
                    }
                }
                else
                {
                    showRetry();
                }
            }
            else
            {
                showRetry();
            }
        }
        else
        {
            showRetry();
        }
    }


    private void setConfig()
    {
        showLayout();

        // Pages are added through the child fragment manager, the one the adapter searches when it
        // rescales pages during a scroll.
        adapter = new CarouselPagerAdapter(this, getChildFragmentManager(), promosList, FIRST_PAGE, count);
        pager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(FIRST_PAGE); // default position el primero
        // Keeps up to three pages on either side alive, so the adapter's neighbour lookups can
        // find their fragments.
        pager.setOffscreenPageLimit(3);

        iniciaTimer(); //Inicia un timer para que cambie al siguiente cada x tiempo
    }

    /**
     * Acts only with a pager and a non-empty list. A cancelled Timer cannot be reused, so each
     * call cancels the old one and makes a new one, keeping just one running.
     */
    public void iniciaTimer(){
        if(pager != null){
            if(promosList != null){
                if(promosList.size() > 0)
                {
                    timeractivado = 1; //Set ya se empezó el timer
                    if(timer != null){
                        //Ya tenemos uno en marcha, cancelamos el contador!
                        timer.cancel();
                    }

                    timer = new Timer();
                    timerpage = new timerPromoPager();
                    // The first advance comes 10 seconds after the call, then one every 10
                    // seconds.
                    timer.schedule(timerpage, 10000, 10000); //Set para que cambie cada 10 segundos
                }
            }
        }
    }
    public class timerPromoPager extends TimerTask{
        @Override
        public void run() {
            // TimerTask runs on the timer's background thread, so the page change is posted to the
            // UI thread.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int maxPaginas = promosList.size() - 1;
                    int PagAct = pager.getCurrentItem();

                    // With 4 promos maxPaginas is 3: pages 0 to 2 step forward and page 3 goes
                    // back to 0.
                    if(PagAct >= 0  && PagAct < maxPaginas){ pager.setCurrentItem(PagAct + 1); }
                    else{ pager.setCurrentItem(0); }
                }
            });

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // The home button stops auto-paging; with no break, control then reaches the
                // superclass call.
                if(timer != null){timer.cancel();}
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        // Stops paging while hidden; onResume restarts it.
        if(timer != null){ timer.cancel(); }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(timeractivado > 0){ iniciaTimer(); } //Refresh para que de nuevo tome el timeframe y siga diciendo
    }
    @Override
    public void onDetach()
    {
        // Cancels the pending request; any callback that still arrives finds no activity and
        // leaves the views alone.
        if(call_0 != null)
            if(!call_0.isCanceled()){call_0.cancel();}

        super.onDetach();
    }
}
