package unnamed;

/**
 * Thrown when the bundled ffmpeg binary is missing from the app's assets.
 */
public class FfmpegException extends Exception {
    /**
     * Only the message is kept; no cause is attached.
     */
    public FfmpegException(String message) {
        super(message);
    }
}
