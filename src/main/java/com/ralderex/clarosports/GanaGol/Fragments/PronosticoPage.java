/*
 * Shows one round of predictions: a horizontal strip of date circles built from the round picked
 * out of the fragment arguments, and a vertical list of matches below it. On creation the strip is
 * filled, and if this page is the selected one, the active date's matches come straight from the
 * passed data without a request. Tapping a circle highlights it, fetches that date's matches over
 * Retrofit and switches between the loading, retry and list views. Circle views get ids counting
 * up from idGenerate so a tap can be mapped back to its date index, and the strip is scrolled so
 * the active circle sits near the middle of the screen.
 */
package com.ralderex.clarosports.GanaGol.Fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.GanaGol.Adapters.PronosticoRecyclerAdapter;
import com.ralderex.clarosports.GanaGol.Entities.fecha;
import com.ralderex.clarosports.GanaGol.Entities.match;
import com.ralderex.clarosports.GanaGol.Entities.round;
import com.ralderex.clarosports.GanaGol.Interfaces.IMatches;
import com.ralderex.clarosports.GanaGol.Interfaces.IPronostico;
import com.ralderex.clarosports.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class PronosticoPage extends Fragment {
    private View view;
    private String TAG = "Pagina de rondas";
    private LinearLayout linear_horizontallContainer;
    private HorizontalScrollView horizontallistview_planes;
    /**
     * Base id for the date circles: circle i gets idGenerate + i and click handling subtracts it
     * back out, so this id range must not clash with other view ids in the activity.
     */
    private int idGenerate;
    RelativeLayout loading;
    RelativeLayout retry;
    /**
     * Last request issued; kept so a new date tap can cancel it before starting another.
     */
    private Call<IMatches.MatchesInicial> call;
    private IMatches.MatchesInicial mDataMatches;
    private RecyclerView lstCalendario;
    /**
     * Index of the date marked active in the data, which autoScroll centres on; if several dates
     * are active, the last one wins.
     */
    int position_fase_select =0;
    /**
     * Scroll offset worked out in autoScroll; kept as a field so the posted Runnable can read it.
     */
    int position_child = 0;
    private IPronostico.DataPronosticoInicio dataEntity;
    private int posicionGnral,tamañoTotal;
    private round roundEntity;
    private boolean isPage;
    private String numeroGanaGol;


    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.pronostico_page_fragment_gana_gol, container, false);

        horizontallistview_planes = (HorizontalScrollView) view.findViewById(R.id.horizontallistview_planes);
        horizontallistview_planes.setVerticalScrollBarEnabled(false);
        horizontallistview_planes.setHorizontalScrollBarEnabled(false);

        linear_horizontallContainer = (LinearLayout) view.findViewById(R.id.linear_horizontallContainer);

        lstCalendario = (RecyclerView) view.findViewById(R.id.lstCalendario);
        lstCalendario.setHasFixedSize(true);

        loading = (RelativeLayout) view.findViewById(R.id.loading_layout);
        retry = (RelativeLayout) view.findViewById(R.id.retry_layout);

        Bundle bundle = getArguments();
        if (bundle != null) {
            dataEntity = (IPronostico.DataPronosticoInicio) bundle.getSerializable("OBJdataEntity");
            idGenerate = bundle.getInt("idGenerate");
            posicionGnral = bundle.getInt("position");
            tamañoTotal = bundle.getInt("size");
            // The round is the one at index position in the competition, so the arguments must
            // carry OBJdataEntity with at least position + 1 rounds.
            roundEntity = dataEntity.getCompetition().getRounds().get(posicionGnral);
            isPage = bundle.getBoolean("isPageSelected");
            numeroGanaGol = bundle.getString("numero");
        }

        // Runs only after the arguments are read, because it needs roundEntity, dataEntity, isPage
        // and idGenerate.
        agregarFechasAListaHorizontal();

        return view;
    }

    @SuppressLint("InflateParams")
    protected void agregarFechasAListaHorizontal() {
        // Nothing is built while the fragment is detached, because the inflater and the later
        // lookups come from the activity.
        if(getActivity() != null)
        if (roundEntity != null && roundEntity.getDates() != null) {
            for (int i = 0; i < roundEntity.getDates().size(); i++) {

                final fecha row = roundEntity.getDates().get(i);
                View view2 = getActivity().getLayoutInflater().inflate(R.layout.custom_horizontal, null);

                TextView texto = (TextView) view2.findViewById(R.id.textView2);
                TextView texto1 = (TextView) view2.findViewById(R.id.textView1);


                texto1.setText("Fecha");

                // Label text is the description minus its first five characters, trimmed, so a
                // nine-character "abcdefghi" becomes "fghi"; descriptions of five characters or
                // fewer are shown whole, and any exception leaves the label empty.
                String mret="";
                try{
                    if(row.getDescription().length()>5){
                        mret = row.getDescription().substring(5).trim();
                    }else{
                        mret =row.getDescription();
                    }

                }catch (Exception w){
                    w.printStackTrace();
                }

                texto.setText(mret);

                // Encodes the date index in the view id, so the click handler can recover it as
                // getId() - idGenerate.
                view2.setId(idGenerate + i);

                if (row.isActivo()) {
                    view2.findViewById(R.id.linear_shape).setBackgroundResource(R.drawable.shape_circle_red);
                    // Only the selected page shows matches at once, and it uses the matches
                    // already inside dataEntity rather than making a request.
                    if(isPage){
                        showRecycler( dataEntity.getMatches());
                    }

                    position_fase_select = i;
                }
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks every date so the tapped one turns red and all others reset to the
                        // plain circle; each lookup goes through the activity, so it finds the
                        // first view with that id anywhere in the activity.
                        for (int j = 0; j < roundEntity.getDates().size(); j++) {
                            if (v.getId() - idGenerate == j) {
                                LinearLayout ll = getActivity().findViewById(idGenerate + j).findViewById(R.id.linear_shape);
                                ll.setBackgroundResource(R.drawable.shape_circle_red);

                                final fecha selectedDate = roundEntity.getDates().get(j);

                                fetchdataMatchesFecha(selectedDate);
                                // Retry is rebound on each tap, so it refetches whichever date was
                                // tapped last.
                                retry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fetchdataMatchesFecha(selectedDate);
                                    }
                                });

                            } else {
                                LinearLayout ll = getActivity() .findViewById(idGenerate + j).findViewById(R.id.linear_shape);
                                ll.setBackgroundResource(R.drawable.shape_circle);
                            }
                        }



                    }
                });

                linear_horizontallContainer.addView(view2);
            }

            // Called after every circle is added, so position_fase_select already holds the final
            // active index.
            autoScroll();
        }

    }

    private void autoScroll(){

        try{
            if(getActivity()!=null){
                DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                int marginEndItems =  (int) getResources().getDimension(R.dimen.padding_circle_custom);;
                int width_child =  (int) getResources().getDimension(R.dimen.width_circle_custom);
                // Width of one slot: the circle plus its margin on both sides.
                float widthChildAndMarginEnd = (width_child + marginEndItems*2);
                float width_device = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                Log.e("--", "--Ancho de la Pantalla:"+width_device);
                float divWidthCircle = width_device/widthChildAndMarginEnd;
                Log.e("ss", "--** divWidthCircle:"+divWidthCircle);
                // Half the number of slots that fit on screen; multiplied by the slot width this
                // equals half the screen width.
                float CountCircle = divWidthCircle/2;
                Log.e("ss", "--** CountCircle:"+CountCircle);
                float multCircle = CountCircle*widthChildAndMarginEnd;
                Log.e("ss", "--** multCircle:"+multCircle);
                float mult = (position_fase_select+1)*widthChildAndMarginEnd;
                Log.e("ss", "--** mult:"+mult);
                // Offset that puts the centre of the selected circle at the middle of the screen:
                // (index + 1) slots, minus half a slot, minus half the screen width. With a 100 px
                // slot on a 1080 px screen, index 7 gives 800 - 50 - 540 = 210.
                position_child = (int) (mult - (widthChildAndMarginEnd/2) - multCircle);
                Log.e("ss", "--** poschi:"+position_child);


                // A negative offset, which happens for circles near the start, leaves the strip
                // where it is.
                if(position_child >= 0) {
                    if( horizontallistview_planes != null){
                        // Posted so the scroll runs after the strip has been laid out with its new
                        // children.
                        horizontallistview_planes.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontallistview_planes.smoothScrollTo(position_child, 0);
                            }
                        });

                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /*
        Obtener Fecha por ID, debemos pasarle la fecha  y eso nos retornara la data de los partidos
     */
    private void fetchdataMatchesFecha(fecha item) {
        showLoading();
        // Cancelling the earlier call stops a slower, older response from replacing the list for
        // the newer date.
        if (call != null) call.cancel();
        call = ClaroSportsApplication.getApplication().getRestAdapterGanaGol().create(IMatches.class)
                .getMatchesInicio(numeroGanaGol, item.getDate_id()+"");
        call.enqueue(new Callback<IMatches.MatchesInicial>() {
            @Override
            public void onResponse(Call<IMatches.MatchesInicial> call, Response<IMatches.MatchesInicial> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mDataMatches = null;
                    mDataMatches = response.body();
                    // A successful status with no data or no match list is treated like a failure
                    // and shows the retry view.
                    if (  mDataMatches != null && mDataMatches.getData() != null && mDataMatches.getData().getMatches() != null) {
                        showRecycler(mDataMatches.getData().getMatches());
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IMatches.MatchesInicial> call, Throwable t) {
                // A cancelled call still reports through onFailure; it is ignored so the newer
                // request's loading view is not replaced by retry.
                if (call.isCanceled()) return;
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Loading, retry and the list are shown one at a time: each of the three state helpers sets
     * all of them, and each does nothing once the fragment is detached.
     */
    private void showRetry() {
        if(getActivity() != null){

            lstCalendario.setVisibility(GONE);
            retry.setVisibility(View.VISIBLE);
            loading.setVisibility(GONE);
        }
    }

    private void showLoading() {
        if(getActivity() != null){
            //   COMENTAR PARA QUITAR EL LOADING
            lstCalendario.setVisibility(GONE);
            retry.setVisibility(GONE);
            loading.setVisibility(View.VISIBLE);
        }

    }

    private void showLayout() {
        if(getActivity() != null){
            lstCalendario.setVisibility(VISIBLE);
            retry.setVisibility(View.GONE);
            loading.setVisibility(GONE);
        }

    }




    private void showRecycler(ArrayList<match> jsonArray) {
        if(getActivity() != null){
            try{
                showLayout();
                // A fresh adapter is built each time a list is shown and replaces the previous
                // one; an exception here is only logged, leaving the list view visible.
                PronosticoRecyclerAdapter adapter = new PronosticoRecyclerAdapter( jsonArray,lstCalendario,loading,getActivity());
                lstCalendario.setAdapter(adapter);
                lstCalendario.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            }catch (Exception t){
                t.printStackTrace();
            }
        }

    }
}
