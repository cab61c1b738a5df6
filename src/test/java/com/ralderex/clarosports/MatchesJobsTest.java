/*
 * Robolectric tests cover the match sections of the app: calendar, match alerts, standings and the
 * match detail. They are entered as a configured user going from the launcher to Main, or from a
 * tapped goal notification. The helpers open drawer rows and competitions, find the visible
 * ViewPager page, climb from a text to its ListView row, and gather visible text together with the
 * HTML and URLs given to WebViews. The stub server's recorded requests and stored alert payloads
 * show what the app sent. AppHost.pass moves time forward to drive match clocks, countdowns and
 * the one-minute refresh banners.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralderex.clarosports.DetalleMatch.Activities.DetalleMatchActivity;
import com.ralderex.clarosports.EquipoFavorito.Fragments.EquiposFavoritosFragment;
import com.ralderex.clarosports.Firebase.Notifications.Servicios.MyFirebaseMessagingService;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.playerManager.RadioService;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs M1-M4: calendar, match alerts, standings and match detail, reached from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchesJobsTest {

    @Test
    public void calendarShowsTheRoundsOfEachCompetitionAndOpensTheTappedMatch() {
        TestSupport.server();
        Activity main = main("Calendario");
        ViewPager pager = content(main).getView().findViewById(R.id.viewPager);
        waitText(main, "active round", () -> page(pager), "Atlético Puerto Azul", "2T - 67:12", "Por Jugar");
        // The pager opens on the active round, whose page title is "Fecha 10".
        assertEquals("Fecha 10", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        pager.setCurrentItem(2);
        waitText(main, "next round", () -> page(pager), "Club Atahualpa", "2026-12-27 - 17:00", "Estrella del Pacífico");

        // Choosing another competition reloads the same pager with that cup's rounds.
        competition(main, "Copa Continental");
        waitText(main, "cup round", () -> page(pager), "Grupos - Fecha 2", "Sporting Manglar", "Independiente Páramo");
        tapRow(AppHost.find(page(pager), "Independiente Páramo"));
        Activity detail = AppHost.next();
        assertEquals(DetalleMatchActivity.class, detail.getClass());
        waitText(detail, "detail", () -> detail.findViewById(R.id.header), "Sporting Manglar", "Independiente Páramo");
    }

    @Test
    public void matchAlertsGoOnFromACalendarRowAndOffFromTheDetailToolbar() {
        StubServer server = TestSupport.server();
        Activity main = main("Calendario");
        // The alert key joins the device serial preference with the match id 903. The server's
        // alert map is indexed by this same key.
        String key = "NF_" + PreferencesHelper.getPreference(main, "GCM_SERIAL_ID") + "|match:903";
        ViewPager pager = content(main).getView().findViewById(R.id.viewPager);
        waitText(main, "calendar", () -> page(pager), "Sporting Manglar");
        ImageView bell = row(AppHost.find(page(pager), "Sporting Manglar")).findViewById(R.id.img_notification);
        bell.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Tapping a row's bell opens a PopupMenu whose first entry turns alerts on.
        assertEquals("Activar alertas", menu.getMenu().getItem(0).getTitle());
        menu.getMenu().performIdentifierAction(R.id.activando_alertas, 0);
        // No dialog has been shown yet, so null serves as the "dialog before".
        confirmed(main, null);
        assertEquals(R.drawable.campana_roja, shadowOf(bell.getDrawable()).getCreatedFromResId());
        String on = server.alerts().get(key);
        // The "on" payload is a JSON array for match 903 with state "A". It starts with event 1
        // and also contains event 6, and here idMatch is a number.
        assertTrue(on, on.startsWith("[{\"idEvento\":1,\"estado\":\"A\",\"idMatch\":903}") && on.contains("{\"idEvento\":6,\"estado\":\"A\""));

        tapRow(AppHost.find(page(pager), "Sporting Manglar"));
        Activity detail = AppHost.next();
        waitText(detail, "detail", () -> detail.findViewById(R.id.header), "Club Atahualpa");
        ImageView toolbarBell = toolbarBell(detail);
        // The detail reads the same stored alert state, so its toolbar bell is already red.
        assertEquals(R.drawable.campana_roja, shadowOf(toolbarBell.getDrawable()).getCreatedFromResId());
        toolbarBell.performClick();
        pickFromPopup(detail, "Desactivar alertas");
        // The "alerts configured" dialog from the first step is passed in, so the wait only ends
        // on a newer dialog.
        confirmed(detail, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(R.drawable.alerta_partido, shadowOf(toolbarBell.getDrawable()).getCreatedFromResId());
        // The "off" payload must hold exactly six entries ({6}), each with a single-digit event
        // and state "I", and here idMatch is the string "903".
        assertTrue(server.alerts().get(key).matches("\\[(\\{\"idEvento\":\\d,\"estado\":\"I\",\"idMatch\":\"903\"\\},?){6}]"));

        AppHost.finish(detail);
        // The row is looked up again on every poll because the list may rebuild its rows after
        // returning from the detail. The bell falls back to the plain campana drawable.
        TestSupport.waitFor(main, "row bell off", () -> AppHost.find(page(pager), "Sporting Manglar") != null && shadowOf(((ImageView) row(AppHost.find(page(pager),
                "Sporting Manglar")).findViewById(R.id.img_notification)).getDrawable()).getCreatedFromResId() == R.drawable.campana);
    }

    @Test
    public void standingsShowTheActiveRoundAndOpenTheTappedTeam() {
        TestSupport.server();
        Activity main = main("Tabla de posiciones");
        ViewPager pager = content(main).getView().findViewById(R.id.viewPager);
        // Each table row reads position, team and numbers, from first place, Deportivo Cordillera,
        // down to eighth place, Club Atahualpa.
        waitText(main, "table", () -> page(pager), "PTS", "1\nDeportivo Cordillera\n2\n2\n3", "8\nClub Atahualpa\n0\n0\n0");
        assertEquals("Fecha 10", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        tapRow(AppHost.find(page(pager), "Real Volcán"));
        // Tapping a team row replaces the container with EquiposFavoritosFragment, which shows
        // that team's news.
        TestSupport.waitFor(main, "team page", () -> content(main) instanceof EquiposFavoritosFragment
                && AppHost.texts(content(main).getView()).contains("Real Volcán suma en Guayacán y mira la Fecha 11"));
    }

    @Test
    public void liveMatchDetailRunsItsClockShowsEveryTabAndPlaysTheNarration() {
        StubServer server = TestSupport.server();
        Activity detail = detailFromCalendar(main("Calendario"), "2T - 67:12");
        View header = detail.findViewById(R.id.header);
        // "67:1" matches any clock second from 67:10 to 67:19, so the check does not depend on the
        // exact moment the text is read.
        waitText(detail, "live header", () -> header, "2T", "1 - 1", "67:1");
        AppHost.pass(Duration.ofSeconds(60));
        // Sixty seconds later the minute has moved from 67 to 68 while keeping the same ten-second
        // range.
        waitText(detail, "clock", () -> header, "68:1");

        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        String[] titles = {"INFORMACIÓN", "ALINEACIÓN", "MINUTO A MINUTO", "ESTADISTICAS", "MAPA DE CALOR", "COORDENADAS",
                "FORMACIÓN DE CAMPO", "NARRACIÓN DEL PARTIDO"};
        // Each entry is the text or asset path expected when the tab with the same index is
        // selected. Several entries only appear inside WebViews, which is why shown() is used.
        String[] content = {"Lucía Andrade", "Unión Guayacán</b><br>1. R. Cedeño", "Tiro de esquina para Unión Guayacán",
                "Posesión", "cf/img/mapa_calor.png", "cf/img/coordenadas.png", "cf/img/formacion_campo.png", "Radio Deportiva 98.5 FM"};
        assertEquals(titles.length, tabs.getTabCount());
        ViewPager pager = detail.findViewById(R.id.viewpager);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            String expected = content[i];
            TestSupport.waitFor(detail, titles[i], () -> shown(page(pager)).contains(expected));
        }
        assertTrue(AppHost.texts(page(pager)).contains("Unión Guayacán vs Real Volcán"));

        detail.findViewById(R.id.img_play).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(RadioService.class.getName(), play.getComponent().getClassName());
        NotificationManager manager = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        // The services are run inside each poll so the radio service can move forward between
        // checks. Notification 915 shows the station and the match.
        TestSupport.waitFor("player notification", () -> {
            AppHost.runServices();
            Notification player = shadowOf(manager).getNotification(915);
            return player != null && AppHost.texts(player.contentView.apply(RuntimeEnvironment.getApplication(), null)).contains("Radio Deportiva 98.5 FM\nUnión Guayacán vs Real Volcán");
        });
        TestSupport.waitFor("narration played to its end", () -> {
            AppHost.runServices();
            return broadcasts().contains(RadioService.MODE_PLAY_COMPLETE);
        });
        // Both broadcasts must be present: MODE_STARTED has to come before MODE_PLAY_COMPLETE.
        assertTrue(broadcasts().toString(), broadcasts().indexOf(RadioService.MODE_STARTED) < broadcasts().indexOf(RadioService.MODE_PLAY_COMPLETE));
        assertTrue(server.requests().contains("GET /cf/media/narracion_902.mp3"));
        // Notification 915 is removed once the narration finishes.
        assertNull(shadowOf(manager).getNotification(915));

        // Early in the first half, with more than an hour to the limit.
        Activity firstHalf = fromPush("907");
        waitText(firstHalf, "first-half clock", () -> firstHalf.findViewById(R.id.header), "1T", "23:");
        AppHost.pass(Duration.ofSeconds(60));
        waitText(firstHalf, "clock a minute on", () -> firstHalf.findViewById(R.id.header), "24:");
    }

    @Test
    public void detailHeaderFollowsTheMatchStateAndItsTabsTheDataSections() {
        TestSupport.server();
        Activity main = main("Calendario");
        Activity scheduled = detailFromCalendar(main, "2026-12-20 - 15:00");
        View header = scheduled.findViewById(R.id.header);
        // A scheduled match shows its kick-off time and a countdown whose text contains "67:45:".
        waitText(scheduled, "countdown", () -> header, "15:00", "67:45:");
        String before = ((TextView) scheduled.findViewById(R.id.fecha_tiempo_match)).getText().toString();
        AppHost.pass(Duration.ofSeconds(20));
        String after = ((TextView) scheduled.findViewById(R.id.fecha_tiempo_match)).getText().toString();
        // The two texts have the same length, so a string comparison acts as a time comparison.
        // After 20 seconds the countdown is smaller but still reads "67:4…".
        assertTrue(before + " then " + after, after.compareTo(before) < 0 && after.startsWith("67:4"));
        // A scheduled match has only three tabs, against the live match's eight.
        assertEquals(3, ((TabLayout) scheduled.findViewById(R.id.tab_layout)).getTabCount());
        scheduled.finish();

        Activity finished = detailFromCalendar(main, "2026-12-12 - 18:00");
        View finishedHeader = finished.findViewById(R.id.header);
        waitText(finished, "final score", () -> finishedHeader, "Atlético Puerto Azul\n2\n1\n12 de diciembre de 2026\nDeportivo Cordillera");
        ImageView bell = toolbarBell(finished);
        // A finished match shows the disabled-alert bell.
        assertEquals(R.drawable.alerta_partido_desactivada, shadowOf(bell.getDrawable()).getCreatedFromResId());
        PopupWindow before2 = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bell.performClick();
        // Tapping the disabled bell opens no new popup window, so the latest popup window is the
        // same object as before the tap.
        assertEquals(before2, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void minuteByMinuteOpenedFromAGoalAlertOffersARefreshEveryMinute() {
        StubServer server = TestSupport.server();
        // Main is started without a drawer row so that the notification tap has an app to open
        // into.
        main(null);
        Activity detail = fromPush("902");
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // A goal alert opens the detail on tab 2, minute by minute, once its content has loaded.
        TestSupport.waitFor(detail, "minute by minute", () -> tabs.getSelectedTabPosition() == 2
                && shown(detail.findViewById(R.id.swipeToLoadLayout)).contains("Tiro de esquina"));
        View banner = detail.findViewById(R.id.ly_need_refresh);
        assertFalse(banner.isShown());
        AppHost.pass(Duration.ofSeconds(61));
        // After 61 seconds, just over a minute, the refresh banner appears.
        assertTrue(banner.isShown());
        // Requests are counted before and after each action, which shows that exactly one new load
        // happened.
        int loads = count(server, "GET /cf/get_match_minutoxminuto_v5_902.json");
        banner.performClick();
        TestSupport.waitFor(detail, "reload", () -> count(server, "GET /cf/get_match_minutoxminuto_v5_902.json") == loads + 1);
        assertFalse(banner.isShown());

        SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        // The pull is a down event at y 50, ten moves of 60 px, and an up event at y 650, a drag
        // of 600 px in total.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int step = 1; step <= 10; step++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, 100, 50 + step * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 650, 0));
        // Loads counts the requests made before the banner click, so the pull has to be the second
        // reload after it.
        TestSupport.waitFor(detail, "pulled", () -> count(server, "GET /cf/get_match_minutoxminuto_v5_902.json") == loads + 2 && !swipe.isRefreshing());
        assertTrue(detail.findViewById(R.id.wv_min_x_min).isShown());

        server.stop();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 400, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int step = 1; step <= 10; step++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 400 + step * 20, MotionEvent.ACTION_MOVE, 100, 50 + step * 60, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t + 400, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // With the server stopped, the same pull fails and hides the minute-by-minute WebView.
        TestSupport.waitFor(detail, "a failed pull ends at retry", () -> !detail.findViewById(R.id.wv_min_x_min).isShown() && !swipe.isRefreshing());
        // The server is brought back up before the test ends.
        TestSupport.server();
    }

    @Test
    public void standingsOfACupShowGroupsWithoutTheLiveRefreshAndTeamsOpenFromThem() {
        StubServer server = TestSupport.server();
        Activity main = main("Tabla de posiciones");
        ViewPager pager = content(main).getView().findViewById(R.id.viewPager);
        waitText(main, "league", () -> page(pager), "Deportivo Cordillera");
        AppHost.pass(Duration.ofSeconds(61));
        View leagueBanner = page(pager).findViewById(R.id.ly_need_refresh);
        assertTrue(leagueBanner.isShown());
        // The refresh banner in the league table reloads round 10 of the league.
        int loads = count(server, "GET /cf/get_table_positions_by_round_1_10.json");
        leagueBanner.performClick();
        TestSupport.waitFor(main, "reload", () -> count(server, "GET /cf/get_table_positions_by_round_1_10.json") == loads + 1);

        competition(main, "Copa Continental");
        waitText(main, "groups", () -> page(pager), "Grupo A\n1\nAtlético Puerto Azul", "Grupo B\n1\nDeportivo Cordillera");
        // A cup standings page hides the points block and shows one table per group.
        assertFalse(page(pager).findViewById(R.id.layoutContenedorPuntos).isShown());
        AppHost.pass(Duration.ofSeconds(61));
        // The cup table never shows the refresh banner, even after more than a minute.
        assertFalse(page(pager).findViewById(R.id.ly_need_refresh).isShown());
        row(AppHost.find(page(pager), "Estrella del Pacífico")).findViewById(R.id.lyt_table).performClick();
        TestSupport.waitFor(main, "team page", () -> content(main) instanceof EquiposFavoritosFragment);
        // The team fragment receives the tapped team's id as its "id" argument.
        assertEquals("8", content(main).getArguments().getString("id"));
    }

    @Test
    public void failedRequestsShowRetryOrTheNetworkErrorAndRecover() {
        StubServer server = TestSupport.server();
        Activity main = main("Calendario");
        ViewPager pager = content(main).getView().findViewById(R.id.viewPager);
        waitText(main, "calendar", () -> page(pager), "Sporting Manglar");
        server.stop();
        ImageView bell = row(AppHost.find(page(pager), "Sporting Manglar")).findViewById(R.id.img_notification);
        bell.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.activando_alertas, 0);
        TestSupport.waitFor(main, "alert error", () -> main.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // When the alert request fails, the bell keeps its off drawable and no match ids are saved
        // under "idPartido".
        assertEquals(R.drawable.campana, shadowOf(bell.getDrawable()).getCreatedFromResId());
        assertNull(main.getSharedPreferences("idPartido", Context.MODE_PRIVATE).getString("ids", null));

        for (String row : new String[]{"Tabla de posiciones", "Calendario"}) {
            server.stop();
            drawerRow(main, row);
            // The calendar shows R.id.retry_button, while the standings show R.id.retry.
            TestSupport.waitFor(main, row + " retry", () -> content(main).getView() != null
                    && content(main).getView().findViewById(row.equals("Calendario") ? R.id.retry_button : R.id.retry).isShown());
            // The screen is kept so that its retry button and pager are used even after the
            // container changes.
            View screen = content(main).getView();
            StubServer.start();
            screen.findViewById(row.equals("Calendario") ? R.id.retry_button : R.id.retry).performClick();
            waitText(main, row, () -> page(screen.findViewById(R.id.viewPager)), "Deportivo Cordillera");
        }

        Activity detail = fromPush("999");
        TestSupport.waitFor(detail, "detail retry", () -> detail.findViewById(R.id.retry_layout).isShown());
        // An unknown match makes the detail show retry_layout, and the request path carries the
        // match id 999.
        assertTrue(server.requests().contains("GET /dev5/methods/v5_0/info/matchtest/999"));
    }

    // ---- helpers ----

    /** A configured user from the launcher to Main, then the drawer row (if any). */
    private static Activity main(String drawerRow) {
        Context context = RuntimeEnvironment.getApplication();
        // The two showcase flags are saved as "S" and the favorite team as "Real Volcán" before
        // launch, so the launcher leads to MainActivity.
        PreferencesHelper.savePreference(context, "TUTO_SHOWCASE_SOLAPA", "S");
        PreferencesHelper.savePreference(context, "TUTO_SHOWCASE_EQ_FAV", "S");
        PreferencesHelper.savePreference(context, "Nombre_EF", "Real Volcán");
        AppHost.launch();
        // The four seconds carry the app past the launcher screen before Main is expected.
        AppHost.pass(Duration.ofSeconds(4));
        Activity main = AppHost.next();
        assertEquals(MainActivity.class, main.getClass());
        if (drawerRow != null) {
            drawerRow(main, drawerRow);
        }
        return main;
    }

    /** Taps a drawer row and waits for the screen it opens. */
    private static void drawerRow(Activity main, String row) {
        // The current fragment is remembered so the wait below can tell when the row has replaced
        // it.
        androidx.fragment.app.Fragment before = content(main);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        TestSupport.waitFor(main, "drawer row " + row, () -> AppHost.find(main.findViewById(R.id.linear_listview_menu), row) != null);
        View view = AppHost.find(main.findViewById(R.id.linear_listview_menu), row);
        // The found view may be a text inside the row, so the code climbs to the first clickable
        // ancestor and clicks that.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Waiting for a different fragment that has its view ensures that callers can search that
        // fragment's view tree at once.
        TestSupport.waitFor(main, row, () -> content(main) != before && content(main).getView() != null);
    }

    /** Picks a competition from the popup the competition bar opens. */
    private static void competition(Activity main, String name) {
        content(main).getView().findViewById(R.id.spinner_torneos).performClick();
        // The found view is the name's text, and its parent is the row that takes the click.
        View row = AppHost.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
        ((View) row.getParent()).performClick();
    }

    private static Activity detailFromCalendar(Activity main, String rowText) {
        ViewPager pager = content(main).getView().findViewById(R.id.viewPager);
        waitText(main, "calendar", () -> page(pager), rowText);
        tapRow(AppHost.find(page(pager), rowText));
        Activity detail = AppHost.next();
        // "INFORMACIÓN" is the first tab title, so waiting for it means the tabs have been built
        // before the detail is returned.
        TestSupport.waitFor(detail, "detail tabs", () -> AppHost.texts(detail.getWindow().getDecorView()).contains("INFORMACIÓN"));
        return detail;
    }

    /** A goal alert for the match arrives, is shown, and is tapped: Main opens the detail. */
    private static Activity fromPush(String matchId) {
        Context app = RuntimeEnvironment.getApplication();
        // This starts the messaging service with the extras of a goal alert, tipo "1" and the
        // match id, in the same way an incoming Firebase message is delivered.
        app.startService(new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app, MyFirebaseMessagingService.class)
                .putExtra("title", "Gol").putExtra("body", "Gol en el partido").putExtra("tipo", "1").putExtra("idPartidoNoticia", matchId));
        AppHost.runServices();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The newest notification's PendingIntent may hold several intents. The last one is the
        // intent that is started to open the match.
        Intent[] tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntents();
        AppHost.start(tap[tap.length - 1]);
        Activity detail = AppHost.next();
        assertEquals(DetalleMatchActivity.class, detail.getClass());
        return detail;
    }

    private static ImageView toolbarBell(Activity detail) {
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The toolbar's last child is a group whose first child is the bell icon.
        return (ImageView) ((ViewGroup) toolbar.getChildAt(toolbar.getChildCount() - 1)).getChildAt(0);
    }

    private static void pickFromPopup(Activity shown, String item) {
        // The 200 ms give the popup window time to appear before it is read.
        AppHost.pass(Duration.ofMillis(200));
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A fresh row view from the adapter is passed in so that the list's item-click
                // listener runs as it would for a real tap.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no popup item " + item);
    }

    /** Waits for the "alerts configured" dialog that follows the dialog shown before. */
    private static void confirmed(Activity shown, AlertDialog before) {
        // Waiting continues while the latest dialog is still the one passed in, or is a
        // ProgressDialog shown while the request runs.
        TestSupport.waitFor(shown, "alerts configured", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alertas configuradas con éxito", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        // The actions are kept in broadcast order, so indexOf can compare which one came first.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private static int count(StubServer server, String request) {
        int n = 0;
        for (String r : server.requests()) {
            // Only exact matches of the whole request line, method included, are counted.
            n += r.equals(request) ? 1 : 0;
        }
        return n;
    }

    private static androidx.fragment.app.Fragment content(Activity main) {
        // This returns null until a fragment has been placed in R.id.container.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The page the pager shows. */
    private static View page(ViewPager pager) {
        // The title indicator is also a child of the pager, so it is skipped. The shown page is
        // the child with a width whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.getWidth() > 0 && !(child instanceof com.viewpagerindicator.TitlePageIndicator)) {
                return child;
            }
        }
        // If no page is laid out yet, the pager itself is returned, and waits keep polling its
        // texts.
        return pager;
    }

    /** Visible texts of a view plus what its web views were given. */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder(AppHost.texts(view));
        List<WebView> webViews = new ArrayList<>();
        collect(view, WebView.class, webViews);
        for (WebView webView : webViews) {
            ShadowWebView web = shadowOf(webView);
            // Each WebView adds its last loaded URL and any HTML given to loadDataWithBaseURL.
            // This lets tabs that render in WebViews be matched by text or image path.
            out.append(web.getLastLoadedUrl()).append(web.getLastLoadDataWithBaseURL() == null ? "" : web.getLastLoadDataWithBaseURL().data);
        }
        return out.toString();
    }

    private static <T> void collect(View view, Class<T> type, List<T> out) {
        // The search is depth-first in view order and keeps every match, including the starting
        // view itself.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static void waitText(Activity shown, String what, java.util.function.Supplier<View> view, String... texts) {
        TestSupport.waitFor(shown, what, () -> {
            // The view is re-read through the supplier on every poll, because the shown page
            // changes while loading.
            String all = AppHost.texts(view.get());
            for (String text : texts) {
                if (!all.contains(text)) {
                    return false;
                }
            }
            return true;
        });
    }

    private static View row(View inRow) {
        assertNotNull(inRow);
        View row = inRow;
        // The code climbs from a text to the child that sits directly inside a ListView, which is
        // the row the list knows.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static void tapRow(View inRow) {
        View row = row(inRow);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The click goes through the ListView with the row's own position and id, so the screen's
        // item-click listener handles it as it would for a real tap.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
