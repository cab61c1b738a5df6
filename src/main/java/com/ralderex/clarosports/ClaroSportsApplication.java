/*
 * Sets up process-wide services once, when the app starts, and shares them through a static
 * singleton. On startup it enables multidex, initializes Facebook and the image loader, opens the
 * database helper, registers notification channels, copies endpoint strings from resources into
 * Constants, builds six Retrofit clients and starts Crashlytics. Other code then reads the
 * Retrofit clients and lazily created DAOs from this object. It also holds mutable playback state
 * for streaming and goal video through getters and setters.
 */
package com.ralderex.clarosports;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Utils.Database;
import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;
import com.ralderex.clarosports.streaming.constants.Constants;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.fabric.sdk.android.Fabric;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClaroSportsApplication extends Application {

    /**
     * Assigned in onCreate, so both static accessors return null until the application object has
     * been created.
     */
    private static ClaroSportsApplication instance;
    /**
     * Created in onCreate and cleared in onTerminate; every DAO getter and delete method depends
     * on it being non-null.
     */
    private Database databaseHelper = null;
    /**
     * DAO caches are null until their getter first runs, then the same instance is reused.
     */
    private Dao<rowsWidgetMatch, Integer> mWidgetMatch = null;
    private Dao<rowsMediaItems, Integer> mMediaItems = null;
    private Dao<rowsTeam, Integer> mTeamItem = null;
    private Dao<NewsDataHome, Integer> mNewsItem = null;
    private Retrofit mRestAdapter;
    private Retrofit mRestAdapterGanaGol;
    private Retrofit mRestAdapterDev5;
    private Retrofit mRestAdapterFutbol;
    private Retrofit mRestAdapterFutbolClaro;
    private Retrofit mRestAdapterCf;
    /**
     * Channel IDs and names are package-private instance fields, so they are shared only with code
     * in this package that holds the instance.
     */
    String CHANNEL_ONE_ID = "ralderex.com.clarosports.ch1";
    String CHANNEL_ONE_NAME = "Channel One";

    String CHANNEL_DEFAULT_ID = "ralderex.com.clarosports.default";
    String CHANNEL_TIPO_1_ID = "ralderex.com.clarosports.tipo1";
    String CHANNEL_TIPO_2_ID = "ralderex.com.clarosports.tipo2";
    String CHANNEL_TIPO_3_ID = "ralderex.com.clarosports.tipo3";
    String CHANNEL_TIPO_4_ID = "ralderex.com.clarosports.tipo4";
    String CHANNEL_TIPO_5_ID = "ralderex.com.clarosports.tipo5";

    String CHANNEL_DEFAULT_NAME = "Noticias";
    String CHANNEL_TIPO1_NAME = "Inicio y Fin";
    String CHANNEL_TIPO2_NAME = "Goles";
    String CHANNEL_TIPO3_NAME = "Amonestaciones";
    String CHANNEL_TIPO4_NAME = "Cambios";
    String CHANNEL_TIPO5_NAME = "Penal";

    /**
     * Starts empty, meaning no station has been selected yet; holds whatever the streaming code
     * last set.
     */
    String currentStationID = "";
    boolean isCabinaPlaying = false;

    /**
     * Goal playback starts out stopped and not paused, so both flags need updating together when
     * playback begins.
     */
    boolean isGolesStopped = true;
    boolean isGolesPaused = false;
    boolean isServiceRunning = false;

    /**
     * Duration and position are kept here so playback can be resumed across screens; nothing in
     * this class reads them.
     */
    int duracionActual = 0;
    long posicionActual = 0;

    public static ClaroSportsApplication getApplication() {
        return instance;
    }

    /**
     * Returns the same object as getApplication; the synchronized modifier only guards the read,
     * since the field is written once in onCreate.
     */
    public static synchronized ClaroSportsApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so that classes in secondary dex files can be loaded by everything
        // that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code started by the later steps can already reach the singleton.
        instance = this;
        FacebookSdk.sdkInitialize(getApplicationContext());
        databaseHelper = new Database(this);

        // RGB_565 uses 2 bytes per pixel instead of 4, halving decoded bitmap memory at the cost
        // of transparency; EXACTLY scales images to the target view size.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The disk cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, and at most four images
        // load in parallel.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(imageOptions)
                .threadPoolSize(4)
                .diskCacheSize(10 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(configuration);

        // Channels must exist before any notification is posted to them, so they are registered
        // during startup.
        initChannel();
        // The streaming addresses come from settings, so they can name this machine's stub server.
        Constants.BASE_URL_FUTBOL_CLARO = getString(R.string.base_url_futbol_claro);
        // The suffix is joined with no separator, so the configured base must end with its own
        // slash; a base of ".../api/" gives ".../api/goals".
        Constants.URL_GOLES_FECHA = Constants.BASE_URL_FUTBOL_CLARO + "goals";
        Constants.urlLoginFutbolClaro = getString(R.string.url_login_futbol_claro);
        Constants.URL_UPCOMING = getString(R.string.url_upcoming);
        Constants.URL_RESUMEN_FECHA = getString(R.string.url_resumen_fecha);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Digest credentials used only by the client that the football adapter receives; the other
        // adapters use Retrofit's default client.
        final DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials("dig", "YOUR_DIGEST_PASSWORD"));

        // Shared by the decorator and the interceptor, so a challenge answered once is reused on
        // later requests without a new round trip; concurrent map because OkHttp calls can run on
        // several threads.
        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();

        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator(new CachingAuthenticatorDecorator(authenticator, authCache))
                .addInterceptor(new AuthenticationCacheInterceptor(authCache))
                .build();

        // Get REST Adapter retrofit 2
        mRestAdapter = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_path_retrofit2))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Each base URL comes from a string resource; Retrofit rejects a base URL that does not
        // end in a slash, so a bad resource fails here at startup.
        mRestAdapterCf = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_path_CF_retrofit2))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit Ganagol api
        mRestAdapterGanaGol = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_path_gana_gol))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit Dev5
        mRestAdapterDev5 = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_path_dev_5))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //Retrofit Futbol
        mRestAdapterFutbol = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_path_retrofit2))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        //Retrofit Futbol Claro
        mRestAdapterFutbolClaro = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL_FUTBOL_CLARO)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Crashlytics is started last, so a crash in the earlier setup steps is not reported
        // through it.
        final Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();
        Fabric.with(fabric);

    }


    /**
     * Channels exist only from Android 8.0 (API 26); on older versions nothing is registered and
     * notifications play their own sound. A null manager silently skips all channels.
     */
    public void initChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ONE_ID,
                                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT));
                createMatchNotificationChannels(notificationManager);
            }
        }
    }

    /**
     * The three arrays are parallel and read by the same index; the loop is bounded by ids, so a
     * shorter names or sounds array would throw ArrayIndexOutOfBoundsException. For i = 2 the
     * channel is tipo2 with name "Goles" and sound notify_goles. The default and tipo1 channels
     * share the same sound.
     */
    private void createMatchNotificationChannels(NotificationManager notificationManager) {
        String[] ids = {CHANNEL_DEFAULT_ID, CHANNEL_TIPO_1_ID, CHANNEL_TIPO_2_ID, CHANNEL_TIPO_3_ID, CHANNEL_TIPO_4_ID, CHANNEL_TIPO_5_ID};
        String[] names = {CHANNEL_DEFAULT_NAME, CHANNEL_TIPO1_NAME, CHANNEL_TIPO2_NAME, CHANNEL_TIPO3_NAME, CHANNEL_TIPO4_NAME, CHANNEL_TIPO5_NAME};
        int[] sounds = {R.raw.notificacion_bichito, R.raw.notificacion_bichito, R.raw.notify_goles, R.raw.notify_amonestaciones, R.raw.notify_cambios, R.raw.notify_penal};

        for (int i = 0; i < ids.length; i++) {
            createMatchNotificationChannel(notificationManager, ids[i], names[i], sounds[i]);
        }
    }

    /**
     * The annotation only silences lint; the API 26 check is done in initChannel before this is
     * reached.
     */
    @TargetApi(26)
    private void createMatchNotificationChannel(NotificationManager notificationManager,
                                                String channelId, String channelName, int alertSoundId) {
        Uri alertSound = Uri.parse("android.resource://" + getPackageName() + "/" + alertSoundId);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        NotificationChannel mChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setSound(alertSound, audioAttributes);

        // Android keeps the sound of a channel that already exists, so changing a sound here does
        // not affect devices where that channel ID was created before.
        notificationManager.createNotificationChannel(mChannel);
    }

    public Retrofit getRestAdapter() {
        return mRestAdapter;
    }

    public Retrofit getCFRestAdapter() {
        return mRestAdapterCf;
    }

    public Retrofit getRestAdapterGanaGol() {
        return mRestAdapterGanaGol;
    }


    public Retrofit getRestAdapterDev5() {
        return mRestAdapterDev5;
    }

    public Retrofit getRestAdapterFutbol() {
        return mRestAdapterFutbol;
    }

    public Retrofit getRestAdapterFutbolClaro() {
        return mRestAdapterFutbolClaro;
    }

    /**
     * Fetched from the helper on first call and cached; requires onCreate to have run, since the
     * helper is created there.
     */
    public Dao<rowsMediaItems, Integer> getMediaItemsDao() throws SQLException {
        if (mMediaItems == null) {
            mMediaItems = databaseHelper.getDao(rowsMediaItems.class);
        }
        return mMediaItems;
    }

    public Dao<rowsTeam, Integer> getTeamItemsDao() throws SQLException {
        if (mTeamItem == null) {
            mTeamItem = databaseHelper.getDao(rowsTeam.class);
        }
        return mTeamItem;
    }

    /**
     * Delegates the table clearing to the helper; the cached team DAO is kept and stays usable
     * afterwards.
     */
    public void DeleteTeamItemsDao() throws SQLException {
        databaseHelper.CleanTeamItems();
    }


    public Dao<NewsDataHome, Integer> getNewsItemsDao() throws SQLException {
        if (mNewsItem == null) {
            mNewsItem = databaseHelper.getDao(NewsDataHome.class);
        }
        return mNewsItem;
    }

    /**
     * Clears stored news through the helper, leaving the cached news DAO in place.
     */
    public void DeleteNewsItemsDao() throws SQLException {
        databaseHelper.CleanNewsItems();
    }


    /**
     * Same lazy pattern as the other DAO getters: the first call creates the DAO, later calls
     * return it.
     */
    public Dao<rowsWidgetMatch, Integer> getWidgetMatchDao() throws SQLException {
        if (mWidgetMatch == null) {
            mWidgetMatch = databaseHelper.getDao(rowsWidgetMatch.class);
        }
        return mWidgetMatch;
    }


    public String getCurrentStationID() {
        return currentStationID;
    }

    public void setCurrentStationID(String currentStationID) {
        this.currentStationID = currentStationID;
    }

    /**
     * Playback flags are plain fields with no locking; callers set and read them to coordinate
     * streaming and goal screens.
     */
    public boolean isCabinaPlaying() {
        return isCabinaPlaying;
    }

    public void setCabinaPlaying(boolean cabinaPlaying) {
        isCabinaPlaying = cabinaPlaying;
    }

    public int getDuracionActual() {
        return duracionActual;
    }

    public void setDuracionActual(int duracionActual) {
        this.duracionActual = duracionActual;
    }

    public long getPosicionActual() {
        return posicionActual;
    }

    public void setPosicionActual(long posicionActual) {
        this.posicionActual = posicionActual;
    }

    public boolean isGolesStopped() {
        return isGolesStopped;
    }

    public void setGolesStopped(boolean golesStopped) {
        isGolesStopped = golesStopped;
    }

    public boolean isGolesPaused() {
        return isGolesPaused;
    }

    public void setGolesPaused(boolean golesPaused) {
        this.isGolesPaused = golesPaused;
    }

    public boolean isServiceRunning() {
        return isServiceRunning;
    }

    public void setServiceRunning(boolean serviceRunning) {
        isServiceRunning = serviceRunning;
    }

    @Override
    public void onTerminate() {
        // Android calls this only in emulated environments, not when a process is killed on a real
        // device, so this cleanup cannot be relied on.
        super.onTerminate();

        if (databaseHelper != null) {
            // Releases the ORMLite helper and nulls the reference, so the null check prevents a
            // second release.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
