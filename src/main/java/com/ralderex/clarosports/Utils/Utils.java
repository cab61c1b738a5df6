/*
 * Static helpers, grouped by concern: dialog wrappers over InfoMessageUtils, text and view
 * utilities, article HTML pagination, image loading through Picasso and Universal Image Loader,
 * and thin ORMLite operations on local tables. For articles, PaginarString inlines the media and
 * splits the text into pages. CadenaVideo reports whether any video or iframe tag is present, and
 * getJavaScriptButtonsCode gives a head that is safe to pass through String.format. The only
 * shared mutable state is the process-wide ImageLoader singleton, which getImageLoader initialises
 * on first use. The DAO helpers let SQLException propagate to the caller.
 */
package com.ralderex.clarosports.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralderex.clarosports.ConfiguracionInicial.EquipoFavorito.Entities.rowsTeam;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.DetalleNoticia.Entities.MediaDataDetalleNews;
import com.ralderex.clarosports.DetalleNoticia.Entities.MediaDetalleNews;
import com.ralderex.clarosports.Home.Entities.MatchHome;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Widget.Entities.rowsWidgetMatch;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the screens: alerts, text, images, the local ORMLite tables and the
 * HTML of news articles.
 */
public class Utils {

    /** Shared when an item has no url_share of its own. */
    public static String URL_BICHITO_SHARE = "https://www.deportes.example";

    /** Marks a page break in an article's HTML. */
    private static final String SALTO_PAGINA = "<!--pagebreak-->";

    /**
     * Lets callers pass a listener without referring to InfoMessageUtils; it adds nothing to
     * OnOkClickedListener.
     */
    public interface OnDialogClickListener extends InfoMessageUtils.OnOkClickedListener {
    }

    //-- Dialogs and text

    public static void generarAlerta(Activity activity, String title, String message) {
        // Both alert helpers pass false for the same InfoMessageUtils flag, so they differ only in
        // the listener.
        InfoMessageUtils.showAlert(title, activity, message, false);
    }

