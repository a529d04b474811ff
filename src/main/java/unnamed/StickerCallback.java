package unnamed;

/**
 * Asked to take the active sticker out of edit mode.
 */
public interface StickerCallback {
    void clearSelection();
}
