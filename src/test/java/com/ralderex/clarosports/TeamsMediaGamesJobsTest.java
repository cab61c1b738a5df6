/*
 * Runs the team page, the Cabina media section, the Gana Gol prediction game and the streaming
 * section end to end under Robolectric against the stub server. Most tests start with main(),
 * which stores favourite team 1 and waits for Home, then navigate by drawer rows or buttons and
 * wait for visible text with waitText before asserting. Started activities are read either with
 * AppHost.next() or from the starting activity's shadow. Alert dialogs are read with dialog() and
 * answered with press(), which skip progress dialogs and idle the main looper after each click.
 * Subscriptions are switched on the StubServer part-way through a test, so the same screen is
 * tried before and after.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.ralderex.clarosports.Cabina.Activities.ListaCabinaAudioVideoActivity;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaAudioActivity;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaVideoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.GanaGol.Activities.MainGanaGol;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.ResumenGolesActivity;
import com.ralderex.clarosports.streaming.StreamingActivity;
import com.ralderex.clarosports.streaming.activities.FutbolClaroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import stubserver.StubServer;

/** Jobs G1-G4: team page, Cabina, the prediction game and the streaming section, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TeamsMediaGamesJobsTest {

    /**
     * Base URL of the stub server's "/cf/" path. Media and image URLs in assertions are built on
     * it, so they must equal what the app requests from the stub.
     */
    private static final String CF = "http://127.0.0.1:18089/cf/";

    // ---- G1 team page ------------------------------------------------------------------------------

    @Test
    public void teamPageFromHomeBadgeShowsTheFavouriteTeamAndOffersTheTeamChoice() {
        // Opens the favourite team's page from Home's team badge. The numbers 2, 1, 3 and "G" are
        // the standing, a match count, points and last result for team 1 in the stub data.
        TestSupport.server();
        MainActivity main = main();
        main.findViewById(R.id.team_fav).performClick();
        waitText(main, R.id.nombre_eq_fav, "Atlético Puerto Azul");
        String page = texts(main);
        assertTrue(page, page.contains("MI EQUIPO") && page.contains("Atlético Puerto Azul"));
        assertEquals("2", text(main, R.id.pos_tabla_valor));
        assertEquals("1", text(main, R.id.pg_valor));
        assertEquals("3", text(main, R.id.puntos_valor));
        assertEquals("G", text(main, R.id.tipo_resultado));
        assertTrue(page, page.contains("Club Atahualpa") && page.contains("Deportivo Cordillera"));
        assertTrue(page, page.contains("Atlético Puerto Azul se queda con el clásico ante Cordillera")
                && page.contains("Liga Nacional: así se juega la Fecha 11"));

        // getNextStartedActivity consumes the started intent, so each click is checked against its
        // own "id" extra: "1101" for the news row and "906" for the match row.
        AppHost.click(main.findViewById(R.id.swipe_target), "Atlético Puerto Azul se queda con el clásico ante Cordillera");
        assertEquals("1101", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        AppHost.click(main.findViewById(R.id.encuentros), "Club Atahualpa");
        assertEquals("906", shadowOf(main).getNextStartedActivity().getStringExtra("id"));

        // The change button shows the team grid. Its "RVO" label and the "Guardar" button show it
        // is the choice screen.
        main.findViewById(R.id.cambio_equipo).performClick();
        waitText(main, "RVO");
        assertTrue(texts(main).contains("Guardar"));
    }

    @Test
    public void teamPageFromStandingsRowRefreshesALiveMatchAndTheShortcutOpensTheFavourite() {
        // A standings row opens a non-favourite team's page, which reads "ESTA VIENDO" instead of
        // "MI EQUIPO". The team file it loads is "fav_V5_4.json", which the refresh count below
        // relies on.
        StubServer server = TestSupport.server();
        MainActivity main = main();
        AppHost.drawerRow(main, "Tabla de posiciones");
        waitText(main, "Real Volcán");
        AppHost.click(main.findViewById(R.id.container), "Real Volcán");
        waitText(main, R.id.nombre_eq_fav, "Real Volcán");
        assertTrue(texts(main).contains("ESTA VIENDO"));
        assertEquals("6", text(main, R.id.pos_tabla_valor));
        assertTrue(texts(main).contains("EN JUEGO"));

        View banner = main.findViewById(R.id.ly_need_refresh);
        assertEquals(View.GONE, banner.getVisibility());
        // Sixty-one seconds of simulated time are enough for the refresh banner to become visible
        // while a match is live.
        AppHost.pass(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        // Clicking the banner must request the team file a second time, so the poll waits for two
        // exact matches of the request line.
        TestSupport.waitFor("second request", () -> count(server, "GET /cf/fav_V5_4.json") == 2);
        assertEquals(View.GONE, banner.getVisibility());

        // The custom-action shortcut is sent straight to MainActivity. It must open the stored
        // favourite, team 1, rather than the team last viewed.
        Intent shortcut = new Intent("com.ralderex.clarosports.custom.eqfav").setClassName(main, MainActivity.class.getName());
        final MainActivity fromShortcut = AppHost.start(shortcut);
        waitText(fromShortcut, R.id.nombre_eq_fav, "Atlético Puerto Azul");
        assertTrue(texts(fromShortcut).contains("MI EQUIPO"));
        assertEquals("2", text(fromShortcut, R.id.pos_tabla_valor));
    }

    @Test
    public void teamWithoutStaticFileFallsBackToDev5AndThenOffersRetry() {
        // For Sporting Manglar, the static file request is followed by a request to the dev5 path.
        // When neither yields data, the retry view becomes visible.
        StubServer server = TestSupport.server();
        MainActivity main = main();
        AppHost.drawerRow(main, "Tabla de posiciones");
        waitText(main, "Sporting Manglar");
        AppHost.click(main.findViewById(R.id.container), "Sporting Manglar");
        TestSupport.waitFor(main, "retry", () -> main.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
        assertTrue(server.requests().contains("GET /cf/fav_V5_5.json"));
        assertTrue(server.requests().contains("GET /dev5/methods/v5_0/info/favV5/5"));
    }

    // ---- G2 Cabina ---------------------------------------------------------------------------------

    @Test
    public void cabinaNumberCheckRefusesTheNumberUntilSubscribedThenListsTheMedia() throws Exception {
        // A five-digit number is refused by a toast before any request is made. A ten-digit number
        // that is not subscribed gets a dialog, whose positive button opens a browser URL and
        // stores nothing under NUMERO_CABINA.
        StubServer server = TestSupport.server();
        MainActivity main = main();
        AppHost.drawerRow(main, "Cabina");
        waitText(main, "Cabina: ingresa tu número");
        EditText number = main.findViewById(R.id.edt_num);
        number.setText("09912");
        main.findViewById(R.id.btn_emviar).performClick();
        assertEquals("Por favor complete el número antes de continuar", ShadowToast.getTextOfLatestToast());

        number.setText("0991234567");
        main.findViewById(R.id.btn_emviar).performClick();
        assertTrue(dialog().contains("El número 0991234567 no tiene una suscripción activa a Cabina"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals("https://cabina.example/cabina/web/ingresar/cabina", browser.getDataString());
        assertNull(PreferencesHelper.getPreference(main, "NUMERO_CABINA"));

        // Marking the number as subscribed changes the next answer to "verificado". The number is
        // then stored, and the media list activity starts.
        server.markCabinaSubscribed("0991234567");
        main.findViewById(R.id.btn_emviar).performClick();
        assertTrue(dialog().contains("verificado"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0991234567", PreferencesHelper.getPreference(main, "NUMERO_CABINA"));
        Activity list = AppHost.next();
        assertEquals(ListaCabinaAudioVideoActivity.class, list.getClass());
        waitText(list, "Cabina TV");
        assertTrue(texts(list).contains("Mesa Deportiva") && texts(list).contains("El capitán de Puerto Azul tras el triunfo"));
        // The media list is also written to the DAO: five rows carry "mediaAudio_cabina" in their
        // mediaAudio_id column.
        assertEquals(5, ClaroSportsApplication.getApplication().getMediaItemsDao().queryBuilder()
                .where().eq("mediaAudio_id", "mediaAudio_cabina").countOf());
    }

    @Test
    public void cabinaPlaysAudioThroughTheServiceAndVideoInItsPlayerThenLogsOut() {
        // The number is both subscribed on the server and stored as NUMERO_CABINA, so the Cabina
        // row goes straight to the list activity.
        TestSupport.server().markCabinaSubscribed("0991234567");
        PreferencesHelper.savePreference(RuntimeEnvironment.getApplication(), "NUMERO_CABINA", "0991234567");
        MainActivity main = main();
        AppHost.drawerRow(main, "Cabina");
        Activity list = AppHost.next();
        waitText(list, "Mesa Deportiva");

        AppHost.click(list.getWindow().getDecorView(), "Mesa Deportiva");
        Activity audio = AppHost.next();
        assertEquals(PlayerCabinaAudioActivity.class, audio.getClass());
        assertTrue(texts(audio).contains("Los goles y polémicas de la jornada"));
        // The shadow MediaPlayer is told that the audio URL lasts 95000 ms, with 100 ms of
        // preparation. The player shows 95 s as "01:35".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CF + "media/cabina_audio.ogg"), new ShadowMediaPlayer.MediaInfo(95000, 100));
        audio.findViewById(R.id.btn_play_pause).performClick();
        // Playback runs through a started service, so runServices follows each play and pause
        // click before the app's playing flag is checked.
        AppHost.runServices();
        waitText(audio, "01:35");
        assertTrue(ClaroSportsApplication.getApplication().isCabinaPlaying());
        audio.findViewById(R.id.btn_play_pause).performClick();
        AppHost.runServices();
        TestSupport.waitFor("paused", () -> !ClaroSportsApplication.getApplication().isCabinaPlaying());
        audio.finish();

        AppHost.click(list.getWindow().getDecorView(), "Zona Mixta");
        Activity video = AppHost.next();
        assertEquals(PlayerCabinaVideoActivity.class, video.getClass());
        video.findViewById(R.id.btn_play_pause).performClick();
        VideoView player = video.findViewById(R.id.videoView);
        assertEquals(CF + "media/cabina_video.mp4", shadowOf(player).getVideoURIString());
        // The VideoView's prepared callback is fired by hand with a fresh MediaPlayer. After that
        // the controls are visible and the view reports that it is playing.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(View.VISIBLE, video.findViewById(R.id.linear_control).getVisibility());
        assertTrue(player.isPlaying());
        // Setting the call state to ringing must pause the video at once, with no looper idle
        // needed.
        shadowOf((TelephonyManager) video.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
        video.finish();

        AppHost.click(list.getWindow().getDecorView(), "Cerrar sesión");
        // Confirming logout clears NUMERO_CABINA, finishes the list, and brings back Main's
        // number-entry screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(PreferencesHelper.getPreference(main, "NUMERO_CABINA"));
        assertTrue(list.isFinishing());
        waitText(main, "Cabina: ingresa tu número");
    }

    @Test
    public void cabinaListShowsTheRefusalOfAStoredNumberAndUpReturnsHome() {
        TestSupport.server();
        // The number is stored but never subscribed on the server. The list activity opens, and
        // then shows the refusal dialog and its retry layout.
        PreferencesHelper.savePreference(RuntimeEnvironment.getApplication(), "NUMERO_CABINA", "0991234567");
        MainActivity main = main();
        AppHost.drawerRow(main, "Cabina");
        Activity list = AppHost.next();
        assertTrue(dialog().contains("no tiene una suscripción activa a Cabina"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.retry_layout).getVisibility());

        // The Up item finishes the list with a result. Robolectric does not pass results back by
        // itself, so receiveResult gives Main the list's result code and intent, and Main then
        // shows Home.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(main).receiveResult(new Intent(main, ListaCabinaAudioVideoActivity.class), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        waitText(main, "Atlético Puerto Azul gana el clásico y sigue líder");
    }

    // ---- G3 prediction game ------------------------------------------------------------------------

    @Test
    public void predictionGameChecksTheNumberThenShowsRoundsSwitchesDateAndTakesAVote() {
        // An empty number gets a toast. An unsubscribed number gets a dialog whose negative button
        // starts nothing. After markGanaGolSubscribed, the positive button of the welcome dialog
        // starts the game activity.
        StubServer server = TestSupport.server();
        MainActivity main = main();
        AppHost.drawerRow(main, "Gana Gol");
        waitText(main, "Gana Gol: ingresa tu número");
        EditText number = main.findViewById(R.id.edt_num_gana);
        number.setText("");
        main.findViewById(R.id.btn_enviar_gana).performClick();
        assertEquals("Por favor ingrese el número antes de continuar", ShadowToast.getTextOfLatestToast());
        number.setText("0987654321");
        main.findViewById(R.id.btn_enviar_gana).performClick();
        assertTrue(dialog().contains("El número 0987654321 no está suscrito a Gana Gol"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());

        server.markGanaGolSubscribed("0987654321");
        main.findViewById(R.id.btn_enviar_gana).performClick();
        assertTrue(dialog().contains("Bienvenido a Gana Gol"));
        press(DialogInterface.BUTTON_POSITIVE);
        final Activity game = AppHost.next();
        assertEquals(MainGanaGol.class, game.getClass());
        waitText(game, "Independiente Páramo");
        // A team name and its percentage are shown on separate lines, as "Atlético Puerto
        // Azul\n70%".
        assertTrue(texts(game).contains("Atlético Puerto Azul\n70%"));

        ((ViewPager) game.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppHost.pass(Duration.ofSeconds(1));
        // The id passed to findViewById is 694 + 3 * 1000, which is 3694. A view with that id must
        // exist on pager page 2, because the click throws otherwise.
        game.findViewById(694 + 3 * 1000).performClick();
        waitText(game, "Club Atahualpa");
        // The row is looked up again before each step rather than held, because the list can
        // rebind its rows after the expand click.
        View row = row(game.getWindow().getDecorView(), "Club Atahualpa");
        row.findViewById(R.id.seccion_click_expand).performClick();
        TestSupport.waitFor(game, "gauge", () -> row(game.getWindow().getDecorView(), "Club Atahualpa").findViewById(R.id.body_hide).getVisibility() == View.VISIBLE);
        row(game.getWindow().getDecorView(), "Club Atahualpa").findViewById(R.id.btn_votacion_eq1).performClick();
        assertTrue(dialog().contains("Tu pronóstico fue registrado"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, game.findViewById(R.id.lstCalendario).getVisibility());

        // The ranking shows a subscriber number with 12 accumulated points at position 2.
        game.findViewById(R.id.btn_ranking).performClick();
        waitText(game, "0965432109");
        assertEquals("12", text(game, R.id.pts_acumulados));
        assertEquals("2", text(game, R.id.posicion));
    }

    @Test
    public void predictionGameWithAStoredNumberShowsHowToPlayAndLogsOut() {
        // With a stored, subscribed number, the Gana Gol row opens the game activity directly.
        // How-to-play must load a three-page pager and request the first two tutorial images from
        // the stub.
        final StubServer server = TestSupport.server();
        server.markGanaGolSubscribed("0987654321");
        PreferencesHelper.savePreference(RuntimeEnvironment.getApplication(), "NUMERO_GANA_GOL", "0987654321");
        MainActivity main = main();
        AppHost.drawerRow(main, "Gana Gol");
        final Activity game = AppHost.next();
        assertEquals(MainGanaGol.class, game.getClass());
        game.findViewById(R.id.btn_como_jugar).performClick();
        TestSupport.waitFor(game, "pages", () -> {
            ViewPager pages = game.findViewById(R.id.como_jugar_viewpager);
            return pages != null && pages.getAdapter() != null && pages.getAdapter().getCount() == 3;
        });
        TestSupport.waitFor("tutorial images", () -> server.requests().contains("GET /cf/img/ganagol_tuto_1.png")
                && server.requests().contains("GET /cf/img/ganagol_tuto_2.png"));

        // Confirming logout clears NUMERO_GANA_GOL, finishes the game, and returns Main to its
        // number-entry screen.
        game.findViewById(R.id.txt_cerrar_sesion).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(PreferencesHelper.getPreference(main, "NUMERO_GANA_GOL"));
        assertTrue(game.isFinishing());
        waitText(main, "Gana Gol: ingresa tu número");
    }

    // ---- G4 streaming ------------------------------------------------------------------------------

    @Test
    public void streamingLoginRefusesUntilSubscribedThenShowsItsHomeAndLogsOut() {
        // The enter button stays disabled for eight digits and turns on at nine. The server is
        // marked for "593991234567", which is the nine entered digits with 593 in front, and with
        // access code "PG".
        StubServer server = TestSupport.server();
        MainActivity main = main();
        streamingRow(main);
        waitText(main, "Ingresa tu número para ver los partidos");
        EditText number = main.findViewById(R.id.etxt_numero);
        number.setText("99123456");
        assertFalse(main.findViewById(R.id.crd_ingresar).isEnabled());
        number.setText("991234567");
        assertTrue(main.findViewById(R.id.crd_ingresar).isEnabled());
        main.findViewById(R.id.crd_ingresar).performClick();
        assertTrue(dialog().contains("No está suscrito al servicio"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(PreferencesHelper.getMsisdnFutbolFromPreferences(main));

        server.markStreamingSubscribed("593991234567", "PG");
        main.findViewById(R.id.crd_ingresar).performClick();
        // The home screen shows a scheduled-start message, the match teams and the logged-in
        // number. The summary button is polled for, because it becomes visible later than the
        // rest.
        waitText(main, "La transmisión del partido\niniciará el jueves 17 de diciembre\na las 19:00");
        waitText(main, "Atlético Puerto Azul");
        String home = texts(main);
        assertTrue(home, home.contains("UGU") && home.contains("RVO") && home.contains("991234567"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_ver_partido).getVisibility());
        TestSupport.waitFor("summary", () -> main.findViewById(R.id.btn_resumen).getVisibility() == View.VISIBLE);

        // Logout clears both the stored number and the goals permission, so the next visit starts
        // from the login screen.
        main.findViewById(R.id.lyt_cerrar_sesion).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitText(main, "Ingresa tu número para ver los partidos");
        assertNull(PreferencesHelper.getMsisdnFutbolFromPreferences(main));
        assertFalse(PreferencesHelper.getGolesPermissionFromPreferences(main));
    }

    @Test
    public void streamingHomeOpensTheLiveMatchGoalsUpcomingAndSummary() {
        // The number is stored already, so the streaming row goes straight to its home screen.
        // Each button is then checked against the activity it starts.
        StubServer server = TestSupport.server();
        server.markStreamingSubscribed("593995931234", "PG");
        PreferencesHelper.saveMsisdnFutbolOnPreferences(RuntimeEnvironment.getApplication(), "593995931234");
        MainActivity main = main();
        streamingRow(main);
        waitText(main, "La transmisión del partido\niniciará el jueves 17 de diciembre\na las 19:00");
        assertTrue(texts(main).contains("995931234"));

        main.findViewById(R.id.btn_ver_partido).performClick();
        final Activity live = AppHost.next();
        assertEquals(StreamingActivity.class, live.getClass());
        waitText(live, "Gol de RVO (1)");
        String match = texts(live);
        assertTrue(match, match.contains("Gol de UGU (1)") && match.contains("EN JUEGO") && match.contains("995931234"));
        assertEquals("1", text(live, R.id.txt_marcador_izq));
        assertEquals("1", text(live, R.id.txt_marcador_der));
        // The ExoPlayer PlayerView's current media item must point at the live stream URL on the
        // stub.
        assertEquals(CF + "media/envivo.m3u8", ((PlayerView) live.findViewById(R.id.video_view)).getPlayer()
                .getCurrentMediaItem().playbackProperties.uri.toString());
        // Two minutes of simulated time trigger a second request for the match's goals.
        AppHost.pass(Duration.ofMinutes(2));
        TestSupport.waitFor("refresh", () -> count(server, "GET /futbolclaro/api/matches/902/goals") == 2);
        AppHost.click(live.getWindow().getDecorView(), "Gol de UGU (1)");
        // Clicking a goal starts an activity whose "streamUrl" extra is the goal clip's URL.
        assertEquals(CF + "media/gol.mp4", AppHost.next().getIntent().getStringExtra("streamUrl"));
        live.finish();

        main.findViewById(R.id.lyt_btn_goles).performClick();
        final Activity goals = AppHost.next();
        assertEquals(FutbolClaroActivity.class, goals.getClass());
        waitText(goals, "Atlético Puerto Azul");
        AppHost.click(goals.getWindow().getDecorView(), "Atlético Puerto Azul");
        waitText(goals, "Gol de DCO (1)");
        assertTrue(texts(goals).contains("Gol de APA (2)"));
        goals.finish();

        main.findViewById(R.id.lyt_btn_proximas).performClick();
        final Activity upcoming = AppHost.next();
        waitText(upcoming, "EPA  vs  UGU");
        assertTrue(texts(upcoming).contains("27/DIC/2026 - 17:00"));
        upcoming.finish();

        main.findViewById(R.id.btn_resumen).performClick();
        Activity summary = AppHost.next();
        assertEquals(ResumenGolesActivity.class, summary.getClass());
        assertEquals(CF + "media/gol.mp4", ((PlayerView) summary.findViewById(R.id.video_view)).getPlayer()
                .getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void streamingPermissionsFollowTheAccessCodeAndAStaleNumberNeedsLoginAgain() {
        StubServer server = TestSupport.server();
        // Access code "P", unlike "PG", refuses the goals button and the match rows with a dialog
        // and starts nothing. The watch-match button still starts StreamingActivity.
        server.markStreamingSubscribed("593991234567", "P");
        PreferencesHelper.saveMsisdnFutbolOnPreferences(RuntimeEnvironment.getApplication(), "593991234567");
        MainActivity main = main();
        streamingRow(main);
        waitText(main, "Atlético Puerto Azul");
        main.findViewById(R.id.lyt_btn_goles).performClick();
        assertTrue(dialog().contains("No se encuentra suscrito a este servicio."));
        press(DialogInterface.BUTTON_POSITIVE);
        AppHost.click(main.findViewById(R.id.rclr_encuentros), "Atlético Puerto Azul");
        assertTrue(dialog().contains("No se encuentra suscrito a este servicio."));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btn_ver_partido).performClick();
        assertEquals(StreamingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // server.reset() drops the subscription, so the stored number is no longer valid, and
        // reopening the row must lead back to the number-entry screen.
        server.reset();
        streamingRow(main);
        waitText(main, "Ingresa tu número para ver los partidos");
    }

    @Test
    public void summaryClipThatCannotBeLoadedShowsTheNetworkErrorAndLeaves() {
        // A missing clip URL makes the summary activity show the network_error string in an alert.
        // Its positive button finishes the activity.
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumenGolesActivity.class)
                .putExtra("streamUrl", CF + "media/no_existe.mp4");
        Activity summary = AppHost.start(intent);
        TestSupport.waitFor(summary, "error", () -> dialogOrNull() != null);
        assertTrue(dialog().contains(summary.getString(R.string.network_error)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(summary.isFinishing());
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** A configured user at Home, started from the launcher, with favourite team 1 stored as the team choice stores it. */
    private static MainActivity main() {
        Context context = RuntimeEnvironment.getApplication();
        // This preference is stored before Main starts, together with the team row saved below.
        PreferencesHelper.savePreference(context, "TUTO_SHOWCASE_CONFIG_EQ_FAV", "S");
        rowsTeam team = new rowsTeam();
        team.setTeam_id(1);
        team.setTeam_name("Atlético Puerto Azul");
        team.setTeam_escudo(CF + "img/escudo_1.png");
        // Any exception from the save becomes an AssertionError, so this helper needs no throws
        // clause.
        try {
            Utils.DbsaveTeamItems(team, ClaroSportsApplication.getApplication().getTeamItemsDao());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        MainActivity main = AppHost.main();
        // Waiting for a Home headline means callers begin from a loaded Home, not a blank
        // container.
        waitText(main, "Atlético Puerto Azul gana el clásico y sigue líder");
        return main;
    }

    /** The streaming row: a sub-row of the expandable "Fútbol en vivo y más deportes" row. */
    private static void streamingRow(final MainActivity main) {
        // The drawer is opened first, and the poll waits until it is open and shows the "Fútbol en
        // vivo" text.
        final View menu = main.findViewById(R.id.navigation_drawer);
        final DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        layout.openDrawer(GravityCompat.START);
        TestSupport.waitFor(main, "menu", () -> layout.isDrawerOpen(GravityCompat.START) && AppHost.texts(menu).contains("Fútbol en vivo"));
        // The trailing newline tells the sub-row apart: "Fútbol en vivo" alone would also match
        // the group's own label, "Fútbol en vivo y más deportes". The group row is clicked only
        // when the sub-row is not shown yet.
        if (!AppHost.texts(menu).contains("Fútbol en vivo\n")) {
            AppHost.click(menu, "Fútbol en vivo y más deportes");
        }
        AppHost.drawerRow(main, "Fútbol en vivo");
    }

    /** The shown list row that holds the text. */
    private static View row(View view, String text) {
        // A depth-first search from the given view. Hidden subtrees are skipped. A match must be a
        // direct child of a RecyclerView whose text contains the label followed by a newline. It
        // returns null when nothing matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getParent() instanceof RecyclerView && AppHost.texts(view).contains(text + "\n")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(Activity activity) {
        // Returns all text in the activity's window as one string, as AppHost.texts joins it.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        // The id must exist and belong to a TextView, because the lookup throws otherwise.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitText(final Activity activity, final String text) {
        // Polls until the window text contains the text anywhere.
        TestSupport.waitFor(activity, text, () -> texts(activity).contains(text));
    }

    private static void waitText(final Activity activity, final int id, final String text) {
        // Polls until the view exists and its whole text equals the given text. A view that only
        // contains it does not match.
        TestSupport.waitFor(activity, text, () -> activity.findViewById(id) != null && text(activity, id).equals(text));
    }

    private static int count(StubServer server, String request) {
        // Counts exact matches among the stub's recorded request lines. Two matches of the same
        // GET, for example, mean a refresh happened.
        int n = 0;
        for (String r : server.requests()) {
            if (r.equals(request)) {
                n++;
            }
        }
        return n;
    }

    private static String dialogOrNull() {
        // Returns null when there is no alert, it is dismissed, or it is a ProgressDialog.
        // ProgressDialog extends AlertDialog, so a loading spinner would otherwise be read as the
        // answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** Waits for an alert (not a progress dialog) and returns its texts. */
    private static String dialog() {
        // The value is read again after the wait, because waitFor keeps only whether the condition
        // held.
        TestSupport.waitFor("alert", () -> dialogOrNull() != null);
        return dialogOrNull();
    }

    private static void press(int button) {
        // Clicks a button on the latest AlertDialog and idles the main looper, so the work the
        // button posted runs before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
