/*
 * Turns media-button presses and five custom radio actions into commands for RadioService.
 * onReceive matches the intent action and maps it to one event word: play, pause, next, prev or
 * close. iniciarServicio then sends that word in the "evento" extra when it starts the foreground
 * service. The receiver keeps no state of its own, and only the play/pause toggle asks
 * ClaroSportsApplication whether playback is on.
 */
package com.ralderex.clarosports.playerManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.ralderex.clarosports.ClaroSportsApplication;

public class RadioReceiver extends BroadcastReceiver {

    /**
     * These are the custom actions onReceive compares against; an intent with any other action
     * matches no branch and is ignored.
     */
    private static final String NOTIFY_PLAY = "com.ralderex.clarosports.radio.play";
    private static final String NOTIFY_PAUSE = "com.ralderex.clarosports.radio.pause";
    private static final String NOTIFY_NEXT = "com.ralderex.clarosports.radio.next";
    private static final String NOTIFY_PREVIOUS = "com.ralderex.clarosports.radio.previous";
    private static final String NOTIFY_CLOSE = "com.ralderex.clarosports.radio.close";

    public RadioReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action makes the first equals call throw, and the catch below only prints the
        // trace, so that intent is dropped.
        try {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
                if (intent.getExtras() == null) {
                    return;
                }
                KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return;
                }

                int keycode = event.getKeyCode();
                int action = event.getAction();

                // Only the key-down half of a press is acted on, so one physical press sends one
                // command rather than two.
                if (action != KeyEvent.ACTION_DOWN) {
                    return;
                }
                // The single play/pause key of a headset pauses what is playing and plays
                // otherwise. Other keycodes match no case and do nothing.
                switch (keycode) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (ClaroSportsApplication.getApplication().isCabinaPlaying())
                            pauseMedia(context);
                        else
                            playMedia(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        nextMedia(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        prevMedia(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        pauseMedia(context);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        playMedia(context);
                        break;
                }
            } else if (intent.getAction().equals(NOTIFY_PLAY)) {
                playMedia(context);
            } else if (intent.getAction().equals(NOTIFY_PAUSE)) {
                pauseMedia(context);
            } else if (intent.getAction().equals(NOTIFY_NEXT)) {
                nextMedia(context);
            } else if (intent.getAction().equals(NOTIFY_CLOSE)) {
                closeMedia(context);
            } else if (intent.getAction().equals(NOTIFY_PREVIOUS)) {
                prevMedia(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void playMedia(Context mContext) {
        iniciarServicio(mContext, "play");
    }

    private void pauseMedia(Context mContext) {
        iniciarServicio(mContext, "pause");
    }

    private void closeMedia(Context mContext) {
        iniciarServicio(mContext, "close");
    }

    private void nextMedia(Context mContext) {
        iniciarServicio(mContext, "next");
    }

    private void prevMedia(Context mContext) {
        // The event word sent is "prev", not "previous" as in the action name; this word, not the
        // action, is what goes into the extra.
        iniciarServicio(mContext, "prev");
    }

    /**
     * Every command ends here with a new explicit intent for RadioService.
     * ContextCompat.startForegroundService is used because Android 8 and later may refuse a plain
     * service start from the background; a service started this way must call startForeground
     * promptly.
     */
    private void iniciarServicio(Context mContext, String evento) {
        Intent intent = new Intent(mContext, RadioService.class);
        intent.putExtra("evento", evento);
        ContextCompat.startForegroundService(mContext, intent);
    }

}
