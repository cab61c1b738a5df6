/*
 * Shows one audio item taken from the host activity's intent under "item" (author, description, a
 * rounded cover) and hands playback to RadioService through foreground-service intents carrying an
 * "evento" command. The fragment does not poll the service. On each resume, preparedResumePlayer
 * reads the current station id, playing flag, duration and position from the application object.
 * Public setters such as setCount, setPlayingPause, setPausetoPlay, setPlayingCompletion and
 * setPlayingStop let outside code keep the button, seek bar and time labels in step with the
 * service. Durations and positions are milliseconds, formatted by setProgressText. Most setters
 * dereference the views without checks, so they need onCreateView to have run first.
 */
package com.ralderex.clarosports.Cabina.Fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.j256.ormlite.dao.Dao;
import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.playerManager.RadioService;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class AudioCabinaClaroFragment extends Fragment {
    public static final String TAG = "Cabina Claro Audio PLayer";
    private TextView txt_title, txt_description;
    private ImageView img_cover;
    CardView header_audio_cabina;
    private SeekBar seekBar;
    private Button btn_play_pause;
    private TextView txt_current, txt_duration;
    private rowsMediaItems item;
    LayoutInflater inflater;
    public ProgressDialog Dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.cabina_claro_audio, null, false);
        this.inflater = inflater;
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_description = (TextView) view.findViewById(R.id.txt_description);
        img_cover = (ImageView) view.findViewById(R.id.img_cover);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        btn_play_pause = (Button) view.findViewById(R.id.btn_play_pause);
        txt_current = (TextView) view.findViewById(R.id.txt_current);
        txt_duration = (TextView) view.findViewById(R.id.txt_duration);
        header_audio_cabina = (CardView) view.findViewById(R.id.header_audio_cabina);
        // Clears the layout's placeholder text, so nothing is shown from the layout when the
        // intent carries no item.
        txt_title.setText("");
        txt_description.setText("");

        // Only with an "item" extra does the fragment get an item and a click listener. Without
        // it, item stays null, the button does nothing, and preparedResumePlayer and setCount skip
        // all their work.
        if (getActivity().getIntent().hasExtra("item")) {
            item = (rowsMediaItems) getActivity().getIntent().getSerializableExtra("item");
            // Concatenating with "" turns a null author or description into the text "null"
            // instead of throwing.
            txt_title.setText("" + item.getAuthor());
            txt_description.setText("" + item.getDescription());
            String url_img = "";

            // The cover URL is img_author when it is non-empty, otherwise img_author2 when that is
            // non-empty, otherwise "". For example, img_author "" and img_author2 "b.jpg" gives
            // "b.jpg".
            if (item.getImg_author() != null) {
                if (item.getImg_author().length() > 0) {
                    url_img = "" + item.getImg_author();
                } else if (item.getImg_author2() != null && item.getImg_author2().length() > 0) {
                    url_img = "" + item.getImg_author2();
                }
            } else if (item.getImg_author2() != null && item.getImg_author2().length() > 0) {
                url_img = "" + item.getImg_author2();
            }


            // Corner radius 20 px with no margin.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(20, 0);
            Picasso.with(getActivity()).load(url_img).transform(transformation).into(img_cover);

            // The id is captured as a final local so the listener can use it. The same id, as a
            // string, is compared with the application's current station id everywhere below.
            final int stationID = item.getId();

            btn_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (getActivity() != null) {
                            // RadioService plays from the stored cabina rows; a promo item is not
                            // among them until it is stored.
                            Dao<rowsMediaItems, Integer> dao = ClaroSportsApplication.getApplication().getMediaItemsDao();
                            // The count query limits the save to the case where no stored row has
                            // this id under mediaAudio_cabina, so repeated taps on a promo item do
                            // not insert duplicates.
                            if (getActivity().getIntent().getBooleanExtra("Promo", false)
                                    && dao.queryBuilder().where().eq("mediaAudio_id", "mediaAudio_cabina").and().eq("id", stationID).countOf() == 0)
                                Utils.DbsaveMediaItems(item, dao);
                            // The station id travels as a String, not an int. ContextCompat uses
                            // startForegroundService on API 26 and later, and startService below
                            // that.
                            Intent intent = new Intent(getActivity(), RadioService.class);
                            intent.putExtra("evento", "play");
                            intent.putExtra("currentStationId", String.valueOf(stationID));
                            intent.putExtra("mediaAudioId", "mediaAudio_cabina");
                            intent.putExtra("seccion", "cabina");
                            ContextCompat.startForegroundService(getActivity(), intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The host activity's layout must contain loading_layout, retry_layout and content,
        // because these are looked up on the activity rather than on the fragment's view.
        showContent();
    }

    /**
     * Each of showContent, showLoading and showRetry leaves exactly one of the three activity
     * panels visible.
     */
    public void showContent() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    public void showRetry() {
        if (getActivity() != null) {
            getActivity().findViewById(R.id.loading_layout).setVisibility(View.GONE);
            getActivity().findViewById(R.id.retry_layout).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.content).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground redraws the player from the state held by the application,
        // since the service may have changed it in the meantime.
        preparedResumePlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Resets the display to the start (00:00, progress 0), shows the pause icon and sets the bar's
     * range to the current duration. It then installs the listener that turns user drags into seek
     * commands.
     */
    public void PlayOnline() {
        final int duracion = ClaroSportsApplication.getApplication().getDuracionActual();
        try {

            if (seekBar != null) {
                seekBar.setEnabled(false);
                seekBar.setProgress(0);
            }
            txt_current.setText("00:00");
            btn_play_pause.setBackgroundResource(R.drawable.pause);
            txt_duration.setText("" + setProgressText(duracion, true));
            seekBar.setEnabled(true);
            Log.e("Log", "DURACION DE LA MUSICA: " + duracion);
            // With max equal to the duration in ms, a progress value is itself a millisecond
            // position and is sent to the service unchanged.
            seekBar.setMax(duracion);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setCount also moves the bar through setProgress, which fires this callback.
                    // The fromUser check keeps those programmatic updates from being sent back to
                    // the service as seeks.
                    if (fromUser) {
                        Log.e("Cabina", "cambiado seek media " + progress);
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), RadioService.class);
                            intent.putExtra("evento", "seek");
                            intent.putExtra("position", progress);
                            ContextCompat.startForegroundService(getActivity(), intent);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void isFromPromo() {
        header_audio_cabina.setVisibility(View.GONE);
    }

    @SuppressLint("LongLogTag")
    public void preparedResumePlayer() {
        if (item != null) {
            if ((String.valueOf(item.getId())).equals(ClaroSportsApplication.getApplication().getCurrentStationID())) {
                if (ClaroSportsApplication.getApplication().isCabinaPlaying()) {
                    btn_play_pause.setBackgroundResource(R.drawable.pause);
                    PlayOnline();
                } else {
                    Log.e(TAG, "Resume pause");
                    btn_play_pause.setBackgroundResource(R.drawable.player);
                    resumePause();
                }
            } else {
                if (getActivity() != null && seekBar != null) {
                    if (txt_current != null)
                        txt_current.setText("00:00");
                    seekBar.setProgress(0);
                }
            }
        }
    }

    /**
     * Returns to the start with the play icon and leaves the duration label as it was.
     */
    public void setPlayingCompletion() {
        seekBar.setProgress(0);
        btn_play_pause.setBackgroundResource(R.drawable.player);
        txt_current.setText("00:00");
    }

    public void setPlayingPause() {
        Log.e("Log", "pause cabina claro ");
        btn_play_pause.setBackgroundResource(R.drawable.player);
    }


    /**
     * Needs a non-null item. It acts only when this item is the current station, switching to the
     * pause icon and refreshing the range and total. The position is not touched.
     */
    public void setPausetoPlay() {
        if ((String.valueOf(item.getId())).equals(ClaroSportsApplication.getApplication().getCurrentStationID())) {
            btn_play_pause.setBackgroundResource(R.drawable.pause);
            final int duracion = ClaroSportsApplication.getApplication().getDuracionActual();
            seekBar.setMax(duracion);
            txt_duration.setText(setProgressText(duracion, true));
        }
    }

    public void resumePause() {
        Log.e(TAG, "Resume pause");
        final int duracion = ClaroSportsApplication.getApplication().getDuracionActual();
        // The application's position is narrowed to int, which matches SeekBar's int progress.
        int currentPosition = (int) ClaroSportsApplication.getApplication().getPosicionActual();
        // Unlike PlayOnline, this restores the saved position, so a paused item reopens where it
        // stopped.
        txt_duration.setText("" + setProgressText(duracion, true));
        seekBar.setEnabled(true);
        Log.e("Log", "DURACION DE LA MUSICA: " + duracion);
        seekBar.setMax(duracion);
        seekBar.setProgress(currentPosition);
        txt_current.setText(setProgressText(currentPosition, false));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), RadioService.class);
                        intent.putExtra("evento", "seek");
                        intent.putExtra("position", progress);
                        ContextCompat.startForegroundService(getActivity(), intent);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Unlike setPlayingCompletion, this also clears the duration label.
     */
    public void setPlayingStop() {
        btn_play_pause.setBackgroundResource(R.drawable.player);
        seekBar.setProgress(0);
        txt_current.setText("00:00");
        txt_duration.setText("00:00");
    }

    //Establecemos valores a las etiquetas del seekbar
    public void setCount(int count) {
        if (getActivity() != null && item != null) {
            if ((String.valueOf(item.getId())).equals(ClaroSportsApplication.getApplication().getCurrentStationID())) {
                if (seekBar != null) {
                    if (txt_current != null)
                        txt_current.setText(setProgressText(count, false));
                    seekBar.setProgress(count);
                }
            } else {
                if (seekBar != null) {
                    if (txt_current != null)
                        txt_current.setText("00:00");
                    seekBar.setProgress(0);
                }
            }
        }
    }

    //Metodo para formatear la duracion en el seekbar
    @SuppressLint("DefaultLocale")
    private String setProgressText(int cantidad, boolean total) {
        // Converts ms into hours, minutes and seconds with integer division. For example,
        // 3,725,000 ms is 1 h, 2 min and 5 s, giving "01:02:05".
        int hour = cantidad / (60 * 60 * 1000);
        int minute = cantidad % (60 * 60 * 1000) / (60 * 1000);
        int second = cantidad % (60 * 1000) / (1000);
        // The current-position label rounds seconds while the total label truncates them. For
        // example, 59,600 ms gives second 59 but second_round 60, so the position shows "01:00"
        // and the total shows "00:59".
        int second_round = Math.round(cantidad % (60 * 1000) / (1000.0f));
        int minute_round = minute;

        // A rounded 60 seconds carries into the minute so the label never shows ":60".
        if (second_round == 60) {
            minute_round = minute + 1;
            second_round = 0;
        }

        if (total) {
            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        } else {
            if (hour > 0) {
                return String.format("%02d:%02d:%02d", hour, minute_round, second_round);
            } else {
                return String.format("%02d:%02d", minute_round, second_round);
            }
        }
    }

}
