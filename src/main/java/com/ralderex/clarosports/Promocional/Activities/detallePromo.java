/*
 * Shows the detail screen for one promotion. onCreate reads the id and title extras, wires the
 * views and starts fetchdata, which asks the IDetallePromo service for that id. A successful HTTP
 * reply is stored, then callFragmentInformation loads its long description into the WebView and
 * postExecutionValidacion either fills the header through setData or shows the retry panel. The
 * three show methods switch between the loading, retry and content panels, and tapping the retry
 * panel re-runs fetchdata. Tapping the image opens an audio or video player with an item built by
 * createItem, and the button opens the promotion's Android URL.
 */
package com.ralderex.clarosports.Promocional.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaAudioActivity;
import com.ralderex.clarosports.Cabina.Activities.PlayerCabinaVideoActivity;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.Promocional.Entities.DetallePromocional;
import com.ralderex.clarosports.Promocional.Interfaces.IDetallePromo;
import com.ralderex.clarosports.Promocional.Interfaces.IDetallePromo.DetallePromo;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class detallePromo extends AppCompatActivity {

    CardView btnConseguir;
    RelativeLayout loading;
    RelativeLayout retry;
    TextView txt_titulo;
    TextView txt_subtitulo;
    TextView txt_btn_conseguir;
    ImageView img_icono;
    ScrollView scroll_parent;
    LinearLayout cabecera_promo;
    private ImageLoader imageLoader;
    Context context;
    /**
     * Reassigned on every fetchdata, including each retry.
     */
    private Call<DetallePromo> detallePromoCall;
    /**
     * Media payload handed to the player activity; stays null until createItem runs for media type
     * 0 or 1.
     */
    rowsMediaItems item;
    ImageView img_req_arrow;
    ImageView img_bases_arrow;
    /**
     * Assigned only by postExecutionValidacion; setData reads it right after that assignment.
     */
    private DetallePromocional detalle;
    private WebView wvDetalle;
    private String titulo;
    SelectableRoundedImageView imageView;
    /**
     * Promotion id from the "id" extra, 0 when the extra is absent; sent as text in the request
     * path.
     */
    private int id;

    /**
     * Latest response body; stays null until a response with a 2xx HTTP status arrives.
     */
    private DetallePromo mDataDetallePromocion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detalle_promo);
        Utils.stylizeActionBarBack(detallePromo.this);
        context = this;

        imageLoader = Utils.getImageLoader(context);

        cabecera_promo = findViewById(R.id.cabecera_promo);
        scroll_parent = findViewById(R.id.scroll_parent);

        img_icono = findViewById(R.id.img_reproduction);
        txt_titulo = findViewById(R.id.txt_titulo);
        txt_subtitulo = findViewById(R.id.txt_subtitulo);
        txt_btn_conseguir = findViewById(R.id.txt_btn_conseguir);
        btnConseguir = findViewById(R.id.btn_conseguir);
        wvDetalle = findViewById(R.id.wv_detalle);
        btnConseguir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebview();
            }
        });
        imageView = findViewById(R.id.img_detalle_promo);

        // Placeholder image shown until setData asks the image loader for the real thumbnail.
        imageView.setImageResource(R.drawable.clarosports_thumbnail);

        loading = findViewById(R.id.loading_layout);
        retry = findViewById(R.id.retry_layout);

        Intent intent = getIntent();
        id = intent.getIntExtra("id",0);
        titulo = intent.getStringExtra("titulo");

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchdata();
            }
        });
        // The loading panel is raised before the first request, so the header and content stay
        // hidden until data or an error arrives.
        showLoading();
        fetchdata();

    }

    private void fetchdata(){

        // Concatenating with an empty string turns the int into the path value, for example id 42
        // becomes "42".
        detallePromoCall = ClaroSportsApplication.getApplication().getRestAdapter().create(IDetallePromo.class).getDetallePromo(""+id);
        // enqueue returns at once; Retrofit on Android delivers these callbacks on the main
        // thread, which lets them change views directly.
        detallePromoCall.enqueue(new Callback<DetallePromo>() {
            @Override
            public void onResponse(Call<DetallePromo> call, Response<DetallePromo> response) {

                // isSuccessful covers HTTP 200-299 only; a 2xx reply whose body has success false
                // or no data is still sent to retry by postExecutionValidacion.
                if (response.isSuccessful()) {
                    //Success
                    Log.e(TAG, "Respuesta exitosa");
                    mDataDetallePromocion = null;
                    mDataDetallePromocion = response.body();
                    // callFragmentInformation makes its own null checks, so it can run before the
                    // success flag is examined.
                    callFragmentInformation();
                    postExecutionValidacion();

                } else {
                    //Error
                    showRetry();
                    Log.e(TAG, "Error en la petición");
                }
            }

            @Override
            public void onFailure(Call<DetallePromo> call, Throwable throwable) {

                // Network and decoding failures end here; the retry panel lets the user start
                // fetchdata again.
                showRetry();
                Log.e(TAG, "Error en la petición onFailure");
                throwable.printStackTrace();
            }
        });


    }

    private String TAG = "DETALLE PROMO";
    /**
     * Each of the three show methods sets all four containers, so the screen ends with either the
     * loading panel, the retry panel or both content containers visible.
     */
    private void showLayout(){
        cabecera_promo.setVisibility(View.VISIBLE);
        scroll_parent.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }
    private void showLoading(){
        cabecera_promo.setVisibility(View.GONE);
        scroll_parent.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }
    private void showRetry(){
        cabecera_promo.setVisibility(View.GONE);
        scroll_parent.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }


    /**
     * Only a non-null body with success true and non-null data reaches setData. Every other
     * outcome shows the retry panel.
     */
    private void postExecutionValidacion() {
        if (mDataDetallePromocion != null) {
            if (mDataDetallePromocion.isSuccess() && mDataDetallePromocion.getData() != null) {
                detalle = mDataDetallePromocion.getData();
                setData();
            } else {
                showRetry();
            }
        } else {
            showRetry();
        }
    }

    private void setData(){

        // The title comes from the intent extra, not from the response.
        txt_titulo.setText(titulo);
        txt_subtitulo.setText(detalle.getSubtitulo());
        txt_btn_conseguir.setText(detalle.getButtonText());

        imageLoader.displayImage(detalle.getThumbnail(),imageView);

        // Media type -1 hides the play icon, while 0 and 1 show it and make the image tappable;
        // any other value leaves the icon's layout visibility unchanged and adds no click handler.
        if(detalle.getMediaType() == -1){
            img_icono.setVisibility(View.GONE);
        }
        else if(detalle.getMediaType() == 0 || detalle.getMediaType() == 1){
            img_icono.setVisibility(View.VISIBLE);
            createItem();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // createItem copies the detail's media type into item, so media 0 opens the
                    // audio player and 1 opens the video player.
                    if(item != null && context != null){
                        Intent intent;
                        if(item.getMedia() == 0){
                            intent = new Intent(context, PlayerCabinaAudioActivity.class);
                        }
                        else{
                            intent = new Intent(context, PlayerCabinaVideoActivity.class);
                        }
                        // Passing item through putExtra requires rowsMediaItems to be Parcelable
                        // or Serializable.
                        intent.putExtra("Promo",true);
                        intent.putExtra("item",item);
                        context.startActivity(intent);
                    }
                }
            });
        }
        // Content becomes visible only here, after every field has been set.
        showLayout();
    }


    /**
     * Maps the detail into player fields: the thumbnail fills both author images, the media URL
     * becomes the path and the date is left empty.
     */
    private void createItem(){
        item = new rowsMediaItems();
        item.setDescription(detalle.getDescripcionLarga());
        item.setDescription_title(detalle.getSubtitulo());
        item.setFecha("");
        item.setId(detalle.getId());
        item.setImg_author(detalle.getThumbnail());
        item.setImg_author2(detalle.getThumbnail());
        item.setMedia(detalle.getMediaType());
        item.setMediaAudio_id("mediaAudio_cabina");
        item.setPath(detalle.getMedia());

    }

    private void openWebview(){
        // Hands the Android URL to whichever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detalle.getAndroidUrl())));
    }

    /**
     * Builds an audio item from fixed literal values with media 0, the value the image click sends
     * to the audio player.
     */
    private void createItemAudio(){
        item = new rowsMediaItems();
        item.setDescription("Siguen las emociones al rojo vivo en Wimbledon");
        item.setDescription_title("Más Deporte");
        item.setFecha("2017-07-11");
        item.setId(1020);
        item.setImg_author("https://cdn.example/media/profiles/CM/374559_420x372-mujer.jpg");
        item.setImg_author2("https://cdn.example/media/profiles2/CM/535440_mujer--1200x500.jpg");
        item.setMedia(0);
        item.setMediaAudio_id("mediaAudio_cabina");
        item.setPath("https://cdn.example/media/album/multimedia/398750_Noticias_11_07_2017.mp3");

    }

    /**
     * Builds a video item from fixed literal values with media 1, the value the image click sends
     * to the video player.
     */
    private void createItemVideo(){
        item = new rowsMediaItems();
        item.setDescription("Delfín, a un paso del sueño");
        item.setDescription_title("Más Deporte");
        item.setFecha("2017-07-04");
        item.setId(1030);
        item.setImg_author("https://cdn.example/media/profiles/CM/374559_420x372-mujer.jpg");
        item.setImg_author2("https://cdn.example/media/profiles2/CM/535440_mujer--1200x500.jpg");
        item.setMedia(1);
        item.setMediaAudio_id("mediaAudio_cabina");
        item.setPath("https://cdn.example/media/album/multimedia/950891_2016_07_04.mp4");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){

            // The action bar's up arrow closes this screen; the super call still runs for every
            // item.
            case android.R.id.home:
                finish();
                break;

            default:
                // Cualquier acción por default la dejamos así para que el menú
                // funcione normalmente
        }

        return super.onOptionsItemSelected(item);
    }


    private PublisherAdView mAdView;
    boolean requisitosOpen = false;
    boolean basesOpen = false;




    /**
     * Wraps the long description in a minimal HTML document unless it already contains "html" or
     * "HTML". For example, "<p>Hola</p>" becomes a full page with that body, and mixed casing such
     * as "Html" is wrapped as well.
     */
    public void callFragmentInformation(){
        if(mDataDetallePromocion!=null && mDataDetallePromocion.getData()!=null){
            String mBody = mDataDetallePromocion.getData().getDescripcionLarga();
            if(mBody!=null){
                if(!(mBody.contains("html") || mBody.contains("HTML")))
                    mBody = "<!DOCTYPE html>\n<html>\n<body>\n" + mBody + "</body>\n</html>";

                // JavaScript is switched on before loading so that scripts inside the description
                // can run.
                wvDetalle.getSettings().setJavaScriptEnabled(true);
                wvDetalle.setVisibility( View.GONE );
                // With a null base URL, relative links in the markup have no base to resolve
                // against.
                wvDetalle.loadDataWithBaseURL(null, mBody, "text/html", "UTF-8", null);
                wvDetalle.getSettings().setTextZoom(100);
                wvDetalle.setVisibility( View.VISIBLE );
            }
        }
    }

}
