/*
 * Hosts a VideoCabinaClaroFragment in R.id.fragment_container, inflating the same
 * audio_player_cabina layout as the audio player. When the "Promo" extra is true, onCreate marks
 * the fragment as promo before the transaction runs. On orientation changes the activity calls the
 * fragment's portrait or landScape method and applies promo mode again. onStop and onDestroy ask
 * the fragment to pause its video, and any failure there is only logged.
 */
package com.ralderex.clarosports.Cabina.Activities;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralderex.clarosports.Cabina.Fragments.VideoCabinaClaroFragment;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;

public class PlayerCabinaVideoActivity extends AppCompatActivity {

    public static final String TAG = "Cabina Claro Login";
    public ProgressDialog Dialog;
    private PublisherAdView mAdView;
    private rowsMediaItems item;
    private boolean isfromPromo;
    private ViewGroup rootLayout;

    public PlayerCabinaVideoActivity() {

    }

    private void showLoadingDialog() {
        Dialog.setMessage("Espere un Momento..");
        Dialog.setCancelable(false);
        try {
            Dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLayoutDialog() {
        try {
            if (Dialog != null) Dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // This must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Uses the same layout as the audio player, which supplies R.id.fragment_container.
        setContentView(R.layout.audio_player_cabina);
        Utils.stylizeActionBarBack(this);

        Dialog = new ProgressDialog(this);
        item = new rowsMediaItems();
        VideoCabinaClaroFragment audioFragment = new VideoCabinaClaroFragment();


        getSupportFragmentManager().beginTransaction().
                replace(R.id.fragment_container, audioFragment).commit();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isfromPromo = bundle.getBoolean("Promo");
        }
        // The flag is written straight into the new fragment's public field before the transaction
        // runs; a false or missing extra leaves that field untouched.
        if (isfromPromo) {
            audioFragment.isfromPromo=true;
        }

    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        // Runs after super.onDestroy, when the fragment may be gone. Any failure, including a null
        // lookup, is only logged.
        try {
            VideoCabinaClaroFragment fragment = (VideoCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment.pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses playback whenever the activity is no longer visible, using the same guarded
        // lookup as onDestroy.
        try {
            VideoCabinaClaroFragment fragment = (VideoCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment.pauseVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called only for configuration changes that the activity is declared to handle itself. For
     * other changes the system recreates the activity and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientacion = newConfig.orientation;
        // There is no null check here, so a missing fragment throws.
        VideoCabinaClaroFragment fragment = (VideoCabinaClaroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Orientations other than portrait and landscape switch no layout, but promo mode is still
        // applied below.
        if (orientacion == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("Portrait", "Portrait");
            fragment.portrait();
        } else if (orientacion == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("LANDSCAPE", "LANDSCAPE");
            fragment.landScape();

        }
        // Applied again after every orientation switch when the launch was a promo.
        if (isfromPromo) {
            fragment.isFromPromo();
        }
    }

}
