/*
 * Shows standings one competition at a time. It first requests the list of competitions, puts the
 * first one in a header with a popup picker, then requests that competition's rounds and shows one
 * pager page per round. Control runs from fetchData through restartLoadingTable and
 * postExecutionValidacion to addCampeonatosASpinner, then through traerRonda,
 * restartLoadingTableCompetition and postExecutionValidacionCompetition to setViewPagerTable.
 * Picking another competition re-enters at traerRonda. A loading overlay switches between a
 * progress bar and a retry button, and favorite-team clicks from the round pages are passed up to
 * a host listener.
 */
package com.ralderex.clarosports.TablaPosiciones.Fragments;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.TablaPosiciones.Adapters.PositionsCampeonatoSpinnerItemV2;
import com.ralderex.clarosports.TablaPosiciones.Adapters.TableScreenSlidePagerAdapter;
import com.ralderex.clarosports.TablaPosiciones.Entities.Competicion_V4;
import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableCompetitionR;
import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableList;
import com.ralderex.clarosports.TablaPosiciones.Interfaces.ITable;
import com.ralderex.clarosports.TablaPosiciones.Interfaces.ITableCompetition;
import com.ralderex.clarosports.Utils.BaseEntity;
import com.ralderex.clarosports.Utils.ColorTransformation;
import com.ralderex.clarosports.Utils.Utils;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TablaPosiciones extends Fragment implements TableScreenSlidePagerAdapter.OnPositionTableEventListener {
    public static final String TAG = "TablaPosicionActivities";
    private Spinner categoriaSpinner;
    private OnPositionTableEventListener onPositionTableEventListener;

    private TitlePageIndicator mIndicator;
    private Call<ITable.Table> call_0;
    /**
     * Kept so a newer rounds request can cancel the older one, and so onDestroy can cancel it.
     */
    private Call<ITableCompetition.TableCompetition> call_1;
    private ProgressBar progress;
    private LinearLayout layout_container;
    private LinearLayout linear_loading;
    private Button retry;
    private ViewPager mPager;
    /**
     * 0 when the last request started was the competition list, 1 when it was a round list. The
     * retry button uses it to repeat the matching request.
     */
    private int auxCall_01 = 0;
    /**
     * Built in the same order as the response's competitions, so a spinner position indexes both
     * this list and mTable.
     */
    private ArrayList<BaseEntity> ListaCampeonatos;
    private LinearLayout spinner_torneos;
    private ImageView imagedots;
    private TextView campeonato;
    private ImageView imageTorneo;
    /**
     * Id of the selected competition, turned into a String for the rounds request.
     */
    private String IdCampeonato;
    /**
     * show_refresh flag of the selected competition, handed to the pager adapter with the rounds.
     */
    private boolean isplaying = false;
    private ITable.Table mTable;
    private ITableCompetition.TableCompetition mTableCompetition;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabla_posiciones, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListaCampeonatos = new ArrayList<>();

        // The spinner and the round container start hidden, and only the loading overlay shows
        // until the first response arrives.
        categoriaSpinner = (Spinner) view.findViewById(R.id.torneos);
        categoriaSpinner.setVisibility(View.GONE);
        layout_container = (LinearLayout) view.findViewById(R.id.layout_container);
        layout_container.setVisibility(View.GONE);
        linear_loading = (LinearLayout) view.findViewById(R.id.linear_loading);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        retry = (Button) view.findViewById(R.id.retry);
        linear_loading.setVisibility(View.VISIBLE);

        mPager = (ViewPager) view.findViewById(R.id.viewPager);
        mIndicator = (TitlePageIndicator) view.findViewById(R.id.indicator);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats whichever request last failed. The rounds request reuses the
                // IdCampeonato already chosen.
                if (auxCall_01 == 0) {
                    fetchData();
                } else {
                    traerRonda();
                }
            }
        });

        // spinner de campeonatos
        spinner_torneos = (LinearLayout) view.findViewById(R.id.spinner_torneos);
        imagedots = (ImageView) spinner_torneos.findViewById(R.id.image1);
        imageTorneo = (ImageView) spinner_torneos.findViewById(R.id.img_campeonato);
        spinner_torneos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("tabla de posiciones ", "clic spinner");
                customSpinnerDropdown(imagedots);
            }
        });

        // Empties any pager left from an earlier view before the first load starts.
        clearAdapter();
        fetchData();
    }

    /**
     * Builds a fresh popup on each tap and anchors it under the dots icon. Being focusable and
     * outside-touchable, a tap outside closes it. Nothing is shown while the fragment is detached.
     */
    private void customSpinnerDropdown(ImageView imagedots) {
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.spinner_list, null);
            LinearLayout lista_drop_down = (LinearLayout) popupView.findViewById(R.id.lista_drop_down);
            final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            AddCampeonatosDropDown(lista_drop_down, inflater, popupWindow);
            popupWindow.showAsDropDown(imagedots, 0, 0);
        }
    }

    /**
     * Adds one row per competition, in response order, with its name and image. If the competition
     * list has not arrived yet, the popup opens empty.
     */
    private void AddCampeonatosDropDown(LinearLayout contenedor, LayoutInflater inflater, PopupWindow popupWindow) {
        if (mTable != null) {
            int sizeListaTorneos = mTable.getData().getCompetitions().size();
            for (int i = 0; i < sizeListaTorneos; i++) {
                View viewTororneos = inflater.inflate(R.layout.cel_custom_spinner_item, null);
                TextView texto_campeonato = (TextView) viewTororneos.findViewById(R.id.campeonato_name);
                ImageView imag_campeonato = (ImageView) viewTororneos.findViewById(R.id.img_campeonato);
                texto_campeonato.setText(mTable.getData().getCompetitions().get(i).getCompetition_name());
                Utils.loadImage(mTable.getData().getCompetitions().get(i).getCompetition_image(), imag_campeonato);
                // The click handler needs an effectively final copy of the loop index to know
                // which competition was tapped.
                final int finalI = i;
                viewTororneos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        busquedaporCampeonato(finalI, popupWindow);
                    }
                });
                contenedor.addView(viewTororneos);
            }
        }
    }

    /**
     * Closes the popup, puts the chosen competition in the header with its image tinted white,
     * records its id and refresh flag, then loads its rounds. The campeonato header view is looked
     * up in addCampeonatosASpinner.
     */
    private void busquedaporCampeonato(int index, PopupWindow popupWindow) {
        popupWindow.dismiss();
        campeonato.setText(mTable.getData().getCompetitions().get(index).getCompetition_name());
        Picasso.with(getContext())
                .load(mTable.getData().getCompetitions().get(index).getCompetition_image())
                .transform(new ColorTransformation(getContext().getResources().getColor(R.color.white)))
                .into(imageTorneo);
        IdCampeonato = mTable.getData().getCompetitions().get(index).getCompetition_id() + "";
        isplaying = mTable.getData().getCompetitions().get(index).isShow_refresh();
        traerRonda();
    }

    /**
     * The getActivity checks in these three methods keep network callbacks that arrive after the
     * fragment is detached from touching the views.
     */
    private void showLayout() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            retry.setVisibility(View.GONE);
        }
    }

    private void showRetry() {
        if (getActivity() != null) {
            linear_loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            retry.setVisibility(View.VISIBLE);
        }
    }

    private void fetchData() {
        showLoading();
        restartLoadingTable();
    }

    /**
     * The competition list is loaded once per fetchData. Setting auxCall_01 to 0 makes a later
     * retry start here again.
     */
    private void restartLoadingTable() {
        categoriaSpinner.setVisibility(View.GONE);
        auxCall_01 = 0;
        call_0 = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ITable.class).getCFTable();
        call_0.enqueue(new Callback<ITable.Table>() {
            @Override
            public void onResponse(Call<ITable.Table> call, Response<ITable.Table> response) {
                // A non-2xx status goes straight to retry. A 2xx with an empty body still reaches
                // postExecutionValidacion, which treats a null table as a failure.
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mTable = null;
                    mTable = response.body();
                    postExecutionValidacion();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ITable.Table> call, Throwable t) {
                Log.e(TAG, "Error en la petición onFailure");
                showRetry();
                t.printStackTrace();
            }
        });
    }

    /**
     * Hides the old pages and cancels any rounds request still running. That way, switching
     * competitions quickly shows only the last one picked.
     */
    private void restartLoadingTableCompetition() {
        layout_container.setVisibility(View.GONE);
        auxCall_01 = 1;
        if (call_1 != null) {
            call_1.cancel();
        }
        call_1 = ClaroSportsApplication.getApplication().getCFRestAdapter().create(ITableCompetition.class).getCFTableCompetition(IdCampeonato);
        call_1.enqueue(new Callback<ITableCompetition.TableCompetition>() {
            @Override
            public void onResponse(Call<ITableCompetition.TableCompetition> call, Response<ITableCompetition.TableCompetition> response) {
                if (response.isSuccessful()) {
                    Log.e(TAG, "Respuesta exitosa");
                    mTableCompetition = null;
                    mTableCompetition = response.body();
                    postExecutionValidacionCompetition();
                } else {
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<ITableCompetition.TableCompetition> call, Throwable t) {
                // A call cancelled here or in onDestroy still reports a failure. It is ignored so
                // the retry button does not appear for it.
                if (call.isCanceled()) {
                    return;
                }
                Log.e(TAG, "Error en la petición onFailure");
                showRetry();
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks each level of the response: present, flagged success, data, a competition list, at
     * least one entry. Any missing level, or any exception while reading it, shows retry. For
     * three competitions it copies id, name and display order into three Competicion_V4 entries in
     * the same order.
     */
    public void postExecutionValidacion() {
        try {
            if (mTable != null) {
                if (mTable.isSuccess()) {
                    if (mTable.getData() != null) {
                        if (mTable.getData().getCompetitions() != null) {
                            if (mTable.getData().getCompetitions().size() > 0) {
                                ListaCampeonatos = new ArrayList<>();
                                for (int i = 0; i < mTable.getData().getCompetitions().size(); i++) {
                                    Competicion_V4 mCompetition = new Competicion_V4();
                                    mCompetition.setCompetition_id(mTable.getData().getCompetitions().get(i).getCompetition_id());
                                    mCompetition.setCompetition_name(mTable.getData().getCompetitions().get(i).getCompetition_name());
                                    mCompetition.setCompetition_display_order(mTable.getData().getCompetitions().get(i).getCompetition_display_order());
                                    ListaCampeonatos.add(mCompetition);
                                }
                                if (getActivity() != null) {
                                    addCampeonatosASpinner();
                                }
                            } else {
                                showRetry();
                            }
                        } else {
                            showRetry();
                        }
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                }
            } else {
                showRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }
    }

    /**
     * Hides the loading overlay and binds the spinner. It then selects the first competition by
     * default and loads its rounds.
     */
    private void addCampeonatosASpinner() {
        showLayout();
        PositionsCampeonatoSpinnerItemV2 competitionSpinnerItem = new PositionsCampeonatoSpinnerItemV2(getContext(), ListaCampeonatos);
        competitionSpinnerItem.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categoriaSpinner.setAdapter(competitionSpinnerItem);
        categoriaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in mTable rather than in the adapter's list. This holds
                // because both were built in the same order.
                IdCampeonato = mTable.getData().getCompetitions().get(i).getCompetition_id() + "";
                isplaying = mTable.getData().getCompetitions().get(i).isShow_refresh();
                traerRonda();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        if (mTable != null && mTable.getData() != null && mTable.getData().getCompetitions() != null) {
            // The list is known to be non-empty from postExecutionValidacion, so get(0) cannot go
            // out of range here. Only a null first entry skips the default selection.
            if (mTable.getData().getCompetitions().get(0) != null) {
                campeonato = (TextView) spinner_torneos.findViewById(R.id.campeonato);
                campeonato.setText(mTable.getData().getCompetitions().get(0).getCompetition_name());
                Picasso.with(getContext())
                        .load(mTable.getData().getCompetitions().get(0).getCompetition_image())
                        .transform(new ColorTransformation(getResources().getColor(R.color.white)))
                        .into(imageTorneo);
                isplaying = mTable.getData().getCompetitions().get(0).isShow_refresh();
                IdCampeonato = mTable.getData().getCompetitions().get(0).getCompetition_id() + "";
                // This call, the spinner listener and the popup all go through traerRonda. Because
                // restartLoadingTableCompetition cancels the earlier call, only the latest
                // request's rounds reach the pager.
                traerRonda();
            }
        }
    }

    /**
     * Starts the rounds request first, which hides the container and sets auxCall_01 to 1. Then it
     * shows the progress bar.
     */
    private void traerRonda() {
        restartLoadingTableCompetition();
        showLoading();
    }

    /**
     * Applies the same layered checks to the rounds response. Only a non-empty round list builds
     * the pager, and every other case, including an exception, shows retry.
     */
    private void postExecutionValidacionCompetition() {
        try {
            if (mTableCompetition != null) {
                if (mTableCompetition.isSuccess()) {
                    if (mTableCompetition.getData() != null) {
                        if (mTableCompetition.getData().getRounds() != null) {
                            if (mTableCompetition.getData().getRounds().size() > 0) {
                                setViewPagerTable();
                            } else {
                                showRetry();
                            }
                        } else {
                            showRetry();
                        }
                    } else {
                        showRetry();
                    }
                } else {
                    showRetry();
                }
            } else {
                showRetry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetry();
        }
    }

    private void clearAdapter() {
        Log.e(TAG, "--" + "clear data viewpager adapter");
        if (null != mPager) {
            mPager.removeAllViews();
            mPager.setAdapter(null);
        }
    }

    /**
     * Builds a new adapter on each load from the selected id, its rounds and its refresh flag, and
     * registers this fragment for favorite clicks. With an offscreen limit equal to the round
     * count, every round page stays alive; for 4 rounds the limit is 4. The pager opens on the
     * round chosen by UpdatePosicionRonda.
     */
    private void setViewPagerTable() {
        if (getActivity() != null) {
            showLayout();
            layout_container.setVisibility(View.VISIBLE);
            TableScreenSlidePagerAdapter mTableScreenSlidePagerAdapter = new TableScreenSlidePagerAdapter(
                    getActivity().getSupportFragmentManager(), IdCampeonato, mTableCompetition.getData().getRounds(), isplaying);
            mTableScreenSlidePagerAdapter.setOnPositionTableEventListener(this);
            mPager.setAdapter(mTableScreenSlidePagerAdapter);
            mPager.setOffscreenPageLimit(mTableCompetition.getData().getRounds().size());
            mPager.setCurrentItem(UpdatePosicionRonda());

            mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
            mIndicator.setFooterColor(getActivity().getResources().getColor(R.color.fondo_pager_indicator));
            mIndicator.setSelectedBold(true);
            mIndicator.setSelectedColor(getActivity().getResources().getColor(R.color.white));
            mIndicator.setTopPadding(35);
            mIndicator.setViewPager(mPager);

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    /**
     * Returns the index of the first round whose state name equals "Activo", or 0 if none does.
     * For states Finalizado, Activo, Activo it returns 1.
     */
    private int UpdatePosicionRonda() {
        int position = 0;
        if (mTableCompetition.getData().getRounds().size() > 0) {
            for (int i = 0; i < mTableCompetition.getData().getRounds().size(); i++) {
                if (mTableCompetition.getData().getRounds().get(i).getRound_state_name().equals("Activo")) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops responses from updating a destroyed fragment. A cancelled call still
        // reports through onFailure; the rounds callback returns early for it, and the activity
        // checks in showRetry cover the others.
        if (call_0 != null && !call_0.isCanceled()) {
            call_0.cancel();
        }
        if (call_1 != null && !call_1.isCanceled()) {
            call_1.cancel();
        }
    }

    /**
     * Forwards a favorite toggle from a round page to the host listener. If no host listener is
     * set, the toggle is dropped.
     */
    @Override
    public void onFavoriteTeamClicked(int teamId, boolean state) {
        if (onPositionTableEventListener != null) {
            onPositionTableEventListener.onFavoriteTeamClicked(teamId, state);
        }
    }

    /**
     * Set by the host to receive favorite-team toggles.
     */
    public void setOnPositionTableEventListener(OnPositionTableEventListener onPositionTableEventListener) {
        this.onPositionTableEventListener = onPositionTableEventListener;
    }

    //**** Interface ****//
    public interface OnPositionTableEventListener {
        /**
         * Called with the team id and its new favorite state.
         */
        void onFavoriteTeamClicked(int teamId, boolean state);
    }
}
