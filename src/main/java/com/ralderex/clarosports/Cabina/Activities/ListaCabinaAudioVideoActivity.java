/*
 * Shows the Cabina list screen and handles two exits. ListaCabinaClaro is added to R.id.content on
 * first creation only. Log-out asks for confirmation, then clears the stored number, has
 * MainActivity show the Cabina fragment and closes this screen. Up closes it with an OK result the
 * caller can read.
 */
package com.ralderex.clarosports.Cabina.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderex.clarosports.Cabina.Fragments.ListaCabinaClaro;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.InfoMessageUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;

/**
 * Cabina media list for the stored NUMERO_CABINA: hosts ListaCabinaClaro in content, with the
 * loading and retry views it switches, and the log-out. Up returns "home" to MainActivity.
 */
public class ListaCabinaAudioVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_cabina_audio_video);

        Utils.stylizeActionBarBack(this);

        findViewById(R.id.txt_cerrar_sesion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoMessageUtils.showCerrarSesionCabinaClaro(ListaCabinaAudioVideoActivity.this, new InfoMessageUtils.OnAlertEventListener() {
                    @Override
                    public void onPositiveButton() {
                        // Saved as null, not "": MainActivity asks for the number again only when
                        // none is stored.
                        PreferencesHelper.savePreference(ListaCabinaAudioVideoActivity.this, "NUMERO_CABINA", null);
                        // Runs after the number is cleared, so the Cabina screen that MainActivity
                        // shows next finds no stored number.
                        MainActivity.getMain().callFragmentCabina();
                        finish();
                    }

                    // Cancelling changes nothing: the number stays stored and this screen stays
                    // open.
                    @Override
                    public void onNegativeButton() {

                    }
                });
            }
        });

        // On recreation, as after a rotation, the fragment manager restores the existing fragment
        // itself; replacing it here again would build a second copy and restart its loading.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, new ListaCabinaClaro()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // RESULT_OK with result "home" lets the caller tell Up apart from Back, which finishes
            // with RESULT_CANCELED.
            Intent data = new Intent();
            data.putExtra("result", "home");
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
