/*
 * Drives the app from its launcher entry under Robolectric and checks which screen follows the
 * splash. With empty preferences, the terms screen opens and the push token stored under
 * GCM_SERIAL_ID must reach the stub server. Finishing the splash early must leave no screen to
 * open later. With both tutorial flags and a favourite team name saved, Main opens, and its home
 * feed and drawer menu are filled from the server. Each test starts the stub server through
 * TestSupport.server() before launching, so every screen loads its data from it.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralderex.clarosports.ConfiguracionInicial.TerminosLegales.Activities.TerminosLegalesActivity;
import com.ralderex.clarosports.Utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** Jobs S2 and S3: from the launcher intent to the terms (first run) or to Main (configured user). */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void firstRunRegistersThePushTokenAndOpensTheTerms() {
        StubServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());

        // Four seconds after launch is the point at which each test expects the splash to have
        // handed over. The next activity is only taken after that time has passed.
        AppHost.pass(Duration.ofSeconds(4));
        assertEquals(TerminosLegalesActivity.class, AppHost.next().getClass());
        String token = PreferencesHelper.getPreference(context, "GCM_SERIAL_ID");
        assertNotNull(token);
        // The token is read back from preferences first. The wait therefore checks that the server
        // received exactly the stored value, not just any token.
        TestSupport.waitFor("push token registered", () -> server.pushTokens().contains(token));
    }

    @Test
    public void leavingDuringTheSplashOpensNoScreenLater() {
        TestSupport.server();
        Activity splash = AppHost.launch();
        AppHost.pass(Duration.ofSeconds(1));
        // The splash is finished at one second, before the four-second mark, and the rest of the
        // time is then allowed to pass. This shows that no delayed step starts a screen once the
        // splash is gone, so next() is expected to yield nothing.
        AppHost.finish(splash);
        AppHost.pass(Duration.ofSeconds(4));
        assertNull(AppHost.next());
    }

    @Test
    public void configuredUserReachesMainWithHomeAndMenuFromTheServer() {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        // Setting both tutorial flags and a team name is what makes this user configured. The
        // first test shows that with empty preferences the same launch goes to the terms instead.
        PreferencesHelper.savePreference(context, "TUTO_SHOWCASE_SOLAPA", "S");
        PreferencesHelper.savePreference(context, "TUTO_SHOWCASE_EQ_FAV", "S");
        PreferencesHelper.savePreference(context, "Nombre_EF", "Real Volcán");
        AppHost.launch();
        AppHost.pass(Duration.ofSeconds(4));
        final Activity main = AppHost.next();
        assertEquals(MainActivity.class, main.getClass());

        // Home fills in after the server replies, so the test polls the window's texts for a
        // headline and a team name from the stub data instead of asserting at once.
        TestSupport.waitFor("home", () -> {
            String texts = AppHost.texts(main.getWindow().getDecorView());
            return texts.contains("Atlético Puerto Azul gana el clásico y sigue líder") && texts.contains("Unión Guayacán");
        });
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // The menu entries are only looked for after the drawer is opened. This overload also
        // receives the activity the wait belongs to.
        TestSupport.waitFor(main, "menu", () -> {
            String texts = AppHost.texts(main.getWindow().getDecorView());
            return texts.contains("Calendario") && texts.contains("Tabla de posiciones") && texts.contains("Iniciar Sesión");
        });
        // No drawer row may carry the inactive-section label, so every menu entry the server sends
        // is expected to be active.
        assertFalse(AppHost.texts(main.getWindow().getDecorView()).contains("Sección inactiva"));
    }
}
