/*
 * Lists the narrated goal clips and hands playback to RadioService. fetchData requests the "goles"
 * media. On a usable response it deletes the clips stored under MEDIA_ID, saves the new ones
 * tagged with it, and binds them to GolesAdapter. A tap sends a "play" intent carrying the clip
 * id. While the fragment is resumed, a receiver listens for the service's mode broadcasts and
 * redraws the rows. Each row reads the playing clip and its state from the application object, so
 * the play/pause icons follow the service. show() switches among the content, retry and loading
 * panels.
 */
package com.ralderex.clarosports.Destacados.GolesFecha.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.Cabina.Interfaces.IMediaAudio;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.playerManager.RadioService;

import java.sql.SQLException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The goals of the round: the narrated goal clips (IMediaAudio "goles"), grouped by match. The
 * clips are stored under mediaAudio_goles and a tap plays or pauses one through RadioService, which
 * then runs on through the goals of the same match.
 */
public class GolesDeLaFecha extends Fragment {

    /**
     * Key used both to tag the stored clips and as the mediaAudioId extra sent to RadioService.
     */
    private static final String MEDIA_ID = "mediaAudio_goles";
    /**
     * Root view, kept so show() can find the three panels later.
     */
    private View v;
    private ListView lista;
    /**
     * Null until the first successful fetch. Each success replaces the whole list.
     */
    private List<rowsMediaItems> goles;
    private GolesAdapter adapter;
    private Call<IMediaAudio.MediaAudio> call;

    /**
     * The broadcast's content is ignored. A redraw is enough because getView reads the play state
     * from the application.
     */
    private final BroadcastReceiver radioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.goles_fecha_fragment, container, false);
        lista = (ListView) v.findViewById(R.id.list_goles);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is sent as a string ("" + id) and getView compares it in the same form.
                Intent intent = new Intent(getActivity(), RadioService.class);
                intent.putExtra("evento", "play");
                intent.putExtra("currentStationId", "" + goles.get(position).getId());
                intent.putExtra("mediaAudioId", MEDIA_ID);
                intent.putExtra("seccion", "goles");
                // On API 26 and above this uses startForegroundService, so the service must go
                // foreground promptly; below that it starts it normally.
                ContextCompat.startForegroundService(getActivity(), intent);
            }
        });
        v.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchData();
            }
        });
        fetchData();
        return v;
    }

    /**
     * Makes exactly the panel whose id is given visible and hides the other two. It does nothing
     * once the fragment has no activity.
     */
    private void show(int visible) {
        if (getActivity() == null) {
            return;
        }
        for (int id : new int[]{R.id.contenido, R.id.retry_layout, R.id.loading_layout}) {
            v.findViewById(id).setVisibility(id == visible ? View.VISIBLE : View.GONE);
        }
    }

    private void fetchData() {
        // The loading panel stays up until the callback picks content or retry.
        show(R.id.loading_layout);
        call = ClaroSportsApplication.getApplication().getRestAdapter().create(IMediaAudio.class).getMediaAudio("goles");
        call.enqueue(new Callback<IMediaAudio.MediaAudio>() {
            @Override
            public void onResponse(Call<IMediaAudio.MediaAudio> call, Response<IMediaAudio.MediaAudio> response) {
                IMediaAudio.MediaAudio body = response.body();
                // A response arriving after the fragment has been detached is dropped before it
                // touches views or the database.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null && body.getData().size() > 0) {
                    try {
                        // The old set is deleted before saving, so the stored clips match this
                        // response. An SQLException is only logged, and the list is still shown
                        // from the response even if saving stopped partway.
                        Utils.DeleteMediaAudioId(ClaroSportsApplication.getApplication().getMediaItemsDao(), MEDIA_ID);
                        for (rowsMediaItems gol : body.getData()) {
                            gol.setMediaAudio_id(MEDIA_ID);
                            Utils.DbsaveMediaItems(gol, ClaroSportsApplication.getApplication().getMediaItemsDao());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // A new adapter per fetch. getView reads goles directly, so the adapter must
                    // exist only after goles is set.
                    goles = body.getData();
                    adapter = new GolesAdapter();
                    lista.setAdapter(adapter);
                    show(R.id.contenido);
                } else {
                    show(R.id.retry_layout);
                }
            }

            @Override
            public void onFailure(Call<IMediaAudio.MediaAudio> call, Throwable t) {
                show(R.id.retry_layout);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for five service modes: started, paused, stopped, play complete and
        // pause-to-play.
        IntentFilter filter = new IntentFilter();
        for (String mode : new String[]{RadioService.MODE_STARTED, RadioService.MODE_PAUSED, RadioService.MODE_STOPPED,
                RadioService.MODE_PLAY_COMPLETE, RadioService.MODE_PAUSE_TO_PLAY}) {
            filter.addAction(mode);
        }
        // Registered only between onResume and onPause. Broadcasts sent while paused are missed.
        getActivity().registerReceiver(radioReceiver, filter);
        // Redraws on resume to catch play-state changes missed while the receiver was
        // unregistered.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(radioReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last fetch, so a late reply does not reach a destroyed fragment.
        if (call != null) {
            call.cancel();
        }
    }

    private class GolesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goles.size();
        }

        @Override
        public Object getItem(int position) {
            return goles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id; the clip's own id is used only for playback.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one, so every visible field must be reset below.
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.cel_gol_fecha, parent, false);
            rowsMediaItems gol = goles.get(position);
            // A match header heads the first goal of each match (goals of one match share crests).
            boolean nuevoPartido = position == 0 || !("" + gol.getTeamA_escudo()).equals(goles.get(position - 1).getTeamA_escudo());
            // Only team A's crest of adjacent rows is compared. Crests X, X, Y give headers on
            // rows 0 and 2. A null crest becomes "null" and never equals the previous crest, so it
            // always gets a header.
            row.findViewById(R.id.ly_partido).setVisibility(nuevoPartido ? View.VISIBLE : View.GONE);
            Utils.loadImage(gol.getTeamA_escudo(), (ImageView) row.findViewById(R.id.img_eq1));
            Utils.loadImage(gol.getTeamB_escudo(), (ImageView) row.findViewById(R.id.img_eq2));
            ((TextView) row.findViewById(R.id.txt_partido)).setText(gol.getDescription_title());
            ((TextView) row.findViewById(R.id.txt_gol)).setText(gol.getAuthor());
            ((TextView) row.findViewById(R.id.txt_descripcion)).setText(gol.getDescription());
            ClaroSportsApplication app = ClaroSportsApplication.getApplication();
            // A clip counts as playing only if its id matches, for example "15" against 15, and
            // the goals player is neither stopped nor paused.
            boolean sonando = ("" + gol.getId()).equals(app.getCurrentStationID()) && !app.isGolesStopped() && !app.isGolesPaused();
            ((ImageView) row.findViewById(R.id.img_play)).setImageResource(sonando ? R.drawable.gol_pause : R.drawable.gol_play);
            return row;
        }
    }
}
