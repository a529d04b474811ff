/*
 * Holds the bitmap's top-left corner in left and top and draws the bitmap there; touches read that
 * point and move it. OperationListener tells the owner about delete, select and bring-to-front,
 * and the owner decides what each one does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A movable bitmap over the photo. In edit mode it draws a border and a delete handle on its
 * top-left corner; a tap on the handle deletes it, a tap on the bitmap selects it and a drag moves it.
 */
public class StickerView extends View {
    /**
     * Also the starting value of left and top, so at first the whole handle circle lies inside the
     * view.
     */
    private static final float HANDLE_RADIUS = 24f;

    public interface OperationListener {
        void onDelete();

        void onSelected(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private float left = HANDLE_RADIUS;
    private float top = HANDLE_RADIUS;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public StickerView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Needs a non-null bitmap; onDraw and onTouchEvent check for one first.
     */
    private RectF bounds() {
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, left, top, null);
        if (inEdit) {
            canvas.drawRect(bounds(), borderPaint);
            // The handle is centred on the corner, so three quarters of it sit outside the border.
            canvas.drawCircle(left, top, HANDLE_RADIUS, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false with no bitmap lets the touch reach the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first because its inner quarter lies inside bounds: a down
                // at (left + 10, top + 10) is about 14.1 away, within 24, so it deletes instead of
                // selecting. No drag starts, so the moves that follow are ignored.
                if (inEdit && Math.hypot(x - left, y - top) <= HANDLE_RADIUS) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (!bounds().contains(x, y)) {
                    // Returning false outside the bitmap lets views behind this one take the
                    // gesture.
                    return false;
                }
                dragging = true;
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onSelected(this);
                    operationListener.onBringToFront(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Moves by the change since the last event, so a drag from x 100 to 130 adds
                    // 30 to left.
                    left += x - lastX;
                    top += y - lastY;
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                // Consumes the up only when it ends a drag that started here.
                return wasDragging;
        }
        return false;
    }
}
