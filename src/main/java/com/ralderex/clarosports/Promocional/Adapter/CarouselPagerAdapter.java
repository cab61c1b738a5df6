/*
 * Supplies the carousel pages and resizes them while the user swipes. The host Promocional creates
 * it with the sorted promo list, the page count and the starting page, then installs it both as
 * the pager's adapter and as its page listener. getItem builds one promoFragment per position.
 * Each scroll callback restarts the host's auto-advance timer and rescales the two pages in view,
 * found through the child fragment manager.
 */
package com.ralderex.clarosports.Promocional.Adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralderex.clarosports.Promocional.CustomLayout.CarouselLinearLayout;
import com.ralderex.clarosports.Promocional.Entities.Promos;
import com.ralderex.clarosports.Promocional.Fragments.Promocional;
import com.ralderex.clarosports.Promocional.Fragments.promoFragment;
import com.ralderex.clarosports.R;

import java.util.List;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private final static float BIG_SCALE = 1.0f;
    private final static float SMALL_SCALE = 0.7f;
    /**
     * The 0.3 gap between a centred page and a side page, which the scroll offset scales linearly.
     */
    private final static float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    private float scale;

    private FragmentManager fragmentManager;
    private List<Promos> promosLista;
    private int countViene = 0;
    private int firstPage;
    private Promocional context;

    public CarouselPagerAdapter(Promocional context, FragmentManager fragmentManager, List<Promos> promosLista, int firstPage, int countViene) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.promosLista = promosLista;
        this.firstPage = firstPage;
        this.countViene = countViene;
    }

    @Override public Fragment getItem(int position) {
        Log.d("promoadapter", "aqui");

        try{

            // make the first pager bigger than others
            if (position == firstPage)
                scale = BIG_SCALE;
            else
                scale = SMALL_SCALE;


            // Pager positions stay below getCount, so with a count of 5 position 3 stays 3; a zero
            // count throws, the catch swallows it and the position is used as it was.
            position = position % countViene;

        }catch(Exception e){
            e.printStackTrace();
        }

        promoFragment item = ((promoFragment)promoFragment.newInstance(context, position, scale));
        item.setData(promosLista);
        return item;
    }

    @Override public int getCount() {
        int regresa = 0;

        try{
            regresa = countViene;

        }catch(Exception e){
            e.printStackTrace();
        }

        return regresa;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        try{
            // Runs on every scroll callback, so the next automatic advance comes ten seconds after
            // the last movement.
            context.iniciaTimer();

            if (positionOffset >= 0f && positionOffset <= 1f) {
                CarouselLinearLayout cur = getRootView(position);
                CarouselLinearLayout next = getRootView(position + 1);

                // At offset 0.5 the current page gets 1.0 - 0.3*0.5 = 0.85 and the next 0.7 + 0.15
                // = 0.85; if either page has no fragment yet, the lookup above throws and neither
                // is resized.
                cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
                next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }
    @Override public void onPageSelected(int i) {

    }
    @Override public void onPageScrollStateChanged(int i) {

    }
    private CarouselLinearLayout getRootView(int position) {
        return (CarouselLinearLayout) fragmentManager
                .findFragmentByTag(getFragmentTag(position))
                .getView()
                .findViewById(R.id.root_container);
    }
    /**
     * Rebuilds the tag FragmentPagerAdapter gives its fragments: pager view id plus item id, which
     * equals the position because getItemId is not overridden.
     */
    private String getFragmentTag(int position) {
        return "android:switcher:" + context.pager.getId() + ":" + position;
    }
}
