package unnamed;

/**
 * The picked music track: its file and its length in milliseconds.
 */
public class AudioData {
    public String path;
    /**
     * Milliseconds, the unit AppStorage.formatDuration takes.
     */
    public long durationMs;
}
