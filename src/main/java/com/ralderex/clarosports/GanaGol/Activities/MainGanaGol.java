/*
 * Hosts the three GanaGol tabs (forecast, how to play, ranking) by swapping fragments into
 * container_fr. The chosen tab is highlighted and unselect greys out the other two. The
 * numeroGanaGol value from the launching intent is handed to each fragment as an argument, and a
 * fragment is shown only when that value is not "". The toolbar text acts as a sign-out: after
 * confirmation it clears NUMERO_GANA_GOL, asks MainActivity to show its GanaGol fragment and
 * closes this screen. The home button returns RESULT_OK with result "home".
 */
package com.ralderex.clarosports.GanaGol.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.GanaGol.Fragments.ComoJugar;
import com.ralderex.clarosports.GanaGol.Fragments.Pronostico;
import com.ralderex.clarosports.GanaGol.Fragments.Ranking;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

public class MainGanaGol extends AppCompatActivity {

    private LinearLayout btn_pronostico;
    private TextView txt_pronostico;
    private LinearLayout btn_como_jugar;
    private TextView txt_como_jugar;
    private LinearLayout btn_ranking;
    private TextView txt_ranking;

    /**
     * Read once in onCreate from the intent and copied into every fragment's arguments under the
     * same key.
     */
    private String numeroGanaGol;

    private TextView txtTitleToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_gana_gol);

        Utils.stylizeActionBarBack(this);

        btn_pronostico = (LinearLayout) findViewById(R.id.btn_pronostico);
        txt_pronostico = (TextView) findViewById(R.id.txt_pronostico);
        btn_como_jugar = (LinearLayout) findViewById(R.id.btn_como_jugar);
        txt_como_jugar = (TextView) findViewById(R.id.txt_como_jugar);
        btn_ranking = (LinearLayout) findViewById(R.id.btn_ranking);
        txt_ranking = (TextView) findViewById(R.id.txt_ranking);
        // The view with id txt_cerrar_sesion is used as the sign-out control and is made visible
        // just below.
        txtTitleToolbar = (TextView) findViewById(R.id.txt_cerrar_sesion);

        txtTitleToolbar.setVisibility(View.VISIBLE);

        txtTitleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoMessageUtils.showCerrarSesionGanaGol(MainGanaGol.this, new InfoMessageUtils.OnAlertEventListener() {
                    @Override
                    public void onPositiveButton() {
                        // The stored number is cleared before MainActivity is asked to show its
                        // fragment, so that call runs after NUMERO_GANA_GOL is already null;
                        // finish then closes this screen.
                        deletenumero();
                        MainActivity.getMain().callFragmentGanaGol();

                        finish();
                    }

                    @Override
                    public void onNegativeButton() {

                    }
                });
            }
        });

        btn_pronostico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab follows the same order: style itself as selected, reset the other two
                // through unselect, then load its fragment. The outer tabs use corner drawables,
                // while the middle tab uses a flat red colour.
                btn_pronostico.setBackgroundResource(R.drawable.corner_left_btn_main_gana_gol);
                txt_pronostico.setTextColor(getResources().getColor(R.color.white));

                unselect("pronostico");
                callFragment("pronostico");
            }
        });

        btn_como_jugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_como_jugar.setBackgroundResource(R.color.color_claro_red);
                txt_como_jugar.setTextColor(getResources().getColor(R.color.white));

                unselect("como_jugar");
                callFragment("como_jugar");
            }
        });

        btn_ranking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_ranking.setBackgroundResource(R.drawable.corner_right_btn_main_gana_gol);
                txt_ranking.setTextColor(getResources().getColor(R.color.white));

                unselect("ranking");
                callFragment("ranking");
            }
        });

        // getStringExtra yields null when the launching intent has no "numeroGanaGol" extra.
        if(getIntent() != null){
            numeroGanaGol = getIntent().getStringExtra("numeroGanaGol");
        }

        // The forecast fragment loads on start without any tab styling being changed here.
        callFragment("pronostico");
    }

    private void deletenumero(){
        PreferencesHelper.savePreference(this, "NUMERO_GANA_GOL", null);
    }

    /**
     * The argument names the selected tab, compared ignoring case. The other two tabs get
     * transparent backgrounds and grey text, and an unrecognised value changes nothing.
     */
    private void unselect(String where){
        if (where.equalsIgnoreCase("pronostico")){
            btn_como_jugar.setBackgroundResource(R.color.transparent);
            txt_como_jugar.setTextColor(getResources().getColor(R.color.gray_informacion_previa_text));

            btn_ranking.setBackgroundResource(R.color.transparent);
            txt_ranking.setTextColor(getResources().getColor(R.color.gray_informacion_previa_text));
        }

        if (where.equalsIgnoreCase("como_jugar")){
            btn_pronostico.setBackgroundResource(R.color.transparent);
            txt_pronostico.setTextColor(getResources().getColor(R.color.gray_informacion_previa_text));

            btn_ranking.setBackgroundResource(R.color.transparent);
            txt_ranking.setTextColor(getResources().getColor(R.color.gray_informacion_previa_text));
        }

        if (where.equalsIgnoreCase("ranking")){
            btn_como_jugar.setBackgroundResource(R.color.transparent);
            txt_como_jugar.setTextColor(getResources().getColor(R.color.gray_informacion_previa_text));

            btn_pronostico.setBackgroundResource(R.color.transparent);
            txt_pronostico.setTextColor(getResources().getColor(R.color.gray_informacion_previa_text));
        }

    }

    /**
     * Each call creates a new fragment and replaces whatever is in container_fr, without a
     * back-stack entry. Example: "ranking" with numeroGanaGol "123" shows a Ranking fragment whose
     * arguments hold "numeroGanaGol"="123".
     */
    private void callFragment(String target){
        Bundle parametros = new Bundle();
        parametros.putString("numeroGanaGol", numeroGanaGol);
        Fragment fragment = null;

        if(target.equalsIgnoreCase("pronostico"))
            fragment = new Pronostico();
        if(target.equalsIgnoreCase("como_jugar"))
            fragment = new ComoJugar();
        if(target.equalsIgnoreCase("ranking"))
            fragment = new Ranking();

        // An unknown target leaves fragment null, and an empty numeroGanaGol skips the
        // transaction; in both cases the current fragment stays on screen.
        if(fragment != null){
            if(!numeroGanaGol.equalsIgnoreCase("")) {
                fragment.setArguments(parametros);
                getSupportFragmentManager().beginTransaction().replace(R.id.container_fr, fragment).commit();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result is set before finish so the caller receives "home". Super is still called and
        // its return value is passed on.
        if (item.getItemId() == android.R.id.home) {
            Intent data = new Intent();
            data.putExtra("result", "home");
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // No extra work on resume beyond the superclass behaviour.
        super.onResume();
    }
}
