/*
 * MATRICES holds one 4x5 row-major matrix per effect id, built once from the helpers. getMatrix
 * indexes it, the private apply sets or clears a view's filter, and the numbered wrappers fix the
 * id. Each row gives one output channel, R, G, B or A, as a weighted sum of the input channels
 * plus an offset on the 0-255 scale.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Nineteen colour-matrix effects; effect 0 is none. The edit screen and the effect list apply them
 * to views, and ImageService applies the same matrices to the rendered frames.
 */
public class ImageFilters {

    /**
     * Saturation 0 gives greys, 1 leaves colours as they are, and above 1 strengthens them.
     */
    private static float[] saturation(float s) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(s);
        return m.getArray();
    }

    private static float[] scale(float r, float g, float b, float offset) {
        // The offset is added to R, G and B only; the alpha row passes alpha through.
        return new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0};
    }

    private static float[] contrast(float c) {
        // The offset keeps mid-grey fixed: for c = 1.5, t = -63.75, so 127.5 stays 127.5 and 255
        // becomes 318.75, which is clamped; for c = 0.6, t = 51, so black becomes 51 and white
        // 204.
        float t = (1 - c) * 127.5f;
        return scale(c, c, c, t);
    }

    /**
     * The row index is the effect id, also saved with a project, so reordering rows changes every
     * id's effect. For example, id 3 gives 255 minus each channel, id 16 sets each channel to 1.5
     * times the channel sum minus 255, and id 17 copies blue into all three channels.
     */
    private static final float[][] MATRICES = {
            scale(1, 1, 1, 0),
            saturation(0),
            {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0},
            {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0},
            {0.9f, 0.5f, 0.1f, 0, 0, 0.3f, 0.8f, 0.1f, 0, 0, 0.2f, 0.3f, 0.5f, 0, 0, 0, 0, 0, 1, 0},
            scale(0.8f, 0.9f, 1.2f, 0),
            scale(1, 1, 1, 40),
            scale(1, 1, 1, -40),
            contrast(1.5f),
            contrast(0.6f),
            scale(1.4f, 1, 1, 0),
            scale(1, 1.4f, 1, 0),
            scale(1, 1, 1.4f, 0),
            saturation(2f),
            saturation(0.4f),
            {1.438f, -0.062f, -0.062f, 0, -7.65f, -0.122f, 1.378f, -0.122f, 0, 4.08f, -0.016f, -0.016f, 1.483f, 0, -5.1f, 0, 0, 0, 1, 0},
            {1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255, 1.5f, 1.5f, 1.5f, 0, -255, 0, 0, 0, 1, 0},
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0},
            {0.1f, 0.4f, 0, 0, 0, 0.3f, 1, 0.3f, 0, 0, 0, 0.4f, 0.1f, 0, 0, 0, 0, 0, 1, 0},
    };

    /**
     * The matrix of the given effect; an unknown id gives none.
     */
    public static ColorMatrix getMatrix(int effectId) {
        // An out-of-range id, such as -1 or 19, falls back to the identity at 0 instead of
        // throwing.
        if (effectId < 0 || effectId >= MATRICES.length) {
            effectId = 0;
        }
        return new ColorMatrix(MATRICES[effectId]);
    }

    private static void apply(ImageView imageView, int effectId) {
        // Effect 0 clears any filter instead of setting the identity matrix.
        if (effectId == 0) {
            imageView.clearColorFilter();
        } else {
            imageView.setColorFilter(new ColorMatrixColorFilter(getMatrix(effectId)));
        }
    }

    /**
     * The wrappers cover ids 0 to 18, one for each row of MATRICES.
     */
    public static void applyEffect0(ImageView imageView) { apply(imageView, 0); }

    public static void applyEffect1(ImageView imageView) { apply(imageView, 1); }

    public static void applyEffect2(ImageView imageView) { apply(imageView, 2); }

    public static void applyEffect3(ImageView imageView) { apply(imageView, 3); }

    public static void applyEffect4(ImageView imageView) { apply(imageView, 4); }

    public static void applyEffect5(ImageView imageView) { apply(imageView, 5); }

    public static void applyEffect6(ImageView imageView) { apply(imageView, 6); }

    public static void applyEffect7(ImageView imageView) { apply(imageView, 7); }

    public static void applyEffect8(ImageView imageView) { apply(imageView, 8); }

    public static void applyEffect9(ImageView imageView) { apply(imageView, 9); }

    public static void applyEffect10(ImageView imageView) { apply(imageView, 10); }

    public static void applyEffect11(ImageView imageView) { apply(imageView, 11); }

    public static void applyEffect12(ImageView imageView) { apply(imageView, 12); }

    public static void applyEffect13(ImageView imageView) { apply(imageView, 13); }

    public static void applyEffect14(ImageView imageView) { apply(imageView, 14); }

    public static void applyEffect15(ImageView imageView) { apply(imageView, 15); }

    public static void applyEffect16(ImageView imageView) { apply(imageView, 16); }

    public static void applyEffect17(ImageView imageView) { apply(imageView, 17); }

    public static void applyEffect18(ImageView imageView) { apply(imageView, 18); }
}
