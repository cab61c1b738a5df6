/*
 * Plays one video with ExoPlayer from the URL passed in the "streamUrl" extra. onCreate adjusts
 * the player's control layout and asks RadioService to close. initializePlayer builds a player
 * with an HLS or progressive media source. releasePlayer tears the player down and saves its
 * position and play state, so the next initialization resumes there. The API level decides which
 * lifecycle callbacks create and release the player, and a playback error releases it and shows an
 * alert that leaves the screen.
 */
package com.ralderex.clarosports.streaming;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.playerManager.RadioService;

public class ResumenGolesActivity extends AppCompatActivity {

    private static final String TAG = "ResumenGolesActivity";

    /**
     * Shared by every instance. Unused since ExoPlayer 2.14, where adaptive track selection reads
     * the player's own bandwidth meter.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private PlayerView playerView;
    private SimpleExoPlayer player;
    private String streamUrl;

    /**
     * Both values are restored into each new player and written by releasePlayer from the player
     * being released.
     */
    private boolean playWhenReady = true;
    private long playbackPosition;

    /**
     * A new listener is made with each player and removed before that player is released.
     */
    private ComponentListener componentListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumen_goles);

        playerView = findViewById(R.id.video_view);

        LinearLayout layoutControlDuration = findViewById(R.id.lyt_control_duration);
        LinearLayout layoutFakeControlDuration = findViewById(R.id.lyt_fake_control_duration);

        SeekBar seekBar = findViewById(R.id.exo_seekbar_2);
        // This screen hides the second seek bar, the quality button and the live badge.
        seekBar.setVisibility(View.GONE);

        LinearLayout lytBtnQuality = findViewById(R.id.lyt_btn_quality);
        LinearLayout lytFullScreen = findViewById(R.id.lyt_full_screen);
        lytBtnQuality.setVisibility(View.GONE);

        RelativeLayout lytEnDirecto = findViewById(R.id.lyt_en_directo);
        lytEnDirecto.setVisibility(View.GONE);
        ImageView imgFullScreen = findViewById(R.id.img_fullscreen);
        // The full-screen control shows the reduce icon and simply leaves the screen through
        // onBackPressed.
        imgFullScreen.setImageResource(R.drawable.pantalla_reducir);
        lytFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // If the extras lack the key, streamUrl becomes "".
                streamUrl = intent.getExtras().getString("streamUrl", "");
                Log.e(TAG, "stream: " + streamUrl);
            }
        }

        layoutControlDuration.setVisibility(View.VISIBLE);
        layoutFakeControlDuration.setVisibility(View.GONE);

        try {
            // When RadioService is running, it receives the "close" event, the same extra that
            // RadioReceiver sends, before any video plays; failures here are printed and ignored.
            if (ClaroSportsApplication.getApplication().isServiceRunning()) {
                Intent intentService = new Intent(this, RadioService.class);
                intentService.putExtra("evento", "close");
                ContextCompat.startForegroundService(this, intentService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePlayer() {
        componentListener = new ComponentListener();
        // Adaptive selection lets the selector switch between the variants a source offers, such
        // as the renditions of an HLS stream.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this),
                new DefaultTrackSelector(trackSelectionFactory), new DefaultLoadControl());

        player.addListener(componentListener);
        playerView.setPlayer(player);

        player.setPlayWhenReady(playWhenReady);
        // This seeks to window 0 at the saved position, which is 0 on first start or wherever the
        // previous player stopped before a stop and restart.
        player.seekTo(0, playbackPosition);
        MediaSource mediaSource = buildMediaSource();
        // Both flags are false (resetPosition and resetState), so the seek above survives
        // preparation.
        player.prepare(mediaSource, false, false);
    }

    private MediaSource buildMediaSource() {
        Uri uri = Uri.parse(streamUrl);
        // The string passed here is the HTTP user agent sent with media requests.
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer-codelab");

        // Any URL containing ".m3u8", even before a query string, is treated as HLS; every other
        // URL goes to the extractor source for single files such as MP4.
        if (streamUrl.contains(".m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else {
            return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
    }

    private void restartPlayer() {
        // Releasing saves the current position, so it is zeroed afterwards to start from the
        // beginning, while playWhenReady keeps its saved value.
        releasePlayer();
        playbackPosition = 0;
        initializePlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // From API 24 on, the player lives from onStart to onStop, so it keeps running while
        // visible but not focused, for example in multi-window.
        if (isApiGreaterThanM()) {
            initializePlayer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On API 23 and below the player is created here, in onResume. On newer APIs this branch
        // recreates a player that is null, for example one released by onPlayerError while the
        // activity stayed started.
        if (!isApiGreaterThanM() || player == null) {
            initializePlayer();
        }

        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            mFirebaseAnalytics.setCurrentScreen(this, "ResumenGolesActivity", getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("InlinedApi")
    private void showSystemUi() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This mirrors onResume: the player is released on pause only for API 23 and below.
        if (!isApiGreaterThanM()) {
            releasePlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isApiGreaterThanM()) {
            releasePlayer();
        }
    }

    private void releasePlayer() {
        // Because of the null check, a second call does nothing, so onPlayerError and the
        // lifecycle callbacks can both call this.
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(componentListener);
            player.release();
            player = null;
        }
    }

    /**
     * Returns true from API 24 on, because M is API 23; a device at API 23 gets false and uses the
     * resume/pause path.
     */
    boolean isApiGreaterThanM() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home button goes back, and super is still called afterwards for every item.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private class ComponentListener implements Player.Listener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The listener only logs state changes at debug level and leaves all playback
            // decisions to the player.
            String stateString;
            switch (playbackState) {
                case Player.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE      -";
                    break;
                case Player.STATE_BUFFERING:
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                case Player.STATE_READY:
                    stateString = "ExoPlayer.STATE_READY     -";
                    break;
                case Player.STATE_ENDED:
                    stateString = "ExoPlayer.STATE_ENDED     -";
                    break;
                default:
                    stateString = "UNKNOWN_STATE             -";
                    break;
            }
            Log.d(TAG, "changed state to " + stateString
                    + " playWhenReady: " + playWhenReady);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            error.printStackTrace();
            // Releasing first saves the position and frees the player, so a later onResume builds
            // a new one; the alert's OK button then leaves the screen.
            releasePlayer();
            Log.e(TAG, "Hubo un error");

            Utils.generarAlertaWithListener(ResumenGolesActivity.this, getResources().getString(R.string.txt_atencion), getResources().getString(R.string.network_error), new Utils.OnDialogClickListener() {
                @Override
                public void onOkClicked() {
                    onBackPressed();
                }
            });
        }
    }
}
