/*
 * Shows an other-sports section whose name and image arrive as fragment arguments. The id is sent
 * to IOtrosDeportes through the application's CF rest adapter, and the response is flattened into
 * MainNewsHome rows for a NoticiasAdapter. A request runs either as a first or retry load behind
 * the loading overlay, or as a silent reload (pull-to-refresh or a share callback) signalled by
 * isswipetoupdate, which postexecute and showRetry clear. Every view update first checks
 * getActivity, so responses that arrive after the fragment is detached change nothing. Popup state
 * reported by the adapter drives a dimming layer, and an open popup is dismissed on resume.
 */
package com.ralderex.clarosports.OtrosDeportes.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Home.Adapters.NoticiasAdapter;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Entities.NoticiasDestacadasHome;
import com.ralderex.clarosports.Home.Entities.OtrosDeportesHome;
import com.ralderex.clarosports.OtrosDeportes.Entities.rankingOtrosDeportes;
import com.ralderex.clarosports.OtrosDeportes.Interfaces.IOtrosDeportes;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.swipetoloadlayout.OnRefreshListener;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtrosDeportesFragment extends Fragment implements OnRefreshListener{

    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;
    private RecyclerView lista_noticias;
    private SwipeToLoadLayout swipeLayout;
    /**
     * True while a silent reload is pending. It stops fetchdata from showing the overlay and tells
     * postexecute to stop the swipe indicator instead of hiding the overlay.
     */
    private boolean isswipetoupdate = false;
    private String TAG = "Otros Deportes";

    private Call<IOtrosDeportes.OtrosDeportes> callOtrosDeportes;
    /**
     * Body of the latest successful response. createListaNoticias reads it, so it must be set
     * before postexecute runs.
     */
    private IOtrosDeportes.OtrosDeportes mOtrosD;
    private OnOtrosDeportesEventListener onOtrosDeportesEventListener;
    /**
     * Section id taken from the arguments. It stays null without arguments, and no request is made
     * then.
     */
    private String id;

    private LinearLayout ly_blackout;
    private PopupWindow popupWindowReference;
    /**
     * Set together with popupWindowReference by the adapter's onOpenPopUp. onResume relies on the
     * pair to dismiss a popup left open.
     */
    private boolean isopenPopupWindow = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_otros_deportes,container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linear_loading = view.findViewById(R.id.linear_loading);
        progress = view.findViewById(R.id.progress);
        retry = view.findViewById(R.id.retry);
        lista_noticias = view.findViewById(R.id.swipe_target);

        ly_blackout = view.findViewById(R.id.ly_blackout);
        // Tapping the dimming layer only hides the layer; it does not dismiss the popup itself.
        ly_blackout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBlackout();
            }
        });

        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        swipeLayout.setOnRefreshListener(this);

        final TextView tituloSeccion = view.findViewById(R.id.titulo_seccion);
        final ImageView imgOtrosDeportes = view.findViewById(R.id.img_otros_deportes);
        Bundle args = getArguments();
        if(args != null){
            id = args.getString("id");
            // The empty-string default keeps toUpperCase from being called on null when the key is
            // missing.
            final String nombre = args.getString("nombre","");
            final String img = args.getString("img");

            tituloSeccion.setText(nombre.toUpperCase());
            Utils.loadImage(img, imgOtrosDeportes);

            // The first load runs only when arguments exist, since the request needs the id.
            fetchdata();
        }

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses fetchdata. showRetry has already cleared isswipetoupdate, so this
                // load shows the overlay.
                fetchdata();
            }
        });
    }

    private void showBlackout(){
        if(getActivity() != null) {
            ly_blackout.setVisibility(View.VISIBLE);
        }
    }

    private void hideBlackout(){
        if(getActivity() != null) {
            ly_blackout.setVisibility(View.GONE);
        }
    }

    private void fetchdata() {
        if(!isswipetoupdate) {
            showLoading();
        }

        Log.e("tag", "");

        // A fresh Call is built for every load because a Retrofit Call can be enqueued only once.
        // The field keeps only the latest Call.
        callOtrosDeportes = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IOtrosDeportes.class).CFgetOtrosDeportes(id);

        callOtrosDeportes.enqueue(new Callback<IOtrosDeportes.OtrosDeportes>() {
            @Override
            public void onResponse(Call<IOtrosDeportes.OtrosDeportes> call, Response<IOtrosDeportes.OtrosDeportes> response) {
                if(response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mOtrosD = null;
                    mOtrosD = response.body();
                    OtrosDeportesFragment.this.postexecute();
                }else{
                    // A non-2xx status takes the same path as a network failure: any refresh stops
                    // and Retry is shown.
                    OtrosDeportesFragment.this.showRetry();
                    Log.e(TAG, "Error en la petici\u00f3n");
                }
            }

            @Override
            public void onFailure(Call<IOtrosDeportes.OtrosDeportes> call, Throwable t) {
                OtrosDeportesFragment.this.showRetry();
                Log.e(TAG, "Error en la petici\u00f3n onFailure");
                t.printStackTrace();
            }
        });
    }

    private void postexecute(){
        if(getActivity() != null) {
            // Rows are rebuilt from mOtrosD on every response and replace the whole list.
            ArrayList<MainNewsHome> data = createListaNoticias();
            setNoticiasData(data);

            if(!isswipetoupdate) {
                showLayout();
            }else{
                // A silent reload ends here by stopping the swipe indicator and setting the flag
                // back to false for the next load.
                isswipetoupdate = false;
                swipeLayout.setRefreshing(false);
            }
        }
    }

    private ArrayList<MainNewsHome> createListaNoticias() {
        ArrayList<MainNewsHome> homeData = new ArrayList<>();

        // Any of the four sections may be null, and each null section is simply left out of the
        // rows.
        List<NoticiasDestacadasHome> newsDest = mOtrosD.getNewsDest();
        List<rankingOtrosDeportes> pilots = mOtrosD.getPilots();
        List<NewsDataHome> data = mOtrosD.getData();
        List<OtrosDeportesHome> otras = mOtrosD.getOtras();

        if(newsDest != null) {
            // The first featured item becomes NOTICIA_PRINCIPAL and the rest become compact rows,
            // so 3 featured items give one principal row and two compact rows.
            for (int i = 0; i < newsDest.size(); i++) {
                MainNewsHome aux = null;
                if(i == 0)
                    aux = new MainNewsHome(MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL, newsDest.get(i));
                else
                    aux = new MainNewsHome(MainNewsHome.NewsTipo.NOTICIA_PRINCIPAL_COMPACTA, newsDest.get(i));
                homeData.add(aux);
            }
        }
        // The whole pilots list becomes one RANKING row placed after the featured items.
        if(pilots != null )
            homeData.add(new MainNewsHome(MainNewsHome.NewsTipo.RANKING, pilots, true));

        if(data != null) {
            for (int i = 0; i < data.size(); i++) {
                boolean isActive = true;
                MainNewsHome.NewsTipo tipo = MainNewsHome.NewsTipo.DEFAULT;
                NewsDataHome aux = data.get(i);

                // Type code 1 is a news row, 2 is an ad sized by tipo_publicidad, and 3 is a
                // gallery. Any other code, or an ad type other than big or little, keeps DEFAULT.
                int cod = aux.getTipo_id();
                if( cod == 1){
                    tipo = MainNewsHome.NewsTipo.NOTICIA;
                }else if( cod == 2){
                    if(aux.getTipo_publicidad().equalsIgnoreCase("big")){
                        tipo = MainNewsHome.NewsTipo.PUBLICIDAD_GRANDE;
                    }else if(aux.getTipo_publicidad().equalsIgnoreCase("little")){
                        tipo = MainNewsHome.NewsTipo.PUBLICIDAD_PEQUEÑA;
                    }
                }else if( cod == 3){
                    tipo = MainNewsHome.NewsTipo.GALERIA_FOTOS;
                    // Galleries without a first image are skipped
                    if(aux.getGal1()==null)
                        isActive = false;
                }

                if( isActive) {
                    homeData.add(new MainNewsHome(tipo, aux));
                }
            }
        }
        // Other-sports items close the list as one row, giving the order featured, ranking, feed,
        // other sports.
        if(otras != null )
            homeData.add(new MainNewsHome(MainNewsHome.NewsTipo.OTROS_DEPORTES, otras));

        return homeData;
    }

    private void showLayout() {
        if(getActivity() != null) {
            // Only hides the overlay, because setNoticiasData has already filled the list.
            linear_loading.setVisibility(View.GONE);
        }
    }

    private void showLoading(){
        if(getActivity() != null) {
            // Resets the overlay from a possible retry state back to showing only the spinner.
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    private void showRetry() {
        if(getActivity() != null) {
            // A failed pull or share reload ends its indicator here, so Retry loads with the overlay.
            isswipetoupdate = false;
            swipeLayout.setRefreshing(false);
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    private void setNoticiasData(ArrayList<MainNewsHome> dataHome){
        if(getActivity() != null) {
            // A new adapter is built for each response rather than updating the old one. The item
            // callbacks forward to the host listener only when one is set.
            NoticiasAdapter adapter = new NoticiasAdapter(dataHome, lista_noticias, getActivity(),
                    new NoticiasAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MainNewsHome news) {
                            if (onOtrosDeportesEventListener != null) {
                                onOtrosDeportesEventListener.onItemSelected(news);
                            }
                        }

                        @Override
                        public void onClickSave(boolean flag, int pos) {
                            if (onOtrosDeportesEventListener != null) {
                                onOtrosDeportesEventListener.onUpdateIcon();
                            }
                        }

                        @Override
                        public void onShareRefresh(MainNewsHome.NewsTipo tipo) {
                            // A share triggers a silent reload, except for galleries and videos,
                            // which are not reloaded.
                            if (tipo != MainNewsHome.NewsTipo.GALERIA_FOTOS && tipo != MainNewsHome.NewsTipo.VIDEO) {
                                isswipetoupdate = true;
                                fetchdata();
                            }
                        }

                        @Override
                        public void onOpenPopUp(boolean isOpen, PopupWindow pw) {
                            // Keeps the popup so onResume can close it, and mirrors its open state
                            // on the dimming layer.
                            isopenPopupWindow = isOpen;
                            popupWindowReference = pw;
                            if (isOpen) {
                                showBlackout();
                            } else {
                                hideBlackout();
                            }
                        }

                        @Override
                        public void onDismissPopUpShare() {
                            hideBlackout();
                        }
                    }, false, false);
            lista_noticias.setAdapter(adapter);
            lista_noticias.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            lista_noticias.setHasFixedSize(true);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh marks the load as silent, so the overlay stays hidden while the swipe
        // indicator spins.
        isswipetoupdate = true;
        fetchdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A popup still marked open when the fragment resumes is dismissed. isopenPopupWindow is
        // not reset here, only by a later onOpenPopUp.
        if(isopenPopupWindow){
            popupWindowReference.dismiss();
        }
    }


    /**
     * Implemented by the host to open a selected item and to refresh its save icon after
     * onClickSave.
     */
    public interface OnOtrosDeportesEventListener{
        void onItemSelected(MainNewsHome news);
        void onUpdateIcon();
    }

    public void setOnOtrosDeportesEventListener(OnOtrosDeportesEventListener onOtrosDeportesEventListener) {
        this.onOtrosDeportesEventListener = onOtrosDeportesEventListener;
    }



}
