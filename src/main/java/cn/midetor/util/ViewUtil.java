package cn.midetor.util;

import android.view.MotionEvent;
import android.view.View;

public class ViewUtil {

    /**
     * Shrinks the view while it is pressed. The touch is not consumed, so the click still reaches
     * its listener.
     */
    public static void setClickZoomEffect(View view) {
        // This replaces any touch listener already set on the view, since a view holds only one.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index, so a second finger reports ACTION_POINTER_DOWN
                // and does not match these cases.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setScaleX(0.9f);
                        v.setScaleY(0.9f);
                        break;
                    case MotionEvent.ACTION_UP:
                    // Cancel restores the scale too, or a gesture taken over by a parent would
                    // leave the view shrunk.
                    case MotionEvent.ACTION_CANCEL:
                        v.setScaleX(1f);
                        v.setScaleY(1f);
                        break;
                }
                return false;
            }
        });
    }
}