    public static void generarAlertaWithListener(Activity activity, String title, String message, OnDialogClickListener listener) {
        InfoMessageUtils.showAlertWithListener(title, activity, message, false, listener);
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmptyString(String text) {
        // Whitespace counts as content, so " " is not empty here, unlike the trimmed result of
        // getEditTextText.
        return text == null || text.isEmpty();
    }

    public static String twoDigits(int value) {
        // Pads only 0 to 9. For example, 7 gives "07" and 12 gives "12", while negatives stay as
        // they are, so -3 gives "-3".
        return value < 10 && value >= 0 ? "0" + value : "" + value;
    }

    /** Label of a round ("fecha") number, as shown under a last result. */
    public static String getIntFecha(int fecha) {
        // The number is not padded: 9 gives "F9", 10 gives "F10".
        return "F" + fecha;
    }

    public static String getEditTextText(EditText editText) {
        // The text is trimmed, so a field holding only spaces reads as an empty string.
        return editText.getText().toString().trim();
    }

    public static void setMaxCaracteres(EditText editText, int max) {
        // Replaces every filter already set on the field rather than adding to them.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /** The placeholder shows only while the field is empty. */
    public static void setPlaceholderBehavior(EditText editText, final TextView placeholder) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, including setText calls. Text present before the listener
                // is attached only updates the placeholder at the next change.
                placeholder.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** A finished match with no goals on either side. */
    public static boolean fuePartidoSinGoles(MatchHome match) {
        // The match state is not checked here, so any match with both goal counts at 0 returns
        // true.
        return match.getTeam_A_goals() == 0 && match.getTeam_B_goals() == 0;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network, so this returns false rather
        // than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return info != null && info.isConnected();
    }

    /** Shows the support action bar with the up arrow; the activities handle android.R.id.home. */
    public static void stylizeActionBarBack(AppCompatActivity activity) {
        // The action bar is null when the activity's theme has none, and then nothing is styled.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.color_rojo_claro_sports)));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.back_arrow);
            // Hides the title text, leaving only the background and the up arrow.
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /** Sizes a ListView inside a scroll view to all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Once the list has a width, rows wrap within it (AT_MOST). Before layout, a width of 0
        // would squeeze every row, so rows are measured unconstrained instead.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds each row fresh with no recycled view, so the cost grows with the row count.
            View item = adapter.getView(i, null, listView);
            // Gives each row wrap-content params before measuring, replacing any it came with.
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 100 px with 2 px
        // dividers give 300 + 2*2 = 304, and with 0 rows, Math.max keeps the height at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    //-- News HTML

    /** True when the article embeds a video, which needs the full-screen capable WebView. */
    public static boolean CadenaVideo(String html) {
        // Null HTML is treated as containing no video.
        if (html == null) {
            return false;
        }
        // Lower-cased so that tags like <VIDEO or <IFrame also match. Any iframe counts, whatever
        // it embeds.
        String lower = html.toLowerCase();
        return lower.contains("<video") || lower.contains("<iframe");
    }

    /**
     * Puts each media item where the HTML names it ({media_ID}) and splits the result into pages
     * at the page-break marks. There is always at least one page.
     */
    public static List<String> PaginarString(String html, List<MediaDetalleNews> media) {
        // Null HTML becomes "", which splits to one blank piece and so ends up as a single empty
        // page.
        String text = emptyIfNull(html);
        if (media != null) {
            for (MediaDetalleNews item : media) {
                MediaDataDetalleNews data = item.getMedia();
                // Replaces every occurrence of the tag, for example id 12 replaces each
                // {media_12}. An item without media data removes its tag, and a tag with no
                // matching item stays in the text.
                text = text.replace("{media_" + item.getId() + "}", data == null ? "" : data.toHtml());
            }
        }
        List<String> pages = new ArrayList<>();
        // split treats the mark as a regex, but it holds no special characters, so it matches
        // literally. Trailing empty pieces are dropped by split.
        for (String page : text.split(SALTO_PAGINA)) {
            // Blank pieces, such as those between two adjacent marks or before a leading mark, are
            // skipped. Kept pages are not trimmed.
            if (!page.trim().isEmpty()) {
                pages.add(page);
            }
        }
        // If every piece was blank, the whole text, marks included, becomes the single page.
        if (pages.isEmpty()) {
            pages.add(text);
        }
        return pages;
    }

    /**
     * Head of an article page: media scale to the screen width and button links are styled. It
     * holds no % sign, because the caller passes it through String.format.
     */
    public static String getJavaScriptButtonsCode() {
        // 95vw leaves a small margin so that wide media does not force sideways scrolling, and
        // height:auto keeps the aspect ratio.
        return "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img,video,iframe{max-width:95vw;height:auto}"
                + "a.button{display:inline-block;padding:6px 12px;background:#DA291C;color:#fff;text-decoration:none}</style>"
                + "</head>";
    }

    //-- Images

    public static void loadImage(String url, ImageView imageView) {
        // A null or empty url leaves the view's current image in place, so a reused row keeps its
        // previous picture.
        if (!isEmptyString(url)) {
            Picasso.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    public static void loadImage2(String url, ImageView imageView) {
        // Unlike loadImage, there is no empty check here: the url goes straight to the loader,
        // which is initialised on first use if needed.
        getImageLoader(imageView.getContext()).displayImage(url, imageView, getDefaultImageOptions());
    }

    public static void loadImageNoCache(String url, ImageView imageView) {
        if (!isEmptyString(url)) {
            // Skips both reading and writing Picasso's memory cache. Disk and HTTP caching are
            // governed separately and are not turned off here.
            Picasso.with(imageView.getContext()).load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        }
    }

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // init runs once per process, and later calls reuse that first configuration. It is built
        // from the application context so that no activity is held.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(getDefaultImageOptions()).build());
        }
        return imageLoader;
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        // RGB_565 halves the memory per pixel compared with ARGB_8888 but drops transparency.
        // EXACTLY scales images down to the target view size.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    //-- Local tables

    public static List<NewsDataHome> DbgetNewsItems(Dao<NewsDataHome, Integer> dao) throws SQLException {
        // Loads the whole table into memory at once.
        return dao.queryForAll();
    }

    public static List<NewsDataHome> DbgetNewsItem(Dao<NewsDataHome, Integer> dao, String idNoticia) throws SQLException {
        // idNoticia must be numeric text; any other text throws NumberFormatException before any
        // query runs.
        return dao.queryForEq("id_noticia", Integer.parseInt(idNoticia));
    }

    public static void DbDeleteNewsItem(Dao<NewsDataHome, Integer> dao, String idNoticia) throws SQLException {
        DeleteBuilder<NewsDataHome, Integer> delete = dao.deleteBuilder();
        // Deletes every row with that id, so repeated saves of the same article are removed
        // together.
        delete.where().eq("id_noticia", Integer.parseInt(idNoticia));
        delete.delete();
    }

    public static void DbsaveNewsItems(NewsDataHome item, Dao<NewsDataHome, Integer> dao) throws SQLException {
        // create inserts a new row and does not update an existing one.
        dao.create(item);
    }

    public static List<rowsTeam> DbgetTeamItems(Dao<rowsTeam, Integer> dao) throws SQLException {
        return dao.queryForAll();
    }

    public static void DbsaveTeamItems(rowsTeam item, Dao<rowsTeam, Integer> dao) throws SQLException {
        dao.create(item);
    }

    public static void DbsaveMediaItems(rowsMediaItems item, Dao<rowsMediaItems, Integer> dao) throws SQLException {
        dao.create(item);
    }

    public static void DeleteMediaAudioId(Dao<rowsMediaItems, Integer> dao, String mediaAudioId) throws SQLException {
        DeleteBuilder<rowsMediaItems, Integer> delete = dao.deleteBuilder();
        // The column is compared with the text as given, unlike the news helpers, which parse
        // their id to an int first.
        delete.where().eq("mediaAudio_id", mediaAudioId);
        delete.delete();
    }

    public static void DbsaveWidgetMatch(rowsWidgetMatch item, Dao<rowsWidgetMatch, Integer> dao) throws SQLException {
        dao.create(item);
    }

    public static void DbDeleteWidgetMatchDao(Dao<rowsWidgetMatch, Integer> dao) throws SQLException {
        // With no where clause, the delete builder removes every widget row.
        dao.deleteBuilder().delete();
    }

    public static void DeleteWidgetsId(Dao<rowsWidgetMatch, Integer> dao, int widgetId) throws SQLException {
        DeleteBuilder<rowsWidgetMatch, Integer> delete = dao.deleteBuilder();
        // Removes all rows stored under this one widget id.
        delete.where().eq("widget_id", widgetId);
        delete.delete();
    }

    public static void UpdateWidgetPostion(Dao<rowsWidgetMatch, Integer> dao, int widgetId, int position) throws SQLException {
        UpdateBuilder<rowsWidgetMatch, Integer> update = dao.updateBuilder();
        // Sets widget_position on every row with that widget id; rows of other widgets keep their
        // positions.
        update.updateColumnValue("widget_position", position);
        update.where().eq("widget_id", widgetId);
        update.update();
    }
}
