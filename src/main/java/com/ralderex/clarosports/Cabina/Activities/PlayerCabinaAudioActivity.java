/*
 * Hosts an AudioCabinaClaroFragment in R.id.fragment_container and drives its controls from
 * playback broadcasts. onCreate adds the fragment and reads the optional "Promo" extra. onResume
 * registers one receiver for seven action strings, then asks the fragment to prepare its player
 * and, for promo launches, switches it to promo mode. The receiver maps each action to a fragment
 * call: it shows the non-cancelable progress dialog on PREPARED and dismisses it on STARTED,
 * STOPPED and PAUSED. onPause unregisters the receiver, so broadcasts are handled only between
 * onResume and onPause.
 */
package com.ralderex.clarosports.Cabina.Activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderex.clarosports.Cabina.Fragments.AudioCabinaClaroFragment;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

public class PlayerCabinaAudioActivity extends AppCompatActivity {

    private rowsMediaItems item;
    private boolean isfromPromo;
    private RadioUpdateReceiver radioUpdateReceiver;


    public static final String TAG = "Cabina Claro Login";

    /**
     * Public, unlike the other action strings, so code outside this class can name it; for this
     * action the receiver reads the position from the long extra "posActual".
     */
    public static final String MODE_COUNT = "MODE_COUNT";

    private static final String MODE_PAUSE_TO_PLAY = "MODE_PAUSE_TO_PLAY";

    /**
     * The receiver compares intent actions with these exact strings, so a sender must use the same
     * values for the activity to react.
     */
    private static final String MODE_PREPARED = "PREPARED";
    private static final String MODE_STARTED = "STARTED";
    private static final String MODE_STOPPED = "STOPPED";
    private static final String MODE_PAUSED = "PAUSED";
    private static final String MODE_PLAY_COMPLETE = "PLAY_COMPLETE";
    /**
     * Created in onCreate and shared by both dialog helpers; its message and cancelability are set
     * again each time it is shown.
     */
    public ProgressDialog Dialog;


    public PlayerCabinaAudioActivity() {
    }

