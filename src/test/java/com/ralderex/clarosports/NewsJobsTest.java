/*
 * Robolectric tests that drive the home feed and the news detail screen end to end against a local
 * stub server, checking what is shown, what each tap opens and which requests reach the server.
 * Most tests start with home(), which brings up the stub server and the main activity and waits
 * for the feed; they then reach rows through row(), follow taps with open() or popup(), and count
 * home reloads with homeLoads(). Tests also write to and read the app's saved-news database and
 * preferences. The server must be started before the activity it serves; stopping it is how a test
 * makes loads fail.
 */
package com.ralderex.clarosports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaVideoActivity;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.EquipoFavorito.Fragments.EquiposFavoritosFragment;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.streaming.activities.FutbolClaroActivity;
import com.ralderex.clarosports.streaming.LoginFutbolClaroFragment;
import com.ralderex.clarosports.swipetoloadlayout.SwipeToLoadLayout;
import com.ralderex.clarosports.DetalleMatch.Activities.DetalleMatchActivity;
import com.j256.ormlite.dao.Dao;
import com.ralderex.clarosports.DetalleNoticia.Activities.DetalleNoticiaActivity;
import com.ralderex.clarosports.DetalleNoticia.Fragments.BaseHtmlVideoFragment;
import com.ralderex.clarosports.Destacados.Galeria.Activities.GaleriesGridActivity;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs N1-N3: the home feed, sharing and saving its rows, and the news detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsJobsTest {

    /**
     * Headline of the lead story, article 1001; seeing it in a window's text is the test's sign
     * that the home feed, or article 1001 in the detail, has rendered.
     */
    private static final String LEAD = "Atlético Puerto Azul gana el clásico y sigue líder";

    /** Main with the home feed loaded from the stub server. */
    private static MainActivity home() {
        // The server is started before the activity so that the very first feed load can reach it.
        TestSupport.server();
        MainActivity main = AppHost.main();
        // Waits on the whole window's text rather than on the list, since the headline is only
        // present once the feed has been loaded and bound.
        TestSupport.waitFor(main, "home feed", () -> AppHost.texts(main.getWindow().getDecorView()).contains(LEAD));
        return main;
    }

    /** The feed row at a position, scrolled into view. */
    private static RecyclerView.ViewHolder row(Activity main, int position) {
        // swipe_target is the feed's RecyclerView; holders exist only for rows laid out on screen,
        // hence the scroll below.
        RecyclerView list = main.findViewById(R.id.swipe_target);
        TestSupport.waitFor(main, "row " + position, () -> {
            // again each step: a feed that reloads meanwhile sets a new adapter, back at the top
            list.scrollToPosition(position);
            // A null holder means the row is not laid out yet, so the wait keeps scrolling and
            // checking until it is.
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A horizontal drag on a view from one x to another. */
    private static void gesture(View view, float from, float to) {
        // All four events share one down time and step their event times by 20 ms, so the view
        // sees a single continuous drag.
        long t = android.os.SystemClock.uptimeMillis();
        // The drag runs along the vertical middle of the view, so only x changes; from 100 to 40
        // the moves go through 70, then 40.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
    }

    private static long homeLoads(StubServer server) {
        // Each feed load is one request naming the home JSON, so the count is 1 after the first
        // load, 2 after one reload, and so on.
        return server.requests().stream().filter(r -> r.contains("get_info_home_v5.json")).count();
    }

    /** Taps a view, then starts the activity the tap asked for. */
    private static Activity open(View view) {
        // The click must come first: AppHost.next() picks up the activity that this click asked to
        // start.
        view.performClick();
        return AppHost.next();
    }

    @Test
    public void homeShowsTheMatchStripAndEveryRowTypeAndOpensWhatIsTapped() {
        MainActivity main = home();
        String strip = AppHost.texts(main.findViewById(R.id.encuentros));
        // The strip's texts are joined with newlines per view; the live match shows its score and
        // status, the scheduled one shows dashes and its kickoff time.
        assertTrue(strip, strip.contains("Unión Guayacán\n1\nReal Volcán\n1\nEN JUEGO"));
        assertTrue(strip, strip.contains("Sporting Manglar\n-\nClub Atahualpa\n-\n15:00"));

        RecyclerView list = main.findViewById(R.id.swipe_target);
        List<Integer> types = new ArrayList<>();
        StringBuilder texts = new StringBuilder();
        // Visits every adapter position, scrolling each into view, so that the view type and text
        // are read from a bound holder rather than from the adapter alone.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(main, i);
            types.add(holder.getItemViewType());
            texts.append(AppHost.texts(holder.itemView));
        }
        // empty spacer, lead, two compact, news, small ad, news, gallery, big ad, news, other sports, video
        assertEquals(Arrays.asList(235, 0, 1, 1, 2, 5, 2, 4, 3, 2, 6, 7), types);
        for (String text : new String[]{"Sporting Manglar recibe a Club Atahualpa el domingo", "La Copa Continental define sus grupos",
                "Liga Nacional\n4 imágenes", "OTROS DEPORTES\nFÓRMULA 1\nGran Premio de la Costa", "Resumen:\nLos goles de Atlético Puerto Azul 2-1"}) {
            assertTrue(text, texts.toString().contains(text));
        }
        // Positions 5 and 8 are the two ad rows, types 5 and 3 in the list above; each must hold
        // an ad view as the first child of its slot.
        for (int ad : new int[]{5, 8}) {
            ViewGroup slot = row(main, ad).itemView.findViewById(R.id.adsdkContent12);
            assertTrue(slot.getChildAt(0) instanceof PublisherAdView);
        }

        RecyclerView matches = main.findViewById(R.id.encuentros);
        View won = matches.findViewHolderForAdapterPosition(0).itemView;
        // In the first match card the two team names are expected in different colours, white for
        // the first team and colorsubmenuwhite for the second.
        assertEquals(main.getResources().getColor(R.color.white), ((TextView) won.findViewById(R.id.nombre_eq1)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.colorsubmenuwhite), ((TextView) won.findViewById(R.id.nombre_eq2)).getCurrentTextColor());
        // The second match card opens the match detail with the match's id as a String extra.
        Activity match = open(matches.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(DetalleMatchActivity.class, match.getClass());
        assertEquals("902", match.getIntent().getStringExtra("id"));
        // Finishing the match screen leaves main as the activity that the next taps act on.
        match.finish();

        // Tapping the lead row and a compact row opens each article by its id as a String extra.
        assertEquals("1001", open(row(main, 1).itemView).getIntent().getStringExtra("id"));
        assertEquals("1003", open(row(main, 3).itemView).getIntent().getStringExtra("id"));
        Activity news = open(row(main, 9).itemView);
        assertEquals(DetalleNoticiaActivity.class, news.getClass());
        assertEquals("1007", news.getIntent().getStringExtra("id"));

        // The gallery row passes all four image URLs, the same count its label shows, and the
        // gallery screen shows the gallery's title.
        Activity gallery = open(row(main, 7).itemView);
        assertEquals(GaleriesGridActivity.class, gallery.getClass());
        assertEquals(4, gallery.getIntent().getStringArrayListExtra("urls").size());
        assertTrue(AppHost.texts(gallery.getWindow().getDecorView()).contains("Las fotos del clásico"));

        // The other-sports row holds its own nested list; its second item opens article 1012.
        RecyclerView otros = row(main, 10).itemView.findViewById(R.id.list_noticias);
        assertEquals("1012", open(otros.findViewHolderForAdapterPosition(1).itemView).getIntent().getStringExtra("id"));

        // The video row opens the player with a serialized media item whose path points at the
        // stub server.
        Activity video = open(row(main, 11).itemView);
        assertEquals(PlayerCabinaVideoActivity.class, video.getClass());
        assertEquals("http://127.0.0.1:18089/cf/media/noticias_video.mp4",
                ((rowsMediaItems) video.getIntent().getSerializableExtra("item")).getPath());

        // Views inside the lead row act on their own, apart from the row's click: one opens the
        // streaming screen on its upcoming option.
        Activity upcoming = open(row(main, 1).itemView.findViewById(R.id.lyt_proximos));
        assertEquals(FutbolClaroActivity.class, upcoming.getClass());
        assertEquals("upcoming", upcoming.getIntent().getStringExtra("opcion"));
        // This view starts no activity; it swaps a login fragment into main's container, so the
        // test waits on the fragment manager instead of using open().
        row(main, 1).itemView.findViewById(R.id.lyt_futbol_claro_access).performClick();
        TestSupport.waitFor(main, "streaming login", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFutbolClaroFragment);
    }

    @Test
    public void aFailedLoadOrPullShowsRetryAndOneRetryShowsTheFeed() {
        // With the server stopped before main starts, the first feed load fails.
        TestSupport.server().stop();
        MainActivity main = AppHost.main();
        View retry = main.findViewById(R.id.retry);
        View loading = main.findViewById(R.id.linear_loading);
        TestSupport.waitFor(main, "retry", () -> retry.getVisibility() == View.VISIBLE);
        // The failed load must leave no feed behind the retry view.
        assertFalse(AppHost.texts(main.getWindow().getDecorView()).contains(LEAD));

        // The server is back before the tap, so the one retry is enough to show the feed and hide
        // the loading overlay.
        TestSupport.server();
        retry.performClick();
        TestSupport.waitFor(main, "home feed", () -> AppHost.texts(main.getWindow().getDecorView()).contains(LEAD));
        assertEquals(View.GONE, loading.getVisibility());

        TestSupport.server().stop();
        // A downward touch path in main's window, the same pull used in the next test; with the
        // server stopped again the reload fails.
        AppHost.touch(main, 300, 700, 760, 1100, 1100);
        TestSupport.waitFor(main, "retry after the pull", () -> retry.getVisibility() == View.VISIBLE);
        // A failed pull must end the refreshing state as well as show retry, or the spinner would
        // stay up over the retry view.
        assertFalse(((SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        TestSupport.server();
        retry.performClick();
        // After the second retry, success is judged by the loading overlay going away.
        TestSupport.waitFor(main, "home feed again", () -> loading.getVisibility() == View.GONE);
    }

    @Test
    public void pullingReloadsWithoutTheOverlayAndALiveMatchBringsTheRefreshBannerAfterAMinute() {
        StubServer server = TestSupport.server();
        MainActivity main = home();
        View loading = main.findViewById(R.id.linear_loading);
        View banner = main.findViewById(R.id.ly_need_refresh);
        TextView header = main.findViewById(R.id.swipe_refresh_header);
        SwipeToLoadLayout swipe = main.findViewById(R.id.swipeToLoadLayout);
        // Reporting no active network leaves the stub server reachable but makes the feed build
        // its ad slots empty, which row 5 checks below.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        AppHost.touch(main, 300, 700, 760, 1100, 1100);
        // The refreshing state and the header text are checked right after the touch, before the
        // reload has a chance to finish.
        assertTrue(swipe.isRefreshing());
        assertEquals("Actualizando...", header.getText().toString());
        // A pull reloads under the swipe header only; the full-screen loading overlay stays hidden
        // both during and after it.
        assertEquals(View.GONE, loading.getVisibility());
        // Two home loads: the first from home() and one from the pull.
        TestSupport.waitFor(main, "reloaded by the pull", () -> homeLoads(server) == 2 && !swipe.isRefreshing());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("offline: no ad view", 0, ((ViewGroup) row(main, 5).itemView.findViewById(R.id.adsdkContent12)).getChildCount());

        // The feed holds a live match, so the refresh banner comes a minute after the reload:
        // still hidden at 59 s, shown by 61 s.
        AppHost.pass(Duration.ofSeconds(59));
        assertEquals(View.GONE, banner.getVisibility());
        AppHost.pass(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Unlike the pull, the banner's reload hides the banner and shows the full loading
        // overlay, and it is the third home load.
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestSupport.waitFor(main, "reloaded by the banner", () -> homeLoads(server) == 3 && loading.getVisibility() == View.GONE);
    }

    @Test
    public void theHeaderFollowsTheListUpToTheCutoffThenHidesAndTheFlapDragsItBack() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.swipe_target);
        View header = main.findViewById(R.id.ly_cabecera_home);
        View flap = main.findViewById(R.id.handler_flap);
        // Cutoff is how far the header can slide up: the space height minus its offset, both
        // resource dimensions.
        float cutoff = main.getResources().getDimension(R.dimen.ly_espacio_height) - main.getResources().getDimension(R.dimen.ly_espacio_offset);

        list.scrollBy(0, 100);
        // Below the cutoff the header moves one pixel per pixel scrolled: after 100 px its y is
        // -100.
        assertEquals(-100f, header.getY(), 0.5f);
        list.scrollBy(0, 400);
        // At a total of 500 px scrolled the header stops at -cutoff, the test expecting the cutoff
        // to lie between 100 and 500 px.
        TestSupport.waitFor(main, "header hidden", () -> Math.abs(header.getY() + cutoff) < 0.5f);

        long t = android.os.SystemClock.uptimeMillis();
        // Dragging the flap 100 px down, from y 50 to 150, pulls the hidden header down by the
        // same amount, from -cutoff to 100 - cutoff.
        flap.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        flap.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 150, 0));
        assertEquals(100 - cutoff, header.getY(), 0.5f);
        flap.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 150, 0));
        // On release the header settles fully open at y 0.
        TestSupport.waitFor(main, "flap open", () -> Math.abs(header.getY()) < 0.5f);

        list.scrollBy(0, 50);
        // Even a small scroll closes the opened flap and sends the header back to -cutoff.
        TestSupport.waitFor(main, "flap closed by the scroll", () -> Math.abs(header.getY() + cutoff) < 0.5f);
        // 100 + 400 + 50 - 550 brings the list back to its top, and with it the header back to y
        // 0.
        list.scrollBy(0, -550);
        assertEquals(0f, header.getY(), 0.5f);
    }

    @Test
    public void theFirstHomeShowsTheTeamAndFlapTutorialsOnceAndTheBadgeOpensTheTeamPage() throws Exception {
        TestSupport.server();
        Context app = RuntimeEnvironment.getApplication();
        // A favourite team is stored in preferences and in the database before main starts, which
        // is what makes the team badge show and the team tutorial run.
        PreferencesHelper.savePreference(app, "Nombre_EF", "Real Volcán");
        Utils.DbsaveTeamItems(new Gson().fromJson("{\"team_id\":4,\"team_name\":\"Real Volcán\",\"team_escudo\":\"http://127.0.0.1:18089/cf/img/escudo_4.png\"}",
                rowsTeam.class), ClaroSportsApplication.getApplication().getTeamItemsDao());
        // as the first run's tutorial ends
        MainActivity main = AppHost.start(new Intent(app, MainActivity.class));
        View decor = main.getWindow().getDecorView();
        TestSupport.waitFor(main, "team tutorial", () -> AppHost.texts(decor).contains(main.getString(R.string.news_tuto_eq_fav)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.team_fav).getVisibility());

        // A touch anywhere dismisses the team tutorial and brings up the flap tutorial; a second
        // touch dismisses that one too.
        AppHost.touch(main, 20, 1200, 1200);
        TestSupport.waitFor(main, "flap tutorial", () -> AppHost.texts(decor).contains(main.getString(R.string.news_tuto_solapa)));
        assertFalse(AppHost.texts(decor).contains(main.getString(R.string.news_tuto_eq_fav)));
        AppHost.touch(main, 20, 1200, 1200);
        assertFalse(AppHost.texts(decor).contains(main.getString(R.string.news_tuto_solapa)));
        // Both tutorials record the String "true" in preferences once they have been seen.
        assertEquals("true", PreferencesHelper.getPreference(app, "TUTO_SHOWCASE_EQ_FAV"));
        assertEquals("true", PreferencesHelper.getPreference(app, "TUTO_SHOWCASE_SOLAPA"));

        main.findViewById(R.id.team_fav).performClick();
        TestSupport.waitFor(main, "team page", () -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EquiposFavoritosFragment);
        // The team page gets the team's id as a String, 4, taken from team_id in the stored JSON.
        assertEquals("4", main.getSupportFragmentManager().findFragmentById(R.id.container).getArguments().getString("id"));
    }

    /** Opens a row's share popup from its share icon. */
    private static PopupWindow popup(View row) {
        row.findViewById(R.id.news_share).performClick();
        // The share icon opens a PopupWindow, read back as the latest one the application shadow
        // has recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void sharingARowOpensTheChooserCountsTheShareAndReloadsExceptForAGallery() {
        StubServer server = TestSupport.server();
        MainActivity main = home();
        View blackout = main.findViewById(R.id.ly_blackout);
        // Row 4 holds article 1004.
        PopupWindow popup = popup(row(main, 4).itemView);
        assertTrue(popup.isShowing());
        // A dimming view stays visible for as long as the popup is shown, and goes with it.
        assertEquals(View.VISIBLE, blackout.getVisibility());

        // Share closes the popup and starts a chooser that wraps a send intent with the article's
        // page URL and its title as subject.
        popup.getContentView().findViewById(R.id.ly_share).performClick();
        assertFalse(popup.isShowing());
        assertEquals(View.GONE, blackout.getVisibility());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Bichito", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:18089/cf/noticias.html?id=1004", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Independiente Páramo y Estrella del Pacífico no se sacan ventaja", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share is counted on the server for the article's id, and the feed then reloads, as a
        // second home load, without the loading overlay.
        TestSupport.waitFor(main, "share counted, feed reloaded", () -> server.shares("1004") == 1 && homeLoads(server) == 2);
        assertEquals(View.GONE, main.findViewById(R.id.linear_loading).getVisibility());

        popup = popup(row(main, 7).itemView);
        // A gallery row's popup has no save option.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.ly_save).getVisibility());
        popup.getContentView().findViewById(R.id.ly_share).performClick();
        // The gallery's share is counted under id "0"; one second later the home count is still 2,
        // so sharing a gallery does not reload the feed.
        TestSupport.waitFor(main, "gallery share counted", () -> server.shares("0") == 1);
        AppHost.pass(Duration.ofSeconds(1));
        assertEquals(2, homeLoads(server));
    }

    @Test
    public void savingRowsKeepsTheLastFiveCountsThemInTheDrawerAndASavedRowUnsaves() throws Exception {
        TestSupport.server();
        MainActivity main = home();
        TextView badge = main.findViewById(R.id.txt_cant_guardado);
        // The badge counts saved rows and updates as soon as one is saved.
        popup(row(main, 1).itemView).getContentView().findViewById(R.id.ly_save).performClick();
        assertEquals("1", badge.getText().toString());
        // Rows 4, 6 and 9 hold articles 1004, 1005 and 1007.
        for (int position : new int[]{4, 6, 9}) {
            popup(row(main, position).itemView).getContentView().findViewById(R.id.ly_save).performClick();
        }
        RecyclerView otros = row(main, 10).itemView.findViewById(R.id.list_noticias);
        for (int position : new int[]{0, 1}) {
            // Items of the nested other-sports list are scrolled into view one by one, since the
            // outer row() does not reach them.
            otros.scrollToPosition(position);
            TestSupport.waitFor(main, "other sports " + position, () -> otros.findViewHolderForAdapterPosition(position) != null);
            popup(otros.findViewHolderForAdapterPosition(position).itemView).getContentView().findViewById(R.id.ly_save).performClick();
        }
        // Six saves leave five: article 1001, the first saved, was dropped, and the database keeps
        // the other five in the order they were saved.
        assertEquals("5", badge.getText().toString());
        List<Integer> saved = new ArrayList<>();
        for (NewsDataHome news : Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao())) {
            saved.add(news.getId_noticia());
        }
        assertEquals(Arrays.asList(1004, 1005, 1007, 1011, 1012), saved);

        // Row 6 is already saved, so its popup says so, and the same option now unsaves it,
        // bringing the badge down to 4 and removing 1005 from the database.
        PopupWindow popup = popup(row(main, 6).itemView);
        TextView label = popup.getContentView().findViewById(R.id.txt_guardado);
        assertEquals("Guardado", label.getText().toString());
        popup.getContentView().findViewById(R.id.ly_save).performClick();
        assertEquals("4", badge.getText().toString());
        assertTrue(Utils.DbgetNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "1005").isEmpty());
    }

    private static String detailTexts(Activity detail) {
        return AppHost.texts(detail.getWindow().getDecorView());
    }

    @Test
    public void theDetailShowsTheArticleAndARelatedNewsOpensInPlaceWithTheOtherKindOfBody() {
        StubServer server = TestSupport.server();
        Activity detail = open(row(home(), 4).itemView);
        // The header texts of the detail are joined with newlines: section, title, date and then
        // three numbers, read as they stand.
        TestSupport.waitFor(detail, "article 1004", () -> detailTexts(detail).contains("LIGA NACIONAL\nIndependiente Páramo y Estrella del Pacífico no se sacan ventaja\n2026-12-13 18:20\n1\n5\n90"));
        WebView body = detail.findViewById(R.id.wv_noticia);
        // The article body is fed to the WebView through loadDataWithBaseURL; the test reads that
        // HTML back from the shadow.
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src=\"http://127.0.0.1:18089/cf/img/noticia_1004.png\""));
        // Only the first page of the article's body is loaded into the HTML.
        assertFalse("first page only", html.contains("Segunda página"));
        ViewGroup related = detail.findViewById(R.id.lista_relacionadas_news);
        assertEquals(2, related.getChildCount());

        // A related item reloads the same activity in place, fetching the other article's JSON
        // from the /cf path.
        AppHost.click(related, LEAD);
        TestSupport.waitFor(detail, "article 1001", () -> detailTexts(detail).contains(LEAD + "\n2026-12-12 20:15"));
        assertTrue(server.requests().contains("GET /cf/get_detail_of_new_V5_1001.json"));
        // The related list is rebuilt, not appended to, so it still holds two items.
        assertEquals(2, related.getChildCount());
        assertTrue(detailTexts(detail).contains("Unión Guayacán y Real Volcán empatan en un partido vibrante"));
        // Article 1001 has a video body: the plain WebView is hidden and a fragment in the
        // container shows HTML with a video tag.
        assertEquals(View.GONE, body.getVisibility());
        BaseHtmlVideoFragment video = (BaseHtmlVideoFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shadowOf((WebView) video.getView()).getLastLoadDataWithBaseURL().data.contains("<video"));

        // Going back to a plain article shows the WebView again and removes the video fragment.
        AppHost.click(related, "Independiente Páramo y Estrella del Pacífico no se sacan ventaja");
        TestSupport.waitFor(detail, "article 1004 again", () -> detailTexts(detail).contains("no se sacan ventaja\n2026-12-13"));
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals(null, ((FragmentActivity) detail).getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void theDetailPlaysVideoFullScreenUntilBackAndSavesSharesAndResizesItsText() throws Exception {
        StubServer server = TestSupport.server();
        DetalleNoticiaActivity detail = (DetalleNoticiaActivity) open(row(home(), 1).itemView);
        TestSupport.waitFor(detail, "article 1001", () -> detailTexts(detail).contains(LEAD));
        BaseHtmlVideoFragment video = (BaseHtmlVideoFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        WebView player = (WebView) video.getView();

        // the web view's full-screen button
        boolean[] hidden = {false};
        // Called directly, as a WebView does when its full-screen button is pressed; the callback
        // flips the flag so the test can see it was told to leave.
        shadowOf(player).getWebChromeClient().onShowCustomView(new View(detail), () -> hidden[0] = true);
        ViewGroup videoLayout = detail.findViewById(R.id.videoLayout);
        assertEquals(View.VISIBLE, videoLayout.getVisibility());
        assertEquals(1, videoLayout.getChildCount());
        int fullScreen = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Full screen sets both window flags together and lets the user's setting choose the
        // orientation.
        assertEquals(fullScreen, detail.getWindow().getAttributes().flags & fullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, detail.getRequestedOrientation());
        // Back first leaves full screen instead of finishing: the callback is invoked, both flags
        // are cleared and the orientation goes back to portrait.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertTrue("the web view is told", hidden[0]);
        assertEquals(View.GONE, videoLayout.getVisibility());
        assertEquals(0, detail.getWindow().getAttributes().flags & fullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());

        Dao<NewsDataHome, Integer> saved = ClaroSportsApplication.getApplication().getNewsItemsDao();
        // The save icon toggles: the first tap stores the article under its id, the second removes
        // it.
        detail.findViewById(R.id.img_save).performClick();
        assertEquals(LEAD, Utils.DbgetNewsItem(saved, "1001").get(0).getTitulo());
        detail.findViewById(R.id.img_save).performClick();
        assertTrue(Utils.DbgetNewsItem(saved, "1001").isEmpty());

        detail.findViewById(R.id.img_share).performClick();
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://127.0.0.1:18089/cf/noticias.html?id=1001", send.getStringExtra(Intent.EXTRA_TEXT));
        // Two requests for the article's JSON: the first load and one reload after the counted
        // share; the headline must show again afterwards.
        TestSupport.waitFor(detail, "share counted, article reloaded", () -> server.shares("1001") == 1
                && server.requests().stream().filter(r -> r.endsWith("V5_1001.json")).count() == 2 && detailTexts(detail).contains(LEAD));
        ViewGroup related = detail.findViewById(R.id.lista_relacionadas_news);
        // The reload replaces the related list rather than adding to it, so it still holds two
        // items.
        assertEquals(2, related.getChildCount());

        detail.findViewById(R.id.img_letra).performClick();
        SeekBar size = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.seek_letra);
        // The seek bar has no width until the popup has been laid out, and the drag below is
        // computed from that width.
        TestSupport.waitFor(detail, "text size popup", () -> size.getWidth() > 0);
        // Drags the thumb from the middle to 30% of the width, measured past the left padding; the
        // test expects the resulting zoom to be above 100.
        gesture(size, size.getWidth() / 2f, size.getWidth() * 0.3f + size.getPaddingLeft());
        WebView shown = (WebView) ((BaseHtmlVideoFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container)).getView();
        int zoom = shown.getSettings().getTextZoom();
        assertTrue("zoom " + zoom, zoom > 100);
        // The preference holds the zoom minus 100 as a String, so a zoom of 130 is stored as "30".
        assertEquals("" + (zoom - 100), PreferencesHelper.getPreference(detail, "TEXT_SIZE_DETALLE"));

        AppHost.click(related, "Unión Guayacán y Real Volcán empatan en un partido vibrante");
        TestSupport.waitFor(detail, "article 1002", () -> detailTexts(detail).contains("empatan en un partido vibrante\n2026-12-17"));
        // Article 1002 shows in the plain WebView at the same zoom, so the size carries over to
        // the next article.
        assertEquals(zoom, ((WebView) detail.findViewById(R.id.wv_noticia)).getSettings().getTextZoom());
    }

    @Test
    public void aVideoArticleReloadedWhileTheShareChooserCoversTheDetailShowsOnReturn() {
        StubServer server = TestSupport.server();
        // Built through a controller so the test can drive the lifecycle steps by hand.
        ActivityController<DetalleNoticiaActivity> controller = Robolectric.buildActivity(DetalleNoticiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetalleNoticiaActivity.class).putExtra("id", "1001")).setup();
        DetalleNoticiaActivity detail = controller.get();
        TestSupport.waitFor("article 1001", () -> detailTexts(detail).contains(LEAD));
        detail.findViewById(R.id.img_share).performClick();
        // Pausing, stopping and saving state reproduces the chooser covering the detail; the
        // reload that the share triggers arrives while the activity is stopped.
        controller.pause().stop().saveInstanceState(new Bundle());
        TestSupport.waitFor("share counted, article reloaded", () -> server.shares("1001") == 1
                && server.requests().stream().filter(r -> r.endsWith("V5_1001.json")).count() == 2);
        AppHost.pass(Duration.ofSeconds(1));
        // After the restart the video fragment must be back in the container, even though it
        // arrived while the activity was stopped.
        controller.restart().resume();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseHtmlVideoFragment);
    }

    @Test
    public void anArticleMissingFromBothHostsEndsAtRetryAndCannotBeSaved() throws Exception {
        StubServer server = TestSupport.server();
        // No host knows article 1999, so the detail has nothing to show.
        Activity detail = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), DetalleNoticiaActivity.class).putExtra("id", "1999"));
        View retry = detail.findViewById(R.id.retry);
        TestSupport.waitFor(detail, "retry", () -> retry.getVisibility() == View.VISIBLE);
        // The detail tries the /cf JSON path first and then the other host's path before giving up
        // and showing retry.
        assertTrue(server.requests().contains("GET /cf/get_detail_of_new_V5_1999.json"));
        assertTrue(server.requests().contains("GET /dev5/methods/v5_0/info/get/detail/of/new/1999"));
        // With no article loaded, the save icon stores nothing, so the saved-news table stays
        // empty.
        detail.findViewById(R.id.img_save).performClick();
        assertTrue(Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao()).isEmpty());
    }
}
