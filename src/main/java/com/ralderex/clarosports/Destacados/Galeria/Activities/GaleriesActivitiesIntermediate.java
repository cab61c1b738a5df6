/*
 * onCreate reads the extras and starts fetchData, which asks the album service for idAlbum. The
 * reply either fills the grid or shows the retry button. linear_loading holds both the progress
 * bar and the retry button, so the loading and failed states differ only in which of the two
 * shows. The click listener is set only once the albums arrive, because it indexes that list.
 */
package com.ralderex.clarosports.Destacados.Galeria.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.Galeria.Adapters.ImagesAdapter;
import com.ralderex.clarosports.Destacados.Galeria.Entities.rowsGalery;
import com.ralderex.clarosports.Destacados.Galeria.Interfaces.IGaleryAlbum;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.GridViewScrollable;
import com.ralderex.clarosports.Utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sub-albums of the album given by the extras "idAlbum" and "idTitle", in a two-column grid.
 * Tapping one opens its photos in GaleriesGridActivity.
 */
public class GaleriesActivitiesIntermediate extends AppCompatActivity {

    private GridViewScrollable gridView;
    private LinearLayout linear_loading;
    private ProgressBar progress;
    private Button retry;
    /**
     * Album id from the intent; fetchData sends it again on every retry.
     */
    private String idAlbum;
    /**
     * Latest request, kept so onDestroy can cancel it; each retry replaces it.
     */
    private Call<IGaleryAlbum.GaleryAlbum> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_layout);
        Utils.stylizeActionBarBack(this);
        // Both extras must be set by the caller; idAlbum goes straight into the request.
        idAlbum = getIntent().getStringExtra("idAlbum");
        ((TextView) findViewById(R.id.titulo_seccion)).setText(getIntent().getStringExtra("idTitle"));
        gridView = (GridViewScrollable) findViewById(R.id.gv_galleria);
        linear_loading = (LinearLayout) findViewById(R.id.linear_loading);
        progress = (ProgressBar) findViewById(R.id.progress);
        retry = (Button) findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchData();
            }
        });
        fetchData();
    }

    /**
     * Resets to loading: the container and progress bar show and retry hides, so a second tap
     * cannot start another request while this one runs.
     */
    private void fetchData() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(IGaleryAlbum.class).getGaleryAlbum(idAlbum);
        call.enqueue(new Callback<IGaleryAlbum.GaleryAlbum>() {
            @Override
            public void onResponse(Call<IGaleryAlbum.GaleryAlbum> call, Response<IGaleryAlbum.GaleryAlbum> response) {
                IGaleryAlbum.GaleryAlbum body = response.body();
                // An empty album list counts as a failure and shows retry, as do an HTTP error, a
                // null body and success false.
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null && body.getData().size() > 0) {
                    showAlbums(body.getData());
                } else {
                    showRetry();
                }
            }

            @Override
            public void onFailure(Call<IGaleryAlbum.GaleryAlbum> call, Throwable t) {
                showRetry();
            }
        });
    }

    private void showRetry() {
        linear_loading.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * albums is final so the click listener can index it; the adapter shows the same list, so a
     * grid position matches an album.
     */
    private void showAlbums(final List<rowsGalery> albums) {
        linear_loading.setVisibility(View.GONE);
        gridView.setNumColumns(2);
        gridView.setAdapter(new ImagesAdapter(this, albums));
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GaleriesActivitiesIntermediate.this, GaleriesGridActivity.class);
                // The numeric id is passed as text, so 12 becomes "12".
                intent.putExtra("idSubAlbum", String.valueOf(albums.get(position).getId()));
                intent.putExtra("descripcionAlbum", albums.get(position).getTitulo());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to whatever opened it.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still running, so no reply fills the grid of a closed screen.
        if (call != null) {
            call.cancel();
        }
    }
}
