package unnamed;

/**
 * Told of the render's progress in percent and of the finished video's path.
 */
public interface ProgressListener {
    void setProgress(float progress);

    void onVideoCreated(String path);
}
