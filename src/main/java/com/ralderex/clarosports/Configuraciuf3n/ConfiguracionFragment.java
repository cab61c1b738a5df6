/*
 * Builds the settings screen from four rows and two sound controls. Each row calls MainActivity to
 * switch screens. The sound controls write straight to the default shared preferences: the switch
 * stores ringtone_clarosports and enables the spinner, and the spinner stores the chosen entry of
 * sonidos_notificacion under opcion3.
 */
package com.ralderex.clarosports.Configuraciuf3n;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;

import java.util.Arrays;

/**
 * Settings screen: favourite team, alerts, tutorial and about, plus the notification sound that
 * NotificationsHelper reads from the default preferences (ringtone_clarosports, opcion3).
 */
public class ConfiguracionFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_configuracion, container, false);
        vista.findViewById(R.id.config_equipo_favorito).setOnClickListener(this);
        vista.findViewById(R.id.config_alertas).setOnClickListener(this);
        vista.findViewById(R.id.config_tutorial).setOnClickListener(this);
        vista.findViewById(R.id.config_acerca).setOnClickListener(this);

        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // sonidos holds the stored values and nombres_sonidos_notificacion holds the shown names.
        // Both arrays must have the same length and order, because one position indexes both.
        final String[] sonidos = getResources().getStringArray(R.array.sonidos_notificacion);
        final Spinner spinnerSonido = (Spinner) vista.findViewById(R.id.spinner_sonido);
        spinnerSonido.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.nombres_sonidos_notificacion)));
        // An unknown or missing stored value gives indexOf -1, which is clamped to 0. So with
        // nothing saved yet (""), the first sound is selected.
        spinnerSonido.setSelection(Math.max(0, Arrays.asList(sonidos).indexOf(settings.getString("opcion3", ""))));
        spinnerSonido.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its first selection once it is laid out, so a missing
                // value is written back as the first sound.
                settings.edit().putString("opcion3", sonidos[position]).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Switch switchRingtone = (Switch) vista.findViewById(R.id.switch_ringtone);
        switchRingtone.setChecked(settings.getBoolean("ringtone_clarosports", false));
        // The spinner follows the switch, so a sound can be picked only while the custom ringtone
        // is on.
        spinnerSonido.setEnabled(switchRingtone.isChecked());
        switchRingtone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the in-memory value at once and writes to disk in the background.
                settings.edit().putBoolean("ringtone_clarosports", isChecked).apply();
                spinnerSonido.setEnabled(isChecked);
            }
        });
        return vista;
    }

    @Override
    public void onClick(View v) {
        // Null once the fragment is detached; a late click then does nothing.
        MainActivity main = (MainActivity) getActivity();
        if (main == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.config_equipo_favorito) {
            main.callFragmentEquipoFavorito();
        } else if (id == R.id.config_alertas) {
            main.callFragmentAlertas();
        } else if (id == R.id.config_tutorial) {
            main.callFragmentTutorial();
        } else if (id == R.id.config_acerca) {
            main.callFragmentAcercaDe();
        }
    }
}
