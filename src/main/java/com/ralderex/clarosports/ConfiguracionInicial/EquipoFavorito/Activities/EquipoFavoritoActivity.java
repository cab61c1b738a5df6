/*
 * Hosts the favorite-team setup flow in one fragment container. It shows either the team picker or
 * the alerts screen, depending on the launching intent. Intent extras set flags that decide which
 * fragment appears first, what arguments move forward, and where back navigation goes. continuar
 * moves from the picker to AlertaFragment with the chosen team, and onAtrasAEquipoFavorito moves
 * back. terminos and ModoIngreso are static, so their values are shared across instances and
 * outlive this activity.
 */
package com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Fragments.AlertaFragment;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Fragments.SeleccionarEquipoFavorito;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegalesActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

import java.util.HashMap;

public class EquipoFavoritoActivity extends AppCompatActivity {

    HashMap<String, Fragment> fragmentList = new HashMap<>();
    public static final String TAG = "EQUIPO FAVORITO";
    Boolean pantallaAlerta= false;
    Boolean cambiarEquipo = false;
    Boolean isMain = false;
    String goneButtons = "";
    /**
     * Static: it keeps the last "terminos" extra received. A launch without that extra reuses the
     * earlier value instead of resetting to "".
     */
    public static String terminos = "";
    private String mainLogin = "";
    public static String ModoIngreso = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equipo_favorito_main_layout);

        // Expects extras with an "alertas" string. A missing bundle or key throws before any
        // fragment is shown.
        Bundle bundle = this.getIntent().getExtras();
        final String alertas = bundle.getString("alertas");

        // These three strings change only when the extra is present, so their defaults survive
        // launches that omit them.
        if(bundle.getString("terminos") != null){
            terminos = bundle.getString("terminos");
        }

        if(getIntent().getExtras().getString("goneButtons") != null){
            goneButtons =getIntent().getExtras().getString("goneButtons");
        }

        if(getIntent().getExtras().getString("ingreso") != null){
            ModoIngreso =getIntent().getExtras().getString("ingreso");
        }

        // getBoolean gives false for absent keys, so these flags default to off.
        pantallaAlerta = bundle.getBoolean("pantallaAlerta");

        cambiarEquipo = bundle.getBoolean("cambiarEquipo");

        isMain = bundle.getBoolean("main");

        //Validación si ingreso por alertas
        Fragment seleccionarEquipoFavorito = new SeleccionarEquipoFavorito();
        // The picker gets the whole incoming bundle, so it sees every extra the activity received.
        seleccionarEquipoFavorito.setArguments(bundle);

        // "N" opens the team picker. Any other value jumps straight to the alerts screen.
        if (alertas.equals("N")) {
            Log.e("ENTRO A ALERTA","SELECCIONAR EQUIPOS");
            Fragment playerFragment = seleccionarEquipoFavorito;
            getSupportFragmentManager().beginTransaction().replace(R.id.container_terminos_legales_fragment, playerFragment).commit();
        }else {

            Log.e("ENTRO A ALERTA","ALERTA");
            // The alerts screen gets only entity, pantallaAlerta and terminos, not the full
            // bundle.
            Bundle arguments = new Bundle();
            arguments.putSerializable("entity", bundle.getSerializable("entity"));
            arguments.putBoolean("pantallaAlerta", pantallaAlerta);
            arguments.putString("terminos", terminos);

            Fragment registroContra = new AlertaFragment();
            registroContra.setArguments(arguments);
            Fragment playerFragment = registroContra;
            getSupportFragmentManager().beginTransaction().replace(R.id.container_terminos_legales_fragment, playerFragment).commit();
        }

        Utils.stylizeActionBarBack(this);

        if(getIntent().getStringExtra("mainLogin") != null){
            mainLogin = getIntent().getStringExtra("mainLogin");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs the back logic for any menu item, not only the home arrow.
        backButton();
        return super.onOptionsItemSelected(item);
    }

    /**
     * When opened from main, the activity just closes. Otherwise, with terminos set to "S", the
     * legal terms screen is reopened first. The activity finishes in every branch.
     */
    public void backButton(){

        if(isMain){
            Log.e("--","-- main");
            finish();
        }else {
            if(terminos.equals("S")){
                Log.e("--","-- back 1");
                Intent activity = new Intent(this, TerminosLegalesActivity.class);
                startActivity(activity);
            }else if(mainLogin.equals("S")){
                Log.e("--","-- back mainLogin");
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static final String DIALOG_TAG = "DIALOG";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backButton();
    }

    /**
     * Takes the chosen team forward to AlertaFragment along with the pantallaAlerta and
     * cambiarEquipo flags. terminos is not passed on this path.
     */
    public void continuar(rowsTeam entity){
        Bundle arguments = new Bundle();
        arguments.putSerializable("entity", entity);
        arguments.putBoolean("pantallaAlerta", pantallaAlerta);
        arguments.putBoolean("cambiarEquipo", cambiarEquipo);

        Fragment registroContra = new AlertaFragment();
        registroContra.setArguments(arguments);
        Fragment playerFragment = registroContra;
        getSupportFragmentManager().beginTransaction().replace(R.id.container_terminos_legales_fragment, playerFragment).commit();
    }

    /**
     * From an alerts-only entry, back closes the activity. Otherwise it rebuilds the picker with
     * only goneButtons, so the other launch extras are not passed again.
     */
    public void onAtrasAEquipoFavorito(View view) {
        if (pantallaAlerta){
            finish();

        }else{
            Bundle arguments = new Bundle();
            arguments.putString("goneButtons", goneButtons);
            Fragment seleccionarEquipoFavorito = new SeleccionarEquipoFavorito();
            seleccionarEquipoFavorito.setArguments(arguments);
            Fragment playerFragment = seleccionarEquipoFavorito;
            getSupportFragmentManager().beginTransaction().replace(R.id.container_terminos_legales_fragment, playerFragment).commit();
        }
    }

    public void onAtrasALogin(View view) {
    }


}
