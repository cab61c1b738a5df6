/*
 * Plays one video item taken from the host activity's intent in a VideoView, showing its cover
 * image, author and description until the user asks to play. Starting playback sends a close event
 * to RadioService, loads the item's path and shows a blocking progress dialog until the player is
 * prepared. After that, a Handler tick updates the elapsed time and seek bar every second and
 * hides the controls after a few idle ticks. The fields contador, first and isError are shared by
 * the touch handler, the tick, play() and playPause() to decide whether controls show and whether
 * a tap resumes or reloads. A phone-state listener pauses playback on call-state changes; it is
 * registered in onCreateView and removed in onDestroyView.
 */
package com.ralderex.clarosports.Cabina.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralderex.clarosports.ClaroSportsApplication;
import com.ralderex.clarosports.Destacados.GolesFecha.Entities.rowsMediaItems;
import com.ralderex.clarosports.R;
import com.ralderex.clarosports.Utils.Utils;
import com.ralderex.clarosports.playerManager.RadioService;

public class VideoCabinaClaroFragment extends Fragment {
    public static final String TAG = "Cabina Claro Video PLayer";

    /**
     * Views bound in onCreateView; every method that touches them assumes that has already run.
     */
    private TextView txt_title, txt_description;
    private ImageView img_cover, play, zoom;
    private LinearLayout linear_control, linear_texto, linear_texto_bckgr;
    private rowsMediaItems item;
    private Button btn_play_pause;
    /**
     * Progress dialog shown while the video prepares and dismissed by showLayoutDialog on prepare,
     * completion, error or view teardown.
     */
    public ProgressDialog Dialog;
    private SeekBar seekBar;
    private TextView txt_current, txt_duration;
    LayoutInflater inflater;
    private LinearLayout header_video_cabina;
    private PhoneStateListener phoneListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflating with a null root means layout_ attributes on the XML root are not applied
        // against the container.
        View layout = inflater.inflate(R.layout.cabina_claro_video, null, false);
        this.inflater=inflater;
        // Playback state is reset on every view creation because the fragment instance can outlive
        // a previous view.
        contador=0;
        first = false;
        isError = false;
        Dialog = new ProgressDialog(getActivity());
        txt_title = (TextView) layout.findViewById(R.id.txt_title);
        txt_description = (TextView) layout.findViewById(R.id.txt_description);
        img_cover = (ImageView) layout.findViewById(R.id.img_cover);
        play = (ImageView) layout.findViewById(R.id.play);
        zoom = (ImageView) layout.findViewById(R.id.zoom);
        linear_control = (LinearLayout) layout.findViewById(R.id.linear_control);
        linear_texto = (LinearLayout) layout.findViewById(R.id.linear_texto);
        linear_texto_bckgr = (LinearLayout) layout.findViewById(R.id.linear_texto_bckgr);
        videoView = (VideoView) layout.findViewById(R.id.videoView);
        seekBar = (SeekBar) layout.findViewById(R.id.seekBar);
        btn_play_pause = (Button) layout.findViewById(R.id.btn_play_pause);
        // The seek bar stays disabled until onPrepared supplies a duration to use as its maximum.
        seekBar.setEnabled(false);
        header_video_cabina = (LinearLayout) layout.findViewById(R.id.header_video_cabina);
        // Handles isFromPromo having been called before this view was rebuilt.
        if (isfromPromo == true) {
            header_video_cabina.setVisibility(View.GONE);
        }

        txt_current = (TextView) layout.findViewById(R.id.txt_current);
        txt_duration = (TextView) layout.findViewById(R.id.txt_duration);

        linear_control.setVisibility(View.GONE);
        // Gray text background while the cover shows; it switches to transparent whenever the
        // controls are shown over the video.
        linear_texto_bckgr.setBackgroundColor(getResources().getColor(R.color.color_gray_background_cabecera_home));
        txt_title.setText("");
        txt_description.setText("");

