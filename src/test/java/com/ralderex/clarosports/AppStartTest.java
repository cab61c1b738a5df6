/*
 * Checks in one test what the Application prepares at start, using the instance Robolectric
 * creates and launching no screen. The instance must be the registered singleton. Its team DAO
 * must store a row and return it, while the news, media and widget-match tables hold no rows.
 * Seven notification channels must exist, with the goals channel playing a bundled raw sound.
 * Every REST client and the listed URL constants must point at the local stub server.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job S1: the Application sets up its database, notification channels and REST clients. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationPreparesTablesChannelsAndClients() throws Exception {
        ClaroSportsApplication app = (ClaroSportsApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, ClaroSportsApplication.getInstance());

        // A team with id 4 is written through the DAO helper and read back at index 0, which shows
        // the table exists and a row survives the round trip.
        rowsTeam team = new rowsTeam();
        team.setTeam_id(4);
        Utils.DbsaveTeamItems(team, app.getTeamItemsDao());
        assertEquals(4, Utils.DbgetTeamItems(app.getTeamItemsDao()).get(0).getTeam_id());
        assertEquals(0, app.getNewsItemsDao().countOf());
        assertEquals(0, app.getMediaItemsDao().countOf());
        assertEquals(0, app.getWidgetMatchDao().countOf());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(7, manager.getNotificationChannels().size());
        // The channel is looked up by its literal id, so the app must register it under exactly
        // this string.
        NotificationChannel goles = manager.getNotificationChannel("ralderex.com.clarosports.tipo2");
        assertNotNull(goles);
        // The expected sound URI is built from the package name and R.raw.notify_goles, so the
        // comparison follows the resource id the build assigns rather than a typed number.
        assertEquals("android.resource://com.ralderex.clarosports/" + R.raw.notify_goles, goles.getSound().toString());
        assertEquals(0x7f0f0009, R.raw.notify_goles);

        // Every base URL is compared against this one prefix and differs only in the path after
        // it. Two clients share the api/ path.
        String local = "http://127.0.0.1:18089/";
        assertEquals(local + "api/", app.getRestAdapter().baseUrl().toString());
        assertEquals(local + "cf/", app.getCFRestAdapter().baseUrl().toString());
        assertEquals(local + "dev5/", app.getRestAdapterDev5().baseUrl().toString());
        assertEquals(local + "ganagol/", app.getRestAdapterGanaGol().baseUrl().toString());
        assertEquals(local + "api/", app.getRestAdapterFutbol().baseUrl().toString());
        assertEquals(local + "futbolclaro/api/", app.getRestAdapterFutbolClaro().baseUrl().toString());
        assertTrue(Constants.urlLoginFutbolClaro.startsWith(local));
        assertTrue(Constants.URL_UPCOMING.startsWith(local));
        assertTrue(Constants.URL_RESUMEN_FECHA.startsWith(local));
        // Only the goals URL is compared in full; the other constants are only checked for the
        // local prefix.
        assertEquals(local + "futbolclaro/api/goals", Constants.URL_GOLES_FECHA);
    }
}
