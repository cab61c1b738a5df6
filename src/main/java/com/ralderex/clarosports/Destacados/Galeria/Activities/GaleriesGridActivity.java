/*
 * Shows a photo grid from one of two sources. It uses the url list handed in when "fromHome" is
 * set; otherwise it requests the sub-album through Retrofit. Both sources end in showPhotos, which
 * fills the grid. Any failure or empty result goes to showRetry, and its button runs fetchData
 * again. A tap on a cell loads that url into the img_full overlay, which a tap on it or Back hides
 * again. The one pending request is held in call so that onDestroy can cancel it.
 */
package com.ralderex.clarosports.Destacados.Galeria.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGaleryAlbumSub;
import com.ralderex.clarosports.Destacados.Galeria.Interfaces.IGaleryAlbumSub;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.GridViewScrollable;
import com.ralderex.clarosports.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A photo grid titled "descripcionAlbum". With "fromHome" it shows the photo urls it is handed in
 * "urls"; otherwise it loads the photos of the sub-album "idSubAlbum". A tap shows the photo large.
 */
public class GaleriesGridActivity extends AppCompatActivity {

    private GridViewScrollable gridView;
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;
    private ImageView img_full;
    private String idSubAlbum;
    /**
     * Replaced on every fetchData. onDestroy cancels only the request started last.
     */
    private Call<IGaleryAlbumSub.GaleryAlbumSub> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_layout);
        Utils.stylizeActionBarBack(this);
        ((TextView) findViewById(R.id.titulo_seccion)).setText(getIntent().getStringExtra("descripcionAlbum"));
        gridView = (GridViewScrollable) findViewById(R.id.gv_galleria);
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        progress = (ProgressBar) findViewById(R.id.progress);
        retry = (Button) findViewById(R.id.retry);
        img_full = (ImageView) findViewById(R.id.img_full);
        // Closes the full-size overlay. The grid behind it is left untouched.
        img_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_full.setVisibility(View.GONE);
            }
        });
        // Each retry builds a new request rather than reusing the old one.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        // The home path passes no captions (null), so every caption is hidden.
        if (getIntent().getBooleanExtra("fromHome", false)) {
            showPhotos(getIntent().getStringArrayListExtra("urls"), null);
        } else {
            idSubAlbum = getIntent().getStringExtra("idSubAlbum");
            fetchData();
        }
    }

    private void fetchData() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        // A new Call is made per attempt because a Retrofit Call can be executed only once.
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(IGaleryAlbumSub.class).getGaleryAlbumSub(idSubAlbum);
        call.enqueue(new Callback<IGaleryAlbumSub.GaleryAlbumSub>() {
            @Override
            public void onResponse(Call<IGaleryAlbumSub.GaleryAlbumSub> call, Response<IGaleryAlbumSub.GaleryAlbumSub> response) {
                IGaleryAlbumSub.GaleryAlbumSub body = response.body();
                // A failed HTTP status, a null body, a false success flag, or null or empty data
                // all count as failure and show the retry button.
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null && body.getData().size() > 0) {
                    List<String> urls = new ArrayList<>();
                    List<String> captions = new ArrayList<>();
                    // Both lists are filled in the same order, so captions.get(i) belongs to
                    // urls.get(i).
                    for (rowsGaleryAlbumSub photo : body.getData()) {
                        urls.add(photo.getImagen());
                        captions.add(photo.getDescripcion());
                    }
                    showPhotos(urls, captions);
                } else {
                    showRetry();
                }
            }

            @Override
            public void onFailure(Call<IGaleryAlbumSub.GaleryAlbumSub> call, Throwable t) {
                showRetry();
            }
        });
    }

    /**
     * Keeps the loading panel on screen but swaps its spinner for the retry button.
     */
    private void showRetry() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    private void showPhotos(final List<String> urls, final List<String> captions) {
        // Null or empty input, such as a missing "urls" extra, shows the retry button instead of
        // an empty grid.
        if (urls == null || urls.isEmpty()) {
            showRetry();
            return;
        }
        linear_loading.setVisibility(View.GONE);
        gridView.setNumColumns(3);
        // super.getView writes the url string into texto_imagen, so getView must overwrite it with
        // the caption. Otherwise the url would show as text.
        gridView.setAdapter(new ArrayAdapter<String>(this, R.layout.images_list_item, R.id.texto_imagen, urls) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView caption = (TextView) v.findViewById(R.id.texto_imagen);
                caption.setText(captions == null ? null : captions.get(position));
                // setText(null) leaves the TextView empty, so with no captions every label is
                // hidden.
                caption.setVisibility(Utils.isEmptyString(caption.getText().toString()) ? View.GONE : View.VISIBLE);
                Utils.loadImage(urls.get(position), (ImageView) v.findViewById(R.id.main_gallery));
                return v;
            }
        });
        gridView.setExpanded(true);
        // The same urls list as the adapter, so the grid position maps straight to its photo.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                img_full.setVisibility(View.VISIBLE);
                Utils.loadImage(urls.get(position), img_full);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay; only a second press leaves the activity.
        if (img_full.getVisibility() == View.VISIBLE) {
            img_full.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity, and the item still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a request still in flight when the activity goes away.
        if (call != null) {
            call.cancel();
        }
    }
}
