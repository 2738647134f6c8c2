/* Part of the media3 stand-in (see ExoPlayer): the player as callers that hold it by its interface see it. */
package androidx.media3.common;

public interface Player {
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlaybackStateChanged(int playbackState) {}

        default void onPlayerError(PlaybackException error) {}
    }

    void addListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    void play();

    void release();
}
