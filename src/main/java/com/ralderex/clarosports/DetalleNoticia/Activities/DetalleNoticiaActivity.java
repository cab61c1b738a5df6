/*
 * Shows one news article whose id comes from the launching intent. fetchdata loads it with
 * Retrofit and switches to refetchdata's second adapter when the error body contains
 * "AccessDenied"; postexecute then fills the header, renders the body and adds related-news rows.
 * The body goes either to the activity's WebView or to a BaseHtmlVideoFragment, chosen by
 * Utils.CadenaVideo. Toolbar buttons save or unsave the article in a local store holding up to
 * five items, share it, and open a popup that sets a text zoom of 100 plus the static progreso,
 * persisted under TEXT_SIZE_DETALLE. Tapping a related item replaces id and reruns the whole load,
 * so id is the state that every request, save and share reads.
 */
package com.ralderex.clarosports.DetalleNoticia.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.DetalleNoticia.Entities.DataDetalleNews;
import com.ralderex.clarosports.DetalleNoticia.Entities.MediaDetalleNews;
import com.ralderex.clarosports.DetalleNoticia.Entities.NoticiasRelacionadas;
import com.ralderex.clarosports.DetalleNoticia.Fragments.BaseHtmlVideoFragment;
import com.ralderex.clarosports.DetalleNoticia.Interfaces.IDetalleNews;
import com.ralderex.clarosports.Home.Entities.NewsDataHome;
import com.ralderex.clarosports.Home.Interfaces.IShare;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.ColorTransformation;
import com.ralderex.clarosports.Utils.PreferencesHelper;
import com.ralderex.clarosports.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetalleNoticiaActivity extends AppCompatActivity {

    /**
     * Log tag shared by every log call in this class.
     */
    String tag = "Detalle Noticia";
    /**
     * Stays "" when the intent has no extras. A related-news tap replaces it, and the save check,
     * share and saved-item builder all read it, the last two through Integer.parseInt.
     */
    String id = "";
    private WebView webview;
    /**
     * Only read here in onBackPressed; nothing in this class assigns it, so it is public for
     * writes from outside.
     */
    public boolean IsFullScreen;
    private LinearLayout linear_loading, ly_blackout;
    private Button retry;
    Context ctx;
    private ProgressBar progress;
    /**
     * Holds the most recent detail request so onDestroy can cancel it; each fetch overwrites the
     * reference.
     */
    private Call<IDetalleNews.DetalleNewsData> detalleCall;
    /**
     * Body of the last successful detail response; null until the first success, which is why the
     * save and share handlers check it first.
     */
    private IDetalleNews.DetalleNewsData mDetalleNews;
    /**
     * Static because saveShare is a static method and can only write static fields; the value is
     * shared by every instance of the activity.
     */
    private static  IShare.SaveShare mShare;
    private static  Call<IShare.SaveShare> shareCall;

    TextView titulo_news, categoria, fecha, news_comentarios, news_compartidos, news_visto;
    LinearLayout lista_relacionadas_news;
    RelativeLayout nonVideoLayout;
    /**
     * Non-null only while the video fragment is the current renderer; callFragmentWebNoVideo
     * removes it and sets it back to null, and the seek bar uses it to choose where the text zoom
     * goes.
     */
    BaseHtmlVideoFragment frvhtml;
    ImageView img_letra;

    /**
     * Seek bar progress added to 100 to get the text zoom percentage, so 0 means 100% and 30 means
     * 130%; being static, it outlives a single activity instance within the process.
     */
    static int progreso;
    /**
     * True when the current id exists in the local saved-news store; set by updateStyleToolbar and
     * flipped by guardando only after its database call succeeds.
     */
    boolean isguardado = false;

    /**
     * Binds the views, reads the id, restores the stored text size, prepares the toolbar and
     * overlay, then starts the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_noticia_activity);
        ctx = this;
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        progress = (ProgressBar) findViewById(R.id.progress);
        retry = (Button) findViewById(R.id.retry);
        titulo_news = (TextView) findViewById(R.id.titulo_news);
        categoria = (TextView) findViewById(R.id.categoria);
        fecha = (TextView) findViewById(R.id.fecha);
        news_comentarios = (TextView) findViewById(R.id.news_comentarios);
        news_compartidos = (TextView) findViewById(R.id.news_compartidos);
        news_visto = (TextView) findViewById(R.id.news_visto);
        lista_relacionadas_news = (LinearLayout) findViewById(R.id.lista_relacionadas_news);

        nonVideoLayout = (RelativeLayout) findViewById(R.id.nonVideoLayout);
        webview = (WebView) findViewById(R.id.wv_noticia);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
        }

        // A missing or empty preference gives progreso 0; otherwise the stored text is parsed, so
        // "30" yields a 130% zoom later.
        if (PreferencesHelper.getPreference(this,"TEXT_SIZE_DETALLE")==null){
            progreso=0;
        }else {
            if (PreferencesHelper.getPreference(this,"TEXT_SIZE_DETALLE").equalsIgnoreCase("")) {
                progreso=0;
            }else {
                progreso=Integer.parseInt(PreferencesHelper.getPreference(this,"TEXT_SIZE_DETALLE"));
            }
        }


        // The toolbar is set up before the fetch, so the saved icon reflects the local store for
        // the id taken from the intent.
        Utils.stylizeActionBarBack(this);
        updateStyleToolbar(true);

        // Retry reruns the primary request with the current id.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchdata();
            }
        });

        // The overlay is shown while the text size popup is open; tapping it only hides the
        // overlay, and the popup closes through its own outside-touch dismissal.
        ly_blackout = (LinearLayout) findViewById(R.id.ly_blackout);
        ly_blackout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBlackout();
            }
        });

        fetchdata();
    }

    public void showBlackout() {
        ly_blackout.setVisibility(View.VISIBLE);
    }

    public void hideBlackout() {
        ly_blackout.setVisibility(View.GONE);
    }

    /**
     * Shows the loading state and requests the article for id from the primary adapter; results
     * arrive through the callback on the main thread.
     */
    private void fetchdata() {

        showLoading();

        Log.e(tag,"");

        detalleCall = ClaroSportsApplication.getApplication().getCFRestAdapter().create(IDetalleNews.class).getCFDetalleNewsDataFactory(id);
        detalleCall.enqueue(new Callback<IDetalleNews.DetalleNewsData>() {
            @Override
            public void onResponse(Call<IDetalleNews.DetalleNewsData> call, Response<IDetalleNews.DetalleNewsData> response) {
                if (response.isSuccessful()) {
                    Log.e(tag,"Respuesta exitosa");
                    mDetalleNews=null;
                    mDetalleNews = response.body();
                    postexecute();
                } else {
                    try {
                        // The error body is read once as text; an "AccessDenied" body switches to
                        // refetchdata, any other error shows retry, and failing to read the body
                        // also shows retry.
                        if (response.errorBody().string().contains("AccessDenied")){
                            Log.e("error access denied","Yes");
                            refetchdata();
                        }else {
                            showRetry();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showRetry();
                    }
                    Log.e(tag,"Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IDetalleNews.DetalleNewsData> call, Throwable t) {
                showRetry();
                Log.e(tag,"Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Same request through getRestAdapterDev5, but any non-success or failure just shows retry, so
     * each fetch falls back at most once.
     */
    private void refetchdata() {

        showLoading();

        Log.e(tag,"");

        detalleCall = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IDetalleNews.class).getDev5DetalleNewsDataFactory(id);
        detalleCall.enqueue(new Callback<IDetalleNews.DetalleNewsData>() {
            @Override
            public void onResponse(Call<IDetalleNews.DetalleNewsData> call, Response<IDetalleNews.DetalleNewsData> response) {
                if (response.isSuccessful()) {
                    Log.e(tag,"Respuesta exitosa");
                    mDetalleNews=null;
                    mDetalleNews = response.body();
                    postexecute();
                } else {
                        showRetry();
                    Log.e(tag,"Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<IDetalleNews.DetalleNewsData> call, Throwable t) {
                showRetry();
                Log.e(tag,"Error en la petición onFailure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Fills the screen from mDetalleNews; a null category becomes empty text rather than calling
     * toUpperCase on null.
     */
    private void postexecute() {

        showLayout();
        DataDetalleNews data = mDetalleNews.getData();
        titulo_news.setText(data.getTitulo());
        if ( data.getCategoria()!=null)
        categoria.setText(data.getCategoria().toUpperCase());
        else categoria.setText("");
        fecha.setText(data.getFecha_creado());
        // Concatenation with "" turns each social counter into text before setText.
        news_comentarios.setText(""+data.getSocial_networks().getNum_comments());
        news_compartidos.setText(""+data.getSocial_networks().getNum_shared());
        news_visto.setText(""+data.getSocial_networks().getNum_visualizations());
        // With a non-empty media list, Utils.PaginarString splits the HTML around the media and
        // only the first page is rendered; a null or empty list renders the whole HTML.
        List<MediaDetalleNews> ldata = mDetalleNews.getData().getMedia();

        if (ldata!=null){

            if (mDetalleNews.getData().getMedia().size()>0){
                List<String> lstring =  Utils.PaginarString(data.getHtml(),data.getMedia());
                CallWebview(lstring.get(0));
            }else {
                CallWebview(data.getHtml());
            }

        }else {

            CallWebview(data.getHtml());

        }

        // Rows are appended without clearing the container, so the related-item tap and the share
        // button clear it before reloading to avoid duplicate rows.
        List<NoticiasRelacionadas> lnr = data.getRelated_news();
        if(lnr!=null && lnr.size()>0) {

            for (int i = 0; i < lnr.size() ; i++) {
                lista_relacionadas_news.addView(createNoticiaRealcionada(lnr.get(i)));
            }

        }


    }

    /**
     * Routes the HTML to the video fragment when Utils.CadenaVideo reports video, otherwise to the
     * in-activity WebView.
     */
    private void CallWebview( String html){

        Boolean isvideo=false;
        isvideo=Utils.CadenaVideo(html);
        if (isvideo){
            callFragmentWebVideo(html);
        }
        else{
            callFragmentWebNoVideo(html);
        }

    }

    /**
     * Inflates one related-news row showing its title; tapping it makes its id current, clears the
     * rows, refreshes the saved icon for the new id and reloads.
     */
    private View createNoticiaRealcionada (final NoticiasRelacionadas noticia) {

        View View_noticias_relacionadas = getLayoutInflater().inflate(R.layout.cel_noticia_relacionada_detalle_news, null);
        TextView txt_title = (TextView) View_noticias_relacionadas.findViewById(R.id.descripcion_noticias);
        txt_title.setText(noticia.getTitulo());

        //-- -- Click
        View_noticias_relacionadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = noticia.getId();
                limpiarNoticiasRelacionadas();
                //--- Barra superior
                updateStyleToolbar(true);
                //--- News
                fetchdata();
            }
        });
        return View_noticias_relacionadas;
    }

    private void limpiarNoticiasRelacionadas() {
        lista_relacionadas_news.removeAllViews();
    }

    /**
     * The toolbar home arrow finishes the activity; the event still goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            //--- Finalizamos el activity
            finish();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Refreshes the saved icon from the local store for the current id and wires the save, text
     * size and share buttons; calling it again replaces the earlier listeners.
     */
    private void updateStyleToolbar(boolean isFirstDraw) {
        //--- obtenemos referencia a los botones
        float scale = getResources().getDisplayMetrics().density;
        Toolbar upper_toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (upper_toolbar != null) {
            ImageView img_save = (ImageView) upper_toolbar.findViewById(R.id.img_save);
            try {
                // A non-empty result means the id is stored; if the query throws SQLException,
                // isguardado and the icon keep their previous values.
                List<NewsDataHome> lst = Utils.DbgetNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), ""+id);
                if (lst != null) {
                    if (lst.size() > 0) {
                        isguardado = true;
                        Picasso.with(this).load(R.drawable.guardado).into(img_save);
                    } else {
                        isguardado = false;
                        img_save.setImageResource(R.drawable.guardados);
                    }
                } else {
                    isguardado = false;
                    img_save.setImageResource(R.drawable.guardados);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            img_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving needs the loaded detail because createNewsDataHomeFromNewsDetail
                    // reads mDetalleNews.
                    if (mDetalleNews != null) {
                        guardando(img_save);
                    }
                }
            });
        }

        img_letra = (ImageView) upper_toolbar.findViewById(R.id.img_letra);
        // A non-zero stored size tints the letter icon with the app's red so the custom size is
        // visible before the popup opens.
        if (progreso!=0){
            Picasso.with(this)
                    .load(R.drawable.letra_desactivada)
                    .transform(new ColorTransformation(getResources().getColor(R.color.color_rojo_claro_sports)))
                    .into(img_letra);
        }

        img_letra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens when either renderer exists; webview is bound in onCreate.
                if (webview != null){
                    sharePopup(img_letra);
                }else {
                    if (frvhtml != null) {
                        sharePopup(img_letra);
                    }
                }
            }
        });

        ImageView img_share = (ImageView) upper_toolbar.findViewById(R.id.img_share);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares the title as subject and url_share as text, or Utils.URL_BICHITO_SHARE
                // when url_share is empty, then records the share and reloads the same article
                // after clearing the related rows.
                if(DetalleNoticiaActivity.this.mDetalleNews != null){
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                    intent.putExtra(Intent.EXTRA_SUBJECT, ""+mDetalleNews.getData().getTitulo());

                    if (Utils.isEmptyString(mDetalleNews.getData().getUrl_share())){
                        intent.putExtra(Intent.EXTRA_TEXT, Utils.URL_BICHITO_SHARE);
                    }else {
                        intent.putExtra(Intent.EXTRA_TEXT, ""+mDetalleNews.getData().getUrl_share());
                    }

                    startActivity(Intent.createChooser(intent, "Bichito"));

                    saveShare(Integer.parseInt(id));
                    limpiarNoticiasRelacionadas();
                    fetchdata();
                }


            }
        });

    }

    /**
     * Posts action_id "3" and the news id to the share endpoint; a successful body is kept in
     * mShare and failures are ignored.
     */
    private static void saveShare(int id){
        Map<String, String> map = new HashMap<>();
        map.put("action_id", "3");
        map.put("new_id", id + "");

        shareCall = ClaroSportsApplication.getApplication().getRestAdapterDev5().create(IShare.class).setSaveShare(map);
        shareCall.enqueue(new Callback<IShare.SaveShare>() {
            @Override
            public void onResponse(Call<IShare.SaveShare> call, Response<IShare.SaveShare> response) {
                if (response.isSuccessful()) {
                    mShare=null;
                    mShare = response.body();
                }
            }

            @Override
            public void onFailure(Call<IShare.SaveShare> call, Throwable t) {

            }
        });
    }


    /**
     * Toggles the saved state. Unsaving deletes the id's row; saving first deletes the first
     * listed item when five or more exist, so with five stored the list stays at five after the
     * insert.
     */
    private void guardando(ImageView img_save) {
        NewsDataHome newsDataHome = createNewsDataHomeFromNewsDetail();
        if (isguardado) {
            //-- -- Eliminar de la base de datos y cambiar imagen
            try {
                Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), ""+id);
                Picasso.with(this).load(R.drawable.guardados).into(img_save);
                isguardado = !isguardado;
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            //-- -- Si se rebasa el limite eliminar el primero de todos
            try {
                // If listing the store fails, the save below is still attempted, so the five-item
                // limit is not applied in that case.
                List<NewsDataHome> lst = Utils.DbgetNewsItems(ClaroSportsApplication.getApplication().getNewsItemsDao());
                if (lst.size() >= 5) {
                    NewsDataHome toDelete = lst.get(0);
                    Utils.DbDeleteNewsItem(ClaroSportsApplication.getApplication().getNewsItemsDao(), "" + toDelete.getId_noticia());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            //-- -- Guardar en base de datos y cambiar imagen
            try {
                Utils.DbsaveNewsItems(newsDataHome, ClaroSportsApplication.getApplication().getNewsItemsDao());
                isguardado = !isguardado;
                Picasso.with(this).load(R.drawable.guardado).into(img_save);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the detail fields the saved list needs; category and creation date are left blank.
     */
    private NewsDataHome createNewsDataHomeFromNewsDetail(){
        NewsDataHome newsDataHome = new NewsDataHome();
        newsDataHome.setId_noticia(Integer.parseInt(id));
        newsDataHome.setCategoriaNoticia("");
        newsDataHome.setFecha_creacion("");
        newsDataHome.setUrl_media(mDetalleNews.getData().getUrl_media());
        newsDataHome.setSocial_networks(mDetalleNews.getData().getSocial_networks());
        newsDataHome.setNum_shared(mDetalleNews.getData().getSocial_networks().getNum_shared());
        newsDataHome.setTitulo(mDetalleNews.getData().getTitulo());
        newsDataHome.setUrl_share(mDetalleNews.getData().getUrl_share());

        return newsDataHome;
    }

    /**
     * Muestra la ventana para cambiar el tamaño del texto.
     *
     * @param anchor Componente bajo el cual se centrará el PopUp
     */
    public void sharePopup(ImageView anchor) {

        // Inflate the popup_text_size layout
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from the WRAP_CONTENT values given
        // to the PopupWindow.
        View layout = layoutInflater.inflate(R.layout.popup_text_size, null);

        final android.widget.PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Configuring the PopupWindow
        popupWindow.setFocusable(true);
        // Together with focusable and outside-touchable, a background drawable lets taps outside
        // the popup and the Back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        // Every dismissal hides the overlay that showBlackout turned on.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                try {
                    hideBlackout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Offset to center the popup horizontally under the anchor.
        Display display = getWindowManager().getDefaultDisplay();
        // Measuring before showing makes getMeasuredWidth available for the offset; for a 300 px
        // popup under a 60 px anchor, OFFSET_X is -(150 + 30) = -180.
        layout.measure(display.getWidth(), display.getHeight());
        Log.d("popupview width", "" + layout.getMeasuredWidth());
        final int OFFSET_X = -(layout.getMeasuredWidth() / 2 + anchor.getWidth() / 2);
        final int OFFSET_Y = 0;

        popupWindow.showAsDropDown(anchor, OFFSET_X, OFFSET_Y);
        // The overlay is shown after the popup so both are visible together.
        showBlackout();

        final SeekBar seek_letra = (SeekBar) layout.findViewById(R.id.seek_letra);
        // The seek bar starts at the current size, so reopening the popup shows the last chosen
        // value.
        seek_letra.setProgress(progreso);
        seek_letra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(tag, "progress : " + progress);
                // Without the video fragment the zoom goes to the WebView, otherwise to the
                // fragment; progress 25 gives 125%.
                if (frvhtml == null) {
                    changeTextSize(100 + progress);
                    progreso = progress;
                } else {
                    if (frvhtml != null) {
                        frvhtml.changeTextSize(100 + progress);
                        progreso = progress;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the bar is set to progreso, the value is persisted, and the letter
                // icon is tinted only when the size is above 0.
                seek_letra.setProgress(progreso);
                saveProgresoSeek(progreso);

                if (progreso>0){
                    Picasso.with(ctx)
                            .load(R.drawable.letra_desactivada)
                            .transform(new ColorTransformation(getResources().getColor(R.color.color_rojo_claro_sports)))
                            .into(img_letra);
                }else {
                    Picasso.with(ctx)
                            .load(R.drawable.letra_desactivada)
                            .into(img_letra);
                }
            }

        });

    }

    /**
     * Stored as text, matching the parse in onCreate.
     */
    private void saveProgresoSeek(int progreso){
        PreferencesHelper.savePreference(this,"TEXT_SIZE_DETALLE",""+progreso);
    }


    /**
     * Content state: loading panel hidden, article visible.
     */
    private void showLayout() {
        linear_loading.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loading state: spinner shown, retry and article hidden.
     */
    private void showLoading() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        nonVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Error state: retry shown in place of the spinner, article hidden.
     */
    private void showRetry() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        nonVideoLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the WebView text zoom as a percentage, so 100 is the default size.
     */
    public void changeTextSize (int size){
        if (webview!=null){
            webview.getSettings().setTextZoom(size);
        }
    }

    /**
     * Removes any video fragment, then loads the HTML into the WebView with JavaScript on and
     * cache and history cleared. Text with no "html" or "HTML" substring is wrapped in a minimal
     * document, so "<p>Hola</p>" becomes a full page; a link containing ".html" skips the wrap.
     */
    public void callFragmentWebNoVideo (String basesurl){
        String html="";
        if (frvhtml != null) {
            getSupportFragmentManager().beginTransaction().remove(frvhtml).commitAllowingStateLoss();
            frvhtml = null;
        }

        if (!(basesurl.contains("html") || basesurl.contains("HTML"))){
            String header="";
            String footer="";

            header="<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<body>\n";

            footer="</body>\n" +
                    "</html>";

            html=header+basesurl+footer;

        }else {
            html=basesurl;
        }

        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true);
        webview.clearCache(true);
        webview.clearHistory();
        webview.setVisibility(View.GONE);
        webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        webview.setVisibility(View.VISIBLE);
        webview.setWebChromeClient(new WebChromeClient());
        // Returning true after loadUrl keeps tapped links inside this WebView.
        webview.setWebViewClient(new WebViewClient() {

            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });



        // Reapplies the current size because the new page starts at the WebView's own zoom
        // setting.
        webview.getSettings().setTextZoom(progreso + 100);

    }

    /**
     * Hides the WebView and shows a new video fragment in R.id.container, passing the HTML under
     * "bases" and progreso under "size"; commitAllowingStateLoss avoids an exception when
     * committing after the state is saved.
     */
    public void callFragmentWebVideo (String basesurls) {
        webview.setVisibility(View.GONE);
        frvhtml = new BaseHtmlVideoFragment();
        Bundle bundle= new Bundle();
        bundle.putString("bases",basesurls);
        bundle.putInt("size",progreso);
        frvhtml .setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, frvhtml)
                .commitAllowingStateLoss();
    }

    /**
     * Back first goes to the video fragment while in full screen; only when it reports the event
     * unhandled does the activity close.
     */
    @Override
    public void onBackPressed() {
        // During full-screen video, Back only leaves full screen.
        if (IsFullScreen && frvhtml != null && frvhtml.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Cancels the pending detail request so its callback does not update views after the activity
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (detalleCall != null) {
            detalleCall.cancel();
        }
        super.onDestroy();
    }

}
