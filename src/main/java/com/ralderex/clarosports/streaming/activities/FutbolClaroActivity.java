/*
 * Reads an "opcion" value and match details from the launching intent and picks which fragment
 * fills the streaming container. "goles" and "resumen" both open GolesFragment with the match
 * fields as its arguments. "upcoming" opens ProximosPartidosFragment, and any other value leaves
 * the container empty. The activity registers itself as GolesFragment's stream listener, so a
 * stream URL reported by the fragment starts ResumenGolesActivity with a left-slide transition.
 * Leaving through the toolbar arrow or the device back button plays the mirrored right-slide
 * animation.
 */
package com.ralderex.clarosports.streaming.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.R;
import com.ralderex.clarosports.streaming.ResumenGolesActivity;
import com.ralderex.clarosports.streaming.fragments.GolesFragment;
import com.ralderex.clarosports.streaming.fragments.ProximosPartidosFragment;

public class FutbolClaroActivity extends AppCompatActivity implements GolesFragment.OnGolesStreamListener {

    private String opcion;
    private String matchId;
    private String competitionName;
    private String teamAAbbr;
    private String teamBAbbr;
    private String dateDescription;


    /**
     * Fields start as empty strings so the String switch in onCreate never receives null, even
     * when the intent has no extras at all.
     */
    public FutbolClaroActivity() {
        this.opcion = "";
        this.matchId = "";
        this.competitionName = "";
        this.teamAAbbr = "";
        this.teamBAbbr = "";
        this.dateDescription = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_futbol_claro);


        //Toolbar
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        // getSupportActionBar can return null, so the up-arrow setup is guarded.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        }


        //Obtener opcion deseada a visualizar
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The two-argument getString returns "" when a key is absent or mapped to null,
                // which keeps every field non-null.
                this.opcion = bundle.getString("opcion", "");
                this.matchId = bundle.getString("matchId", "");
                this.competitionName = bundle.getString("competitionName", "");
                this.teamAAbbr = bundle.getString("teamAAbbr", "");
                this.teamBAbbr = bundle.getString("teamBAbbr", "");
                this.dateDescription = bundle.getString("dateDescription", "");
            }
        }

        // An unmatched value, such as "" when no extras were sent, falls through every case and no
        // fragment is loaded.
        switch (this.opcion){
            case "goles":
            case "resumen":
                this.gotoGolesDeLaFecha(this.matchId, this.competitionName, this.teamAAbbr, this.teamBAbbr, this.dateDescription);
                break;
            case "upcoming":
                this.gotoUpcomingEvents();
                break;
        }
    }

    /**
     * replace drops whatever fragment was in the container, and commitAllowingStateLoss still
     * commits if the activity state has already been saved.
     */
    private void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frm_container_streaming, fragment)
                .commitAllowingStateLoss();

    }

    private void gotoUpcomingEvents() {
        ProximosPartidosFragment proximosPartidosFragment = new ProximosPartidosFragment();
        this.loadFragment(proximosPartidosFragment);
    }

    /**
     * The argument keys are the same ones read from the intent, so the match details reach the
     * fragment unchanged.
     */
    private void gotoGolesDeLaFecha(String matchId, String competitionName, String teamAAbbr, String teamBAbbr, String dateDescription) {
        GolesFragment golesFragment = new GolesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("competitionName", competitionName);
        bundle.putString("teamAAbbr", teamAAbbr);
        bundle.putString("teamBAbbr", teamBAbbr);
        bundle.putString("dateDescription", dateDescription);

        golesFragment.setOnGolesStreamListener(this);
        golesFragment.setArguments(bundle);
        this.loadFragment(golesFragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is routed to onBackPressed so both exits share the same slide-out
        // animation; the superclass handler still runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the override applies to the closing transition.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
    }


    /*Implementacion de eventos en Fragments*/
    @Override
    public void onGolesStream(String streamUrl) {
        this.gotoGolesResumenPlayActivity(streamUrl);
    }


    private void gotoGolesResumenPlayActivity(String streamUrl) {
        Intent intent = new Intent(this, ResumenGolesActivity.class);
        intent.putExtra("streamUrl", streamUrl);
        this.gotoNextFutbolClaroActivity(intent);
    }

    /**
     * Enter from left and exit to left is the forward mirror of the right-slide used on back
     * navigation.
     */
    private void gotoNextFutbolClaroActivity(Intent intent) {
        this.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
    }
}
