package cn.midetor.gm.util;

import android.view.View;
import android.view.ViewGroup;

public class Utils {

    /**
     * Lays the view group out again after each child is added, so a child added after layout
     * (the banner) is measured and placed.
     */
    public static void setupLayoutHack(View view) {
        ((ViewGroup) view).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Posted so the layout pass runs after the add completes, at the parent's current
                // size.
                parent.post(() -> {
                    // EXACTLY at the current width and height keeps the parent's size. Only its
                    // children are placed again.
                    parent.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY));
                    parent.layout(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom());
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }
}
