/*
 * Fills a list of effect previews in which every row shows the same drawable, passed through the
 * ImageFilters method that matches its index. Rows are reused through EffectHolder kept in each
 * view's tag. setSelectedIndex only records the choice; the border swap shows up the next time
 * getView runs for those rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import video.art.official.pipvideomaker.R;

public class EffectAdapter extends BaseAdapter {
    int screenWidth;
    ArrayList<Integer> effects = new ArrayList<>();
    /**
     * Starts at 0, so the first row is drawn as selected until another index is set.
     */
    int selectedIndex;
    private Activity activity;
    private LayoutInflater inflater = null;

    public EffectAdapter(Activity activity, ArrayList<Integer> effects) {
        this.activity = activity;
        this.effects = effects;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Does not redraw; the caller has to refresh the list to move the border. It returns its
     * argument unchanged.
     */
    public int setSelectedIndex(int i) {
        this.selectedIndex = i;
        return i;
    }

    public int getCount() {
        // Only the size of effects is read; its elements are never used to draw a row.
        return this.effects.size();
    }

    public Object getItem(int i) {
        // Returns the position itself as an Integer, not an element of effects.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int i, View convertView, ViewGroup parent) {
        EffectHolder effectHolder;
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        // A view handed back for reuse keeps its EffectHolder in the tag, so the lookups are
        // skipped for it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_effect,
                    parent, false);
            effectHolder = new EffectHolder();
            effectHolder.thumb = convertView.findViewById(R.id.effect_thumb);
            effectHolder.container = convertView.findViewById(R.id.ll_effect);
            convertView.setTag(effectHolder);
        } else {
            effectHolder = (EffectHolder) convertView.getTag();
        }
        // Each bind starts again from the base drawable, so a recycled row does not keep the
        // previous row's picture before the filter call.
        effectHolder.thumb.setImageResource(R.drawable.effect_thumb);
        // Border 1 marks the selected index and border 2 marks every other row, set on each bind
        // because recycled views keep their old background.
        if (this.selectedIndex == i) {
            effectHolder.container.setBackgroundResource(R.drawable.border_1);
        } else {
            effectHolder.container.setBackgroundResource(R.drawable.border_2);
        }
        // Each index from 0 to 18 maps to one ImageFilters method; index 19 or above keeps the
        // plain drawable.
        if (i == 0) {
            ImageFilters.applyEffect0(effectHolder.thumb);
        } else if (i == 1) {
            ImageFilters.applyEffect1(effectHolder.thumb);
        } else if (i == 2) {
            ImageFilters.applyEffect2(effectHolder.thumb);
        } else if (i == 3) {
            ImageFilters.applyEffect3(effectHolder.thumb);
        } else if (i == 4) {
            ImageFilters.applyEffect4(effectHolder.thumb);
        } else if (i == 5) {
            ImageFilters.applyEffect5(effectHolder.thumb);
        } else if (i == 6) {
            ImageFilters.applyEffect6(effectHolder.thumb);
        } else if (i == 7) {
            ImageFilters.applyEffect7(effectHolder.thumb);
        } else if (i == 8) {
            ImageFilters.applyEffect8(effectHolder.thumb);
        } else if (i == 9) {
            ImageFilters.applyEffect9(effectHolder.thumb);
        } else if (i == 10) {
            ImageFilters.applyEffect10(effectHolder.thumb);
        } else if (i == 11) {
            ImageFilters.applyEffect11(effectHolder.thumb);
        } else if (i == 12) {
            ImageFilters.applyEffect12(effectHolder.thumb);
        } else if (i == 13) {
            ImageFilters.applyEffect13(effectHolder.thumb);
        } else if (i == 14) {
            ImageFilters.applyEffect14(effectHolder.thumb);
        } else if (i == 15) {
            ImageFilters.applyEffect15(effectHolder.thumb);
        } else if (i == 16) {
            ImageFilters.applyEffect16(effectHolder.thumb);
        } else if (i == 17) {
            ImageFilters.applyEffect17(effectHolder.thumb);
        } else if (i == 18) {
            ImageFilters.applyEffect18(effectHolder.thumb);
        }
        System.gc();
        return convertView;
    }

    static class EffectHolder {
        LinearLayout container;
        ImageView thumb;
    }
}
