/*
 * Splits a ranking list into swipeable pages of three and creates a rankingPageFragment for each
 * page. Each page gets its entries' names, flag image URLs and points through argument keys
 * numbered 1 to 3. getCount and getItem share the same three-per-page arithmetic.
 */
package com.ralderex.clarosports.OtrosDeportes.Adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralderex.clarosports.OtrosDeportes.Entities.rankingOtrosDeportes;
import com.ralderex.clarosports.OtrosDeportes.Fragments.rankingPageFragment;

import java.util.List;

public class rankingOtrosDeportesPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept by reference. Its size drives both the page count and which slots each page fills.
     */
    List<rankingOtrosDeportes> ranking;

    public rankingOtrosDeportesPagerAdapter(List<rankingOtrosDeportes> ranking, FragmentManager fragmentManager){
       super(fragmentManager);
       this.ranking = ranking;
    }

    // Each page shows up to three consecutive ranking entries
    @Override
    public Fragment getItem(int i) {
        rankingPageFragment fragment = new rankingPageFragment();
        Bundle args = new Bundle();

        // Page i starts at entry i*3, so page 2 covers entries 6, 7 and 8. A slot past the end
        // leaves its keys out, and rankingPageFragment then hides that slot.
        int index = i*3;
        if( index < ranking.size() ) {
            args.putString("nombre1", "" + ranking.get(index).getNombre());
            args.putString("url1", ranking.get(index).getImgBandera());
            args.putString("puntos1", "" + ranking.get(index).getPuntos());
        }

        index ++;
        if( index < ranking.size() ) {
            args.putString("nombre2", "" + ranking.get(index).getNombre());
            args.putString("url2", ranking.get(index).getImgBandera());
            args.putString("puntos2", "" + ranking.get(index).getPuntos());
        }

        index ++;
        if( index < ranking.size() ) {
            args.putString("nombre3", "" + ranking.get(index).getNombre());
            args.putString("url3", ranking.get(index).getImgBandera());
            args.putString("puntos3", "" + ranking.get(index).getPuntos());
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Rounds the division up: 7 entries give 7/3 = 2, plus 1 for the remainder, so 3 pages,
        // with the last page holding one entry.
        int cant = ranking.size()/3;
        if ((ranking.size() % 3) > 0){
            cant++;
        }
        return cant;
    }
}
