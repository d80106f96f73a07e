/*
 * A Gallery that installs its own ImageAdapter and paints a row of indicator bitmaps centered near
 * its bottom edge, on top of the normal drawing. A fling moves exactly one item, because the fling
 * is turned into a single DPAD key step. Bitmaps reach the adapter through setItems or setImageAt.
 * The indicators appear only after setIndicatorBitmaps has supplied both images.
 */
package com.dravovik.tsgg.ui;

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
	 * drawIndicators reads the current position into a local of the same name from
	 * getSelectedItemPosition, not from this field.
	 */
	int selectedIndex = -2;
	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;
	private Context context;
	public ImageGallery(Context context) {
		this(context, null);
	}
	/**
	 * Chains to the (Context, AttributeSet) constructor so the adapter is installed, then stores
	 * the context and index.
	 */
	public ImageGallery(Context context, int selectedIndex) {
		this(context, null);
		this.context = context;
		this.selectedIndex = selectedIndex;
	}
	public ImageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		ImageAdapter adapter = new ImageAdapter(this);
		setAdapter(adapter);
	}
	
	/**
	 * Returns without drawing when the adapter is empty or either bitmap is missing. The row is
	 * centered: with width 480, bitmap width 20 and 5 items, the row spans 5*20+4*10=140, so
	 * left=(480-140)/2=170 and the dots land at 170, 200, 230, 260 and 290. Both bitmaps are
	 * placed on the grid measured from unselectedBitmap.
	 */
	private void drawIndicators(Canvas canvas) {
		int totalCount = getAdapter().getCount();
		if(totalCount <= 0 || unselectedBitmap == null || selectedBitmap == null) {
			return;
		}
				
		int bitmapWidth = unselectedBitmap.getWidth();
		int bitmapHeight = unselectedBitmap.getHeight();		
		final int selectedIndex = getSelectedItemPosition();
		final int margin = 10;

		int left = (getWidth() - bitmapWidth * totalCount - margin * (totalCount - 1)) / 2;
		int top = getHeight() - bitmapHeight - margin;
		
		for(int i = 0, position = left; i < totalCount; i++, position += bitmapWidth + margin) {
			if(i != selectedIndex) {
				canvas.drawBitmap(unselectedBitmap, position, top, null);
			} else {			
				canvas.drawBitmap(selectedBitmap, position, top, null);
			}
		}

	}
	
	private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		drawIndicators(canvas);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward drag (e2 to the right of e1) maps to DPAD_LEFT, the previous item, and a
		// leftward drag maps to DPAD_RIGHT. Velocity is ignored, and super.onFling is never
		// called, so there is no free scroll.
		int keyCode = isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		
		onKeyDown(keyCode, null);
		
		return true;
	}

	public void setImageAt(Bitmap bitmap, int index) {
		ImageAdapter adp=(ImageAdapter)this.getAdapter();
		// List.set throws IndexOutOfBoundsException unless index lies within the adapter's current
		// list.
		adp.getBitmaps().set(index, bitmap);
		adp.notifyDataSetChanged();
		
	}
	/**
	 * Both arguments must be non-null, or setDensity throws. Density 240 is the value Canvas
	 * compares against its own density when deciding whether to scale the bitmaps as it draws
	 * them.
	 */
	public void setIndicatorBitmaps(Bitmap unselectedBitmap, Bitmap selectedBitmap) {
		this.unselectedBitmap = unselectedBitmap;
		this.selectedBitmap = selectedBitmap;
		
		this.unselectedBitmap.setDensity(240);
		this.selectedBitmap.setDensity(240);
	}
	
	public void setItems(List bitmaps) {		
		((ImageAdapter)getAdapter()).setItems(bitmaps);
	}
}
