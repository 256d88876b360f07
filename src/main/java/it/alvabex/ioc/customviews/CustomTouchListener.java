/*
 * Tints an ImageView, or each direct ImageView child of a touched ViewGroup, with the selection
 * colour while a finger is down, and removes the tint on any other touch action. It always returns
 * false, so the event is not consumed and click handling still runs.
 */
package it.alvabex.ioc.customviews;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.alvabex.ioc.R;

public class CustomTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v instanceof ImageView) {
            ImageView image = (ImageView) v;
            applyFilter(image, event);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Only direct children are checked; ImageViews nested deeper stay untinted.
            for (int j = 0; j < vg.getChildCount(); j++) {

                View child = vg.getChildAt(j);
                if (child instanceof ImageView) {
                    applyFilter((ImageView) child, event);
                }
            }
        }
        return false;
    }

    private void applyFilter(ImageView image, MotionEvent event) {
        // Only ACTION_DOWN counts as pressed; MOVE, UP and CANCEL all clear the filter.
        applyFilter(image, event.getAction() == MotionEvent.ACTION_DOWN);
    }

    private void applyFilter(ImageView image, boolean item_pressed) {
        if (item_pressed) {
            image.setColorFilter(image.getResources().getColor(R.color.selection)); //overlay
        } else {
            image.clearColorFilter();
        }
    }
}
