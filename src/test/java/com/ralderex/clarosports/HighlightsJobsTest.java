/*
 * Robolectric tests drive the app's highlight sections through the real MainActivity against a
 * local stub server: photo albums, goals of the round, the social feed, promotions and a second
 * sport. Each test opens a section by its drawer row, waits for the loaded text, then taps rows
 * and checks the screens, intents, stored rows and server requests those taps produce. The helpers
 * read the visible text under a view id, take the next activity start from the shadow application,
 * and read which drawable resource an ImageView was built from. The last test stops and restarts
 * the server to reach and leave the retry states.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaAudioActivity;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaVideoActivity;
import com.ralderex.clarosports.Destacados.Galeria.Activities.GaleriesActivitiesIntermediate;
import com.ralderex.clarosports.Destacados.Galeria.Activities.GaleriesGridActivity;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.DetalleNoticia.Activities.DetalleNoticiaActivity;
import com.ralderex.clarosports.Promocional.Activities.detallePromo;
import com.ralderex.clarosports.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** Jobs N4-N8: photo albums, goals of the round, social feed, promotions and other sports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HighlightsJobsTest {

    /** Main after the drawer row was tapped. */
    private static MainActivity section(String row) {
        // The server is started before Main exists, so the section has something to reach when the
        // drawer row is tapped.
        TestSupport.server();
        MainActivity main = AppHost.main();
        // Main is returned rather than the section because callers read the section through Main's
        // R.id.container.
        AppHost.drawerRow(main, row);
        return main;
    }

    private static String texts(Activity activity, int id) {
        // The expected strings in the tests are newline-joined, so they must follow the order in
        // which the layout presents its texts.
        return AppHost.texts(activity.findViewById(id));
    }

    private static void waitForText(Activity activity, int id, String text) {
        // Sections load asynchronously, so this polls instead of reading once; the expected text
        // also serves as the label for the wait.
        TestSupport.waitFor(activity, text, () -> texts(activity, id).contains(text));
    }

    private static Intent started() {
        // The shadow application queues every activity start, and each call takes the next one.
        // Two calls in a row therefore return two different starts, such as the tweet link and
        // then the author's profile.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int image(View row, int id) {
        // This returns the resource id the drawable was created from, so the icons are compared
        // with R.drawable constants such as gol_play and gol_pause instead of pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void albumsOpenTheirSubAlbumsAndThoseTheirPhotos() {
        StubServer server = TestSupport.server();
        MainActivity main = section("Fotos");
        // There are three levels: competitions in Main, sub-albums in
        // GaleriesActivitiesIntermediate, and photos in GaleriesGridActivity.
        waitForText(main, R.id.container, "FOTOS\nLiga Nacional\nCopa Continental");

        AppHost.click(main.findViewById(R.id.container), "Liga Nacional");
        Activity album = AppHost.next();
        assertEquals(GaleriesActivitiesIntermediate.class, album.getClass());
        waitForText(album, android.R.id.content, "Liga Nacional\nFecha 10: Atlético Puerto Azul vs Deportivo Cordillera\nFecha 10: Independiente Páramo");

        AppHost.click(album.findViewById(android.R.id.content), "Fecha 10: Independiente Páramo vs Estrella del Pacífico");
        Activity photos = AppHost.next();
        assertEquals(GaleriesGridActivity.class, photos.getClass());
        // The request path carries the tapped sub-album's id, 12, which shows that the grid loads
        // by the row it was opened from.
        TestSupport.waitFor(photos, "photos of sub-album 12", () -> server.requests().contains("GET /api/methods/v5_0/info/get/photos/of/subalbum/12"));
        waitForText(photos, android.R.id.content, "Fecha 10: Independiente Páramo vs Estrella del Pacífico\nFecha 10 (1)\nFecha 10 (2)\nFecha 10 (3)");

        AppHost.click(photos.findViewById(android.R.id.content), "Fecha 10 (2)");
        // Tapping a photo shows it full size in img_full inside the same grid activity.
        View large = photos.findViewById(R.id.img_full);
        assertEquals(View.VISIBLE, large.getVisibility());
        // The first back press only hides the large photo and keeps the activity open. The second
        // back press finishes it.
        photos.onBackPressed();
        assertEquals(View.GONE, large.getVisibility());
        assertFalse(photos.isFinishing());
        photos.onBackPressed();
        assertTrue(photos.isFinishing());
    }

    @Test
    public void goalsOfTheRoundAreGroupedByMatchAndATapPlaysThenPausesTheClip() throws Exception {
        MainActivity main = section("Goles de la fecha");
        waitForText(main, R.id.container, "GOLES DE LA FECHA\nAtlético Puerto Azul 2-1 Deportivo Cordillera\nGol de APA: R. Mendoza\nMinuto 23");
        ListView list = main.findViewById(R.id.list_goles);
        // The five rows cover two matches: rows 0 to 2 belong to the first match and rows 3 and 4
        // to the second.
        assertEquals(5, list.getCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the first row of each match shows the ly_partido header, so i equal to 0 or 3
            // expects VISIBLE and every other row expects GONE.
            boolean firstOfMatch = i == 0 || i == 3;
            assertEquals("row " + i, firstOfMatch ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.ly_partido).getVisibility());
        }
        // The same five goals must also be stored through the media-items DAO under the key
        // mediaAudio_goles.
        assertEquals(5, ClaroSportsApplication.getApplication().getMediaItemsDao().queryForEq("mediaAudio_id", "mediaAudio_goles").size());

        AppHost.click(list, "Gol de DCO: F. Cedeño");
        // Playback runs through services, so they must be run before the station id or the icon
        // can change.
        AppHost.runServices();
        // Row 1 is the tapped goal. Clip 7012 becomes the current station, and that row switches
        // to the pause icon.
        TestSupport.waitFor(main, "playing 7012", () -> "7012".equals(ClaroSportsApplication.getApplication().getCurrentStationID())
                && image(list.getChildAt(1), R.id.img_play) == R.drawable.gol_pause);
        // Row 0 keeps its play icon, so only the playing row shows pause.
        assertEquals(R.drawable.gol_play, image(list.getChildAt(0), R.id.img_play));

        // Tapping the same row a second time pauses the clip and restores the play icon.
        AppHost.click(list, "Gol de DCO: F. Cedeño");
        AppHost.runServices();
        TestSupport.waitFor(main, "paused", () -> image(list.getChildAt(1), R.id.img_play) == R.drawable.gol_play);
    }

    @Test
    public void theSocialFeedOpensATweetsLinkOrElseItsAuthor() {
        MainActivity main = section("Redes sociales");
        waitForText(main, R.id.container, "REDES SOCIALES\nLiga Nacional\n@liganacional\n¡Final en el puerto!");
        // The second tweet carries its author, handle, text and a timestamp.
        assertTrue(texts(main, R.id.container).contains("Unión Guayacán\n@unionguayacan\nSegundo tiempo en marcha, seguimos 1-1. ¡Vamos!\n2026-12-17 20:01"));

        AppHost.click(main.findViewById(R.id.list_view_tweet), "Liga Nacional");
        // The first tweet has a link, so it opens that URL with ACTION_VIEW.
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18089/cf/noticias.html?id=1001", link.getDataString());
        AppHost.click(main.findViewById(R.id.list_view_tweet), "Unión Guayacán");
        // The second tweet opens the author's profile, built from the handle unionguayacan.
        assertEquals("https://twitter.com/unionguayacan", started().getDataString());
    }

    @Test
    public void promotionsAdvanceByThemselvesAndOpenTheirDetailWithItsLinkAndMedia() {
        MainActivity main = section("Promociones");
        waitForText(main, R.id.container, "Narración exclusiva\nEscucha los goles de la fecha con la mejor narración.\nEscuchar\nCamiseta oficial");
        assertTrue(texts(main, R.id.container).contains("Camiseta oficial\nLlévate la camiseta del campeón.\nComprar\nEntradas para la final"));
        ViewPager pager = main.findViewById(R.id.promo_viewpager);
        // There are three promotions, so there are three tab dots. The pager starts at page 0 and
        // advances to page 1 without any input.
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(0, pager.getCurrentItem());
        TestSupport.waitFor(main, "the next promotion after 10 s", () -> pager.getCurrentItem() == 1);

        // "Comprar" is the button on page 1, the "Camiseta oficial" promotion that the pager has
        // just moved to.
        AppHost.click(pager, "Comprar");
        Activity detail = AppHost.next();
        assertEquals(detallePromo.class, detail.getClass());
        waitForText(detail, android.R.id.content, "Camiseta oficial\nLlévate la camiseta del campeón.");
        // This promotion has no media, so the reproduction icon stays GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.img_reproduction).getVisibility());
        // The promotion's body reaches the WebView as HTML passed through loadDataWithBaseURL.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.wv_detalle)).getLastLoadDataWithBaseURL().data.contains("<li>Un premio por persona.</li>"));
        detail.findViewById(R.id.btn_conseguir).performClick();
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:18089/cf/promociones.html?id=1", link.getDataString());

        // Index 0 pairs the audio promotion "Escuchar" with the audio player and its mp3 file;
        // index 1 pairs "Participar" with the video player and its mp4 file.
        Class<?>[] players = {PlayerCabinaAudioActivity.class, PlayerCabinaVideoActivity.class};
        String[] buttons = {"Escuchar", "Participar"};
        String[] media = {"http://127.0.0.1:18089/cf/media/goles_narracion.mp3", "http://127.0.0.1:18089/cf/media/noticias_video.mp4"};
        for (int i = 0; i < 2; i++) {
            AppHost.click(pager, buttons[i]);
            Activity withMedia = AppHost.next();
            // A promotion with media shows img_reproduction once it has loaded.
            TestSupport.waitFor(withMedia, "promotion media", () -> withMedia.findViewById(R.id.img_reproduction).getVisibility() == View.VISIBLE);
            withMedia.findViewById(R.id.img_detalle_promo).performClick();
            Intent player = started();
            assertEquals(players[i].getName(), player.getComponent().getClassName());
            // The player receives the Promo flag and the promotion's media as the "item" extra.
            assertTrue(player.getBooleanExtra("Promo", false));
            assertEquals(media[i], ((rowsMediaItems) player.getSerializableExtra("item")).getPath());
        }

        // Turning the device rebuilds Main from its saved state, carousel pages included.
        MainActivity turned = AppHost.recreate(main);
        waitForText(turned, R.id.container, "Atlético Puerto Azul gana el clásico y sigue líder");
    }

    @Test
    public void anotherSportShowsItsNewsAndRankingPagesOfThreeAndItsRowsOpenAndSave() throws Exception {
        MainActivity main = section("Tenis");
        // The sport name appears twice, and the first news headline follows it.
        waitForText(main, R.id.container, "TENIS\nTENIS\nTorneo de la Sierra: la favorita avanza a semifinales");
        String shown = texts(main, R.id.container);
        assertTrue(shown, shown.contains("El ranking mundial cambia de número uno\nPodios\nRanking mundial femenino\nA. Salinas\n8250 pts\nM. Rivera\n7900 pts\nL. Ortega\n6540 pts\nC. Vega\n6100 pts\n"));
        RecyclerView list = main.findViewById(R.id.swipe_target);
        // Adapter position 2 holds the ranking. Its four players are split into pages of three:
        // four entries make two pages, and the second page holds only C. Vega.
        RecyclerView.ViewHolder ranking = list.findViewHolderForAdapterPosition(2);
        assertEquals(2, ((TabLayout) ranking.itemView.findViewById(R.id.tab_layout)).getTabCount());
        View lastPage = ((ViewPager) ranking.itemView.findViewById(R.id.rankin_pager)).getChildAt(1);
        // Slot 2 of the second page has no player, so it is INVISIBLE rather than GONE and keeps
        // the row layout.
        assertEquals(View.INVISIBLE, lastPage.findViewById(R.id.nombre2).getVisibility());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent news = started();
        assertEquals(DetalleNoticiaActivity.class.getName(), news.getComponent().getClassName());
        // Position 0 is a news row, and it opens the news detail with the news item's id as the
        // extra.
        assertEquals("1013", news.getStringExtra("id"));

        // Position 3 may lie below the screen, so it is scrolled into view and its holder is
        // awaited before it is tapped.
        list.scrollToPosition(3);
        TestSupport.waitFor(main, "news row", () -> list.findViewHolderForAdapterPosition(3) != null);
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.news_share).performClick();
        // The share button opens a popup window, and its save entry stores the news item.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_save).performClick();
        assertEquals("La Copa de Naciones se jugará en canchas de arcilla",
                Utils.DbgetNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "1032").get(0).getTitulo());
        // The saved-items counter shows the single saved item.
        assertEquals("1", AppHost.texts(main.findViewById(R.id.txt_cant_guardado)).trim());
    }

    @Test
    public void sectionsShowRetryWhileTheServerIsDownAndLoadOnRetry() {
        TestSupport.server();
        MainActivity main = AppHost.main();
        // Noticias is loaded while the server is still up, so Main is already built before the
        // server is stopped.
        AppHost.drawerRow(main, "Noticias");
        TestSupport.server().stop();
        // Fotos and Tenis show R.id.retry, while the other three sections show R.id.retry_layout.
        // Each single-element row gives the id to check for the section at the same index in rows.
        int[][] retries = {{R.id.retry}, {R.id.retry_layout}, {R.id.retry_layout}, {R.id.retry_layout}, {R.id.retry}};
        String[] rows = {"Fotos", "Goles de la fecha", "Redes sociales", "Promociones", "Tenis"};
        for (int i = 0; i < rows.length; i++) {
            AppHost.drawerRow(main, rows[i]);
            int retry = retries[i][0];
            TestSupport.waitFor(main, rows[i] + " retry", () -> main.findViewById(R.id.container).findViewById(retry).getVisibility() == View.VISIBLE);
        }
        TestSupport.server();
        // After the loop the container holds the Tenis screen, so this is Tenis's retry view, and
        // the same reference is reused after the pull.
        View retry = main.findViewById(R.id.retry);
        retry.performClick();
        waitForText(main, R.id.container, "Torneo de la Sierra: la favorita avanza a semifinales");

        TestSupport.server().stop();
        // This drag on the screen is the pull gesture. With the server down again, the refresh
        // ends at the retry view.
        AppHost.touch(main, 300, 700, 760, 1100, 1100);
        TestSupport.waitFor(main, "retry after the pull", () -> retry.getVisibility() == View.VISIBLE);
        TestSupport.server();
        retry.performClick();
        // After the retry, the loading layout is hidden once Tenis has loaded again.
        TestSupport.waitFor(main, "other sport again", () -> main.findViewById(R.id.linear_loading).getVisibility() == View.GONE);
    }
}
