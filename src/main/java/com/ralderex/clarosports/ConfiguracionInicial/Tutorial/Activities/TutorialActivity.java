/*
 * Shows a paged image tutorial. It has a ViewPager of TutorialImagenesFragment pages, a row of dot
 * indicators, and a title, red title and footer text that follow the selected page. onCreate reads
 * the team entity and the "ingreso" and "terminos" extras from the launching Intent, then builds
 * the pager and the dots. It also registers a page listener that repaints the dots and swaps the
 * texts. Back, Up and the back button return to TerminosLegalesActivity or EquipoFavoritoActivity
 * depending on the entry mode, while onContinuarAMain opens MainActivity. Every return path
 * finishes this activity.
 */
package com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Activities;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegalesActivity;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Fragments.TutorialImagenesFragment;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

public class TutorialActivity extends AppCompatActivity {
    public final static String TAG = "TUTORIAL";
    HashMap<String,Fragment> fragmentList = new HashMap<>();
    private vpAdapter miAdapter;
    /**
     * Eight drawables. The length of this array sets the page count, the number of indicator dots
     * and the offscreen page limit.
     */
    private int[] imagenes = {R.drawable.tutorial_1,R.drawable.tutorial_2,
                              R.drawable.tutorial_3,R.drawable.tutorial_4,
                              R.drawable.tutorial_5,R.drawable.tutorial_6,
                              R.drawable.tutorial_7,R.drawable.tutorial_8};
    /**
     * Base for the dot view ids: dot x gets id_generator + x, so with eight images the ids run
     * from 1666 to 1673. onPageSelected finds the dots again through these ids.
     */
    private final int id_generator = 1666;
    private rowsTeam ef ;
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
     * Entry mode taken from the "ingreso" extra. It starts empty, so the equals checks in
     * backActivity and onAtrasAEquipoFavorito never run on null.
     */
    private String ModoIngreso = "";
    /**
     * Passed on unchanged as the "terminos" extra whenever navigation goes to
     * EquipoFavoritoActivity.
     */
    String terminos = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial_main_layout);

        linear_indicator = findViewById(R.id.linear_indicator);
        footer = findViewById(R.id.tv_view_pager);
        title_view = findViewById(R.id.title_view);
        title_view_red = findViewById(R.id.title_view_red);

        Button btnbtn_atras_ef = findViewById(R.id.btn_atras_ef);
        Button btn_continuar_ef = findViewById(R.id.btn_continuar_ef);
        // Clearing the transformation method shows the button labels exactly as written, without
        // the theme's all-caps transformation.
        btnbtn_atras_ef.setTransformationMethod(null);
        btn_continuar_ef.setTransformationMethod(null);
        Utils.stylizeActionBarBack(this);

        textos = getResources().getStringArray(R.array.footer_tutorial_v2);
        titles_textos = getResources().getStringArray(R.array.titles_tutorial_v2);
        titles_textos_rojos = getResources().getStringArray(R.array.titles_tutorial_rojo_v2);

        // getExtras() is used directly here and below, so the launching Intent must carry extras.
        // The "entity" value is only handed back out in the default branch of
        // onAtrasAEquipoFavorito.
        ef = (rowsTeam) getIntent().getExtras().getSerializable("entity");
        vp = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count keeps all eight pages alive, so swiping back and forth
        // does not rebuild page fragments.
        vp.setOffscreenPageLimit(imagenes.length);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);
        vp.setCurrentItem(0);
        // The listener is attached further down and does not fire for the initial item, so page
        // 0's texts are set here by hand.
        title_view.setText(titles_textos[0]);
        title_view_red.setText(titles_textos_rojos[0]);
        footer.setText(textos[0]);

        // Each extra is copied only when present, so a missing extra keeps the empty-string
        // default.
        if (getIntent().getExtras().getString("ingreso") != null)
            ModoIngreso =  getIntent().getExtras().getString("ingreso");

        if (getIntent().getExtras().getString("terminos") != null)
            terminos =  getIntent().getExtras().getString("terminos");

        // Converts dp to px with rounding. At density 2.0, the 3 dp margin becomes (int)(6.5) = 6
        // px and the 10 dp dot becomes (int)(20.5) = 20 px.
        float dpiScale =  getResources().getDisplayMetrics().density;
        int pixel_margin = (int)(3 * dpiScale + 0.5f);
        int pixel = (int)(10 * dpiScale + 0.5f);

        // One page indicator dot per image, identified by id_generator + index
        for (int x=0; x<imagenes.length ; x++) {

            View indicador = new View(this);
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(pixel,pixel);
                params.setMargins(pixel_margin,pixel_margin,pixel_margin,pixel_margin);

                indicador.setLayoutParams(params);

            // Only the first dot starts selected, matching setCurrentItem(0) above.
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
                // Every dot is repainted so that only the one at the new position is selected. For
                // example, selecting page 2 marks the view with id 1668 and clears the other
                // seven.
                for (int x=0 ; x < imagenes.length ; x++ ) {
                    if (x == i) {
                        (findViewById(id_generator + x))
                                .setBackgroundResource(R.drawable.circle_indicator_select);
                    } else {
                        (findViewById(id_generator + x))
                                .setBackgroundResource(R.drawable.circle_indicator_not_select);
                    }
                }
                // Texts are looked up by page index, so each of the three string arrays needs an
                // entry for every image.
                title_view.setText(titles_textos[i]);
                title_view_red.setText(titles_textos_rojos[i]);
                footer.setText(textos[i]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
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
        // The Up arrow uses the same return path as the back key. The default handling still runs
        // afterwards because the result is not consumed.
        if (id == android.R.id.home) {
            backActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    //===================================================================================

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then backActivity starts the screen to return to.
        super.onBackPressed();
        backActivity();
    }

    private void backActivity()
    {
        // Entry mode "terminos" returns to TerminosLegalesActivity. Any other mode, including the
        // empty default, goes to EquipoFavoritoActivity with alertas set to N and the terms text
        // passed along.
        if (ModoIngreso.equals("terminos")) {
            startActivity(new Intent(this, TerminosLegalesActivity.class));
        }
        else
        {
            Intent ef = new Intent(getApplicationContext(), EquipoFavoritoActivity.class);
            ef.putExtra("alertas","N");
            ef.putExtra("terminos",terminos);
            startActivity(ef);
        }

        // Finishing removes the tutorial from the back stack, so the user cannot return to it with
        // back.
        finish();
    }

    //===================================================================================

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    //===================================================================================

    public void onContinuarAMain(View view)
    {

        // With CLEAR_TOP, any activities above an existing MainActivity in the task are cleared
        // instead of a new copy being stacked on top. The tutorial then finishes itself.
        Intent main = new Intent(this,MainActivity.class);
        main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);
        finish();
    }

    //===================================================================================

    public void onAtrasAEquipoFavorito(View view)
    {
        // There are three entry modes. "terminos" reopens TerminosLegalesActivity, and "team"
        // reopens EquipoFavoritoActivity with alertas N. Anything else, including the empty
        // default, reopens EquipoFavoritoActivity with alertas S, CLEAR_TOP and the team entity
        // received in onCreate.
        if (ModoIngreso.equals("terminos")) {
            startActivity(new Intent(this, TerminosLegalesActivity.class));
        }
        else if (ModoIngreso.equals("team"))
        {
            Intent ef = new Intent(getApplicationContext(), EquipoFavoritoActivity.class);
            ef.putExtra("alertas","N");
            ef.putExtra("terminos",terminos);
            startActivity(ef);
        }
        else
        {
            Intent ef = new Intent(getApplicationContext(), EquipoFavoritoActivity.class);
                    ef.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ef.putExtra("alertas","S");
                    ef.putExtra("terminos",terminos);
                    // this.ef is the rowsTeam field read in onCreate, not the local Intent that is
                    // also named ef.
                    ef.putExtra("entity",this.ef);
                    startActivity(ef);
        }

        finish();
    }

    //===================================================================================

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
    /**
     * The adapter the ViewPager uses in onCreate. Its page count tracks imagenes, and each
     * position gets its own fragment.
     */
    public class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        public TutorialPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            Log.e(TAG,"tutorial Activity");
        }

        @Override
        public Fragment getItem(int position) {
            // newInstance is called on a freshly created instance, and the fragment it returns for
            // the given position is the one the pager shows.
            return new TutorialImagenesFragment().newInstance(position);
        }

        @Override
        public int getCount() {
            return imagenes.length;
        }
    }
}
