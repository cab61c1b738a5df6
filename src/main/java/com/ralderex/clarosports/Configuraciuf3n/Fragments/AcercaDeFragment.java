/*
 * Fills the version text from the package manager and wires the back header to MainActivity's
 * settings screen.
 */
package com.ralderex.clarosports.Configuraciuf3n.Fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;

/**
 * About screen of the settings: app name and installed version; the header returns to settings.
 */
public class AcercaDeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.fragment_acerca_de, container, false);
        try {
            // Reads the versionName of this app's own package. NameNotFoundException is checked
            // and must be caught; if it is thrown, the text keeps its layout value.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) vista.findViewById(R.id.txt_version)).setText(getString(R.string.txt_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Needs the host to be MainActivity, because the activity is cast before the call.
        vista.findViewById(R.id.back_configuration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).callFragmentConfiguraciones();
            }
        });
        return vista;
    }
}
