/*
 * Plays a match's live or recorded stream with ExoPlayer and shows, around it, a score header, a
 * running match clock and a grid of goal clips for the match id passed in the launching intent.
 * onCreate binds the views and wires the fullscreen toggle and the quality picker. Depending on
 * API level, the player is built in onStart or onResume and released in onStop or onPause;
 * releasePlayer saves the position and play state, and initializePlayer restores them. Three
 * self-restarting CountDownTimers drive the periodic work: a two-minute refetch of header and
 * goals, a one-second clock tick and a five-second seekbar refresh. ComponentListener jumps to the
 * end of the stream on the first READY state and rebuilds the player on errors, while updateLayout
 * ends playback when the header reports state 6.
 */
package com.ralderex.clarosports.streaming;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleMatch.Entities.infoHeaderMatchDetail;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.NetworkUtils;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.playerManager.RadioService;
import com.ralderex.clarosports.streaming.adapters.ItemGolesAdapter;
import com.ralderex.clarosports.streaming.entities.ItemGoles;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the goals adapter in dibujarGoles, so taps on a goal clip arrive in
 * onGolesSelected.
 */
public class StreamingActivity extends AppCompatActivity implements ItemGolesAdapter.OnGolesSelectedListener {

    private static final  String TAG = "StreamingActivity";

    private static final  String URLSTREAMING = "https://stream.example/backuporigin/smil:list_res.smil/playlist.m3u8?DVR";
    private static final  String URLSTREAMING1 = "https://bitdash-a.akamaihd.net/content/MI201109210084_1/m3u8s/f08e80da-bf1d-4e3d-8899-f0f6155f6efa.m3u8";
    private static final  String URLSTREAMING2 = "https://bitdash-a.akamaihd.net/content/sintel/hls/playlist.m3u8";
    private static final  String URLSTREAMING3 = "https://mnmedias.api.telequebec.tv/m3u8/29880.m3u8";
    private static final  String URLSTREAMING4 = "http://203.0.113.10/vod/smil:BigBuckBunny.smil/playlist.m3u8";
    private static final  String URLSTREAMING5 = "http://www.streambox.fr/playlists/test_001/stream.m3u8";
    private static final String URLSTREAMINGMP3 =  "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-1.mp3";
    private static final String URLSTREAMINGMP32 =  "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-2.mp3";
    private static final String URLSTREAMINGMP33 =  "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-3.mp3";
    /**
     * playerView shows whichever player initializePlayer built last; player is null between
     * releasePlayer and the next initializePlayer, and several methods check for that before
     * touching it.
     */
    private PlayerView playerView;
    private SimpleExoPlayer player;

    private LinearLayout lytSuperior;
    private LinearLayout lytInferior;
    private RelativeLayout lytContainerPlayer;
    private ImageView imgBtnFullScreen;
    private Toolbar toolbar;
    private ImageView imgEscIzqSup;
    private ImageView imgEscDerSup;
    private TextView txtAbbrIzqSup;
    private TextView txtAbbrDerSup;
    private TextView txtMarcadorIzq;
    private TextView txtMarcadorDer;
    private TextView txtNumeroTelefono;
    private TextView txtCompetition;
    private TextView txtEstadoPartido;
    private TextView txtEstadio;
    private TextView txtDateDescription;
    private TextView txtAbrIzq;
    private TextView txtAbrDer;
    private TextView txtInicioFin;

    private ImageView imgEscudoIzq;
    private ImageView imgEscudoDer;
    private LinearLayout lytFakeControlDuration;
    private SeekBar exoSeekbar;
    private SeekBar seekbar2;
    private RecyclerView rclrGoles;
    private TextView txtPeriodo;
    private TextView txtMinutosJugados;
    private LinearLayout lytBtnQuality;
    private RelativeLayout lytSelectQuality;
    private LinearLayout lytEnDirectoPortrait;
    private LinearLayout lytEnDirectoLandscape;
    private RelativeLayout lytImageInicio;
    private ImageView imgInicioFin;
    private NestedScrollView nscrlWholeStreaming;
    private ProgressBar prgStreaming;
    private LinearLayout lytLabelGoles;
    /**
     * redDots, the quality TextViews built in onCreate and the local bitrate array there share one
     * index order: 0 is automatic, then the 1300, 850, 350 and 200 kbps caps.
     */
    private View[] redDots;

