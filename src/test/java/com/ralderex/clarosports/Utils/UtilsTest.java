/*
 * Tests Utils' static helpers on entities built from JSON with Gson, so fields are filled by their
 * JSON names without setters. It covers splitting article HTML into pages with media substituted,
 * small text and score helpers, ordering matches by kick-off, and ORMLite save, lookup and delete.
 * The database tests take their DAOs from ClaroSportsApplication, so they rely on Robolectric
 * starting that application for each test.
 */
package com.ralderex.clarosports.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleNoticia.Entities.MediaDetalleNews;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A new Gson is made on each call; the class argument picks the entity type to fill.
     */
    private static <T> T json(String text, Class<T> type) {
        return new Gson().fromJson(text, type);
    }

    @Test
    public void articleMediaGoWhereTheHtmlNamesThemAndPagesBreakAtTheMark() {
        List<MediaDetalleNews> media = Arrays.asList(
                json("{\"id\":7,\"media\":{\"tipo\":\"video\",\"url\":\"http://h/v.mp4\"}}", MediaDetalleNews.class),
                json("{\"id\":8,\"media\":{\"tipo\":\"imagen\",\"url\":\"http://h/f.png\"}}", MediaDetalleNews.class));
        // The placeholder {media_8} is swapped for the markup of media id 8, the pagebreak comment
        // splits the HTML into two pages, and {media_7} lands on the second page.
        List<String> pages = Utils.PaginarString("<p>a</p>{media_8}<!--pagebreak--><p>b</p>{media_7}", media);

        assertEquals(2, pages.size());
        // The image media becomes an img tag with width 100%, and the break mark itself is dropped
        // from the page.
        assertEquals("<p>a</p><img src=\"http://h/f.png\" width=\"100%\"/>", pages.get(0));
        // Only the page that holds the video media counts as containing video.
        assertTrue(Utils.CadenaVideo(pages.get(1)));
        assertFalse(Utils.CadenaVideo(pages.get(0)));
        // Null HTML with null media still gives one empty page, not an empty list.
        assertEquals(Arrays.asList(""), Utils.PaginarString(null, null));
    }

    @Test
    public void textRules() {
        // Single digits get a leading zero, so 7 gives "07", while 12 is returned as it is.
        assertEquals("07", Utils.twoDigits(7));
        assertEquals("12", Utils.twoDigits(12));
        assertEquals("", Utils.emptyIfNull(null));
        assertTrue(Utils.isEmptyString(""));
        // A lone space is not treated as empty.
        assertFalse(Utils.isEmptyString(" "));
        // Only a 0-0 score counts as a goalless match; 0-1 does not.
        assertTrue(Utils.fuePartidoSinGoles(json("{\"team_A_goals\":0,\"team_B_goals\":0}", MatchHome.class)));
        assertFalse(Utils.fuePartidoSinGoles(json("{\"team_A_goals\":0,\"team_B_goals\":1}", MatchHome.class)));
    }

    @Test
    public void matchesSortByKickOff() {
        List<MatchHome> matches = Arrays.asList(
                json("{\"match_id\":3,\"date_match\":\"2026-12-20\",\"hour_match\":\"15:00\"}", MatchHome.class),
                json("{\"match_id\":2,\"date_match\":\"2026-12-17\",\"hour_match\":\"19:00\"}", MatchHome.class),
                json("{\"match_id\":1,\"date_match\":\"2026-12-17\",\"hour_match\":\"09:00\"}", MatchHome.class));
        // MatchHome orders itself by date and then by hour. The two same-day matches sort 09:00
        // before 19:00, and the later day comes last.
        java.util.Collections.sort(matches);
        assertEquals(1, matches.get(0).getMatch_id());
        assertEquals(3, matches.get(2).getMatch_id());
    }

    @Test
    public void savedNewsAreFoundAndRemovedById() throws Exception {
        Dao<NewsDataHome, Integer> dao = ClaroSportsApplication.getApplication().getNewsItemsDao();
        // The ids are saved as JSON numbers, but the lookup and delete helpers take them as
        // strings.
        Utils.DbsaveNewsItems(json("{\"id_noticia\":1001,\"titulo\":\"A\"}", NewsDataHome.class), dao);
        Utils.DbsaveNewsItems(json("{\"id_noticia\":1002,\"titulo\":\"B\"}", NewsDataHome.class), dao);

        assertEquals("A", Utils.DbgetNewsItem(dao, "1001").get(0).getTitulo());
        Utils.DbDeleteNewsItem(dao, "1001");
        assertTrue(Utils.DbgetNewsItem(dao, "1001").isEmpty());
        // Deleting 1001 leaves only 1002 among the stored news items.
        assertEquals(1, Utils.DbgetNewsItems(dao).size());
    }

    @Test
    public void widgetRowsChangeOnlyForTheirWidget() throws Exception {
        Dao<rowsWidgetMatch, Integer> dao = ClaroSportsApplication.getApplication().getWidgetMatchDao();
        // Widget 5 gets two rows and widget 6 gets one, all for the same match id, so the rows
        // differ only by widget.
        for (int widget : new int[]{5, 5, 6}) {
            rowsWidgetMatch row = json("{\"match_id\":901}", rowsWidgetMatch.class);
            row.setWidget_id(widget);
            Utils.DbsaveWidgetMatch(row, dao);
        }
        Utils.UpdateWidgetPostion(dao, 5, 1);
        // After the update, the second row of widget 5 has position 1, while the row of widget 6
        // keeps the default 0.
        assertEquals(1, dao.queryForEq("widget_id", 5).get(1).getWidget_position());
        assertEquals(0, dao.queryForEq("widget_id", 6).get(0).getWidget_position());

        Utils.DeleteWidgetsId(dao, 5);
        // Deleting by widget id removes both rows of widget 5, and the DAO-wide delete then clears
        // the last row.
        assertEquals(1, dao.countOf());
        Utils.DbDeleteWidgetMatchDao(dao);
        assertEquals(0, dao.countOf());
    }
}