    /**
     * Needs the Dialog created in onCreate. The dialog is not cancelable, so it stays up until a
     * STARTED, STOPPED or PAUSED broadcast, or onDestroy, dismisses it. show() can throw once the
     * window is no longer valid, and that failure is only logged.
     */
    private void showLoadingDialog() {
        Dialog.setMessage("Espere un Momento..");
        Dialog.setCancelable(false);
        try {
            Dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog when one exists. It runs from the receiver and from onDestroy,
     * where the window may already be going away, so any exception is only logged.
     */
    private void showLayoutDialog() {
        try {
            if (Dialog != null) {
                Dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up/home finishes the activity, but the call still falls through to super, whose result
        // is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.audio_player_cabina);

        Utils.stylizeActionBarBack(this);

        // Built here so that showLoadingDialog, which has no null check, has an instance to show.
        Dialog = new ProgressDialog(this);

        item = new rowsMediaItems();
        AudioCabinaClaroFragment audioFragment = new AudioCabinaClaroFragment();


        // onResume finds this fragment by container id and calls into it without a null check, so
        // this transaction must have run by then.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, audioFragment).commit();

        // With no extras, or no "Promo" key, isfromPromo stays false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isfromPromo = bundle.getBoolean("Promo");

        }


    }

    @Override
    public void onDestroy() {
        // Dismissed before the window is torn down, so a dialog still showing after PREPARED does
        // not outlive the activity.
        showLayoutDialog();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

        // The receiver is null only if onResume never ran. A single unregisterReceiver call
        // removes every filter registered for this receiver.
        if (radioUpdateReceiver != null)
            unregisterReceiver(radioUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same receiver instance is kept across pause/resume cycles and registered again on
        // each resume.
        if (radioUpdateReceiver == null)
            radioUpdateReceiver = new RadioUpdateReceiver();
        // There is one registration per action, and all seven go to the same receiver, which tells
        // them apart by getAction().
        IntentFilter intentFilterPrepared = new IntentFilter(MODE_PREPARED);
        registerReceiver(radioUpdateReceiver, intentFilterPrepared);
        IntentFilter intentFilterStarted = new IntentFilter(MODE_STARTED);
        registerReceiver(radioUpdateReceiver, intentFilterStarted);
        IntentFilter intentFilterStopped = new IntentFilter(MODE_STOPPED);
        registerReceiver(radioUpdateReceiver, intentFilterStopped);
        IntentFilter intentFilterPaused = new IntentFilter(MODE_PAUSED);
        registerReceiver(radioUpdateReceiver, intentFilterPaused);
        IntentFilter intentFilterPlayComplete = new IntentFilter(MODE_PLAY_COMPLETE);
        registerReceiver(radioUpdateReceiver, intentFilterPlayComplete);
        IntentFilter intentFilterPausetoPlay = new IntentFilter(MODE_PAUSE_TO_PLAY);
        registerReceiver(radioUpdateReceiver, intentFilterPausetoPlay);
        IntentFilter intentFilterCount = new IntentFilter(MODE_COUNT);
        registerReceiver(radioUpdateReceiver, intentFilterCount);




        AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Called on every resume, including returns from the background, so the fragment prepares
        // its player again each time.
        fragment.preparedResumePlayer();
        // Promo mode is applied again on each resume, using the flag read in onCreate.
        if (isfromPromo) {
            fragment.isFromPromo();
        }

    }

    /**
     * An inner, non-static class, so it can reach the activity's fragment manager and dialog
     * helpers; each branch looks the fragment up again in R.id.fragment_container.
     */
    private class RadioUpdateReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            // STARTED always closes the loading dialog, but starts online playback only when the
            // "seccion" extra is "cabina". A null extra or any other value only dismisses the
            // dialog.
            if (intent.getAction().equals(MODE_STARTED)) {
                Log.e(TAG, " RadioUpdateReceiver MODE_STARTED");

                showLayoutDialog();
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                String seccion = intent.getStringExtra("seccion");
                if (seccion != null && seccion.equals("cabina")) {
                    fragment.PlayOnline();
                }

            } else if (intent.getAction().equals(MODE_PREPARED)) {
                Log.e(TAG, " RadioUpdateReceiver MODE_PREPARED");
                // PREPARED is the only action that shows the loading dialog. It stays up until
                // STARTED, STOPPED, PAUSED or onDestroy dismisses it.
                showLoadingDialog();
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);


            } else if (intent.getAction().equals(MODE_STOPPED)) {
                Log.e(TAG, " RadioUpdateReceiver MODE_STOPPED");
                showLayoutDialog();
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                fragment.setPlayingStop();
            } else if (intent.getAction().equals(MODE_PAUSED)) {
                Log.e(TAG, " RadioUpdateReceiver MODE_PAUSED");
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                fragment.setPlayingPause();
                showLayoutDialog();
            } else if (intent.getAction().equals(MODE_PLAY_COMPLETE)) {
                // PLAY_COMPLETE and PAUSE_TO_PLAY leave the dialog as it is.
                Log.e(TAG, " RadioUpdateReceiver MODE_PLAY_COMPLETE");
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                fragment.setPlayingCompletion();
            } else if (intent.getAction().equals(MODE_PAUSE_TO_PLAY)) {
                Log.e(TAG, " RadioUpdateReceiver MODE_PAUSE_TO_PLAY");
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                fragment.setPausetoPlay();
            } else if (intent.getAction().equals(MODE_COUNT)) {
                Log.e(TAG, " RadioUpdateReceiver MODE_COUNT");
                AudioCabinaClaroFragment fragment = (AudioCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // The position defaults to 0 when the extra is missing and is narrowed to int, so
                // a value above Integer.MAX_VALUE wraps: 2147483648 becomes -2147483648.
                long posActual = intent.getLongExtra("posActual", 0);
                fragment.setCount((int) posActual);
            }
        }

    }


}
