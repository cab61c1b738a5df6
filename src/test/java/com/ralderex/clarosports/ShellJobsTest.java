/*
 * Drives the app from MainActivity under Robolectric as a user would, checking drawer rows,
 * launcher shortcuts read from the shortcuts XML, push extras and push notifications, the back
 * key, push-token registration, Facebook login and logout, and the settings screens. Each test
 * starts the stub server through TestSupport.server(), reaches an activity through AppHost, and
 * polls with TestSupport.waitFor, because the asserted content can appear only after later looper
 * or network work. The helper shows() pairs a fragment-class check on R.id.container with a text
 * check. The helper deliver() compares the notification manager's list before and after running
 * services, so it returns the one notification a message posted. Preferences and the team DAO are
 * app state that tests seed before starting activities, and the assertions read them back.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.LocalTestAccount;
import com.facebook.Profile;
import com.ralderex.clarosports.Cabina.Fragments.CabinaClaro;
import com.ralderex.clarosports.Calendario.Fragments.Calendario;
import com.ralderex.clarosports.ConfiguracionInicial.Alertas.Fragments.AlertaFragment;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Activities.EquipoFavoritoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Fragments.SeleccionarEquipoFavorito;
import com.ralderex.clarosports.ConfiguracionInicial.Tutorial.Fragments.TutorialFragment;
import com.ralderex.clarosports.Configuraciuf3n.ConfiguracionFragment;
import com.ralderex.clarosports.Configuraciuf3n.Fragments.AcercaDeFragment;
import com.ralderex.clarosports.Destacados.Galeria.Fragments.Galeria;
import com.ralderex.clarosports.Destacados.GolesFecha.Fragments.GolesDeLaFecha;
import com.ralderex.clarosports.Destacados.RedesSociales.Fragments.RedesSociales;
import com.ralderex.clarosports.DetalleMatch.Activities.DetalleMatchActivity;
import com.ralderex.clarosports.DetalleNoticia.Activities.DetalleNoticiaActivity;
import com.ralderex.clarosports.EquipoFavorito.Fragments.EquiposFavoritosFragment;
import com.ralderex.clarosports.Facebook.FacebookLoginActivity;
import com.ralderex.clarosports.Firebase.Notifications.Servicios.MyFirebaseMessagingService;
import com.ralderex.clarosports.GanaGol.Fragments.GanaGol;
import com.ralderex.clarosports.Home.Fragments.Home;
import com.ralderex.clarosports.OtrosDeportes.Fragments.OtrosDeportesFragment;
import com.ralderex.clarosports.Promocional.Fragments.Promocional;
import com.ralderex.clarosports.TablaPosiciones.Fragments.TablaPosiciones;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.LoginFutbolClaroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Shell jobs S4-S11: drawer, shortcuts, notification redirect, back key, push, token, Facebook, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ShellJobsTest {

    /**
     * The Robolectric application context, used to write and read preferences, reach the
     * notification manager, start the messaging service and read the shortcuts XML resource.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each drawerRow call is followed by shows(), which waits until the container holds the given
     * fragment class and all the listed texts. A row that opens the wrong section therefore fails
     * inside waitFor, not at a plain assertion.
     */
    @Test
    public void drawerRowsOpenTheirSections() {
        TestSupport.server();
        MainActivity main = AppHost.main();
        AppHost.drawerRow(main, "Calendario");
        shows(main, Calendario.class, "Fecha 9", "Deportivo Cordillera");
        AppHost.drawerRow(main, "Tabla de posiciones");
        shows(main, TablaPosiciones.class, "PTS", "Sporting Manglar");
        AppHost.drawerRow(main, "Goles de la fecha");
        shows(main, GolesDeLaFecha.class, "Gol de APA: R. Mendoza", "Gol de DCO: F. Cedeño");
        AppHost.drawerRow(main, "Tenis");
        shows(main, OtrosDeportesFragment.class, "TENIS", "Torneo de la Sierra: la favorita avanza a semifinales");
        AppHost.drawerRow(main, "Fotos");
        shows(main, Galeria.class, "Liga Nacional", "Copa Continental");
        AppHost.drawerRow(main, "Redes sociales");
        shows(main, RedesSociales.class, "@liganacional", "@unionguayacan");
        AppHost.drawerRow(main, "Cabina");
        shows(main, CabinaClaro.class, "Cabina: ingresa tu número");
        AppHost.drawerRow(main, "Gana Gol");
        shows(main, GanaGol.class, "Gana Gol: ingresa tu número");
        AppHost.drawerRow(main, "Promociones");
        shows(main, Promocional.class, "Narración exclusiva", "Camiseta oficial");
        AppHost.drawerRow(main, "Alertas");
        shows(main, ConfiguracionFragment.class, "Equipo favorito", "Acerca de");

        // An expandable row opens its second level (rows of estado 1 and 3) instead of a section.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer view is looked up once and reused by the polling lambda. The lambda waits
        // until the expandable row's label is rendered before clicking it.
        View drawer = main.findViewById(R.id.navigation_drawer);
        TestSupport.waitFor(main, "drawer", () -> AppHost.find(drawer, "Fútbol en vivo y más deportes") != null);
        AppHost.click(drawer, "Fútbol en vivo y más deportes");
        // texts() joins all drawer text into one string. The second-level header appears in upper
        // case even though the row label is in mixed case.
        String menu = AppHost.texts(drawer);
        // The whole menu text is passed as the assertion message, so a failure shows what the
        // drawer actually rendered.
        assertTrue(menu, menu.contains("FÚTBOL EN VIVO Y MÁS DEPORTES") && menu.contains("Fórmula 1") && menu.contains("Básquet"));
        assertFalse(menu.contains("Ciclismo") || menu.contains("Sección inactiva"));
        AppHost.click(drawer, "Fórmula 1");
        shows(main, OtrosDeportesFragment.class, "Gran Premio de la Costa: pole para el líder del campeonato");
        // After Fórmula 1 has opened its section, this sub-row of the expanded group opens the
        // streaming login fragment.
        AppHost.drawerRow(main, "Fútbol en vivo");
        shows(main, LoginFutbolClaroFragment.class);

        // A row with no section (tipo 1) only closes the drawer; the logo goes home.
        AppHost.drawerRow(main, "Noticias");
        // Half a second of simulated time lets any posted fragment replacement run before the
        // container is checked. If the section were still the login fragment only because nothing
        // had run yet, this check would prove nothing.
        AppHost.pass(Duration.ofMillis(500));
        assertTrue(section(main) instanceof LoginFutbolClaroFragment);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        main.findViewById(R.id.logo_to_home).performClick();
        shows(main, Home.class, "Atlético Puerto Azul gana el clásico y sigue líder");
    }

    /**
     * The shortcut list is read from res/xml in document order, so the indices used below are
     * fixed by that file: 0 opens goals, 1 opens the team page, 2 opens the standings and 3 opens
     * the calendar.
     */
    @Test
    public void launcherShortcutsOpenTheirSections() throws Exception {
        TestSupport.server();
        // Only the team-name preference is stored here, with no team row in the DAO. The first
        // launch of the team shortcut therefore shows that the stored row, not this preference,
        // decides whether the team page opens.
        PreferencesHelper.savePreference(context, "Nombre_EF", "Unión Guayacán");
        List<Intent> shortcuts = shortcutIntents();
        // Exactly four intent tags are expected; the get(0)…get(3) calls below depend on that
        // count and order.
        assertEquals(4, shortcuts.size());

        // No favourite team stored yet: the team shortcut stays on Home.
        MainActivity main = AppHost.start(shortcuts.get(1));
        shows(main, Home.class, "Atlético Puerto Azul gana el clásico y sigue líder");

        // A team row with id 3 is saved through the same Utils call and DAO that the app uses.
        // From here on, shortcut 1 has a favourite to open.
        rowsTeam team = new rowsTeam();
        team.setTeam_id(3);
        team.setTeam_name("Unión Guayacán");
        Utils.DbsaveTeamItems(team, ClaroSportsApplication.getApplication().getTeamItemsDao());
        shows(AppHost.start(shortcuts.get(0)), GolesDeLaFecha.class, "Gol de APA: R. Mendoza");
        shows(AppHost.start(shortcuts.get(2)), TablaPosiciones.class, "PTS", "Sporting Manglar");
        shows(AppHost.start(shortcuts.get(3)), Calendario.class, "Fecha 9", "Deportivo Cordillera");
        // The team shortcut is started again after the save, so its target changes from Home to
        // the team page.
        MainActivity page = AppHost.start(shortcuts.get(1));
        shows(page, EquiposFavoritosFragment.class, "Unión Guayacán");

        // The team page's change button picks another team and saves it, then goes home.
        page.findViewById(R.id.cambio_equipo).performClick();
        shows(page, SeleccionarEquipoFavorito.class, "APA", "SMA");
        // The test waits until all eight grid cells are bound before clicking the first one.
        // getChildAt(0) returns null until the adapter has laid out its rows.
        TestSupport.waitFor(page, "grid", () -> ((RecyclerView) page.findViewById(R.id.lstGaleriaEquipos)).getChildCount() == 8);
        ((RecyclerView) page.findViewById(R.id.lstGaleriaEquipos)).getChildAt(0).performClick();
        page.findViewById(R.id.btn_guardar).performClick();
        shows(page, Home.class, "Atlético Puerto Azul gana el clásico y sigue líder");
        // favourite() returns the last stored row. A save after the id-3 row must therefore yield
        // id 1, which shows that the first grid cell maps to team 1.
        assertEquals(1, favourite().getTeam_id());
    }

    @Test
    public void pushExtrasOpenTheirSection() {
        // The first launch uses launchConfiguredWith. The later launches use mainWith, which puts
        // the "seccion" key on an explicit MainActivity intent instead of the push's "tipo" key.
        TestSupport.server();
        // A push tapped in the tray while the app was closed starts the launcher with its data.
        Bundle push = new Bundle();
        // Push type "2" with id "902" must open the match detail, passing "902" as the "id" extra
        // and true as "fromNoti".
        push.putString("tipo", "2");
        push.putString("idPartidoNoticia", "902");
        launchConfiguredWith(push);
        Activity detail = AppHost.next();
        assertEquals(DetalleMatchActivity.class, detail.getClass());
        assertEquals("902", detail.getIntent().getStringExtra("id"));
        assertTrue(detail.getIntent().getBooleanExtra("fromNoti", false));
        TestSupport.waitFor(detail, "match 902", () -> AppHost.texts(detail.getWindow().getDecorView()).contains("Unión Guayacán"));
        // onResume ran too, yet the same section and id open only once.
        assertNull(AppHost.next());

        // Type "8" is sent without any "idPartidoNoticia" key, yet it still opens its section
        // inside the started Main.
        Bundle ganaGol = new Bundle();
        ganaGol.putString("tipo", "8");
        shows(launchConfiguredWith(ganaGol), GanaGol.class, "Gana Gol: ingresa tu número");

        // Section "6" opens the news detail on top, while the activity that was started stays a
        // MainActivity.
        Activity news = AppHost.start(mainWith("6", "1004"));
        assertEquals(DetalleNoticiaActivity.class, AppHost.next().getClass());
        assertEquals(MainActivity.class, news.getClass());
        // An unmapped section "9" starts nothing further and leaves Home in the container.
        MainActivity unknown = AppHost.start(mainWith("9", "1"));
        assertNull(AppHost.next());
        assertTrue(section(unknown) instanceof Home);
    }

    /**
     * Walks the back stack: about → settings → Home. A drawer section then goes back to Home. Only
     * the back press made at Home finishes the activity, which is why isFinishing is checked to be
     * false in between.
     */
    @Test
    public void backKeyReturnsToSettingsThenHomeThenLeaves() {
        TestSupport.server();
        MainActivity main = AppHost.main();
        main.findViewById(R.id.img_settings).performClick();
        shows(main, ConfiguracionFragment.class, "Acerca de");
        AppHost.click(main.findViewById(R.id.container), "Acerca de");
        shows(main, AcercaDeFragment.class, "Versión 4.0.4");
        main.onBackPressed();
        shows(main, ConfiguracionFragment.class, "Tutorial");
        main.onBackPressed();
        shows(main, Home.class, "Atlético Puerto Azul gana el clásico y sigue líder");
        AppHost.drawerRow(main, "Calendario");
        shows(main, Calendario.class, "Fecha 9");
        main.onBackPressed();
        shows(main, Home.class);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A type-2 push must land on the "ralderex.com.clarosports.tipo2" channel with the title and
     * text it was sent, and tapping it must open its match through Main.
     */
    @Test
    public void pushIsShownOnItsChannelAndOpensItsMatch() {
        TestSupport.server();
        PreferencesHelper.savePreference(context, "Nombre_EF", "Real Volcán");
        Notification goal = push("2", "902", "¡Gol de Real Volcán!", "Unión Guayacán 1-1 Real Volcán");
        assertEquals("ralderex.com.clarosports.tipo2", goal.getChannelId());
        assertEquals("¡Gol de Real Volcán!", String.valueOf(goal.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Unión Guayacán 1-1 Real Volcán", String.valueOf(goal.extras.getCharSequence(Notification.EXTRA_TEXT)));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("android.resource://com.ralderex.clarosports/" + R.raw.notify_goles,
                manager.getNotificationChannel(goal.getChannelId()).getSound().toString());

        // tap() sends the notification's content intent and returns the first started activity.
        // The match detail is the activity Main starts after that.
        Activity main = tap(goal);
        assertEquals(MainActivity.class, main.getClass());
        Activity detail = AppHost.next();
        assertEquals(DetalleMatchActivity.class, detail.getClass());
        assertEquals("902", detail.getIntent().getStringExtra("id"));
    }

    /**
     * Covers channel choice, the precedence of notification-payload texts, content intents for
     * types without a destination, and the type-8 case with no id. push() asserts that exactly one
     * notification is posted, so the null content intents below still belong to notifications that
     * were shown.
     */
    @Test
    public void pushRules() {
        TestSupport.server();
        PreferencesHelper.savePreference(context, "Nombre_EF", "Real Volcán");
        // The notification payload's texts win over the data; sections 6 and none use the default channel.
        Intent message = messagingEvent("6", "1004", "dato", "dato").putExtra("gcm.notification.title", "Nueva noticia")
                .putExtra("gcm.notification.body", "Atlético Puerto Azul gana el clásico");
        // The data keys "title" and "body" are both "dato". The "Nueva noticia" title can
        // therefore come only from "gcm.notification.title".
        Notification news = deliver(message);
        assertEquals("Nueva noticia", String.valueOf(news.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("ralderex.com.clarosports.default", news.getChannelId());
        // openedFrom() skips the Main that the tap starts and returns what Main opened next.
        assertEquals(DetalleNoticiaActivity.class, openedFrom(news).getClass());
        // Type "5" selects the "tipo5" channel, in contrast with type "6", which used the default
        // channel above.
        assertEquals("ralderex.com.clarosports.tipo5", push("5", "902", "Penal", "Penal para Real Volcán").getChannelId());
        assertNull(push("7", "1", "Encuesta", "Sin destino").contentIntent);
        assertNull(push(null, null, "Aviso", "Sin sección").contentIntent);
        // Gana Gol (8) carries no id and still opens its section.
        Notification ganaGol = push("8", null, "Gana Gol", "Ya puedes pronosticar la Fecha 11");
        // The tapped content intent must start a MainActivity, because the cast fails otherwise.
        MainActivity main = (MainActivity) tap(ganaGol);
        shows(main, GanaGol.class, "Gana Gol: ingresa tu número");
        // Its empty id leaves the calendar of that Main working.
        AppHost.drawerRow(main, "Calendario");
        shows(main, Calendario.class, "Fecha 9", "Deportivo Cordillera");
        // A message with an empty data map shows nothing.
        int before = notifications().size();
        context.startService(new Intent("com.google.firebase.MESSAGING_EVENT").setClass(context, MyFirebaseMessagingService.class)
                .putExtra("gcm.notification.title", "Solo notificación"));
        // runServices processes the started service intent. An unchanged count means no
        // notification was posted for it.
        AppHost.runServices();
        assertEquals(before, notifications().size());
    }

    /**
     * The NEW_TOKEN intent carries the token as the "token" extra. The service must store it under
     * GCM_SERIAL_ID, register it with the server under the key "NF_" + token, and keep it as
     * PUSH_ANTERIOR.
     */
    @Test
    public void newTokenIsSavedAndRegisteredAndAFailedRegistrationIsRetriedAtStart() {
        StubServer server = TestSupport.server();
        PreferencesHelper.savePreference(context, "GCM_SERIAL_ID", "token-anterior");
        context.startService(new Intent("com.google.firebase.messaging.NEW_TOKEN").setClass(context, MyFirebaseMessagingService.class)
                .putExtra("token", "token-nuevo"));
        AppHost.runServices();
        assertEquals("token-nuevo", PreferencesHelper.getPreference(context, "GCM_SERIAL_ID"));
        // This overload of waitFor takes no activity. It polls until the success flag reads
        // "true", because registration finishes after runServices returns.
        TestSupport.waitFor("token registered", () -> "true".equals(PreferencesHelper.getPreference(context, "ACTUALIZACION_TOKEN_EXITOSA")));
        assertTrue(server.registeredUsers().containsKey("NF_token-nuevo"));
        assertTrue(server.pushTokens().contains("token-nuevo"));
        assertEquals("token-nuevo", PreferencesHelper.getPreference(context, "PUSH_ANTERIOR"));

        // A registration that did not succeed leaves the flag "false"; the next start sends it again.
        PreferencesHelper.savePreference(context, "GCM_SERIAL_ID", "token-sin-registrar");
        // An unregistered token and the flag "false" are seeded together. AppHost.main() alone
        // must then send the registration, which shows up on the server as
        // "NF_token-sin-registrar".
        PreferencesHelper.savePreference(context, "ACTUALIZACION_TOKEN_EXITOSA", "false");
        AppHost.main();
        TestSupport.waitFor("retried", () -> server.registeredUsers().containsKey("NF_token-sin-registrar"));
        assertEquals("true", PreferencesHelper.getPreference(context, "ACTUALIZACION_TOKEN_EXITOSA"));
    }

    /**
     * LocalTestAccount supplies the Facebook ID, profile, email and gender. The stub server's
     * registeredUsers map is keyed by that ID and records "sesion", "email" and "genero".
     */
    @Test
    public void facebookLoginPicksTheTeamAndLogoutForgetsIt() throws Exception {
        StubServer server = TestSupport.server();
        MainActivity main = AppHost.main();
        AppHost.drawerRow(main, "Iniciar Sesión");
        Activity login = AppHost.next();
        assertEquals(FacebookLoginActivity.class, login.getClass());
        login.findViewById(R.id.login_button).performClick();
        // The test account has no team on the server yet: the team grid opens and a tap saves at once.
        TestSupport.waitFor("team grid", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity teams = AppHost.next();
        assertEquals(EquipoFavoritoActivity.class, teams.getClass());
        assertEquals(LocalTestAccount.ID, PreferencesHelper.getPreference(context, "facebook_Id"));
        assertEquals("Usuario Prueba", PreferencesHelper.getPreference(context, "facebook_Name"));
        assertEquals("activa", server.registeredUsers().get(LocalTestAccount.ID).get("sesion"));
        RecyclerView grid = teams.findViewById(R.id.lstGaleriaEquipos);
        TestSupport.waitFor(teams, "teams", () -> grid.getChildCount() == 8);
        // Grid cell 1 maps to team id 2, just as cell 0 mapped to id 1 in the shortcut test. The
        // assertion on favourite() below relies on this.
        grid.getChildAt(1).performClick();
        // The grid activity finishing marks that the single-tap save has completed, before the
        // dialog and the DAO are checked.
        TestSupport.waitFor("saved", () -> teams.isFinishing());
        assertEquals("Tu equipo Favorito se ha registrado con éxito", dialogMessage());
        assertEquals(2, favourite().getTeam_id());
        // After login, the drawer's session row in the original Main reads "Cerrar Sesión". The
        // next drawerRow call finds it by that label.
        assertEquals("Cerrar Sesión", ((android.widget.TextView) main.findViewById(R.id.txt_inicia_sesion)).getText().toString());

        // Logging out clears the profile and the team, tells the server and restarts Main.
        AppHost.drawerRow(main, "Cerrar Sesión");
        Activity logout = AppHost.next();
        assertTrue(AppHost.texts(logout.getWindow().getDecorView()).contains("Usuario Prueba"));
        logout.findViewById(R.id.login_button).performClick();
        // The activity started by the logout button must be a new MainActivity, because the cast
        // fails otherwise. The preference and DAO checks follow it.
        MainActivity restarted = (MainActivity) AppHost.next();
        assertNull(PreferencesHelper.getPreference(context, "facebook_Id"));
        assertNull(PreferencesHelper.getPreference(context, "Nombre_EF"));
        assertNull(favourite());
        // The server's "sesion" field changes from "activa" to "cerrada" only after the logout
        // request lands, so it is polled.
        TestSupport.waitFor("logout sent", () -> "cerrada".equals(server.registeredUsers().get(LocalTestAccount.ID).get("sesion")));
        AppHost.drawerRow(restarted, "Iniciar Sesión");

        // Logging in again finds the team on the server, stores it and offers to change it.
        Activity again = AppHost.next();
        again.findViewById(R.id.login_button).performClick();
        // This time the profile comes before the email and gender, which are still the ones sent.
        Profile.setCurrentProfile(LocalTestAccount.profile());
        // The prompt must name the team the server stored during the first login. The favourite is
        // restored from the server, which is why id 2 is back after logout had cleared it.
        TestSupport.waitFor(again, "team prompt", () -> dialogMessage().contains("Deportivo Cordillera"));
        assertEquals(LocalTestAccount.EMAIL, server.registeredUsers().get(LocalTestAccount.ID).get("email"));
        assertEquals(LocalTestAccount.GENDER, server.registeredUsers().get(LocalTestAccount.ID).get("genero"));
        assertEquals(2, favourite().getTeam_id());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work posted by the negative button. Declining the change
        // must still start Main.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class, AppHost.next().getClass());
    }

    /**
     * In order: alerts are refused without a team, a team is chosen from settings, alerts are
     * loaded, one is changed and saved, the change survives a reopen, and then tutorial and about
     * are opened.
     */
    @Test
    public void settingsOpensTeamAlertsTutorialAndAbout() throws Exception {
        TestSupport.server();
        MainActivity main = AppHost.main();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The drawer is opened first; the settings icon is then clicked while it is shown.
        main.findViewById(R.id.img_settings).performClick();
        shows(main, ConfiguracionFragment.class, "Equipo favorito", "Alertas", "Tutorial", "Acerca de");
        View content = main.findViewById(R.id.container);

        // Alerts need a favourite team first.
        AppHost.click(content, "Alertas");
        TestSupport.waitFor(main, "no team", () -> "Por favor, seleccione un equipo favorito antes de continuar".equals(dialogMessage()));
        dialogOk();
        shows(main, ConfiguracionFragment.class, "Equipo favorito");

        AppHost.click(content, "Equipo favorito");
        shows(main, SeleccionarEquipoFavorito.class, "APA", "SMA");
        main.findViewById(R.id.btn_guardar).performClick();
        // Pressing save with no cell picked shows this toast and leaves the team grid open.
        assertEquals("Es obligatoria la selección de un Equipo", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = main.findViewById(R.id.lstGaleriaEquipos);
        // Grid cell 4 maps to team id 5, which the assertion after the success dialog confirms.
        grid.getChildAt(4).performClick();
        main.findViewById(R.id.btn_guardar).performClick();
        shows(main, ConfiguracionFragment.class, "Equipo favorito");
        assertEquals("Tu equipo Favorito se ha registrado con éxito", dialogMessage());
        dialogOk();
        assertEquals(5, favourite().getTeam_id());

        // The new team's alerts come back from the server all on; one is switched off and saved.
        AppHost.click(content, "Alertas");
        // The alert screen is headed by the chosen team's name. Its first two rows are checked
        // through alertSwitch, by their position in the list.
        shows(main, AlertaFragment.class, "Sporting Manglar", "Goles", "Alineaciones");
        assertTrue(alertSwitch(main, 0).isChecked() && alertSwitch(main, 1).isChecked());
        alertSwitch(main, 1).setChecked(false);
        main.findViewById(R.id.btn_guardar).performClick();
        TestSupport.waitFor(main, "alerts saved", () -> "Alertas configuradas con éxito".equals(dialogMessage()));
        dialogOk();
        shows(main, ConfiguracionFragment.class, "Tutorial");
        // Saving the alerts also stores the team's name under "Nombre_EF", so the name comes from
        // the chosen team.
        assertEquals("Sporting Manglar", PreferencesHelper.getPreference(context, "Nombre_EF"));
        AppHost.click(content, "Alertas");
        shows(main, AlertaFragment.class, "Sporting Manglar", "Goles");
        // Reopening the screen reloads the alerts: row 0 stays on and row 1 stays off, as saved.
        assertTrue(alertSwitch(main, 0).isChecked());
        assertFalse(alertSwitch(main, 1).isChecked());
        main.onBackPressed();
        shows(main, ConfiguracionFragment.class, "Tutorial");

        AppHost.click(content, "Tutorial");
        shows(main, TutorialFragment.class, "Bienvenido", "a tu app de fútbol");
        // The tutorial's own back view, not the back key, returns to settings.
        main.findViewById(R.id.back_configuration).performClick();
        shows(main, ConfiguracionFragment.class, "Acerca de");
        AppHost.click(content, "Acerca de");
        shows(main, AcercaDeFragment.class, "Claro Sports", "Versión 4.0.4");
    }

    /**
     * Stores two preferences that the launch reads, launches with the given extras, then passes
     * four seconds of simulated time before returning the activity that the launch started next.
     */
    private Activity launchConfiguredWith(Bundle extras) {
        PreferencesHelper.savePreference(context, "TUTO_SHOWCASE_SOLAPA", "S");
        PreferencesHelper.savePreference(context, "Nombre_EF", "Real Volcán");
        AppHost.launch(extras);
        AppHost.pass(Duration.ofSeconds(4));
        return AppHost.next();
    }

    /**
     * Builds an explicit MainActivity intent with the "seccion" and "idPartidoNoticia" extras,
     * which is how an already-built redirect reaches Main.
     */
    private Intent mainWith(String seccion, String id) {
        return new Intent(context, MainActivity.class).putExtra("seccion", seccion).putExtra("idPartidoNoticia", id);
    }

    /** The launcher's shortcuts as the app declares them (res/xml/shortcuts, named by the launcher activity). */
    private List<Intent> shortcutIntents() throws Exception {
        List<Intent> intents = new ArrayList<>();
        XmlResourceParser xml = context.getResources().getXml(R.xml.shortcuts);
        // Walks parser events until END_DOCUMENT. Only start tags named "intent" add an entry, so
        // each intent tag yields one Intent in file order.
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && "intent".equals(xml.getName())) {
                // The attributes are in the android namespace. getAttributeValue needs that URI
                // and would return null without it.
                String ns = "http://schemas.android.com/apk/res/android";
                // Only the action, package and class are copied, into an explicit component. Any
                // other attributes on the tag are ignored.
                intents.add(new Intent(xml.getAttributeValue(ns, "action")).setClassName(xml.getAttributeValue(ns, "targetPackage"),
                        xml.getAttributeValue(ns, "targetClass")));
            }
        }
        return intents;
    }

    /**
     * Returns the fragment currently in R.id.container, or null if none is attached.
     */
    private static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The activity must be a MainActivity, because the poll casts it. With no texts given,
     * allMatch over an empty stream is true, so only the fragment class is checked, as in
     * shows(main, Home.class).
     */
    private static void shows(Activity main, Class<?> section, String... texts) {
        TestSupport.waitFor(main, section.getSimpleName() + " showing " + Arrays.toString(texts), () -> {
            String shown = AppHost.texts(main.findViewById(R.id.container));
            return section.isInstance(section((MainActivity) main)) && Arrays.stream(texts).allMatch(shown::contains);
        });
    }

    /**
     * Returns "" when no dialog exists or the latest one is dismissed. Callers can then use equals
     * or contains without a null check. The text is the trimmed content of android.R.id.message.
     */
    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : AppHost.texts(dialog.findViewById(android.R.id.message)).trim();
    }

    private static void dialogOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive button's handler posted before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.Switch alertSwitch(MainActivity main, int row) {
        // ListView.getChildAt counts only the rows that are laid out, so row 0 is the first
        // visible alert row. Each row's switch has the id notificacion_marcadores.
        return ((android.widget.ListView) main.findViewById(R.id.listadoNotificaciones)).getChildAt(row).findViewById(R.id.notificacion_marcadores);
    }

    private static rowsTeam favourite() throws java.sql.SQLException {
        List<rowsTeam> teams = Utils.DbgetTeamItems(ClaroSportsApplication.getApplication().getTeamItemsDao());
        // Returns the last row the DAO returns, or null when no team is stored. A new save
        // appended after older rows is therefore the one read.
        return teams.isEmpty() ? null : teams.get(teams.size() - 1);
    }

    private Intent messagingEvent(String tipo, String id, String title, String body) {
        // Builds the MESSAGING_EVENT intent with data keys as extras, including a fixed "from".
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setClass(context, MyFirebaseMessagingService.class)
                .putExtra("from", "stub-sender").putExtra("title", title).putExtra("body", body);
        // "tipo" and "idPartidoNoticia" are added only when non-null, so tests can send a push
        // that lacks either key, such as type 8 with no id.
        if (tipo != null) {
            intent.putExtra("tipo", tipo);
        }
        if (id != null) {
            intent.putExtra("idPartidoNoticia", id);
        }
        return intent;
    }

    /** Delivers a push as the messaging service gets it and returns the notification it posted. */
    private Notification push(String tipo, String id, String title, String body) {
        return deliver(messagingEvent(tipo, id, title, body));
    }

    private Notification deliver(Intent message) {
        // The notifications already posted are taken first. Removing them from the list after
        // runServices leaves only what this message posted, and exactly one is required.
        List<Notification> all = notifications();
        context.startService(message);
        AppHost.runServices();
        List<Notification> posted = notifications();
        posted.removeAll(all);
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private List<Notification> notifications() {
        // The shadow's list is copied into a new ArrayList, so removeAll in deliver() changes only
        // this copy.
        return new ArrayList<>(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
    }

    /** Taps the notification: its intent starts Main, which is shown. */
    private static Activity tap(Notification notification) {
        try {
            // PendingIntent.send throws a checked exception. It is rethrown as an AssertionError
            // so callers need no throws clause.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return AppHost.next();
    }

    private static Activity openedFrom(Notification notification) {
        // The first started activity, the Main that the content intent opened, is dropped, and the
        // second is returned.
        tap(notification);
        return AppHost.next();
    }
}