    /**
     * Rebuilt by every initializePlayer call; setupTrackSelectorBitRate changes its parameters in
     * place, so a new cap applies without recreating the player.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Position in milliseconds carried across player rebuilds: releasePlayer saves it and
     * initializePlayer seeks to it only when searchForQualityChange is set. The first READY state
     * and seekbar drags overwrite it.
     */
    private long playbackPosition;

    private ComponentListener componentListener;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Saved by releasePlayer and reapplied by initializePlayer, so a rebuilt player keeps the
     * paused or playing choice.
     */
    private boolean playWhenReady = true;
    private CountDownTimer countDownTimer;
    private CountDownTimer countDownTimerSeekbar;
    private CountDownTimer countDownTimerFetch;

    /**
     * Video bitrate cap in bits per second chosen in the quality panel, where 0 means automatic
     * adaptive selection. maxBitRateAnterior holds the previous choice, so the click handler can
     * tell whether the player must be rebuilt or only re-capped.
     */
    private int maxBitRate = 0;
    private int maxBitRateAnterior = 0;

    /**
     * isSelectQualityShown flips only when a show or hide animation ends. canAnimate is false
     * while an animation runs, and quality taps are ignored during that time.
     */
    private boolean isSelectQualityShown = false;
    private boolean canAnimate = true;


    /**
     * 600000 ms; setupCountDownTimerFetch uses a fifth of it, 120000 ms, as its refetch interval.
     */
    private static final int tenMinutes = 10 * 60 * 1000;
    private String matchId = "";
    private String dateDescription;
    private String streamUrl;
    private String teamAAbbr;
    private String teamBAbbr;
    /**
     * While isDurationSet is false, the next READY state jumps to the end of the stream and sets
     * up the seekbars. While searchForQualityChange is true, the next initializePlayer seeks back
     * to the saved position.
     */
    private boolean isDurationSet = false;
    private boolean searchForQualityChange = false;

    private ItemGolesAdapter itemGolesAdapter;

