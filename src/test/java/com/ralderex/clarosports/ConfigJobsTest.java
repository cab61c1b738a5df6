/*
 * Exercises the first-run and configuration flows end to end against the stub server. These cover
 * the terms screen with its reading page and acceptance check, the favourite-team grid and its
 * alert switches, the tutorial, saving and unsaving news with the drawer badge, the home-screen
 * widget's paging, refresh and taps, and the audio player's notification and media keys. Tests
 * move between screens by clicking views and taking the next started activity from AppHost. They
 * wait on server requests or on-screen text with TestSupport.waitFor, because data arrives
 * asynchronously. Private helpers at the end share the repeated steps: reaching and accepting the
 * terms, picking a grid cell, reading the latest dialog and its buttons, and reading the stored
 * favourite.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaAudioActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegales;
import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegalesActivity;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Activities.TutorialActivity;
import com.ralderex.clarosports.DetalleMatch.Activities.DetalleMatchActivity;
import com.ralderex.clarosports.DetalleNoticia.Activities.DetalleNoticiaActivity;
import com.ralderex.clarosports.Guardado.Fragments.GuardadosFragments;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.Widget.MyAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** First run and configuration jobs F1-F8: terms, team, alerts, tutorial, saved news, widget, audio service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ConfigJobsTest {

    /**
     * Taken once per test instance from Robolectric. Preferences, broadcasts and the notification
     * manager used by the assertions all come from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunGoesFromTheTermsThroughTeamAndAlertsToTheTutorialAndMain() throws Exception {
        TestSupport.server();
        // No configuration is saved at this point, so the start must land on the terms screen.
        Activity terms = firstStart();
        terms.findViewById(R.id.img_btn_leer_terminos).performClick();
        Activity reading = AppHost.next();
        assertEquals(TerminosLegales.class, reading.getClass());
        WebView page = reading.findViewById(R.id.wv_terminos_legales);
        // The terms page is handed to the WebView through loadDataWithBaseURL. The test waits
        // until the shadow records such a call, then checks the HTML for two phrases of the served
        // terms.
        TestSupport.waitFor("terms text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Términos y condiciones de uso") && html.contains("tu equipo favorito en cualquier momento"));
        // Back closes the reading screen, so the terms activity held in terms is the one clicked
        // next.
        reading.onBackPressed();

        terms.findViewById(R.id.img_btn_continuar_terminos).performClick();
        // Continuing while the checkbox is still unchecked must only show this toast and keep the
        // user on the terms.
        assertEquals("Debe aceptar los términos y condiciones legales. ", ShadowToast.getTextOfLatestToast());
        Activity teams = acceptTermsAndChooseTeam(terms);
        // In the stub data, grid position 3 leads to Real Volcán with id 4. In the second test,
        // position 2 leads to Unión Guayacán with id 3, so positions and ids differ by one.
        pickTeam(teams, 3);
        teams.findViewById(R.id.btn_continuar_ef).performClick();
        // The alerts replace the grid within the same activity after continuing. The wait
        // therefore reads teams again instead of calling next().
        TestSupport.waitFor(teams, "alerts", () -> texts(teams).contains("Real Volcán") && texts(teams).contains("Alineaciones"));

        teams.findViewById(R.id.btn_ejemplo).performClick();
        // The sample-push button must open a dialog saying the notification was sent. Its positive
        // button dismisses it before any switch is changed.
        TestSupport.waitFor(teams, "sample push", () -> dialogMessage().equals("Se envió una notificación de ejemplo (versión 5)"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        // Row 1 is the only switch turned on. The check after reopening the alerts expects row 1
        // on and rows 0 and 5 off.
        alertSwitch(teams, 1).setChecked(true);
        teams.findViewById(R.id.btn_continuar_ef).performClick();
        TestSupport.waitFor(teams, "alerts saved", () -> dialogMessage().equals("Alertas configuradas con éxito"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);

        // Accepting the success dialog is what starts the tutorial, so next() is only taken after
        // that click.
        Activity tutorial = AppHost.next();
        assertEquals(TutorialActivity.class, tutorial.getClass());
        assertTrue(texts(tutorial).contains("Bienvenido"));
        tutorial.findViewById(R.id.btn_continuar_ef).performClick();
        MainActivity main = (MainActivity) AppHost.next();
        TestSupport.waitFor(main, "home", () -> texts(main).contains("Atlético Puerto Azul gana el clásico y sigue líder"));
        // The name and id preferences and the last team row in the database must all match the
        // picked team.
        assertEquals("Real Volcán", PreferencesHelper.getPreference(context, "Nombre_EF"));
        assertEquals("4", PreferencesHelper.getPreference(context, "id_EF"));
        assertEquals(4, favourite().getTeam_id());

        // The alerts the user set are the ones the server keeps: only Goles is on.
        main.findViewById(R.id.img_settings).performClick();
        // The short pause lets the settings screen appear before its Alertas row is clicked.
        AppHost.pass(Duration.ofMillis(200));
        AppHost.click(main.findViewById(R.id.container), "Alertas");
        TestSupport.waitFor(main, "saved alerts", () -> texts(main).contains("Alineaciones"));
        // The switches are read from the list loaded again from the server. This shows that the
        // saved choice comes back, not merely the state the user left on screen.
        assertTrue(!alertSwitch(main, 0).isChecked() && alertSwitch(main, 1).isChecked() && !alertSwitch(main, 5).isChecked());
    }

    @Test
    public void firstRunBranchesSkipTheTeamSaveAllAlertsOffAndKeepTheServersTeam() throws Exception {
        TestSupport.server();
        Activity terms = firstStart();
        ((CheckBox) terms.findViewById(R.id.chk_si)).setChecked(true);
        terms.findViewById(R.id.img_btn_continuar_terminos).performClick();
        TestSupport.waitFor(terms, "team question", () -> dialogMessage().equals("¿Deseas seleccionar tu equipo favorito?"));
        // Declining the team question skips the grid and goes straight to the tutorial. Back from
        // there must reopen the terms.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        Activity tutorial = AppHost.next();
        assertEquals(TutorialActivity.class, tutorial.getClass());
        tutorial.findViewById(R.id.btn_atras_ef).performClick();
        terms = AppHost.next();
        assertEquals(TerminosLegalesActivity.class, terms.getClass());

        Activity teams = acceptTermsAndChooseTeam(terms);
        // Position 1 is chosen first, then Back and position 2. This shows that the team can be
        // changed before anything is saved.
        pickTeam(teams, 1);
        teams.findViewById(R.id.btn_continuar_ef).performClick();
        TestSupport.waitFor(teams, "alerts", () -> texts(teams).contains("Deportivo Cordillera") && texts(teams).contains("Alineaciones"));
        // Back on the alerts returns to the team grid, where another team can be chosen.
        teams.findViewById(R.id.btn_atras_ef).performClick();
        pickTeam(teams, 2);
        teams.findViewById(R.id.btn_continuar_ef).performClick();
        TestSupport.waitFor(teams, "alerts", () -> texts(teams).contains("Unión Guayacán") && texts(teams).contains("Alineaciones"));
        // Every one of the six alerts off is a valid choice and is saved too.
        teams.findViewById(R.id.btn_continuar_ef).performClick();
        // Continuing without touching any switch still saves and shows the same success dialog.
        TestSupport.waitFor(teams, "alerts saved", () -> dialogMessage().equals("Alertas configuradas con éxito"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(TutorialActivity.class, AppHost.next().getClass());

        // The user leaves at the tutorial, before Home's tips: the next start asks for the terms again,
        // and the server already knows the team, which the user keeps.
        Activity again = firstStart();
        ((CheckBox) again.findViewById(R.id.chk_si)).setChecked(true);
        again.findViewById(R.id.img_btn_continuar_terminos).performClick();
        // On this second start the server already holds a team. Instead of the yes/no question, a
        // custom dialog names the stored team, so its full text is awaited in the decor view.
        TestSupport.waitFor(again, "team prompt", () -> ShadowDialog.getLatestDialog() != null
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Usted ya tiene configurado Unión Guayacán como su equipo favorito. Desea modificarlo?"));
        // Cancelling keeps the server's team and goes straight to Main. The preferences and the
        // database then hold that team's name and id 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelar).performClick();
        assertEquals(MainActivity.class, AppHost.next().getClass());
        assertEquals("Unión Guayacán", PreferencesHelper.getPreference(context, "Nombre_EF"));
        assertEquals("3", PreferencesHelper.getPreference(context, "id_EF"));
        assertEquals(3, favourite().getTeam_id());
    }

    @Test
    public void savedNewsAreListedOpenedAndUnsavedWithTheBadgeCounting() {
        TestSupport.server();
        MainActivity main = AppHost.main();
        View content = main.findViewById(R.id.container);
        // The home list must be filled before rows can be found and saved.
        TestSupport.waitFor(main, "home", () -> AppHost.texts(content).contains("Atlético Puerto Azul gana el clásico y sigue líder"));
        saveFromPopup(main, "Atlético Puerto Azul gana el clásico y sigue líder");
        saveFromPopup(main, "Independiente Páramo y Estrella del Pacífico no se sacan ventaja");
        // Saving two headlines must raise the drawer badge to 2.
        assertEquals("2", ((android.widget.TextView) main.findViewById(R.id.txt_cant_guardado)).getText().toString());

        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        main.findViewById(R.id.img_saved).performClick();
        TestSupport.waitFor(main, "saved list", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GuardadosFragments
                && AppHost.texts(content).contains("Independiente Páramo y Estrella del Pacífico no se sacan ventaja"));
        String list = AppHost.texts(content);
        // The saved list is expected newest first: the second headline saved must appear before
        // the first.
        assertTrue(list, list.indexOf("Independiente Páramo y Estrella del Pacífico") < list.indexOf("Atlético Puerto Azul gana el clásico"));

        // Clicking a saved row opens the news detail, which carries the news id as a string extra.
        AppHost.click(content, "Atlético Puerto Azul gana el clásico y sigue líder");
        Activity detail = AppHost.next();
        assertEquals(DetalleNoticiaActivity.class, detail.getClass());
        assertEquals("1001", detail.getIntent().getStringExtra("id"));

        // Running the same popup save on a row that is already saved removes it. The list must
        // drop it and keep the other, and the badge must fall to 1.
        saveFromPopup(main, "Atlético Puerto Azul gana el clásico y sigue líder");
        TestSupport.waitFor(main, "unsaved", () -> !AppHost.texts(content).contains("Atlético Puerto Azul gana el clásico"));
        assertTrue(AppHost.texts(content).contains("Independiente Páramo y Estrella del Pacífico no se sacan ventaja"));
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.txt_cant_guardado)).getText().toString());
    }

    @Test
    public void widgetShowsTheCurrentMatchPagesRefreshesAndOpensIt() throws Exception {
        StubServer server = TestSupport.server();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        // Creating the widget with the provider and its layout brings the first update. Its feed
        // comes from the widget JSON request asserted below.
        int id = widgets.createWidget(MyAppWidgetProvider.class, R.layout.cs_app_widget);
        TestSupport.waitFor("live match", () -> AppHost.texts(widgets.getViewFor(id)).contains("Unión Guayacán"));
        // The first page is the live match. Its crests 3 and 4 must have been fetched before its
        // texts are read.
        crestsShown(server, 3, 4);
        String live = AppHost.texts(widgets.getViewFor(id));
        // Each value is matched with its trailing newline, so the clock and score must end a text
        // rather than sit inside a longer one. The progress bar must read 74 for this page.
        assertTrue(live, live.contains("Real Volcán\n") && live.contains("1 - 1\n") && live.contains("2T\n") && live.contains("67:12\n"));
        assertEquals(74, ((ProgressBar) widgets.getViewFor(id).findViewById(R.id.linear_progress_match)).getProgress());
        assertTrue(server.requests().contains("GET /cf/widget_V5.json"));

        // Next moves to the upcoming match with crests 5 and 6. There the next arrow is invisible,
        // and a second tap keeps the same match, so this is the last page.
        tapWidget(widgets, id, R.id.lyt_next);
        crestsShown(server, 5, 6);
        String upcoming = AppHost.texts(widgets.getViewFor(id));
        assertTrue(upcoming, upcoming.contains("Sporting Manglar") && upcoming.contains("Club Atahualpa") && upcoming.contains("15:00"));
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById(R.id.img_next).getVisibility());
        tapWidget(widgets, id, R.id.lyt_next);
        assertTrue(AppHost.texts(widgets.getViewFor(id)).contains("Sporting Manglar"));
        // Two steps back from the upcoming page reach a finished match with crests 7 and 8, which
        // shows no clock.
        tapWidget(widgets, id, R.id.lyt_previous);
        tapWidget(widgets, id, R.id.lyt_previous);
        crestsShown(server, 7, 8);
        String finished = AppHost.texts(widgets.getViewFor(id));
        assertTrue(finished, finished.contains("Independiente Páramo") && finished.contains("Estrella del Pacífico") && !finished.contains("67:12"));

        tapWidget(widgets, id, R.id.lyt_actualizar);
        // Refresh reloads the feed, and the wait ends once the live clock is shown again.
        TestSupport.waitFor("refreshed", () -> AppHost.texts(widgets.getViewFor(id)).contains("67:12"));
        // A live row at second 0 still shows its clock and progress.
        ClaroSportsApplication.getApplication().getWidgetMatchDao().updateRaw("UPDATE rowsWidgetMatch SET minute = ?, second = ? WHERE match_id = ?", "81", "0", "902");
        // Paging away and back redraws the live page from the edited row. It must then show 81:00
        // and a progress of 90.
        tapWidget(widgets, id, R.id.lyt_next);
        tapWidget(widgets, id, R.id.lyt_previous);
        assertTrue(AppHost.texts(widgets.getViewFor(id)).contains("81:00\n"));
        assertEquals(90, ((ProgressBar) widgets.getViewFor(id).findViewById(R.id.linear_progress_match)).getProgress());
        // Tapping the body starts Main with section 5 first and then the match detail for id 902,
        // taken from next() in that order.
        tapWidget(widgets, id, R.id.ly_contenedor);
        Activity main = AppHost.next();
        assertEquals("5", main.getIntent().getStringExtra("seccion"));
        Activity detail = AppHost.next();
        assertEquals(DetalleMatchActivity.class, detail.getClass());
        assertEquals("902", detail.getIntent().getStringExtra("id"));

        // A user with a favourite team gets the feed kept for that user.
        PreferencesHelper.savePreference(context, "Imagen_EF", "http://127.0.0.1:18089/cf/img/escudo_4.png");
        PreferencesHelper.savePreference(context, "GCM_SERIAL_ID", "token-widget");
        tapWidget(widgets, id, R.id.lyt_actualizar);
        // The awaited path is built from the saved token after an NF_ prefix. The wait checks for
        // that exact request in the server's log.
        TestSupport.waitFor("user feed", () -> server.requests().contains("GET /dev5/methods/v5_0/info/widget/NF_token-widget"));
    }

    @Test
    public void audioServicePlaysGoalsWithItsNotificationAndMediaButtons() {
        TestSupport.server();
        MainActivity main = AppHost.main();
        // Waiting for more than two rows in the goals list ensures there are neighbouring goals
        // for next and previous to step to.
        AppHost.drawerRow(main, "Goles de la fecha");
        TestSupport.waitFor(main, "goals", () -> main.findViewById(R.id.list_goles) != null
                && ((ListView) main.findViewById(R.id.list_goles)).getChildCount() > 2);
        ListView goals = main.findViewById(R.id.list_goles);
        // Clicking the first goal starts playback. After a second, the single notification must
        // show that goal's title line and the pause button.
        goals.performItemClick(goals.getChildAt(0), 0, 0);
        AppHost.pass(Duration.ofSeconds(1));
        View player = playerNotification();
        assertTrue(AppHost.texts(player).contains("Atlético Puerto Azul 2-1 Deportivo Cordillera\nMinuto 23 · Fecha 10"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_pause).getVisibility());

        // Pause swaps the visible button to play, and play swaps it back. Each click is followed
        // by half a second before the notification is read again.
        player.findViewById(R.id.player_pause).performClick();
        AppHost.pass(Duration.ofMillis(500));
        player = playerNotification();
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_play).getVisibility());
        player.findViewById(R.id.player_play).performClick();
        AppHost.pass(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, playerNotification().findViewById(R.id.player_pause).getVisibility());

        // The media-next key moves to the goal at minute 51. Previous on the notification later
        // returns to minute 23.
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue(AppHost.texts(playerNotification()).contains("Minuto 51 · Fecha 10"));
        // A headset's single play/pause key pauses, and plays again.
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.VISIBLE, playerNotification().findViewById(R.id.player_play).getVisibility());
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.VISIBLE, playerNotification().findViewById(R.id.player_pause).getVisibility());
        playerNotification().findViewById(R.id.player_previous).performClick();
        AppHost.pass(Duration.ofMillis(500));
        assertTrue(AppHost.texts(playerNotification()).contains("Minuto 23 · Fecha 10"));

        // Close must remove every notification, not just hide the player's controls.
        playerNotification().findViewById(R.id.player_close).performClick();
        AppHost.pass(Duration.ofMillis(500));
        assertTrue(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void audioServiceSeeksTheCabinaAudio() {
        StubServer server = TestSupport.server();
        String url = "http://127.0.0.1:18089/cf/media/cabina_audio.ogg";
        // Registering a 180000 ms length for the audio URL lets Robolectric's media player report
        // a duration, which the seek bar's maximum must match.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 100));
        // The same number is marked subscribed on the stub server and saved in preferences before
        // Main is started.
        server.markCabinaSubscribed("0991234567");
        PreferencesHelper.savePreference(context, "NUMERO_CABINA", "0991234567");
        MainActivity main = AppHost.main();
        AppHost.drawerRow(main, "Cabina");
        Activity list = AppHost.next();
        TestSupport.waitFor(list, "cabina list", () -> texts(list).contains("Los goles y polémicas de la jornada"));
        AppHost.click(list.getWindow().getDecorView(), "Los goles y polémicas de la jornada");
        Activity audio = AppHost.next();
        assertEquals(PlayerCabinaAudioActivity.class, audio.getClass());
        audio.findViewById(R.id.btn_play_pause).performClick();
        AppHost.pass(Duration.ofSeconds(1));
        SeekBar seek = audio.findViewById(R.id.seekBar);
        TestSupport.waitFor(audio, "playing", () -> seek.getMax() == 180000);
        // The listener is called as if the user dragged to 90000. The position must then land at
        // or after that point but below 100000.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 90000, true);
        AppHost.pass(Duration.ofMillis(500));
        TestSupport.waitFor(audio, "position", () -> seek.getProgress() >= 90000);
        assertTrue("position " + seek.getProgress(), seek.getProgress() < 100000);
    }

    /**
     * Launches the app, lets four seconds pass and requires the terms screen. Both first-run tests
     * start from here.
     */
    private Activity firstStart() {
        AppHost.launch();
        AppHost.pass(Duration.ofSeconds(4));
        Activity terms = AppHost.next();
        assertEquals(TerminosLegalesActivity.class, terms.getClass());
        return terms;
    }

    /**
     * Ticks acceptance, continues and answers yes to the team question. Only the positive button
     * leads to the grid, which is returned.
     */
    private static Activity acceptTermsAndChooseTeam(Activity terms) {
        ((CheckBox) terms.findViewById(R.id.chk_si)).setChecked(true);
        terms.findViewById(R.id.img_btn_continuar_terminos).performClick();
        TestSupport.waitFor(terms, "team question", () -> dialogMessage().equals("¿Deseas seleccionar tu equipo favorito?"));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        Activity teams = AppHost.next();
        assertEquals(EquipoFavoritoActivity.class, teams.getClass());
        return teams;
    }

    /**
     * Waits until the grid has more than position children, because getChildAt only returns views
     * that are currently laid out, then clicks that cell.
     */
    private static void pickTeam(Activity teams, int position) {
        TestSupport.waitFor(teams, "teams", () -> teams.findViewById(R.id.lstGaleriaEquipos) != null
                && ((RecyclerView) teams.findViewById(R.id.lstGaleriaEquipos)).getChildCount() > position);
        ((RecyclerView) teams.findViewById(R.id.lstGaleriaEquipos)).getChildAt(position).performClick();
    }

    /** Opens the share menu of a news row and taps its save entry. */
    private static void saveFromPopup(MainActivity main, String title) {
        // Each failed check scrolls the list down by 200 pixels, so a headline further down is
        // brought into view before the wait gives up.
        RecyclerView news = main.findViewById(R.id.swipe_target);
        TestSupport.waitFor(main, title, () -> {
            if (AppHost.find(news, title) != null) {
                return true;
            }
            news.scrollBy(0, 200);
            return false;
        });
        View row = AppHost.find(news, title);
        // find can return a view nested inside the row. Climbing parents up to the RecyclerView's
        // direct child gives the row whose share button is needed.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.news_share).performClick();
        // The save entry lives in the popup window the share button opens, which is reached
        // through the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_save).performClick();
        AppHost.pass(Duration.ofMillis(300));
    }

    /** Waits for the crests of the match shown, which the image loader then draws into the widget. */
    private static void crestsShown(StubServer server, int teamA, int teamB) {
        // Requests for both crest images show that this match is the one drawn. The extra half
        // second lets the loader put them into the widget.
        TestSupport.waitFor("crests", () -> server.requests().contains("GET /cf/img/escudo_" + teamA + ".png")
                && server.requests().contains("GET /cf/img/escudo_" + teamB + ".png"));
        AppHost.pass(Duration.ofMillis(500));
    }

    /**
     * Each tap is followed by 300 ms so the widget update is applied before the caller reads the
     * view.
     */
    private static void tapWidget(ShadowAppWidgetManager widgets, int id, int view) {
        widgets.getViewFor(id).findViewById(view).performClick();
        AppHost.pass(Duration.ofMillis(300));
    }

    /** The player's foreground notification as the shade draws it. */
    private View playerNotification() {
        // Exactly one notification is required. Its content RemoteViews are inflated into a real
        // view so its buttons can be clicked and its texts read.
        List<Notification> all = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0).contentView.apply(context, null);
    }

    /**
     * Sends a media-button broadcast with a key-down event, limited to the app's own package, then
     * waits half a second for the player to react.
     */
    private void mediaButton(int key) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        AppHost.pass(Duration.ofMillis(500));
    }

    /**
     * Rows are the list's laid-out children, so the index refers to visible rows. Each row's
     * switch is found by the same view id.
     */
    private static Switch alertSwitch(Activity activity, int row) {
        return ((ListView) activity.findViewById(R.id.listadoNotificaciones)).getChildAt(row).findViewById(R.id.notificacion_marcadores);
    }

    private static String texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /**
     * Returns an empty string when no dialog is showing or it has no message view. Callers can
     * then compare with equals while polling, without checking for null.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog.findViewById(android.R.id.message) == null ? ""
                : AppHost.texts(dialog.findViewById(android.R.id.message)).trim();
    }

    /**
     * Idling the main looper after the click runs what the button posted, such as starting the
     * next activity, before the caller looks for it.
     */
    private static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The last row is treated as the current favourite. Null is returned when the table is empty,
     * and a failing query throws SQLException.
     */
    private static rowsTeam favourite() throws java.sql.SQLException {
        List<rowsTeam> teams = Utils.DbgetTeamItems(ClaroSportsApplication.getApplication().getTeamItemsDao());
        return teams.isEmpty() ? null : teams.get(teams.size() - 1);
    }
}
