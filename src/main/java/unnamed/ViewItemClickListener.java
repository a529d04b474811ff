/*
 * Callback that receives both the clicked view and the item it belongs to.
 */
package unnamed;

import android.view.View;

public interface ViewItemClickListener<T> {
    void onItemClick(View v, T item);
}
