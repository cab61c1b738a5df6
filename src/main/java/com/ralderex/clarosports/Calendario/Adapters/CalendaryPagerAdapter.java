/*
 * Pager adapter that builds one TorneoEcuatorianoFragment per round of a championship and titles
 * each tab with that round's name. Each page receives its round, index and page count in a Bundle,
 * and reports match selections back to this adapter. The adapter forwards them to the listener
 * registered through setOnEcuadorEventListener.
 */
package com.ralderex.clarosports.Calendario.Adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralderex.clarosports.Calendario.Entities.CampeonatoEntity;
import com.ralderex.clarosports.Calendario.Entities.RoundsEntity;
import com.ralderex.clarosports.Calendario.Fragments.TorneoEcuatorianoFragment;

import java.io.Serializable;

public class CalendaryPagerAdapter extends FragmentStatePagerAdapter implements TorneoEcuatorianoFragment.OnEcuadorEventListener {
    private String TAG = "TableScreenSlidePagerAdapter";
    private CampeonatoEntity camp;
    private OnEcuadorEventListener onEcuadorEventListener;

    public CalendaryPagerAdapter(FragmentManager fm, CampeonatoEntity camp) {
        super(fm);
        this.camp = camp;
    }

    @Override
    public int getCount() {
        // The page count equals the number of rounds, so the championship's rounds list must not
        // be null.
        return camp.getRounds().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Rounds are stored as general objects and cast to RoundsEntity to read the title.
        return ((RoundsEntity) camp.getRounds().get(position)).getRound_name();

    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new TorneoEcuatorianoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("OBJroundEntity", (Serializable) camp.getRounds().get(position));
        // Derives a per-page id from the position; for example, position 0 gives 1394 and position
        // 2 gives 3394.
        bundle.putInt("idGenerate", (position + 1) * 1000 + 394);
        bundle.putInt("size", getCount());
        bundle.putInt("position", position);
        ((TorneoEcuatorianoFragment) fragment).setOnEcuadorEventListener(this);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onMatchSelected(int matchId) {
        // Selections that arrive before a listener is set are dropped.
        if(onEcuadorEventListener != null)
            onEcuadorEventListener.onMatchSelected(matchId);
    }

    public interface OnEcuadorEventListener {
        void onMatchSelected(int idMatch);
    }

    public void setOnEcuadorEventListener(OnEcuadorEventListener onEcuadorEventListener) {
        this.onEcuadorEventListener = onEcuadorEventListener;
    }

}
