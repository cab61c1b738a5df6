// Stand-in for ExoPlayer r1.x's player: plays the renderer's sample source with an ExoPlayer 2.14.2 SimpleExoPlayer
// (audio renderer only) and reports its states and errors to the r1 listeners with r1 state numbers.
package com.google.android.exoplayer;

import android.content.Context;

import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;

import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private SimpleExoPlayer player;
    private boolean playWhenReady, readyOnce;

    private final Player.Listener events = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == Player.STATE_READY) readyOnce = true;
            for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, getPlaybackState());
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            for (Listener l : listeners) l.onPlayWhenReadyCommitted();
        }

        @Override
        public void onPlayerError(com.google.android.exoplayer2.ExoPlaybackException error) {
            for (Listener l : listeners) l.onPlayerError(new ExoPlaybackException(error));
        }
    };

    @Override
    public void addListener(Listener listener) { listeners.add(listener); }

    @Override
    public int getPlaybackState() {
        if (player == null) return STATE_IDLE;
        switch (player.getPlaybackState()) {
            // Buffering before the first ready state is reported as preparing, whereas r1 leaves
            // preparing once the tracks are prepared.
            case Player.STATE_BUFFERING: return readyOnce ? STATE_BUFFERING : STATE_PREPARING;
            case Player.STATE_READY: return STATE_READY;
            case Player.STATE_ENDED: return STATE_ENDED;
            default: return STATE_IDLE;
        }
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        // Only the first renderer's source is played, through a single audio renderer, whereas r1
        // drives every renderer passed to prepare.
        ExtractorSampleSource source = renderers[0].source;
        Context context = source.getContext();
        if (player == null) {
            player = new SimpleExoPlayer.Builder(context, (handler, video, audio, text, metadata) -> new Renderer[]{
                    new MediaCodecAudioRenderer(context, com.google.android.exoplayer2.mediacodec.MediaCodecSelector.DEFAULT, handler, audio)})
                    .setLoadControl(source.createLoadControl()).build();
            player.addListener(events);
        }
        readyOnce = false;
        player.setPlayWhenReady(playWhenReady);
        player.setMediaSource(source.createMediaSource(), false);
        player.prepare();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (player != null) player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public boolean getPlayWhenReady() { return playWhenReady; }

    @Override
    public void seekTo(long positionMs) { if (player != null) player.seekTo(positionMs); }

    @Override
    public void stop() { if (player != null) player.stop(); }

    @Override
    public void release() {
        if (player != null) player.release();
        player = null;
    }

    @Override
    public long getDuration() {
        long d = player == null ? C.TIME_UNSET : player.getDuration();
        return d == C.TIME_UNSET ? UNKNOWN_TIME : d;
    }

    @Override
    public long getCurrentPosition() { return player == null ? 0 : player.getCurrentPosition(); }

    @Override
    public int getBufferedPercentage() { return player == null ? 0 : player.getBufferedPercentage(); }
}
