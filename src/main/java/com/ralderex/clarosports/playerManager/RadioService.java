/*
 * Plays one item at a time from a list of media items loaded through a local DAO, and keeps a
 * foreground media notification in step with playback. Each start intent carries an "evento"
 * extra, which onStartCommand dispatches to play, pause, close, prev, next or seek. Play, next and
 * previous go through preparar, which queries the items on a worker thread, resolves
 * positionActual and hands the item's path to prepareMediaplayer (Android MediaPlayer) or
 * prepareExoplayer (ExoPlayer), depending on current_mediaAudio_id. Every state change goes
 * through sendBroadcastActivitys, which broadcasts the MODE_* action, sets flags on the
 * application object and starts or stops a one-second MODE_COUNT ticker. The player fields, ids,
 * listMediaItems and positionActual are written from worker threads, the main looper and listener
 * callbacks.
 */
package com.ralderex.clarosports.playerManager;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.PlayerControl;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.MainActivity;
import com.ralderex.clarosports.R;

import java.util.List;

/**
 * A started service only: onBind returns null and onStartCommand returns START_NOT_STICKY, so all
 * control arrives as start intents and the system does not recreate the service after killing it.
 */
public class RadioService extends Service {
    private static final String TAG = "RadioService";
    /**
     * These strings are both the modes passed to sendBroadcastActivitys and the broadcast actions
     * the service sends for each mode.
     */
    public static final String MODE_PLAY_COMPLETE = "PLAY_COMPLETE";
    public static final String MODE_PREPARED = "PREPARED";
    public static final String MODE_PAUSED = "PAUSED";
    public static final String MODE_STOPPED = "STOPPED";
    public static final String MODE_STARTED = "STARTED";
    public static final String MODE_PAUSE_TO_PLAY = "MODE_PAUSE_TO_PLAY";
    public static final String MODE_COUNT = "MODE_COUNT";
    /**
     * Actions put on the broadcast intents that setListeners attaches to the notification buttons;
     * each button sends one of them to RadioReceiver.
     */
    private static final String NOTIFY_PREVIOUS = "com.ralderex.clarosports.radio.previous";
    private static final String NOTIFY_CLOSE = "com.ralderex.clarosports.radio.close";
    private static final String NOTIFY_PAUSE = "com.ralderex.clarosports.radio.pause";
    private static final String NOTIFY_PLAY = "com.ralderex.clarosports.radio.play";
    private static final String NOTIFY_NEXT = "com.ralderex.clarosports.radio.next";
    /**
     * Passed as the channel id to Notification.Builder on Android O and later.
     */
    String CHANNEL_ONE_ID = "ralderex.com.clarosports.ch1";
    String CHANNEL_ONE_NAME = "Channel One";
    /**
     * Evaluated once when the class loads; when true, createNotification also builds the expanded
     * layout and assigns it as bigContentView.
     */
    private static boolean supportBigNotifications = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    /**
     * Two playback engines. preparar picks one per item from current_mediaAudio_id, and isPlaying
     * checks mediaPlayer before the ExoPlayer path.
     */
    public ExoPlayer exoplayer;
    public MediaPlayer mediaPlayer;
    private MediaCodecAudioTrackRenderer audioRenderer;
    /**
     * Wraps exoplayer. Its being non-null is how play, pause and isPlaying recognise the ExoPlayer
     * path, so stopMedia and prepareExoplayer clear it together with exoplayer and audioRenderer.
     */
    private PlayerControl playerControl;
    private AudioManager am;
    private PhoneStateListener phoneStateListener;
    /**
     * Item id kept as a decimal string. onStartCommand compares it with last_station_id to choose
     * between toggling the current item and restarting on a new one.
     */
    private String current_station_id;
    private String current_mediaAudio_id;
    private String[] station_urls;
    private String last_station_id;
    private String last_mediaAudio_id;
    /**
     * Static, so both values outlive a service instance. screenCabina hides the skip buttons in
     * the notification, and positionActual is the index into listMediaItems of the item now
     * loaded.
     */
    private static Boolean screenCabina = false;
    private static int positionActual = 0;
    private List<rowsMediaItems> listMediaItems;
    private String evento;
    private static String app_name;
    private MediaSession mSession;
    private String seccion;
    /**
     * Seek target taken from the "position" extra; only the "seek" command uses it.
     */
    private int mediaPosition;
    private boolean isPreparingStarted;
    /**
     * Set by preparar for the goles list. When true, a finished ExoPlayer item does not advance to
     * the next one, and MODE_PLAY_COMPLETE stops the media.
     */
    private boolean esUltimoGolDelPartido;
    private boolean isRadioPlaying;

    /**
     * String fields start as "" rather than null, so the equals comparisons in onStartCommand and
     * pause work before any extra has been supplied.
     */
    public RadioService() {
        current_station_id = "";
        last_station_id = "";
        current_mediaAudio_id = "";
        last_mediaAudio_id = "";
        evento = "";

        seccion = "";
        mediaPosition = 0;
        isPreparingStarted = false;
        isRadioPlaying = false;
        esUltimoGolDelPartido = false;

    }

