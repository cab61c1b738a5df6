/*
 * Builds one forecast page fragment for each round of the competition in the shared data object,
 * and titles each tab with that round's name. Every page receives the same data object, the page
 * count, its own position, the caller's number and whether it is the round chosen at construction.
 */
package com.ralderex.clarosports.GanaGol.Adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralderex.clarosports.GanaGol.Entities.round;
import com.ralderex.clarosports.GanaGol.Fragments.Pronostico;
import com.ralderex.clarosports.GanaGol.Fragments.PronosticoPage;
import com.ralderex.clarosports.GanaGol.Interfaces.IPronostico;

public class PronosticoPagerAdapter extends FragmentStatePagerAdapter {

    private IPronostico.DataPronosticoInicio data;
    private int round_selected;
    private Pronostico p;
    private String numero;

    public PronosticoPagerAdapter(Pronostico p, FragmentManager fragmentManager, IPronostico.DataPronosticoInicio data, int round_selected, String numero) {
        super(fragmentManager);
        this.data = data;
        this.round_selected = round_selected;
        this.p = p;
        this.numero = numero;
    }

    @Override
    public Fragment getItem(int position) {
        PronosticoPage pp = new PronosticoPage();

        Bundle args = new Bundle();
        args.putSerializable("OBJdataEntity",data);
        // Gives each page a distinct value, spaced 1000 apart: position 0 yields 1694 and position
        // 2 yields 3694.
        args.putInt("idGenerate", (694 + ((position+1)*1000)));
        args.putInt("size",getCount());
        args.putInt("position",position);
        // Only the page whose index equals round_selected is flagged; a value outside 0..count-1
        // flags none.
        args.putBoolean("isPageSelected",position == round_selected);
        args.putString("numero",numero);
        pp.setArguments(args);
        return pp;
    }

    @Override
    public int getCount() {
        return data.getCompetition().getRounds().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        round mRound = data.getCompetition().getRounds().get(position);
        return mRound.getRound_name();
    }

}
