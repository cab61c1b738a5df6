/*
 * FragmentStatePagerAdapter that makes one TablePositionFragment page per round in itemData, with
 * the round name as the page title. Each fragment receives the championship id, round id, group
 * flag and is-playing flag in its arguments bundle. The adapter registers itself as each
 * fragment's listener, so a favourite-team tap reaches whatever listener is set on the adapter.
 */
package com.ralderex.clarosports.TablaPosiciones.Adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralderex.clarosports.TablaPosiciones.Entities.rowsTableCompetitionR;
import com.ralderex.clarosports.TablaPosiciones.Fragments.TablePositionFragment;

import java.util.List;

public class TableScreenSlidePagerAdapter extends FragmentStatePagerAdapter implements TablePositionFragment.OnPositionTableEventListener {
    private String TAG = TableScreenSlidePagerAdapter.class.getSimpleName();
    private List<rowsTableCompetitionR> itemData;
    private String idCampeonato = "";
    private boolean isplaying = false;
    private OnPositionTableEventListener onPositionTableEventListener;

    public TableScreenSlidePagerAdapter(FragmentManager fm, String idcampeonato, List<rowsTableCompetitionR> itemData, boolean is_playing) {
        super(fm);
        this.itemData = itemData;
        this.idCampeonato = idcampeonato;
        this.isplaying = is_playing;
    }

    @Override
    public int getCount() {
        return itemData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return itemData.get(position).getRound_name();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, so the values it needs are carried in the
        // arguments bundle under the keys written below.
        int idRound = itemData.get(position).getRound_id();
        boolean isGroup = itemData.get(position).isGroups();
        TablePositionFragment fragment = new TablePositionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("idTorneo", idCampeonato);
        bundle.putInt("idRound", idRound);
        bundle.putBoolean("isGroup", isGroup);
        bundle.putBoolean("isplaying", isplaying);
        // The adapter, not the outer caller, is the fragment's listener; the callback below
        // forwards events one level up.
        fragment.setOnPositionTableEventListener(this);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFavoriteTeamClicked(int teamId, boolean isAdded) {
        // Events pass through with the same teamId and isAdded values; they are dropped if no
        // listener has been set.
        if (this.onPositionTableEventListener != null) {
            this.onPositionTableEventListener.onFavoriteTeamClicked(teamId, isAdded);
        }
    }

    public void setOnPositionTableEventListener(OnPositionTableEventListener onPositionTableEventListener) {
        this.onPositionTableEventListener = onPositionTableEventListener;
    }

    /**
     * Has the same single method signature as TablePositionFragment's listener. The adapter
     * implements the fragment's interface and holds a reference of this type.
     */
    public interface OnPositionTableEventListener {
        void onFavoriteTeamClicked(int teamId, boolean isAdded);
    }
}