    /**
     * Returning null refuses binding; callers control the service only through startService
     * intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "servicio create");
        try {

            // A ringing or off-hook call pauses playback and an idle state calls play(). The
            // non-null engine check makes these callbacks do nothing while no player exists.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        //Incoming call: pause playback
                        if (exoplayer != null || mediaPlayer != null) {
                            Log.e(TAG, "pause por call ring");
                            pause();
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        //Not in call: Play music
                        if (exoplayer != null || mediaPlayer != null) {
                            Log.e(TAG, "play por call idle");
                            play();
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        //A call is dialing, active or on hold
                        if (exoplayer != null || mediaPlayer != null) {
                            Log.e(TAG, "pause por call offhook");
                            pause();
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };

            // Registration is skipped when no TelephonyManager is returned, and any exception here
            // is only printed, so the service still starts.
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null)
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "servicio starcomond");
        // evento is replaced on every command, but the other string extras overwrite their fields
        // only when present, so earlier station, media and section values carry over to later
        // commands.
        evento = intent.getStringExtra("evento");
        if (intent.getStringExtra("currentStationId") != null)
            current_station_id = intent.getStringExtra("currentStationId");
        if (intent.getStringExtra("mediaAudioId") != null)
            current_mediaAudio_id = intent.getStringExtra("mediaAudioId");
        if (intent.getStringExtra("seccion") != null)
            seccion = intent.getStringExtra("seccion");

        // Defaults to 0 when the extra is absent; only the "seek" case reads it.
        mediaPosition = intent.getIntExtra("position", 0);

        // The string switch dispatches the command; an unknown evento falls to default and does
        // nothing, and the last ids are still updated below.
        switch (evento) {
            case "play":
                // Goles: a different item, or the application flag marking goles as stopped,
                // forces a fresh play. Otherwise the same item toggles. stopMedia runs first only
                // when the previous command was for another media group or another item. Example:
                // same item, goles stopped, last group "mediaAudio_goles" means no stopMedia, and
                // play() resumes or re-prepares.
                if (seccion.equals("goles")) {
                    screenCabina = false;
                    if (!current_station_id.equals(last_station_id) || ClaroSportsApplication.getApplication().isGolesStopped()) {
                        if (!last_mediaAudio_id.equals("mediaAudio_goles") || !current_station_id.equals(last_station_id))
                            stopMedia();

                        play();
                    } else {
                        // Same item while goles is not marked stopped: toggle between pause and
                        // resume.
                        if (current_station_id.equals(last_station_id)) {
                            if (isPlaying())
                                pause();
                            else
                                play();
                        }

                    }
                } else if (seccion.equals("cabina")) {
                    // Cabina sets screenCabina so createNotification hides next/previous. The same
                    // item toggles; a different item tears down the current engine first, so
                    // play() falls through to preparar.
                    screenCabina = true;

                    if (current_station_id.equals(last_station_id)) {
                        if (isPlaying()) {
                            pause();
                        } else {
                            play();
                        }
                    } else {
                        stopMedia();
                        play();
                    }

                } else if (seccion.equals("match")) {
                    // Match: a pause is never resumed in place. When not playing, stopMedia
                    // releases both engines, so play() always reaches preparar("PLAY") and the
                    // item starts again from the beginning.
                    screenCabina = false;
                    if (isPlaying()) {
                        pause();
                    } else {
                        stopMedia();
                        play();
                    }

                } else {
                    // An empty or unrecognised seccion just plays.
                    play();
                }
                break;
            case "pause":
                pause();
                break;
            case "close":
                // The application's current station id is cleared before stopMedia, so listeners
                // of the STOPPED broadcast see no active item.
                ClaroSportsApplication.getApplication().setCurrentStationID("");
                stopMedia();
                break;
            case "prev":
                setPreviousStation();
                break;
            case "next":
                setNextStation();
                break;
            case "seek":
                setSeekToMediaplayer(mediaPosition);
                break;
            default:
                break;
        }

        // Recorded after the dispatch, so the next command compares against this one. preparar
        // also writes last_station_id from its worker thread once it resolves the real item.
        last_station_id = current_station_id;
        last_mediaAudio_id = current_mediaAudio_id;
        return START_NOT_STICKY;

    }

    /**
     * Requests permanent focus on STREAM_MUSIC and ignores the result. The AudioManager is stored
     * in am so afChangeListener can abandon focus later.
     */
    public void focusAudio() {

        try {
            am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * mediaPlayer takes precedence: if it is non-null, its state is returned even when an
     * ExoPlayer also exists. With neither engine the answer is false.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null)
            return mediaPlayer.isPlaying();
        else if (playerControl != null)
            return playerControl.isPlaying();

        return false;

    }

    /**
     * Duration in milliseconds from MediaPlayer only. The ExoPlayer path yields 0, and that value
     * is what sendBroadcastActivitys stores via setDuracionActual.
     */
    public int getDurationMediaplayer() {
        if (mediaPlayer != null) {
            Log.e("Duration", "---->>>: " + mediaPlayer.getDuration());
            return mediaPlayer.getDuration();
        } else
            return 0;

    }

    /**
     * Only MediaPlayer is seeked; on the ExoPlayer path a "seek" command has no effect.
     */
    public void setSeekToMediaplayer(int progress) {
        Log.e(TAG, "progress: " + progress);
        if (mediaPlayer != null)
            mediaPlayer.seekTo(progress);

    }

    /**
     * MediaPlayer position in milliseconds, or 0 without one. It feeds the posActual extra of
     * MODE_COUNT and setPosicionActual on pause.
     */
    public long getCurrentPositionMediaplayer() {
        if (mediaPlayer != null)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;

    }


