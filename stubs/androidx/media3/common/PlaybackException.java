/* Part of the media3 stand-in (see ExoPlayer): the error a player reports to its listeners. */
package androidx.media3.common;

public class PlaybackException extends Exception {

    public static final int ERROR_CODE_IO_UNSPECIFIED = 2000;

    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