        // Without an "item" extra no listeners are wired, urlVideo stays empty and the phone
        // listener is not registered.
        if (getActivity().getIntent().hasExtra("item")) {
            item = (rowsMediaItems) getActivity().getIntent().getSerializableExtra("item");
            txt_title.setText("" + item.getAuthor());

            txt_description.setText("" + item.getDescription());


            String img = "";

            // Prefers getImg_author when it is non-empty, otherwise getImg_author2 when non-empty;
            // if neither qualifies img keeps its initial value.
            if (item.getImg_author() != null) {
                if (item.getImg_author().length() > 0) {
                    img = "" + item.getImg_author();
                } else if (item.getImg_author2() != null && item.getImg_author2().length() > 0) {
                    img = "" + item.getImg_author2();
                }
            } else if (item.getImg_author2() != null && item.getImg_author2().length() > 0) {
                img = "" + item.getImg_author2();
            }
            urlVideo = item.getPath();

            Utils.loadImage(img, img_cover);
            item.getId();

            // The large button performs the first load through play(); the small icon then toggles
            // via playPause().
            btn_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play();
                }
            });

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPause();
                }
            });

            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    // Touches only do something after first is set by onPrepared or errorVideo;
                    // they reset the idle counter and reveal the controls. Returning false leaves
                    // the event unconsumed.
                    if (first) {
                        contador = 0;
                        linear_control.setVisibility(View.VISIBLE);
                        linear_texto_bckgr.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    return false;
                }
            });

        }

        phoneListener=new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state ==TelephonyManager.CALL_STATE_RINGING){
                    //Incoming call: Pause video
                    if (videoView!=null&&videoView.isPlaying()) {
                        videoView.pause();
                        play.setImageResource(R.drawable.play_video);
                        seekHandler.removeCallbacks(run);
                    }
                }else if(state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: Pause video as well
                    if (videoView!=null&&videoView.isPlaying()) {
                        videoView.pause();
                        play.setImageResource(R.drawable.play_video);
                        seekHandler.removeCallbacks(run);
                    }
                }else if(state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    if (videoView!=null&&videoView.isPlaying()) {
                        videoView.pause();
                        play.setImageResource(R.drawable.play_video);
                        seekHandler.removeCallbacks(run);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null && item != null) {
            // The call listener is registered for the video items this player receives, and only
            // when an item came in the intent.
            if(item.getMedia() != 0) {
                mgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        zoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the requested orientation based on the current display shape, so a
                // square display is treated as portrait and flips to landscape.
                if (isPortrait()){
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        return layout;
    }

    public Boolean isPortrait(){
        // Compares the default display's width and height; equal sides count as portrait.
        Display getOrient = getActivity().getWindowManager().getDefaultDisplay();
        Boolean isportrait = true;

        if(getOrient.getWidth()==getOrient.getHeight()){
            isportrait = true;

        } else{
            if(getOrient.getWidth() < getOrient.getHeight()){
                isportrait = true;

            }else {
                isportrait = false;

            }
        }
        return isportrait;
    }

    /**
     * Toggles playback from the on-screen icon and resets the idle counter so the controls stay
     * visible for another few ticks.
     */
    private void playPause() {
        try {
            contador = 0;
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play.setImageResource(R.drawable.play_video);
                    seekHandler.removeCallbacks(run);
                } else {
                    // After an error the player has no usable source, so a tap reloads through
                    // play() instead of calling start().
                    if (isError) {
                        isError = false;
                        play();
                    } else {
                        videoView.start();
                        play.setImageResource(R.drawable.pause_video);
                        // Removing before posting keeps a single tick chain running.
                        seekHandler.removeCallbacks(run);
                        seekHandler.postDelayed(run, 1000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of ticks since the last user interaction; the tick hides the controls once it exceeds
     * 2.
     */
    private int contador;
    /**
     * Becomes true once the player has prepared or failed, enabling the touch handler.
     */
    private Boolean first=false;
    /**
     * Set by errorVideo so the next playPause reloads the source.
     */
    private Boolean isError=false;

    @SuppressLint("LongLogTag")
    private void play() {
        try {

            if (getActivity() != null) {
                // Sends a close event to RadioService unless the application reports it as already
                // stopped, so the radio and this video don't play together.
                if (!ClaroSportsApplication.getApplication().isGolesStopped()) {
                    Intent intent = new Intent(getActivity(), RadioService.class);
                    intent.putExtra("evento", "close");
                    ContextCompat.startForegroundService(getActivity(), intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Uri uri = Uri.parse(urlVideo);
            videoView.setVideoURI(uri);
            // VideoView.start() before preparation only records the intent to play; playback
            // begins once the player is prepared.
            videoView.start();
            seekHandler.removeCallbacks(run);
            showLoadingDialog();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    showLayoutDialog();

                    // An error listener is also set directly on the prepared MediaPlayer and
                    // routes to the same errorVideo handling.
                    mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            errorVideo();
                            // Returning false marks the error as unhandled, in which case
                            // MediaPlayer also calls its completion listener.
                            return false;
                        }
                    });
                    first = true;
                    contador = 0;
                    linear_control.setVisibility(View.VISIBLE);
                    img_cover.setVisibility(View.GONE);
                    btn_play_pause.setVisibility(View.GONE);
                    linear_control.setVisibility(View.VISIBLE);
                    linear_texto_bckgr.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // getDuration is in milliseconds; setProgressText turns it into mm:ss or
                    // hh:mm:ss.
                    txt_duration.setText("" + setProgressText(videoView.getDuration(), true));

                    play.setImageResource(R.drawable.pause_video);

                    // Using milliseconds as the seek bar range makes progress map directly to
                    // getCurrentPosition and seekTo.
                    seekBar.setMax(videoView.getDuration());
                    seekHandler.removeCallbacks(run);
                    seekHandler.postDelayed(run, 1000);
                    seekBar.setEnabled(true);

                     seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                         @Override
                         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                             // Only user drags seek; the tick's own setProgress calls arrive with
                             // fromUser false and are ignored. Resetting contador keeps the
                             // controls visible while dragging.
                             if (fromUser) {
                                     contador = 0;
                                videoView.seekTo(progress);
                                 seekBar.setProgress(progress);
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

            });

            Log.e("Pilas", "AHORA setOnPreparedListener");
            // On completion the tick stops, the controls stay visible with a play icon, and the
            // position display goes back to zero.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    showLayoutDialog();
                    linear_control.setVisibility(View.VISIBLE);
                    linear_texto_bckgr.setBackgroundColor(getResources().getColor(R.color.transparent));

                    play.setImageResource(R.drawable.play_video);
                    seekHandler.removeCallbacks(run);
                    seekBar.setProgress(0);
                    txt_current.setText("00:00");

                    Log.e("Pilas", "AHORA setOnCompletionListener");
                }

            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    // Installs the same error handling on the MediaPlayer itself so later errors
                    // from it also reach errorVideo.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            errorVideo();
                            return false;
                        }
                    });
                    errorVideo();
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the screen back in a non-playing state: controls hidden, gray background, seek bar
     * disabled and tick stopped, then shows a short message. isError makes the next playPause call
     * play() again.
     */
    private void errorVideo() {
        showLayoutDialog();
        linear_control.setVisibility(View.GONE);
        linear_texto_bckgr.setBackgroundColor(getResources().getColor(R.color.color_gray_background_cabecera_home));

        seekHandler.removeCallbacks(run);
        // first is set so later touches on the video are still handled.
        first = true;
        isError = true;
        seekBar.setEnabled(false);
        seekHandler.removeCallbacks(run);

        btn_play_pause.setVisibility(View.GONE);
        Toast toast = Toast.makeText(getActivity(), "Lo sentimos, no podemos cargar el video", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 50, 50);
        toast.show();
    }

    private VideoView videoView;
    private String urlVideo = "";
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    Handler seekHandler = new Handler();

    // Updates the position every second and hides the controls after a few ticks
    Runnable run = new Runnable() {
        @Override
        public void run() {

            // The tick stops rescheduling itself once the fragment is detached, and onDestroyView
            // removes it. Callers always remove pending callbacks before posting, so only one tick
            // chain runs at a time.
            if (getActivity() != null)
                if (seekBar != null) {
                    if (txt_current != null) {

                        String textCurrent = setProgressText(videoView.getCurrentPosition(), false);
                        txt_current.setText("" + textCurrent);

                        seekBar.setProgress(videoView.getCurrentPosition());

                        if (contador > 2) {
                            // INVISIBLE keeps the control bar's space in the layout, so the video
                            // area doesn't shift when it hides.
                            linear_control.setVisibility(View.INVISIBLE);
                        }
                        contador = contador + 1;
                        seekHandler.postDelayed(run, 1000);
                    }
                }
        }
    };

    /**
     * The dialog is not cancelable, so it stays up until showLayoutDialog dismisses it on prepare,
     * completion, error or teardown.
     */
    private void showLoadingDialog() {
        if (getActivity() != null) {
            Dialog.setMessage("Espere un Momento..");
            Dialog.setCancelable(false);
            Dialog.show();
        }
    }

    private void showLayoutDialog(){
        if (Dialog != null) {
            Dialog.dismiss();
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and adds an hours field only when hours
     * > 0; either value of isDuration gives the same format. For example, 95000 gives 0 h, 1 min,
     * 35 s, so "01:35", and 3725000 gives 1 h, 62 % 60 = 2 min, 5 s, so "01:02:05".
     */
    @SuppressLint("DefaultLocale")
    private String setProgressText(int duration, boolean isDuration) {
        int seconds = (duration / 1000) % 60;
        int minutes = ((duration / (1000 * 60)) % 60);
        int hours = (duration / (1000 * 60 * 60));

        String formatedTime = String.format("%02d:%02d", minutes, seconds);
        if (isDuration) {
            if (hours > 0) {
                formatedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
        } else {
            if (hours > 0) {
                formatedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            }
        }
        return formatedTime;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adjust-pan makes the window pan instead of resizing when a soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        showContent();

    }

    /**
     * showContent, showLoading and showRetry each make exactly one of the activity's loading,
     * retry and content views visible. They look up views in the activity, so the activity layout
     * must contain all three ids.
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

    /**
     * Hides the soft keyboard tied to the given view's window.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        // Stops the tick before the views go away so it does not keep rescheduling itself.
        seekHandler.removeCallbacks(run);
        // Dismissing here keeps the progress dialog from outliving the view it was shown for.
        showLayoutDialog();
        if (phoneListener != null && getActivity() != null) {
            TelephonyManager mgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (mgr != null) {
                // LISTEN_NONE unregisters the call listener that onCreateView may have registered.
                mgr.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        }
        phoneListener = null;
        super.onDestroyView();
    }

    /**
     * Lets the host pause from outside. Because the tick is removed, contador stops counting and
     * the controls stay visible until play resumes.
     */
    public void pauseVideo() {
        if (videoView != null) {

            videoView.pause();
            contador = 0;
            linear_control.setVisibility(View.VISIBLE);
            play.setImageResource(R.drawable.play_video);
            linear_control.setVisibility(View.VISIBLE);
            linear_texto_bckgr.setBackgroundColor(getResources().getColor(R.color.transparent));


            seekHandler.removeCallbacks(run);

        }
    }

    /**
     * In portrait the text block returns, and the header also returns unless the fragment was
     * marked as coming from a promo.
     */
    public void portrait(){
        linear_texto.setVisibility(View.VISIBLE);
        if (!isfromPromo){
            header_video_cabina.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Landscape hides both the text block and the header so the video gets the screen.
     */
    public void landScape(){
        linear_texto.setVisibility(View.GONE);
        header_video_cabina.setVisibility(View.GONE);
    }

    /**
     * Read by onCreateView and portrait() to keep the header hidden.
     */
    public boolean isfromPromo = false;
    /**
     * Sets the promo flag and hides the header at once; it uses the header view, so onCreateView
     * must already have run.
     */
    public void isFromPromo(){
        isfromPromo=true;
        header_video_cabina.setVisibility(View.GONE);
    }
}
