package unnamed;

/**
 * Reports the steps of FfmpegLoader.load.
 */
public interface FfmpegListener {
    /**
     * load calls onStart only after the asset opens, and always ends with onFinish.
     */
    void onStart();

    void onMessage(String message);

    void onSuccess();

    void onFailure(String message);

    void onFinish();
}
