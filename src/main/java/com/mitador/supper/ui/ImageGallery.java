/*
 * A Gallery whose constructors always end in the AttributeSet constructor, so every instance gets
 * a fresh ImageAdapter as its adapter. draw first runs the normal Gallery drawing and then paints
 * one indicator bitmap per adapter item along the bottom, using the selected bitmap at the current
 * position. A fling is converted into one DPAD key press, so each swipe advances by a single item.
 * Images are supplied through setItems and setImageAt.
 */
package com.mitador.supper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.List;

public class ImageGallery extends Gallery {

    /**
     * Set by the int constructor. The indicator drawing uses getSelectedItemPosition instead of
     * this field.
     */
    int selectedIndex = -2;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;

    public ImageGallery(Context context) {
        this(context, null);
    }

    public ImageGallery(Context context, int selectedIndex) {
        this(context, null);
        this.selectedIndex = selectedIndex;
    }

    public ImageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        ImageAdapter adapter = new ImageAdapter(this);
        setAdapter(adapter);
    }

    /**
     * Does nothing when there are no items or when either indicator bitmap is unset. Spacing is 10
     * px: for a width of 300 with 3 bitmaps of 16 px, the row is 3*16+2*10=68, so
     * left=(300-68)/2=116 and x runs 116, 142, 168. top keeps a 10 px gap between the bitmaps and
     * the bottom edge.
     */
    private void drawIndicators(Canvas canvas) {
        int totalCount = getAdapter().getCount();
        if (totalCount <= 0 || unselectedBitmap == null || selectedBitmap == null) {
            return;
        }

        int bitmapWidth = unselectedBitmap.getWidth();
        int bitmapHeight = unselectedBitmap.getHeight();
        final int selectedIndex = getSelectedItemPosition();
        final int margin = 10;

        // Integer division rounds odd leftovers down, and a row wider than the view gives a
        // negative left that starts off screen.
        int left = (getWidth() - bitmapWidth * totalCount - margin * (totalCount - 1)) / 2;
        int top = getHeight() - bitmapHeight - margin;

        for (int i = 0, position = left; i < totalCount; i++, position += bitmapWidth + margin) {
            if (i != selectedIndex) {
                canvas.drawBitmap(unselectedBitmap, position, top, null);
            } else {
                canvas.drawBitmap(selectedBitmap, position, top, null);
            }
        }

    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);

        drawIndicators(canvas);
    }

    /**
     * onKeyDown gets a null event. Dragging right sends DPAD_LEFT (previous item) and dragging
     * left sends DPAD_RIGHT. Returning true without calling super means the fling velocity never
     * scrolls the gallery.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int keyCode = isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;

        onKeyDown(keyCode, null);

        return true;
    }

    public void setImageAt(Bitmap bitmap, int index) {
        ImageAdapter adp = (ImageAdapter) this.getAdapter();
        // Replaces an existing slot in the adapter's list, so index must already exist there.
        // notifyDataSetChanged then refreshes the views.
        adp.getBitmaps().set(index, bitmap);
        adp.notifyDataSetChanged();

    }

    /**
     * Must be called with two non-null bitmaps before indicators draw. Both are tagged with
     * density 240, which Canvas uses to decide any scaling.
     */
    public void setIndicatorBitmaps(Bitmap unselectedBitmap, Bitmap selectedBitmap) {
        this.unselectedBitmap = unselectedBitmap;
        this.selectedBitmap = selectedBitmap;

        this.unselectedBitmap.setDensity(240);
        this.selectedBitmap.setDensity(240);

    }

    @SuppressWarnings("unchecked")
    public void setItems(List bitmaps) {
        ((ImageAdapter) getAdapter()).setItems(bitmaps);
    }
}
