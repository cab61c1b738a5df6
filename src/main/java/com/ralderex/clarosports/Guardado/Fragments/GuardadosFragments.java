/*
 * Shows the news items stored in the local database as a list whose callbacks can unsave items,
 * open popups and open a detail view. Once the views are found in onViewCreated, fetchdata reads
 * every stored item, reverses their order and installs a fresh NoticiasAdapter; onResume dismisses
 * any popup recorded as open and runs the same rebuild. A dark overlay is shown while the adapter
 * reports a popup open, and tapping it hides it. Detail requests and save changes go to the host
 * through OnGuardadosEventListener, which stays optional because every call checks it for null.
 */
package com.ralderex.clarosports.Guardado.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Home.Adapters.NoticiasAdapter;
import com.ralderex.clarosports.Home.Entities.MainNewsHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GuardadosFragments extends Fragment {

    /**
     * Set from the adapter's onOpenPopUp callback, so onResume knows whether a popup is still
     * showing and which one to dismiss.
     */
    private boolean isopenPopupWindow=false;
    private PopupWindow popupWindowReference;
    private NoticiasAdapter adapter;
    private OnGuardadosEventListener onGuardadosEventListener;
    private LinearLayout linear_loading,ly_blackout;
    private RecyclerView lista_noticias;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guardados,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linear_loading = view.findViewById(R.id.linear_loading);

        ly_blackout = view.findViewById(R.id.ly_blackout);
        // Tapping the overlay hides only the overlay; the popup reference and flag are left
        // untouched.
        ly_blackout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBlackout();
            }
        });
        lista_noticias = view.findViewById(R.id.swipe_target);

        fetchdata();
    }

    private void showBlackout() {
        if (getActivity() != null) {
            ly_blackout.setVisibility(View.VISIBLE);
        }
    }
    private void hideBlackout() {
        if (getActivity() != null) {
            ly_blackout.setVisibility(View.GONE);
        }
    }

    /**
     * The list is rebuilt only while attached to an activity, but the loading indicator is hidden
     * either way, so a detached call leaves whatever list was there before.
     */
    private void fetchdata(){
        if (getActivity() != null) {
            setNoticiasData(createListaNoticias());
        }
        showLayout();
    }

    private void showLayout() {
        linear_loading.setVisibility(View.GONE);
    }

    /**
     * Reads all saved items through the DAO and adds them last to first, so a DAO result of [a, b,
     * c] becomes [c, b, a]. If the read throws SQLException the trace is printed and an empty list
     * is returned.
     */
    private ArrayList<MainNewsHome> createListaNoticias() {
        ArrayList<MainNewsHome> listNews=new ArrayList<>();

        //process news
        try {
            List<NewsDataHome> list= Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao());
            for (int i=list.size()-1;i>=0;i--){
                NewsDataHome noticia=list.get(i);
                MainNewsHome tiponoticia=new MainNewsHome(MainNewsHome.NewsTipo.NOTICIA,noticia);
               listNews.add(tiponoticia);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return listNews;
    }


    /**
     * Each call builds a new adapter over the given list; the callbacks below remove entries from
     * that same list, so the adapter and the list must stay paired.
     */
    private void setNoticiasData(ArrayList<MainNewsHome> noticias) {


        adapter = new NoticiasAdapter(noticias, lista_noticias,getActivity(), new NoticiasAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MainNewsHome item) {
                if (item.getTipo() == MainNewsHome.NewsTipo.NOTICIA ) {
                    if ( onGuardadosEventListener!=null) onGuardadosEventListener.onDetailNews(item.getData().getId_noticia());
                }
            }

            @Override
            public void onClickSave(boolean isSave,int posicion) {
                // Unsaving removes the row from the backing list before notifying, and the range
                // change rebinds the rows after it so their positions match again. Example: with 5
                // rows, unsaving position 1 leaves 4 and refreshes from position 1 onward.
                if (!isSave) {
                    noticias.remove(posicion);
                    adapter.notifyItemRemoved(posicion);
                    adapter.notifyItemRangeChanged(posicion, noticias.size());
                }
                // The host is told on every save toggle, whether the item was saved or unsaved.
                if ( onGuardadosEventListener!=null) onGuardadosEventListener.onUpdateIcon();
            }

            @Override
            public void onOpenPopUp(boolean open, PopupWindow popupWindow) {
                isopenPopupWindow=open;
                popupWindowReference=popupWindow;
                // The overlay follows the popup's open state as the adapter reports it.
                if (isopenPopupWindow){
                    showBlackout();
                }else{
                    hideBlackout();
                }
            }

            @Override
            public void onDismissPopUpShare() {
                hideBlackout();
            }

            @Override
            public void onShareRefresh(MainNewsHome.NewsTipo noticia) {

            }
        }, true,false);
        lista_noticias.setAdapter(adapter);
        lista_noticias.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        lista_noticias.setHasFixedSize(true);

    }

    /**
     * Implemented by the host to open a news detail by its id and to react when a save state
     * changes.
     */
    public interface OnGuardadosEventListener{
        void onDetailNews(int idNoticia);
        void onUpdateIcon();
    }

    public void setOnGuardadosEventListener(OnGuardadosEventListener listener){
        this.onGuardadosEventListener=listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // popupWindowReference is set in the same callback that sets the flag to true, so it is
        // filled in whenever this branch runs.
        if (isopenPopupWindow) {
            popupWindowReference.dismiss();
        }
        fetchdata();
    }

}
