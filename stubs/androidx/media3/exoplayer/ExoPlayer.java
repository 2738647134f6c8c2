/*
 * Stand-in for androidx.media3's ExoPlayer (media3 is not served by any registry here), with the
 * members the app calls. It hands the playing on to the platform's MediaPlayer.
 */
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    private final Context context;
    private MediaItem mediaItem;
    private MediaPlayer mediaPlayer;
    private final List<Listener> listeners = new ArrayList<>();

    private ExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** Replaces what is playing; prepare and play start the new item. */
    public void setMediaItem(MediaItem mediaItem) {
        release();
        this.mediaItem = mediaItem;
    }

    public void prepare() {
        if (mediaItem == null) return;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, mediaItem.uri);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(mp -> {
                for (Listener l : new ArrayList<>(listeners)) l.onPlaybackStateChanged(STATE_ENDED);
            });
        } catch (IOException e) {
            // as with ExoPlayer, a sound that can't be read stays silent and is reported
            release();
            PlaybackException error =
                    new PlaybackException(e.getMessage(), e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
            for (Listener l : new ArrayList<>(listeners)) l.onPlayerError(error);
        }
    }

    public void play() {
        if (mediaPlayer != null) mediaPlayer.start();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
