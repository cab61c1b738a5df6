/*
 * Fragment form of the paged tutorial. It inflates the same layout, hides its toolbar, and builds
 * the image ViewPager, the dot indicators and the per-page title and footer texts in onCreateView.
 * When a "fromMenu" argument is present, it shows the menu header and hides the second title and
 * the back/continue row. The header's back_configuration view then asks the host MainActivity for
 * its settings fragment. Page changes repaint the dots and texts through the view ids id_generator
 * + index, looked up inside the inflated root. ModoIngreso is never reassigned here, so
 * backActivity always takes the EquipoFavoritoActivity branch.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegalesActivity;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;

import java.util.Calendar;
import java.util.HashMap;

public class TutorialFragment extends Fragment {
    public final static String TAG = "TUTORIAL";
    HashMap<String,Fragment> fragmentList = new HashMap<>();
    private vpAdapter miAdapter;
    private int[] imagenes = {R.drawable.tutorial_1,R.drawable.tutorial_2,
            R.drawable.tutorial_3,R.drawable.tutorial_4,
            R.drawable.tutorial_5,R.drawable.tutorial_6,
            R.drawable.tutorial_7,R.drawable.tutorial_8};
    /**
     * Dot x gets view id id_generator + x, so eight images give ids 1666 to 1673, searched for
     * within vista.
     */
    private final int id_generator = 1666;
    private Calendar now;
    private CheckBox chkSiAcepto;
    private Button button;
    private ViewPager vp;
    private LinearLayout linear_indicator;
    private String[] textos;
    private String[] titles_textos;
    private String[] titles_textos_rojos;
    private TextView footer;
    private TextView title_view;
    private TextView title_view_red;
    /**
     * Root view inflated in onCreateView. It is kept so the page listener can find the dots after
     * creation.
     */
    private View vista;
    private String ModoIngreso = "";
    String terminos = "";
    CardView cabecera_para_menu;
    LinearLayout titulo_2;
    RelativeLayout layout_atras_continuar;
    LinearLayout back_configuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        vista = inflater.inflate(R.layout.tutorial_main_layout,container,false);

        linear_indicator = vista.findViewById(R.id.linear_indicator);
        footer = vista.findViewById(R.id.tv_view_pager);
        title_view = vista.findViewById(R.id.title_view);
        title_view_red = vista.findViewById(R.id.title_view_red);
        cabecera_para_menu = vista.findViewById(R.id.cabecera_para_menu);
        titulo_2 = vista.findViewById(R.id.titulo_2);
        layout_atras_continuar =  vista.findViewById(R.id.layout_atras_continuar);
        back_configuration = vista.findViewById(R.id.back_configuration);
        // regresarConfig casts the host to MainActivity, so this click only works under that host.
        back_configuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regresarConfig();
            }
        });

        // Opened from the menu: show the menu header instead of the setup navigation
        if(getArguments()!=null){
            // Only the presence of "fromMenu" matters, not its value. Without arguments, the setup
            // navigation stays as laid out.
            if(getArguments().getString("fromMenu") != null){
                cabecera_para_menu.setVisibility(View.VISIBLE);
                titulo_2.setVisibility(View.GONE);
                layout_atras_continuar.setVisibility(View.GONE);
            }
        }


        // The shared layout's toolbar is always hidden when the tutorial runs inside this
        // fragment.
        Toolbar toolbar = vista.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        textos = getResources().getStringArray(R.array.footer_tutorial_v2);
        titles_textos_rojos = getResources().getStringArray(R.array.titles_tutorial_rojo_v2);
        titles_textos = getResources().getStringArray(R.array.titles_tutorial_v2);

        vp = (ViewPager) vista.findViewById(R.id.viewpager);
        vp.setOffscreenPageLimit(imagenes.length);
        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // torn down with it.
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(0);
        // Page 0's texts are set here because the listener is attached later and does not fire for
        // the initial item.
        title_view.setText(titles_textos[0]);
        title_view_red.setText(titles_textos_rojos[0]);
        footer.setText(textos[0]);


        // Converts dp to px with rounding. At density 3.0, the 3 dp margin becomes (int)(9.5) = 9
        // px and the 10 dp dot becomes (int)(30.5) = 30 px.
        float dpiScale =  getResources().getDisplayMetrics().density;
        int pixel_margin = (int)(3 * dpiScale + 0.5f);
        int pixel = (int)(10 * dpiScale + 0.5f);


        // One page indicator dot per image, identified by id_generator + index
        for (int x=0; x<imagenes.length ; x++) {

            // getActivity() supplies the context for each dot, which relies on the fragment being
            // attached while its view is built.
            View indicador = new View(getActivity());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(pixel,pixel);
            params.setMargins(pixel_margin,pixel_margin,pixel_margin,pixel_margin);

            indicador.setLayoutParams(params);

            // Only the first dot starts selected, matching setCurrentItem(0).
            if (x == 0)
                indicador.setBackgroundResource(R.drawable.circle_indicator_select);
            else
                indicador.setBackgroundResource(R.drawable.circle_indicator_not_select);

            indicador.setId(id_generator + x);
            linear_indicator.addView(indicador);
        }

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only the dot at position i is drawn selected. For i = 0 that is the view with id
                // 1666, and the other seven are cleared.
                for (int x=0 ; x < imagenes.length ; x++ ) {
                    if (x == i) {
                        (vista.findViewById(id_generator + x))
                                .setBackgroundResource(R.drawable.circle_indicator_select);
                    } else {
                        (vista.findViewById(id_generator + x))
                                .setBackgroundResource(R.drawable.circle_indicator_not_select);
                    }
                }
                // Texts are indexed by page, so each string array must hold at least as many
                // entries as imagenes, here eight.
                title_view.setText(titles_textos[i]);
                title_view_red.setText(titles_textos_rojos[i]);
                footer.setText(textos[i]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return vista;
    }

    private void regresarConfig() {
        // The null check covers a detached fragment. When attached, the host is cast to
        // MainActivity, so any other host would throw ClassCastException.
        if(getActivity() != null){
            ((MainActivity) getActivity()).callFragmentConfiguraciones();
        }
    }

    // MENU SUPERIOR
    //===================================================================================

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up runs backActivity, and the default handling still runs because the item is not
        // reported as consumed.
        if (id == android.R.id.home) {
            backActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    //===================================================================================

    private void backActivity()
    {
        // Nothing happens when detached. Since ModoIngreso keeps its empty default, the
        // EquipoFavoritoActivity branch with alertas N runs. Unlike the activity version, nothing
        // is finished afterwards.
        if(getActivity() != null){
            if (ModoIngreso.equals("terminos")) {
                startActivity(new Intent(getActivity(), TerminosLegalesActivity.class));
            }
            else
            {
                Intent ef = new Intent(getActivity().getApplicationContext(), EquipoFavoritoActivity.class);
                ef.putExtra("alertas","N");
                ef.putExtra("terminos",terminos);
                startActivity(ef);
            }
        }
    }

    //===================================================================================

    public void onContinuarAMain(View view)
    {
        // Uses the same CLEAR_TOP and NEW_TASK launch as the activity version. Any activities
        // above an existing MainActivity are cleared, and the fragment itself removes nothing.
        Intent main = new Intent(getActivity(),MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
    }

    //===================================================================================

    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Built with the child fragment manager in onCreateView. Its count tracks imagenes, and
         * each position gets a fresh TutorialImagenesFragment from newInstance(position).
         */
        public TutorialPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            Log.e(TAG,"Tutorial Fragment");
        }

        @Override
        public Fragment getItem(int position) {
            return new TutorialImagenesFragment().newInstance(position);
        }

        @Override
        public int getCount() {
            return imagenes.length;
        }
    }

    private class vpAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return imagenes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (LinearLayout) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.tutorial_view_pager_layout, container, false);
            ImageView img_tutorial = (ImageView) v.findViewById(R.id.img_view_pager);
            img_tutorial.setImageResource(imagenes[position]);
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(ViewGroup container) {

        }

        @Override
        public void finishUpdate(ViewGroup container) {

        }
    }
}
