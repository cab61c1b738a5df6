/*
 * Builds the pages of a match detail pager from a list of tab names. getItem compares each name,
 * ignoring case, against the known sections and creates the matching fragment; the four
 * data-factory fragments are created through newInstance with the match id. Any other name is
 * treated as a URL for a generic page fragment. Every page then receives the match id and the
 * playing flag as arguments. The page count and the titles come from the same list, so the order
 * of its names decides which fragment appears at each position.
 */
package com.ralderex.clarosports.DetalleMatch.Adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralderex.clarosports.DetalleMatch.Alineacion.Fragments.AlineacionMatchFragment;
import com.ralderex.clarosports.DetalleMatch.Coordenadas.Fragments.MatchDataFactoryCoordinatesFragment;
import com.ralderex.clarosports.DetalleMatch.Estadisticas.Fragments.EstadisticasMatchFragment;
import com.ralderex.clarosports.DetalleMatch.FormacionDeCampo.Fragments.MatchDataFactorylineUpFieldFragment;
import com.ralderex.clarosports.DetalleMatch.Fragments.DetalleMatchPageFragment;
import com.ralderex.clarosports.DetalleMatch.Info.Fragment.InformationMatchFragment;
import com.ralderex.clarosports.DetalleMatch.MapaDeCalor.Fragments.MatchDataFactoryMapHeatFragment;
import com.ralderex.clarosports.DetalleMatch.MinutoAMinuto.Fragments.MinutoAMinutoMatchFragment;
import com.ralderex.clarosports.DetalleMatch.NarracionDePartido.Fragments.MatchDataFactoryStreamingFragment;

import java.util.ArrayList;

public class DetalleMatchPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab labels indexed by page position; a label that matches no known section is used as a page
     * URL.
     */
    private ArrayList<String> tabs;
    private String id;
    /**
     * Passed to every page under the key "isplaying".
     */
    private boolean isplaying;

    public DetalleMatchPagerAdapter(String id, ArrayList<String> tabs, boolean isplaying, FragmentManager fm) {
        super(fm);
        this.tabs = tabs;
        this.id = id;
        this.isplaying = isplaying;
    }

    @Override
    public Fragment getItem(int position) {

        // A new Bundle is made on each call, so pages never share an arguments object.
        Bundle args = new Bundle();
        Fragment fragment = null;

        // The comparison ignores only case, not accents: "Información" matches, but "INFORMACION"
        // does not, and "ESTADÍSTICAS" with an accent does not match "ESTADISTICAS" and falls
        // through to the URL branch.
        if (tabs.get(position).equalsIgnoreCase("INFORMACIÓN")) {
            fragment = new InformationMatchFragment();
        } else if (tabs.get(position).equalsIgnoreCase("ALINEACIÓN")) {
            fragment = new AlineacionMatchFragment();
        } else if (tabs.get(position).equalsIgnoreCase("MINUTO A MINUTO")) {
            fragment = new MinutoAMinutoMatchFragment();
        } else if (tabs.get(position).equalsIgnoreCase("ESTADISTICAS")) {
            fragment = new EstadisticasMatchFragment();
        } else if (tabs.get(position).equalsIgnoreCase("MAPA DE CALOR")) {
            fragment = MatchDataFactoryMapHeatFragment.newInstance(id);
        } else if (tabs.get(position).equalsIgnoreCase("COORDENADAS")) {
            fragment = MatchDataFactoryCoordinatesFragment.newInstance(id);
        } else if (tabs.get(position).equalsIgnoreCase("FORMACIÓN DE CAMPO")) {
            fragment = MatchDataFactorylineUpFieldFragment.newInstance(id);
        }  else if (tabs.get(position).equalsIgnoreCase("NARRACIÓN DEL PARTIDO")) {
            fragment = MatchDataFactoryStreamingFragment.newInstance(id);
        } else {
            // Any other tab name is treated as a URL to load
            fragment = new DetalleMatchPageFragment();
            // The tab text itself is stored as the URL argument.
            args.putString("url", tabs.get(position));
        }

        // Added after the branch so that every page type, including the URL page, gets the match
        // id and the playing flag.
        args.putString("idmatch", id);
        args.putBoolean("isplaying", isplaying);
        // Arguments are attached right after creation, before the pager adds the fragment.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // One page for each tab label.
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Appending "" makes a null label show as the title "null".
        return tabs.get(position) + "";

    }

}
