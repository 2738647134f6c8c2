/*
 * Adapts a media3 ExoPlayer to the VideoPlayer base class. Most overrides pass straight through to
 * the ExoPlayer. The inner PlayerListener turns player callbacks into the base class's notify
 * calls. The constructor builds the player, gives it a PlayerListener, and binds it to a
 * PlayerView whose built-in controls are hidden; getView returns that view. destroy releases the
 * player, and a released ExoPlayer can't be used again.
 */
package io.bidmachine.rendering.internal.adform.video.player.exo;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import io.bidmachine.media3.common.MediaItem;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.v0_2;
import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.ui.PlayerView;
import io.bidmachine.rendering.internal.adform.video.player.VideoPlayer;

public class ExoVideoPlayer extends VideoPlayer {

    /**
     * Created in the constructor and owned by this instance until destroy releases it.
     */
    private final ExoPlayer player;
    private final PlayerView playerView;

    public ExoVideoPlayer(Context context) {
        player = new ExoPlayer.Builder(context).w();
        player.v(new PlayerListener());
        playerView = new PlayerView(context);
        playerView.setPlayer(player);
        // With the on-screen controls off, playback is driven by this class's methods rather than
        // by buttons in the view.
        playerView.setUseController(false);
    }

    @Override
    protected boolean isSeekable() {
        // Constant false, whatever media is set.
        return false;
    }

    @Override
    protected void prepare() {
        player.prepare();
    }

    @Override
    protected void play() {
        player.play();
    }

    @Override
    protected void pause() {
        player.pause();
    }

    @Override
    protected void stop() {
        player.stop();
    }

    @Override
    protected boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    protected void setMediaUri(Uri uri) {
        // A new MediaItem is built from the URI on each call and handed to the player.
        MediaItem mediaItem = new MediaItem.Builder()
                .M(uri)
                .a();
        player.f(mediaItem);
    }

    @Override
    public View getView() {
        return playerView;
    }

    @Override
    protected long getPosition() {
        // ExoPlayer reports the position in milliseconds.
        return player.getCurrentPosition();
    }

    @Override
    protected long getDuration() {
        // ExoPlayer returns C.TIME_UNSET here until the duration is known.
        return player.getDuration();
    }

    @Override
    protected void setVolume(float volume) {
        player.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return player.getVolume();
    }

    @Override
    protected void seekTo(long timeMs) {
        player.seekTo(timeMs);
    }

    @Override
    public void destroy() {
        // The base class cleanup runs first, before the player is released.
        super.destroy();
        player.release();
        // Clearing the view's player afterwards drops the view's reference to the released player.
        playerView.setPlayer(null);
    }

    /**
     * Non-static so its callbacks can reach the enclosing player's notify methods.
     */
    protected class PlayerListener implements Player.Listener {

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            // The reported value is read from the new PositionInfo, not the old one.
            notifyPositionChanged(newPosition.g);
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // 3: ready, 4: ended
            if (state == 3) {
                notifyReady();
            } else if (state == 4) {
                notifyCompleted();
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // ExoPlayer flips isPlaying to false on pause, buffering and playback end, so a stop
            // notice also accompanies completion.
            if (isPlaying) {
                notifyPlayingStarted();
            } else {
                notifyPlayingStopped();
            }
        }

        @Override
        public void onVolumeChanged(float volume) {
            notifyVolumeChanged(volume);
        }

        @Override
        public void y(v0_2 error) {
            // The error object is passed to notifyError unchanged.
            notifyError(error);
        }
    }
}