    /**
     * The call listener is removed before stopMedia, so a call-state change during teardown cannot
     * call play() on a service being destroyed. The media session is released last, on Lollipop
     * and later where it exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "servicio destroy");
        screenCabina = false;
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && phoneStateListener != null)
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        stopMedia();
        exitNotification();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mSession != null)
                mSession.release();
        }

    }

    /**
     * Only AUDIOFOCUS_LOSS is acted on, and then only by abandoning focus. Transient losses and
     * regains change nothing, and the players are not touched here.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                am.abandonAudioFocus(afChangeListener);

            }
        }
    };

    /**
     * event is "PLAY", "NEXT" or "PREVIOUS" and gives an offset of 0, +1 or -1 from the current
     * item's index. A MODE_PREPARED broadcast goes out before the lookup starts.
     */
    public void preparar(final String event) {
        Log.e(TAG, "servicio preparar");
        focusAudio();
        sendBroadcastActivitys(MODE_PREPARED);


        // The DAO query and index search run on a new thread, away from the caller. The engine
        // preparation that follows is itself handed to another thread or to the main looper.
        Thread thread = new Thread(new Runnable() {
            public void run() {

                try {

                    // Loads every item whose mediaAudio_id column equals current_mediaAudio_id, so
                    // the list and its order define next and previous.
                    listMediaItems = ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder().where().eq("mediaAudio_id", current_mediaAudio_id).query();

                    // Linear search by id string. Example: ids 7, 9, 12 with current "9" give
                    // index 1, so NEXT selects 2 and PREVIOUS selects 0.
                    int index = 0;
                    for (index = 0; index < listMediaItems.size(); index++)
                        if (("" + listMediaItems.get(index).getId()).equals(current_station_id))
                            break;

                    // Station not found: start from the first item
                    if (index >= listMediaItems.size())
                        index = 0;

                    // Any other event string leaves positionActual at its previous value.
                    if (event.equals("PLAY")) {
                        positionActual = index;
                    } else if (event.equals("NEXT")) {
                        positionActual = index + 1;
                    } else if (event.equals("PREVIOUS")) {
                        positionActual = index - 1;
                    }

                    // Goles items of one match share teamA_escudo, so a different shield on the
                    // next item marks the current one as the match's last goal. Example: shields
                    // A, A, B at position 1 give true; the final item is always treated as last.
                    if (current_mediaAudio_id.equals("mediaAudio_goles")) {
                        if (listMediaItems != null && !listMediaItems.isEmpty()) {
                            if (positionActual < listMediaItems.size() - 1) {
                                String esEscudoDelMismoEquipo = listMediaItems.get(positionActual).getTeamA_escudo();
                                String siguienteEscudo = listMediaItems.get(positionActual + 1).getTeamA_escudo();
                                esUltimoGolDelPartido = !esEscudoDelMismoEquipo.equals(siguienteEscudo);
                            }
                        }
                        esUltimoGolDelPartido = esUltimoGolDelPartido || positionActual == listMediaItems.size() - 1;
                    }

                    // Clamp to the list bounds. Example: with 3 items, NEXT from index 2 gives 3,
                    // which is clamped to 2, so the last item replays. PREVIOUS from 0 gives -1,
                    // clamped to 0.
                    if (positionActual < 0)
                        positionActual = 0;
                    if (positionActual >= listMediaItems.size())
                        positionActual = listMediaItems.size() - 1;


                    // The chosen item becomes the current station everywhere, including
                    // last_station_id, so the next onStartCommand compares against the item
                    // actually loaded.
                    current_station_id = "" + listMediaItems.get(positionActual).getId();
                    ClaroSportsApplication.getApplication().setCurrentStationID(current_station_id);
                    last_station_id = current_station_id;

                    String filepath = listMediaItems.get(positionActual).getPath();

                    // Cabina always uses MediaPlayer. Streaming uses ExoPlayer from Lollipop on
                    // and MediaPlayer before it. Every other media group uses ExoPlayer.
                    if (current_mediaAudio_id.equals("mediaAudio_cabina"))
                        prepareMediaplayer(filepath);
                    else if (current_mediaAudio_id.equals("mediaAudio_Streaming")) {
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                            Log.e(TAG, "Exoplayer lollipop");
                            prepareExoplayer(filepath);
                        } else {
                            prepareMediaplayer(filepath);
                        }
                    } else {
                        prepareExoplayer(filepath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    stopMedia();
                }
            }
        });

        thread.start();

    }

    /**
     * Without connectivity nothing is prepared and stopMedia runs at once. Otherwise a worker
     * thread builds a new player, and playback starts from onPrepared.
     */
    public void prepareMediaplayer(final String filepath) {
        if (hasConnectivity()) {
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {

                        // Any earlier instance is released before the field is replaced, so its
                        // native resources are not held after the reference is dropped.
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.release();

                            mediaPlayer = null;
                        }


                        Log.e(TAG, "MediaPlayer is null- inicializando");
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // A partial wake lock keeps the CPU running during playback with the
                        // screen off; the app needs the WAKE_LOCK permission for this.
                        mediaPlayer.setWakeMode(ClaroSportsApplication.getApplication().getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                            @Override
                            public void onPrepared(MediaPlayer arg0) {
                                Log.e(TAG, "servicio implemente onprepare");

                                // Connectivity is checked again because prepareAsync can take time
                                // and the network may drop meanwhile; in that case the player is
                                // torn down instead of started.
                                if (hasConnectivity()) {

                                    isPreparingStarted = true;
                                    isRadioPlaying = true;
                                    mediaPlayer.start();

                                    Log.e(TAG, "RadioService: play");

                                    sendBroadcastActivitys(MODE_STARTED);
                                    createNotification(positionActual, "PLAY");

                                } else {
                                    stopMedia();
                                    Log.e(TAG, "RadioService: is no conexion internet");
                                }

                            }
                        });
                        // Completion only broadcasts MODE_PLAY_COMPLETE; that branch of
                        // sendBroadcastActivitys decides whether to stop the media.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                sendBroadcastActivitys(MODE_PLAY_COMPLETE);
                            }
                        });

                        // stopMedia runs before the switch, so the player is already released when
                        // the codes are logged. Returning false marks the error as not handled.
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                isRadioPlaying = false;
                                stopMedia();
                                Log.e(TAG, "MediaPlayer ERROR");
                                switch (what) {
                                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                        Log.e(TAG, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                        Log.e(TAG, "MEDIA ERROR SERVER DIED " + extra);
                                        break;
                                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                        Log.e(TAG, "MEDIA ERROR UNKNOWN " + extra);
                                        break;
                                }
                                return false;
                            }
                        });

                        // filepath is the item's stored path and may be a local file or a network
                        // URL; prepareAsync returns at once and onPrepared fires later.
                        mediaPlayer.setDataSource(filepath);
                        mediaPlayer.prepareAsync();

                    } catch (Exception e) {
                        e.printStackTrace();
                        stopMedia();
                    }
                }
            });

            thread.start();
        } else
            stopMedia();
    }

    /**
     * The whole rebuild is posted to the main looper, so the ExoPlayer is created there and its
     * listener callbacks arrive on the main thread, not on preparar's worker thread.
     */
    public void prepareExoplayer(final String filepath) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any previous instance is released before the new instance is created below.
                if (exoplayer != null) {
                    exoplayer.setPlayWhenReady(false);
                    exoplayer.stop();
                    exoplayer.seekTo(0);
                    exoplayer.release();
                    exoplayer = null;
                    playerControl = null;
                    audioRenderer = null;
                }

                try {

                    final Uri mediaUri = Uri.parse(filepath);

                    // One renderer slot, matching the single audio renderer passed to prepare.
                    exoplayer = ExoPlayer.Factory.newInstance(1);


                    Log.e(TAG, "Creando exoplayer");
                    DefaultUriDataSource uriDataSource = new DefaultUriDataSource(ClaroSportsApplication.getApplication(), "RadioService");


                    // The allocator hands out 64 * 1024 = 65,536-byte segments, and the source may
                    // buffer up to 80000 * 1024 = 81,920,000 bytes.
                    ExtractorSampleSource extractorSampleSource = new ExtractorSampleSource(mediaUri,
                            uriDataSource, new DefaultAllocator(64 * 1024), 80000 * 1024);

                    audioRenderer = new MediaCodecAudioTrackRenderer(extractorSampleSource, MediaCodecSelector.DEFAULT);
                    exoplayer.prepare(audioRenderer);
                    playerControl = new PlayerControl(exoplayer);

                    // Playback begins on its own once enough data is buffered. The notification
                    // and MODE_STARTED are sent at once, before any audio plays, unlike the
                    // MediaPlayer path, which waits for onPrepared.
                    exoplayer.seekTo(0);
                    exoplayer.setPlayWhenReady(true);

                    createNotification(positionActual, "PLAY");
                    sendBroadcastActivitys(MODE_STARTED);

                    // Only STATE_ENDED is handled. For the goles list, unless the item is the
                    // match's last goal, it calls setNextStation to continue with the next goal.
                    exoplayer.addListener(new ExoPlayer.Listener() {
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                            Log.e(TAG, "onPlayerStateChanged + " + playbackState);
                            switch (playbackState) {
                                case ExoPlayer.STATE_ENDED:
                                    Log.e(TAG, "onPlayerStateChanged STATE_ENDED ");
                                    sendBroadcastActivitys(MODE_PLAY_COMPLETE);
                                    if (!esUltimoGolDelPartido) {
                                        if (current_mediaAudio_id.equals("mediaAudio_goles"))
                                            setNextStation();
                                    }

                                    break;
                                default:
                                    break;
                            }

                        }

                        @Override
                        public void onPlayWhenReadyCommitted() {
                            Log.e(TAG, "onPlayerStateChanged state PlayWhenReadyCommitted ");
                        }

                        // Any playback error tears everything down through stopMedia.
                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            Log.e(TAG, "onPlayerStateChanged state onPlayerError ");
                            stopMedia();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    stopMedia();
                }

            }

        });


    }

    /**
     * A paused engine is resumed in place and the method returns. A playing engine is stopped and
     * play falls through to preparar("PLAY"), restarting the current item. Example: MediaPlayer
     * playing goes stop, reset, then preparar.
     */
    public void play() {
        Log.e(TAG, "servicio PLAYYYYYYY");

        // The current station is published before any branch, so the application reflects it even
        // when only resuming.
        ClaroSportsApplication.getApplication().setCurrentStationID(current_station_id);

        if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                Log.e(TAG, "is pause return y star player");
                mediaPlayer.start();
                createNotification(positionActual, "PLAY");
                sendBroadcastActivitys(MODE_PAUSE_TO_PLAY);
                focusAudio();
                return;
            } else {
                // The player is reset but not released here; prepareMediaplayer releases it later
                // if that path is chosen.
                Log.e(TAG, "mediaPlayer != null mediaplayer.reset");
                mediaPlayer.stop();
                mediaPlayer.reset();

            }
        }

        // On the ExoPlayer path a paused player resumes through setPlayWhenReady(true); a playing
        // one is stopped and rewound so preparar can rebuild it.
        if (playerControl != null) {
            if (!playerControl.isPlaying()) {
                exoplayer.setPlayWhenReady(true);
                createNotification(positionActual, "PLAY");
                sendBroadcastActivitys(MODE_PAUSE_TO_PLAY);
                focusAudio();
                return;
            } else {
                if (exoplayer != null) {
                    exoplayer.setPlayWhenReady(false);
                    exoplayer.stop();
                    exoplayer.seekTo(0);

                }
            }
        }

        // Reached when no engine exists or the active one was playing.
        preparar("PLAY");

    }

    /**
     * Both engines are paused when present; the ExoPlayer is paused only if it reports playing. A
     * streaming item is then torn down completely, so the next play re-prepares the stream.
     */
    public void pause() {
        Log.e(TAG, "servicio pause");
        isRadioPlaying = false;

        Log.e(TAG, "isRadioPlaying:" + isRadioPlaying);

        if (mediaPlayer != null)
            mediaPlayer.pause();

        if (playerControl != null && playerControl.isPlaying()) {
            playerControl.pause();
        }

        sendBroadcastActivitys(RadioService.MODE_PAUSED);
        // After a close command the paused notification is not posted again.
        if (!evento.equals("close"))
            createNotification(positionActual, "PAUSE");

        if (current_mediaAudio_id.equals("mediaAudio_Streaming")) {
            stopMedia();
        }

    }


    /**
     * The notification is first redrawn with both skip buttons disabled, which blocks further taps
     * while the next item is prepared asynchronously.
     */
    public void setNextStation() {
        Log.e(TAG, "servicio nex station");

        createNotification(positionActual, "NEXT");

        try {

            if (mediaPlayer != null) {
                Log.e(TAG, "mediaPlayer.reset");
                mediaPlayer.stop();
                mediaPlayer.reset();

            }
            // The ExoPlayer is left untouched while goles playback is marked stopped;
            // prepareExoplayer releases it before creating the next one.
            if (exoplayer != null && !ClaroSportsApplication.getApplication().isGolesStopped()) {
                exoplayer.setPlayWhenReady(false);
                exoplayer.stop();
                exoplayer.seekTo(0);

            }

            preparar("NEXT");

        } catch (Exception e) {
            e.printStackTrace();
            stopMedia();
        }

    }


    /**
     * Mirrors setNextStation, but always stops an existing ExoPlayer, with no check of the
     * application's goles-stopped flag.
     */
    public void setPreviousStation() {
        Log.e(TAG, "servicio setPreviousStation ");

        createNotification(positionActual, "PREVIOUS");

        try {

            if (mediaPlayer != null) {
                Log.e(TAG, "mediaPlayer.reset");
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            if (exoplayer != null) {
                exoplayer.setPlayWhenReady(false);
                exoplayer.stop();
                exoplayer.seekTo(0);

            }

            preparar("PREVIOUS");

        } catch (Exception e) {
            e.printStackTrace();
            stopMedia();
        }

    }


    /**
     * Every engine check is null-guarded, so repeated calls are harmless. Each call still
     * broadcasts MODE_STOPPED and leaves the foreground state, even when nothing was playing.
     */
    public void stopMedia() {
        Log.e(TAG, "RadioService: stopMedia");
        isPreparingStarted = false;
        isRadioPlaying = false;

        try {

            if (mediaPlayer != null) {
                Log.e(TAG, " stopMedia mediaPlayer");

                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();

                mediaPlayer = null;

            }

            if (exoplayer != null) {
                Log.e(TAG, " stopMedia exoplayer");
                exoplayer.stop();
                exoplayer.seekTo(0);
                exoplayer.release();

                exoplayer = null;
                playerControl = null;
                audioRenderer = null;

            }

            sendBroadcastActivitys(RadioService.MODE_STOPPED);
            exitNotification();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * stopForeground(true) also removes the notification, and the application is told that the
     * service is no longer running in the foreground.
     */
    public void exitNotification() {
        stopForeground(true);
        ClaroSportsApplication.getApplication().setServiceRunning(false);
    }


    /**
     * The Handler is created when the service object is constructed, so it uses that thread's
     * looper. The runnable reposts itself every 1000 ms until a STOPPED, PAUSED or PLAY_COMPLETE
     * mode removes it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendBroadcastActivitys(MODE_COUNT);
            handler.postDelayed(runnable, 1000);
        }
    };


    /**
     * Each mode pairs a broadcast with changes to application flags. All failures are caught and
     * only printed, so a broadcast problem never reaches the playback code.
     */
    public void sendBroadcastActivitys(String mode) {
        try {

            if (mode.equals(MODE_PREPARED)) {
                Intent intent = new Intent(MODE_PREPARED);
                sendBroadcast(intent);
            } else if (mode.equals(MODE_STARTED)) {
                // Removing before posting keeps repeated STARTED events from running several
                // ticker chains.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);

                ClaroSportsApplication.getApplication().setCabinaPlaying(true);
                ClaroSportsApplication.getApplication().setGolesStopped(false);


                // Outside goles the MediaPlayer duration is stored; in goles only the paused flag
                // is cleared.
                if (!seccion.equals("goles"))
                    ClaroSportsApplication.getApplication().setDuracionActual(getDurationMediaplayer());
                else
                    ClaroSportsApplication.getApplication().setGolesPaused(false);

                Intent intent = new Intent();
                intent.putExtra("seccion", seccion);
                intent.setAction(MODE_STARTED);
                sendBroadcast(intent);

            } else if (mode.equals(MODE_STOPPED)) {
                handler.removeCallbacks(runnable);
                ClaroSportsApplication.getApplication().setCabinaPlaying(false);
                ClaroSportsApplication.getApplication().setGolesStopped(true);

                Intent intent1 = new Intent(MODE_STOPPED);
                sendBroadcast(intent1);
            } else if (mode.equals(MODE_PAUSED)) {
                handler.removeCallbacks(runnable);
                ClaroSportsApplication.getApplication().setCabinaPlaying(false);

                // Outside goles the MediaPlayer position at the time of pausing is saved for the
                // UI; in goles the paused flag is set instead.
                if (!seccion.equals("goles"))
                    ClaroSportsApplication.getApplication().setPosicionActual(getCurrentPositionMediaplayer());
                else
                    ClaroSportsApplication.getApplication().setGolesPaused(true);


                Intent intent = new Intent(MODE_PAUSED);
                sendBroadcast(intent);
            } else if (mode.equals(RadioService.MODE_PLAY_COMPLETE)) {
                handler.removeCallbacks(runnable);
                ClaroSportsApplication.getApplication().setCabinaPlaying(false);
                ClaroSportsApplication.getApplication().setCurrentStationID("");
                ClaroSportsApplication.getApplication().setGolesStopped(true);
                Intent intent = new Intent(MODE_PLAY_COMPLETE);
                sendBroadcast(intent);

                // Media stops unless this is a goles item that is not the match's last goal; in
                // that case the ExoPlayer listener's setNextStation carries playback on.
                if (!current_mediaAudio_id.equals("mediaAudio_goles") || esUltimoGolDelPartido)
                    stopMedia();
            } else if (mode.equals(RadioService.MODE_PAUSE_TO_PLAY)) {
                handler.postDelayed(runnable, 1000);

                ClaroSportsApplication.getApplication().setCabinaPlaying(true);

                if (!seccion.equals("goles"))
                    ClaroSportsApplication.getApplication().setDuracionActual(getDurationMediaplayer());
                else
                    ClaroSportsApplication.getApplication().setGolesPaused(false);

                Intent intent = new Intent(MODE_PAUSE_TO_PLAY);
                sendBroadcast(intent);
            } else if (mode.equals(MODE_COUNT)) {
                Intent intent = new Intent();
                if (!seccion.equals("goles"))
                    intent.putExtra("posActual", getCurrentPositionMediaplayer());
                intent.setAction(MODE_COUNT);
                sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * state picks the button set: "PLAY" shows pause, "PAUSE" shows play, and "PREVIOUS" or "NEXT"
     * disables both skip buttons. position selects the item text and decides whether previous or
     * next is available.
     */
    @SuppressLint("NewApi")
    private void createNotification(int position, String state) {
        Log.e(TAG, "Creando notificacion: " + state);

        try {

            String description_title = "";
            String descripcion = "";

            boolean showPlay = false;
            boolean disableSkip = false;
            if (state.equals("PLAY")) {
                showPlay = false;
            } else if (state.equals("PAUSE")) {
                showPlay = true;
            } else if (state.equals("PREVIOUS") || state.equals("NEXT")) {
                disableSkip = true;

            }

            // Title and description come from the item at position; without a loaded list both
            // stay empty strings.
            if (listMediaItems != null) {
                description_title = listMediaItems.get(position).getDescription_title();
                descripcion = listMediaItems.get(position).getDescription();
            }


            Bitmap artworkBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.player_logo);


            RemoteViews smallRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.player_small_notification);
            smallRemoteViews.setImageViewResource(R.id.player_album_art, R.mipmap.player_logo);


            // Stays null when big notifications are not supported; each later use of it sits
            // behind supportBigNotifications.
            RemoteViews expandedRemoteViews = null;

            if (supportBigNotifications) {
                expandedRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.player_big_notification);
                expandedRemoteViews.setImageViewBitmap(R.id.player_album_art, artworkBitmap);

                if (artworkBitmap != null) {
                    expandedRemoteViews.setImageViewBitmap(R.id.player_album_art, artworkBitmap);
                } else {
                    expandedRemoteViews.setImageViewResource(R.id.player_album_art, R.mipmap.player_logo);
                }
            }

            // Tapping the notification opens MainActivity with action "radioservice"; SINGLE_TOP
            // reuses an instance already on top instead of stacking a new one.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction("radioservice");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            int INTENT_REQUEST_CODE = 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                    INTENT_REQUEST_CODE, intent, 0);

            // From Android O on, the builder is tied to CHANNEL_ONE_ID.
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                builder = new Notification.Builder(this, CHANNEL_ONE_ID);
            else
                builder = new Notification.Builder(this);

            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setContentIntent(pendingIntent)
                    .setContentTitle("")
                    .setContentText("")
                    .setContent(supportBigNotifications ? expandedRemoteViews : smallRemoteViews)
                    .setPriority(Notification.PRIORITY_DEFAULT);


            // updateState rebuilds the media session first, because the MediaStyle below reads its
            // token.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                updateState();

                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setStyle(new Notification.MediaStyle()
                        .setMediaSession(mSession.getSessionToken()));
            }


            // Built before the views are filled in; contentView and bigContentView are assigned
            // afterwards, so the built notification shows the configured views.
            Notification notification = builder.build();

            setListeners(smallRemoteViews);
            if (supportBigNotifications)
                setListeners(expandedRemoteViews);

            smallRemoteViews.setViewVisibility(R.id.player_progress_bar, View.GONE);
            smallRemoteViews.setViewVisibility(R.id.player_next, View.VISIBLE);
            smallRemoteViews.setViewVisibility(R.id.player_previous, View.VISIBLE);

            if (showPlay) {
                smallRemoteViews.setViewVisibility(R.id.player_pause, View.GONE);
                smallRemoteViews.setViewVisibility(R.id.player_play, View.VISIBLE);
            } else {
                smallRemoteViews.setViewVisibility(R.id.player_pause, View.VISIBLE);
                smallRemoteViews.setViewVisibility(R.id.player_play, View.GONE);
            }


            smallRemoteViews.setTextViewText(R.id.player_song_name, description_title);
            smallRemoteViews.setTextViewText(R.id.player_author_name, descripcion);

            if (disableSkip) {
                smallRemoteViews.setBoolean(R.id.player_previous, "setEnabled", false);
                smallRemoteViews.setImageViewResource(R.id.player_previous, R.mipmap.player_ic_rew_dark_silver);

                smallRemoteViews.setBoolean(R.id.player_next, "setEnabled", false);
                smallRemoteViews.setImageViewResource(R.id.player_next, R.mipmap.player_ic_fwd_dark_silver);

            } else {

                // At index 0 previous is disabled and shown in silver, and at the last index next
                // is disabled. Example: with 5 items at position 4, previous is enabled and next
                // disabled.
                if (position == 0) {
                    smallRemoteViews.setBoolean(R.id.player_previous, "setEnabled", false);
                    smallRemoteViews.setImageViewResource(R.id.player_previous, R.mipmap.player_ic_rew_dark_silver);
                } else {
                    smallRemoteViews.setBoolean(R.id.player_previous, "setEnabled", true);
                    smallRemoteViews.setViewVisibility(R.id.player_previous, View.VISIBLE);
                    smallRemoteViews.setImageViewResource(R.id.player_previous, R.mipmap.player_ic_rew_dark);
                }

                if (listMediaItems != null && position == listMediaItems.size() - 1) {
                    smallRemoteViews.setBoolean(R.id.player_next, "setEnabled", false);
                    smallRemoteViews.setImageViewResource(R.id.player_next, R.mipmap.player_ic_fwd_dark_silver);
                } else {
                    smallRemoteViews.setBoolean(R.id.player_next, "setEnabled", true);
                    smallRemoteViews.setViewVisibility(R.id.player_next, View.VISIBLE);
                    smallRemoteViews.setImageViewResource(R.id.player_next, R.mipmap.player_ic_fwd_dark);
                }
            }


            // Replaces the content given to setContent, so the collapsed view is always the small
            // layout, even when setContent received the expanded one.
            notification.contentView = smallRemoteViews;


            if (supportBigNotifications) {
                expandedRemoteViews.setViewVisibility(R.id.player_next, View.VISIBLE);
                expandedRemoteViews.setViewVisibility(R.id.player_previous, View.VISIBLE);
                expandedRemoteViews.setViewVisibility(R.id.player_progress_bar, View.GONE);

                if (showPlay) {
                    expandedRemoteViews.setViewVisibility(R.id.player_pause, View.GONE);
                    expandedRemoteViews.setViewVisibility(R.id.player_play, View.VISIBLE);
                } else {
                    expandedRemoteViews.setViewVisibility(R.id.player_pause, View.VISIBLE);
                    expandedRemoteViews.setViewVisibility(R.id.player_play, View.GONE);
                }
                expandedRemoteViews.setTextViewText(R.id.player_song_name, description_title);
                expandedRemoteViews.setTextViewText(R.id.player_author_name, descripcion);


                if (disableSkip) {
                    expandedRemoteViews.setBoolean(R.id.player_previous, "setEnabled", false);
                    expandedRemoteViews.setImageViewResource(R.id.player_previous, R.mipmap.player_ic_rew_dark_silver);

                    expandedRemoteViews.setBoolean(R.id.player_next, "setEnabled", false);
                    expandedRemoteViews.setImageViewResource(R.id.player_next, R.mipmap.player_ic_fwd_dark_silver);

                } else {

                    if (position == 0) {
                        expandedRemoteViews.setBoolean(R.id.player_previous, "setEnabled", false);
                        expandedRemoteViews.setImageViewResource(R.id.player_previous, R.mipmap.player_ic_rew_dark_silver);
                    } else {
                        expandedRemoteViews.setBoolean(R.id.player_previous, "setEnabled", true);
                        expandedRemoteViews.setViewVisibility(R.id.player_previous, View.VISIBLE);
                        expandedRemoteViews.setImageViewResource(R.id.player_previous, R.mipmap.player_ic_rew_dark);
                    }

                    if (listMediaItems != null && position == listMediaItems.size() - 1) {
                        expandedRemoteViews.setBoolean(R.id.player_next, "setEnabled", false);
                        expandedRemoteViews.setImageViewResource(R.id.player_next, R.mipmap.player_ic_fwd_dark_silver);
                    } else {
                        expandedRemoteViews.setBoolean(R.id.player_next, "setEnabled", true);
                        expandedRemoteViews.setViewVisibility(R.id.player_next, View.VISIBLE);
                        expandedRemoteViews.setImageViewResource(R.id.player_next, R.mipmap.player_ic_fwd_dark);
                    }
                }

                notification.bigContentView = expandedRemoteViews;
            }

            // In cabina the skip buttons are hidden in both layouts, overriding the enabled states
            // set above.
            if (screenCabina) {
                smallRemoteViews.setViewVisibility(R.id.player_next, View.GONE);
                smallRemoteViews.setViewVisibility(R.id.player_previous, View.GONE);
                expandedRemoteViews.setViewVisibility(R.id.player_next, View.GONE);
                expandedRemoteViews.setViewVisibility(R.id.player_previous, View.GONE);
            }

            // Click intents are attached again after all view changes, on the final state of both
            // layouts.
            setListeners(smallRemoteViews);
            if (supportBigNotifications)
                setListeners(expandedRemoteViews);

            // FLAG_NO_CLEAR keeps the notification from being cleared by the user. Reusing the
            // same id on every startForeground call replaces the previous notification instead of
            // adding another.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            ClaroSportsApplication.getApplication().setServiceRunning(true);
            startForeground(915, notification);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Each button sends a broadcast to RadioReceiver carrying its NOTIFY_* action. All use request
     * code 0, and the different actions keep the five PendingIntents distinct, because intent
     * matching compares actions.
     */
    public void setListeners(RemoteViews view) {
        try {

            Intent previous = new Intent(this, RadioReceiver.class);
            previous.setAction(NOTIFY_PREVIOUS);
            PendingIntent pendingPrevious =
                    PendingIntent.getBroadcast(getApplicationContext(), 0, previous,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_previous, pendingPrevious);

            Intent close = new Intent(this, RadioReceiver.class);
            close.setAction(NOTIFY_CLOSE);
            PendingIntent pendingClose =
                    PendingIntent.getBroadcast(getApplicationContext(), 0, close,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_close, pendingClose);

            Intent pause = new Intent(this, RadioReceiver.class);
            pause.setAction(NOTIFY_PAUSE);
            PendingIntent pendingPause =
                    PendingIntent.getBroadcast(getApplicationContext(), 0, pause,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_pause, pendingPause);

            Intent next = new Intent(this, RadioReceiver.class);
            next.setAction(NOTIFY_NEXT);
            PendingIntent pendingNext =
                    PendingIntent.getBroadcast(getApplicationContext(), 0, next,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_next, pendingNext);

            Intent play = new Intent(this, RadioReceiver.class);
            play.setAction(NOTIFY_PLAY);
            PendingIntent pendingPlay =
                    PendingIntent.getBroadcast(getApplicationContext(), 0, play,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            view.setOnClickPendingIntent(R.id.player_play, pendingPlay);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call releases the previous session and creates a new active one. Its metadata is blank
     * apart from the lock-screen artwork, and its playback state is always STATE_PLAYING at
     * position 0 with speed 1, whatever the engines are doing.
     */
    public void updateState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mSession != null)
                mSession.release();
            mSession = new MediaSession(this, "TestSession");
            mSession.setActive(true);


            MediaMetadata.Builder metadata = new MediaMetadata.Builder();

            metadata.putText(MediaMetadata.METADATA_KEY_TITLE, "");
            metadata.putText(MediaMetadata.METADATA_KEY_ALBUM, "");
            metadata.putText(MediaMetadata.METADATA_KEY_ARTIST, "");
            metadata.putText(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, "");
            metadata.putLong(MediaMetadata.METADATA_KEY_TRACK_NUMBER, 1);
            metadata.putLong(MediaMetadata.METADATA_KEY_NUM_TRACKS, 1);
            metadata.putLong(MediaMetadata.METADATA_KEY_DISC_NUMBER, 1);


            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.notification_lock_screen);
            metadata.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmap);


            PlaybackState.Builder state = new PlaybackState.Builder();

            state.setActiveQueueItemId(-1);
            long actions = PlaybackState.ACTION_PLAY_PAUSE |
                    PlaybackState.ACTION_STOP |
                    PlaybackState.ACTION_SKIP_TO_PREVIOUS |
                    PlaybackState.ACTION_SKIP_TO_NEXT;

            state.setActions(actions);
            state.setState(PlaybackState.STATE_PLAYING, 0, 1);

            mSession.setMetadata(metadata.build());
            mSession.setPlaybackState(state.build());
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network the result is false.
     */
    public boolean hasConnectivity() {
        ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();

        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }


}
