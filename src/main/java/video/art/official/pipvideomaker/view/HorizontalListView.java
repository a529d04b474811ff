/*
 * A horizontal AdapterView that creates and lays out every adapter item on each onLayout pass, in
 * one row shifted left by scrollOffset, keeping no views aside for reuse beyond the child already
 * at each index. It intercepts all touches: a drag past the touch slop moves scrollOffset within
 * the content width and requests a new layout, while a release without such a drag finds the child
 * under the finger and calls performItemClick. Its DataSetObserver drops all children on any data
 * change, so the next layout rebuilds them.
 */
package video.art.official.pipvideomaker.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its ListAdapter's items out in one row, scrolled by a horizontal drag;
 * a tap on an item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left, kept between 0 and content width minus view width.
     */
    private int scrollOffset;
    /**
     * X of the first touch, compared with touchSlop to tell a drag from a tap.
     */
    private float downX;
    /**
     * X of the previous event, so each move scrolls only by its own delta.
     */
    private float lastX;
    private boolean scrolling;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // With every child removed, the next onLayout asks the adapter for fresh views with no
            // convertView.
            removeAllViewsInLayout();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the previous adapter so its changes no longer reach this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is never a selected view and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null) {
            return;
        }
        int height = b - t;
        int count = adapter.getCount();
        // Items start at minus the offset, so an offset of 100 puts the first item's left edge at
        // -100.
        int x = -scrollOffset;
        for (int i = 0; i < count; i++) {
            // The child already at this index is offered to the adapter as convertView.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            // A different view replaces the old one at the same index.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Views without params get WRAP_CONTENT width and fill the row's height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, params, true);
            }
            // A positive width is used exactly; WRAP_CONTENT or MATCH_PARENT, both negative, let
            // the child be at most as wide as the row is tall, so a 120-px row allows items up to
            // 120 px wide.
            int itemWidth = child.getLayoutParams().width;
            int widthSpec = itemWidth > 0
                    ? MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // Children past the adapter's count, left over after the data shrank, are removed.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
    }

    /**
     * Sums the laid-out widths of the children, which cover every item because each layout pass
     * places them all.
     */
    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    scrolling = true;
                }
                if (scrolling) {
                    // The largest offset is content width minus view width, never below 0: 1000 px
                    // of items in a 400-px view gives 600.
                    int max = Math.max(0, contentWidth() - getWidth());
                    // Dragging left makes lastX minus x positive, raising the offset and moving
                    // the content left.
                    scrollOffset = Math.max(0, Math.min(max, scrollOffset + (int) (lastX - event.getX())));
                    requestLayout();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that never moved past the slop counts as a tap.
                if (!scrolling) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepts, so children never get touches and this view handles both taps and
        // drags.
        return true;
    }
}
