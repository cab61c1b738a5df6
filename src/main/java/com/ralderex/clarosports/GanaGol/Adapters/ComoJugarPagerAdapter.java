/*
 * Supplies one tutorial page fragment for each entry of the given list to a ViewPager, and passes
 * that entry's id and media address to the page as arguments. The state-based parent adapter
 * creates pages on demand and may destroy them, keeping only their saved state.
 */
package com.ralderex.clarosports.GanaGol.Adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralderex.clarosports.GanaGol.Entities.tutorialPage;
import com.ralderex.clarosports.GanaGol.Fragments.ComoJugarPage;

import java.util.ArrayList;

public class ComoJugarPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<tutorialPage> tuto;

    public ComoJugarPagerAdapter(ArrayList<tutorialPage> tuto, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tuto = tuto;
    }

    @Override
    public Fragment getItem(int position) {
        ComoJugarPage comoJugarPage = new ComoJugarPage();

        Bundle args = new Bundle();
        // getId() is turned into a String by concatenation, so the page reads it back with
        // getString.
        args.putString("id",tuto.get(position).getId()+"");
        args.putString("url",tuto.get(position).getMedia());
        comoJugarPage.setArguments(args);
        return comoJugarPage;
    }

    @Override
    public int getCount() {
        return tuto.size();
    }

}