    /**
     * Local match clock in minutes and seconds. Each updateLayout resets it from the server, and
     * each clock tick advances it by one second.
     */
    private int minutosTranscurridos = 0;
    private int segundosTranscurridos = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streaming);

        playerView = findViewById(R.id.video_view);
        lytSuperior = findViewById(R.id.lyt_superior);
        lytInferior = findViewById(R.id.lyt_inferior);
        lytContainerPlayer = findViewById(R.id.lyt_container_player);
        imgBtnFullScreen = findViewById(R.id.img_fullscreen);


        imgEscIzqSup = (ImageView) findViewById(R.id.img_esc_izq_sup);
        imgEscDerSup = (ImageView) findViewById(R.id.img_esc_der_sup);
        txtAbbrIzqSup = (TextView) findViewById(R.id.txt_abbr_izq_sup);
        txtAbbrDerSup = (TextView) findViewById(R.id.txt_abbr_der_sup);
        txtMarcadorIzq = (TextView) findViewById(R.id.txt_marcador_izq);
        txtMarcadorDer = (TextView) findViewById(R.id.txt_marcador_der);
        txtNumeroTelefono = (TextView) findViewById(R.id.txt_numero_telefono);

        txtCompetition = (TextView) findViewById(R.id.txt_competition);
        txtEstadoPartido = (TextView) findViewById(R.id.txt_estado_partido);

        txtEstadio = (TextView) findViewById(R.id.txt_estadio);
        txtDateDescription = (TextView) findViewById(R.id.txt_date_description);
        txtAbrIzq = (TextView) findViewById(R.id.txt_abr_izq);
        txtAbrDer = (TextView) findViewById(R.id.txt_abr_der);

        imgEscudoIzq = (ImageView) findViewById(R.id.img_escudo_izq);
        imgEscudoDer = (ImageView) findViewById(R.id.img_escudo_der);
        LinearLayout lytRealControlDuration = (LinearLayout) findViewById(R.id.lyt_control_duration);
        lytFakeControlDuration = (LinearLayout) findViewById(R.id.lyt_fake_control_duration);
        exoSeekbar = (SeekBar) findViewById(R.id.exo_seekbar);
        rclrGoles = (RecyclerView) findViewById(R.id.rclr_goles);
        txtPeriodo = (TextView) findViewById(R.id.txt_periodo);
        txtMinutosJugados = (TextView) findViewById(R.id.txt_minutos_jugados);
        LinearLayout lytFullScreen = (LinearLayout) findViewById(R.id.lyt_full_screen);

        lytBtnQuality = (LinearLayout) findViewById(R.id.lyt_btn_quality);
        lytSelectQuality = (RelativeLayout) findViewById(R.id.lyt_select_quality);

        seekbar2 = (SeekBar) findViewById(R.id.exo_seekbar_2);
        lytEnDirectoPortrait = (LinearLayout) findViewById(R.id.lyt_directo_portrait);
        lytEnDirectoLandscape = (LinearLayout) findViewById(R.id.lyt_directo_landscape);

        lytImageInicio = (RelativeLayout) findViewById(R.id.lyt_image_inicio);
        imgInicioFin = (ImageView) findViewById(R.id.img_inicio_fin);
        txtInicioFin = (TextView) findViewById(R.id.txt_inicio_fin);

        nscrlWholeStreaming = (NestedScrollView) findViewById(R.id.nscrl_whole_streaming);
        prgStreaming = (ProgressBar) findViewById(R.id.progress_streaming);

        lytLabelGoles = (LinearLayout) findViewById(R.id.lyt_label_seccion_goles);
        // The goals label and the whole scrolling content stay hidden, with the progress bar
        // showing, until fetchGoles and fetchDetallePartido first succeed.
        lytLabelGoles.setVisibility(View.GONE);

        nscrlWholeStreaming.setVisibility(View.GONE);
        exoSeekbar.setPadding(0,0,0,0);



        // Set a Toolbar to replace the ActionBar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        }


        lytFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the current configuration rather than the requested orientation, so
                // each tap flips to the other orientation; the layout swap itself happens in
                // onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });


        TextView txtAutomatic = (TextView) findViewById(R.id.txt_automatic);
        TextView txt1300 = (TextView) findViewById(R.id.txt_1300);
        TextView txt850 = (TextView) findViewById(R.id.txt_850);
        TextView txt350 = (TextView) findViewById(R.id.txt_350);
        TextView txt200 = (TextView) findViewById(R.id.txt_200);

        final TextView[] txtQuality = {txtAutomatic, txt1300, txt850, txt350, txt200};

        View circleAuto = findViewById(R.id.dot_auto);
        View circle1300 = findViewById(R.id.dot_1300);
        View circle850 = findViewById(R.id.dot_850);
        View circle350 = findViewById(R.id.dot_350);
        View circle200 = findViewById(R.id.dot_200);
        redDots = new View[]{circleAuto, circle1300, circle850, circle350, circle200};
        // Automatic is the starting choice, matching maxBitRate 0.
        redDots[0].setVisibility(View.VISIBLE);



    // Local array that shadows the field of the same name; inside the click handler the field is
    // reached as StreamingActivity.this.maxBitRate.
    final int[] maxBitRate = {0, 1300000, 850000, 350000, 200000};

        lytBtnQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectQualityShown) {
                    animateHideQuality();
                } else {
                    animateShowQuality();
                }
            }
        });

        for (int i = 0; i < txtQuality.length; i++) {
            // Copied to a final local so that each anonymous listener captures its own index.
            final int indice = i;

            txtQuality[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // In this table, old means maxBitRateAnterior. Automatic after a fixed cap
                    // rebuilds the player with an adaptive selector, and automatic after automatic
                    // does nothing. A fixed cap after another fixed cap only updates the existing
                    // selector, while a fixed cap after automatic rebuilds with a plain selector.
                    // Example: automatic to 850 rebuilds, 850 to 350 re-caps in place, and 350 to
                    // automatic rebuilds. Each rebuild sets searchForQualityChange, so playback
                    // resumes at the position releasePlayer saved.
                    if (canAnimate) {
                        showDot(indice);
                        animateHideQuality();
                        StreamingActivity.this.maxBitRate = maxBitRate[indice];

                        if (StreamingActivity.this.maxBitRate == 0) {//automatic
                            if (maxBitRateAnterior != 0) {
                                releasePlayer();
                                searchForQualityChange = true;
                                initializePlayer();
                            }
                        } else {
                            if (maxBitRateAnterior != 0) {
                                setupTrackSelectorBitRate();
                            } else {
                                releasePlayer();
                                searchForQualityChange = true;
                                initializePlayer();
                            }
                        }

                        // Recorded after every accepted tap, including the do-nothing automatic
                        // case, so the next tap compares against this one.
                        maxBitRateAnterior = StreamingActivity.this.maxBitRate;
                    }

                }
            });
        }



        // Each extra falls back to an empty string when absent. The goals grid is built empty here
        // and filled by later fetchGoles results.
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                matchId = bundle.getString("matchId","");
                teamAAbbr = bundle.getString("teamAAbbr","");
                teamBAbbr = bundle.getString("teamBAbbr","");
                dateDescription = bundle.getString("dateDescription","");
                streamUrl = bundle.getString("streamUrl","");

                Log.e("StreamingActivity","stream: " + streamUrl);
                List<ItemGoles> itemGolesList = new ArrayList<>();
                dibujarGoles(itemGolesList);
            }
        }


        // Portrait starting state: the fake duration bar and the portrait live label show, and
        // onConfigurationChanged swaps them for their landscape counterparts.
        lytRealControlDuration.setVisibility(View.GONE);
        lytFakeControlDuration.setVisibility(View.VISIBLE);
        lytEnDirectoPortrait.setVisibility(View.VISIBLE);
        lytEnDirectoLandscape.setVisibility(View.GONE);


        // The quality panel height is set once, to the screen width measured here. When the
        // activity starts in portrait, that short side roughly equals the screen height in
        // landscape, which is where the quality button is shown.
        ViewGroup.LayoutParams params = lytSelectQuality.getLayoutParams();

        int screenWidth = getScreenWidth();
        params.height = screenWidth;
        lytSelectQuality.setLayoutParams(params);


        /* Check if service is running before on start */

        try {
            // If the application reports RadioService as running, it sends the service an intent
            // whose evento extra is close. Any exception is printed and creation continues.
            if (ClaroSportsApplication.getApplication().isServiceRunning()) {
                Intent serviceIntent = new Intent(this, RadioService.class);
                serviceIntent.putExtra("evento", "close");
                ContextCompat.startForegroundService(this, serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every dot, then shows the one at indice, so exactly one dot is visible; indice must
     * lie within 0 to 4.
     */
    private void showDot(int indice) {
        for (View view : redDots) {
            view.setVisibility(View.GONE);
        }

        redDots[indice].setVisibility(View.VISIBLE);

    }

    private void animateShowQuality() {
        animateShowHide(lytSelectQuality, 0, 1, 0, 1);

    }

    private void animateHideQuality() {
        animateShowHide(lytSelectQuality, 1, 0, 1, 0);
    }

    /**
     * Scales the view from (sx, sy) to (fsx, fsy) over 300 ms, pivoting on its horizontal centre
     * and bottom edge, so the panel grows up from its base and shrinks back down to it. A show
     * (fsx 1) makes the view visible before starting so the growth can be seen. A hide leaves the
     * view visible until the animation ends and only then sets it GONE. canAnimate is cleared
     * while the animation runs and restored in onAnimationEnd.
     */
    private void animateShowHide(View view, float sx, float fsx, float sy, float fsy) {
        if (fsx == 1) {
            view.setVisibility(View.VISIBLE);
        }
        canAnimate = false;
        ScaleAnimation scaleAnimation = new ScaleAnimation(sx, fsx, sy, fsy, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(300);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canAnimate = true;
                if (fsx == 0) {
                    view.setVisibility(View.GONE);
                    isSelectQualityShown = false;
                } else {
                    isSelectQualityShown = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnimation);
    }



    /**
     * Called on the first READY state, once the player reports a duration; max and progress are
     * milliseconds cast to int. Both bars get the same listener, and a drag on either one seeks
     * the player and then refreshes both, so they stay in step.
     */
    private void setupSeekbar(SeekBar seekBar) {
        seekBar.setMax((int) player.getDuration());

        seekBar.setProgress((int) playbackPosition);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Also stored in playbackPosition, so a later rebuild resumes from the dragged
                // point.
                playbackPosition = seekBar.getProgress();
                if (player != null) {
                    player.seekTo(0, playbackPosition);
                }

                setTimeSeekbar(exoSeekbar);
                setTimeSeekbar(seekbar2);

            }
        });
    }


    /**
     * Applies the current maxBitRate to the live selector without rebuilding the player. Does
     * nothing until the first initializePlayer has created a selector.
     */
    private void setupTrackSelectorBitRate() {

        if (trackSelector == null) {
            return;
        }

        DefaultTrackSelector.Parameters parametersTrackSelector =
                trackSelector.buildUponParameters()
                        .setMaxVideoBitrate(maxBitRate)
                        .build();

        trackSelector.setParameters(parametersTrackSelector);
    }


    /**
     * Builds a new player, listener and selector on each call, so callers release the previous
     * player first. The listener is kept in the field so that releasePlayer removes this same
     * instance.
     */
    private void initializePlayer() {

        componentListener = new ComponentListener();

        // Automatic uses adaptive selection on the player's bandwidth meter. A fixed choice
        // builds a plain selector with the cap applied before the player starts.
        if (maxBitRate == 0) {
            ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        } else {
            trackSelector = new DefaultTrackSelector();
            DefaultTrackSelector.Parameters parametersTrackSelector =
                    trackSelector.buildUponParameters()
                            .setMaxVideoBitrate(maxBitRate)
                            .build();

            trackSelector.setParameters(parametersTrackSelector);
        }

        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(this), trackSelector, new DefaultLoadControl());
        player.addListener(componentListener);


        playerView.setPlayer(player);

        player.setPlayWhenReady(playWhenReady);

        // The seek is issued before prepare, and prepare is called with resetPosition false, so
        // the position saved during a quality change is kept. The flag is then cleared so later
        // rebuilds do not repeat the seek.
        if(searchForQualityChange){
            player.seekTo(0,playbackPosition);
            searchForQualityChange = false;
        }

        MediaSource mediaSource = buildMediaSource();

        player.prepare(mediaSource, false, false);

    }

    /**
     * Chooses HLS when the URL contains .m3u8 anywhere, query included, so a URL ending in
     * playlist.m3u8?DVR still counts as HLS. Anything else, such as an mp3 link, goes through the
     * progressive extractor source. Both sources use an HTTP data source with a fixed user agent.
     */
    private MediaSource buildMediaSource() {

        Uri uri = Uri.parse(streamUrl);
        String userAgent = "exoplayer-codelab";

        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent);

        if (streamUrl.contains(".m3u8")) {
            return new HlsMediaSource.Factory(factory)
                    .createMediaSource(uri);
        } else {
            return new ExtractorMediaSource.Factory(factory)
                    .createMediaSource(uri);
        }
    }


    /**
     * Unlike a quality rebuild, this resets the position to 0 and clears isDurationSet, so the new
     * player jumps to the end of the stream again on READY. releasePlayer does nothing when player
     * is already null.
     */
    private void restartPlayer() {
        releasePlayer();
        playbackPosition = 0;
        isDurationSet = false;
        initializePlayer();
    }

    /**
     * On API 24 and above, the player lives from onStart to onStop; on API 23 and below, it lives
     * from onResume to onPause. The header and goals are fetched at once and then every two
     * minutes by the fetch timer.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isApiGreaterThanM()) {
            isDurationSet = false;
            initializePlayer();
        }
        fetchDetallePartido(matchId);
        fetchGoles(matchId);
        setupCountDownTimerFetch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On newer APIs, this also rebuilds whenever player is null at this point. isDurationSet
        // is cleared so the next READY jumps to the end.
        if (!isApiGreaterThanM() || player == null) {
            isDurationSet = false;
            initializePlayer();
        }

        try {
            // Reports this screen to Firebase Analytics on every resume; failures are printed and
            // ignored.
            FirebaseAnalytics.getInstance(this).setCurrentScreen(
                    StreamingActivity.this,
                    "StreamingActivity",
                    StreamingActivity.this.getClass().getSimpleName()
            );
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // FLAG_FULLSCREEN hides the status bar; showSystemUi clears it again for portrait.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("InlinedApi")
    private void showSystemUi() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counterpart, for API 23 and below, of the release in onStop; the position saved here is
        // restored by onResume.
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

        // All three timers are cancelled here regardless of API level, so no clock ticks, seekbar
        // refreshes or refetches run while the activity is stopped. onStart restarts only the
        // fetch timer; the other two restart on the next READY state or updateLayout.
        stopCountDownTimerFetch();
        stopCountDownTimerSeekbar();
        stopCountDownTimer();
    }

    /**
     * Saves the position and play state for the next initializePlayer before releasing, then nulls
     * player. Calling it again while player is null does nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(componentListener);
            player.release();
            player = null;

        }
    }

    /**
     * Strictly greater than M, so this is true from API 24 up and false on API 23 and below.
     */
    boolean isApiGreaterThanM() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }

    /**
     * Receives state changes and errors from the player built in initializePlayer, and reacts
     * through the activity's fields.
     */
    private class ComponentListener implements Player.Listener {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String stateString;
            switch (playbackState) {
                case ExoPlayer.STATE_IDLE:
                    stateString = "ExoPlayer.STATE_IDLE      -";
                    break;
                case ExoPlayer.STATE_BUFFERING:
                    stateString = "ExoPlayer.STATE_BUFFERING -";
                    break;
                // Every READY hides the start or end overlay image. Only the first READY after
                // isDurationSet was cleared seeks to a position equal to the reported duration,
                // the end of the available stream. It then sizes both seekbars and restarts the
                // five-second refresh, stopping it first so that only one refresh timer runs.
                case ExoPlayer.STATE_READY:

                    lytImageInicio.setVisibility(View.GONE);

                    if (!isDurationSet) {
                        playbackPosition = player.getDuration();
                        player.seekTo(0, playbackPosition);

                        isDurationSet = true;

                        setupSeekbar(exoSeekbar);
                        setupSeekbar(seekbar2);
                        stopCountDownTimerSeekbar();
                        setupCountDownTimerSeekbar();

                    }

                    stateString = "ExoPlayer.STATE_READY     -";
                    break;
                case ExoPlayer.STATE_ENDED:
                    stateString = "ExoPlayer.STATE_ENDED     -";
                    break;
                default:
                    stateString = "UNKNOWN_STATE             -";
                    break;
            }
            // The playWhenReady logged here is the callback parameter, which shadows the activity
            // field.
            Log.d(TAG, "changed state to " + stateString
                    + " playWhenReady: " + playWhenReady);
        }

        /**
         * Rebuilds the player from position 0 and shows the overlay image with the en_momentos
         * text. The overlay stays until the new player reaches READY.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            error.printStackTrace();

            releasePlayer();
            restartPlayer();
            lytImageInicio.setVisibility(View.VISIBLE);
            imgInicioFin.setImageResource(R.drawable.back_inicio_3);
            txtInicioFin.setText(getString(R.string.en_momentos));

        }
    }

    /**
     * Landscape hides the header, footer, toolbar and status bar and stretches the player
     * container to the full screen height. It also shows the quality button, the second seekbar
     * and the landscape live label. Portrait restores all of these, closes the quality panel
     * without animation and sets the container to the stream_player_height dimension, rounded to
     * whole pixels.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ViewGroup.LayoutParams params = lytContainerPlayer.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            hideSystemUi();

            lytSuperior.setVisibility(View.GONE);
            lytInferior.setVisibility(View.GONE);
            toolbar.setVisibility(View.GONE);
            lytBtnQuality.setVisibility(View.VISIBLE);
            seekbar2.setVisibility(View.VISIBLE);
            lytFakeControlDuration.setVisibility(View.GONE);
            imgBtnFullScreen.setImageResource(R.drawable.pantalla_reducir);
            lytEnDirectoLandscape.setVisibility(View.VISIBLE);
            lytEnDirectoPortrait.setVisibility(View.GONE);

            params.height = getScreenHeight();


        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            showSystemUi();
            lytSuperior.setVisibility(View.VISIBLE);
            lytInferior.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            lytBtnQuality.setVisibility(View.GONE);
            lytSelectQuality.setVisibility(View.GONE);
            // The panel is hidden directly here, without the animation listener, so the flag is
            // reset by hand.
            isSelectQualityShown = false;
            seekbar2.setVisibility(View.INVISIBLE);
            lytFakeControlDuration.setVisibility(View.VISIBLE);
            imgBtnFullScreen.setImageResource(R.drawable.pantalla_completa);
            lytEnDirectoLandscape.setVisibility(View.GONE);
            lytEnDirectoPortrait.setVisibility(View.VISIBLE);

            params.height = Math.round(getResources().getDimension(R.dimen.stream_player_height));


        }

        lytContainerPlayer.setLayoutParams(params);
    }

    /**
     * Reads the current default display metrics, so the value reflects the orientation at the
     * moment of the call.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        return screenHeight;
    }

    private int getScreenWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;

        return screenWidth;
    }


    /**
     * Calls NetworkUtils.cancelRealTimeCall before each request. On success, updateLayout redraws
     * the header. On error nothing changes, so the progress bar keeps showing if no header has
     * arrived yet.
     */
    private void fetchDetallePartido(String matchId) {
        NetworkUtils.cancelRealTimeCall();

        NetworkUtils.fetchRealTimeInfo(matchId, new NetworkUtils.OnRealTimeEventListener() {
            @Override
            public void onSuccess(infoHeaderMatchDetail infoHeaderMatchDetail) {
                updateLayout(infoHeaderMatchDetail);
            }

            @Override
            public void onError() {
            }
        });


    }


    /**
     * Creates the adapter over the given list and lays it out in a two-column vertical grid.
     * updateGoles later swaps the adapter's items, so this must run before any updateGoles call.
     */
    private void dibujarGoles(List<ItemGoles> itemGolesList) {
        itemGolesAdapter = new ItemGolesAdapter(itemGolesList);
        itemGolesAdapter.setOnGolesSelectedListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);


        rclrGoles.setLayoutManager(gridLayoutManager);
        rclrGoles.setAdapter(itemGolesAdapter);
    }


    private void updateGoles(List<ItemGoles> itemGolesList) {
        itemGolesAdapter.setItemGoles(itemGolesList);
    }


    /**
     * A non-empty result shows the goals label and refreshes the grid. An empty result hides the
     * label and clears the grid. An error leaves both as they were.
     */
    private void fetchGoles(String matchId) {

        NetworkUtils.cancelGolesCall();

        NetworkUtils.getGolesByMatch(matchId, new NetworkUtils.OnGolesByMatchListener() {
            @Override
            public void onSuccess(List<ItemGoles> itemGolesList) {

                lytLabelGoles.setVisibility(View.VISIBLE);
                updateGoles(itemGolesList);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onGolesEmpty() {
                lytLabelGoles.setVisibility(View.GONE);
                List<ItemGoles> goles = new ArrayList<>();
                updateGoles(goles);
            }
        });
    }


    /**
     * Opens ResumenGolesActivity for the tapped clip, passing its URL as the streamUrl extra, with
     * the enter_from_left and exit_to_left transition.
     */
    @Override
    public void onGolesSelected(String urlVideoGol) {
        gotoGolesResumenPlayActivity(urlVideoGol);

    }

    private void gotoGolesResumenPlayActivity(String urlVideoGol) {
        Intent resumenGolesActivityIntent = new Intent(this, ResumenGolesActivity.class);
        resumenGolesActivityIntent.putExtra("streamUrl", urlVideoGol);
        gotoNextFutbolClaroActivity(resumenGolesActivityIntent);
    }

    private void gotoNextFutbolClaroActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
    }

    /**
     * Shows the content and hides the progress bar, then fills both score blocks from the header
     * data plus the abbreviations and date from the intent. Null state or stadium names leave the
     * previous text in place, and a null period shows two spaces. The minute and second seed the
     * local clock.
     */
    private void updateLayout(infoHeaderMatchDetail infoHeaderMatchDetail) {

        nscrlWholeStreaming.setVisibility(View.VISIBLE);
        prgStreaming.setVisibility(View.GONE);

        String marcadorIzq = infoHeaderMatchDetail.getTeam_A_goals() + "";
        String marcadorDer = infoHeaderMatchDetail.getTeam_B_goals() + "";
        String periodo = infoHeaderMatchDetail.getPeriod_initial();
        periodo = periodo == null ? "  " : periodo;
        minutosTranscurridos = infoHeaderMatchDetail.getMinute();
        segundosTranscurridos = infoHeaderMatchDetail.getSecond();
        String minutosJugados = Utils.twoDigits(infoHeaderMatchDetail.getMinute()) + ":" + Utils.twoDigits(infoHeaderMatchDetail.getSecond());

        txtMarcadorIzq.setText(marcadorIzq);
        txtMarcadorDer.setText(marcadorDer);

        txtAbbrIzqSup.setText(teamAAbbr);
        txtAbbrDerSup.setText(teamBAbbr);
        txtCompetition.setText(infoHeaderMatchDetail.getTorneo());

        String state_name = infoHeaderMatchDetail.getState_name();
        if (state_name != null) {
            state_name = state_name.toUpperCase();
            txtEstadoPartido.setText(state_name);
        }

        String estadio = infoHeaderMatchDetail.getEstadio();
        if (estadio != null) {
            estadio = estadio.toUpperCase();
            txtEstadio.setText(estadio);
        }
        txtDateDescription.setText(dateDescription);
        txtAbrIzq.setText(teamAAbbr);
        txtAbrDer.setText(teamBAbbr);

        Utils.loadImage(infoHeaderMatchDetail.getTeam_A_escudo_XXS(), imgEscIzqSup);
        Utils.loadImage(infoHeaderMatchDetail.getTeam_B_escudo_XXS(), imgEscDerSup);
        Utils.loadImage(infoHeaderMatchDetail.getTeam_A_escudo_XXS(), imgEscudoIzq);
        Utils.loadImage(infoHeaderMatchDetail.getTeam_B_escudo_XXS(), imgEscudoDer);
        txtPeriodo.setText(periodo);
        txtMinutosJugados.setText(minutosJugados);

        // The old clock is always cancelled first. A refetch that turns the cronometer off
        // therefore stops the clock, and one that keeps it on never leaves two clocks ticking.
        stopCountDownTimer();

        if(infoHeaderMatchDetail.isShow_cronometer()){
            setupCountDownTimer();
        }

        String msisdn = PreferencesHelper.getMsisdnFutbolFromPreferences(this);
        if (msisdn != null) {
            // replaceFirst takes a regular expression anchored at the start, so 593 is removed
            // only as a leading prefix: 5931234 becomes 1234, while 1593 is left unchanged.
            txtNumeroTelefono.setText(msisdn.replaceFirst("^593", ""));
        }

        // State id 6 stops the seekbar refresh, releases the player and shows the overlay with the
        // end image and the fin_transmision text. The fetch timer keeps running, so each later
        // refetch repeats this.
        if(infoHeaderMatchDetail.getState_id() == 6){
            stopCountDownTimerSeekbar();
            releasePlayer();
            imgInicioFin.setImageResource(R.drawable.back_fin_3);
            txtInicioFin.setText(getString(R.string.fin_transmision));
            lytImageInicio.setVisibility(View.VISIBLE);
        }

    }

    private void setupCountDownTimer() {

        // A one-shot timer of one second whose onFinish restarts it, giving a tick every second
        // until stopCountDownTimer cancels it. The fetch and seekbar timers use the same
        // self-restarting pattern.
        countDownTimer = new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                operateAndUpdateTimeText();
                countDownTimer.start();


            }

        }.start();
    }

    /**
     * Reads the duration and current position from the live player, in milliseconds. Returns early
     * when the bar or the player is missing, as after releasePlayer.
     */
    private void setTimeSeekbar(SeekBar seekBar) {
        if(seekBar == null){
            return;
        }

        if(player == null){
            return;
        }

        seekBar.setMax((int) player.getDuration());

        seekBar.setProgress((int) player.getCurrentPosition());

    }


    private void operateAndUpdateTimeText() {

        // Advances the local clock by one second with carry, so 44:59 becomes 45:00. Minutes have
        // no upper limit, so the clock runs on past 90:00.
        segundosTranscurridos += 1;
        if (segundosTranscurridos == 60) {
            segundosTranscurridos = 0;
            minutosTranscurridos += 1;
        }

        String minutosJugados = Utils.twoDigits(minutosTranscurridos) + ":" + Utils.twoDigits(segundosTranscurridos);

        txtMinutosJugados.setText(minutosJugados);

    }


    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();

        }

    }

    private void setupCountDownTimerFetch() {

        // Fires every 120000 ms (two minutes) and refetches the header and goals, restarting
        // itself each time until stopCountDownTimerFetch.
        countDownTimerFetch = new CountDownTimer(tenMinutes/5, tenMinutes/5) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                operateRecurrentFetch();
                countDownTimerFetch.start();


            }

        }.start();
    }

    private void setupCountDownTimerSeekbar() {

        // Every 5000 ms, resyncs both seekbars with the player's duration and position.
        countDownTimerSeekbar = new CountDownTimer(5000, 5000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                setTimeSeekbar(exoSeekbar);
                setTimeSeekbar(seekbar2);
                countDownTimerSeekbar.start();


            }

        }.start();
    }

    private void stopCountDownTimerSeekbar() {
        if (countDownTimerSeekbar != null) {
            countDownTimerSeekbar.cancel();

        }

    }

    private void operateRecurrentFetch() {
        Log.e("StreamingActivity", "consumiendo ambas cosas");
        fetchDetallePartido(matchId);
        fetchGoles(matchId);
    }

    private void stopCountDownTimerFetch() {
        Log.e("StreamingActivity", "stop countdown fetch");
        if (countDownTimerFetch != null) {
            countDownTimerFetch.cancel();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow goes through onBackPressed, so in fullscreen it first returns
        // to portrait instead of leaving.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Checks the requested orientation set by the fullscreen button, not the current
        // configuration: while landscape is requested, back only returns to portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {

            // The clock timer is stopped here as well as in onStop, like the fetch and seekbar
            // timers.
            stopCountDownTimer();
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);

        }
    }
}
