/*
 * A Gallery subclass that creates and sets its own ImageAdapter in the AttributeSet constructor,
 * which both other constructors chain to. After the normal draw, it overlays a centered row of
 * indicator bitmaps near the bottom, one per adapter item, with the selected position shown with
 * its own bitmap. Flings are turned into one DPAD key press so the selection moves one item at a
 * time. setItems and setImageAt feed bitmaps into the adapter, and setIndicatorBitmaps enables the
 * indicators.
 */
package com.pelvidor.good.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.List;

public class ImageGallery extends Gallery
{
	/**
	 * Only assigned in the int constructor. drawing takes the position from
	 * getSelectedItemPosition.
	 */
	int	selectedIndex = -2;
	private Bitmap selectedBitmap;
	private Bitmap unselectedBitmap;

	public ImageGallery(Context context)
	{
		this(context, null);
	}
	public ImageGallery(Context context, int selectedIndex)
	{
		this(context, null);
		this.selectedIndex = selectedIndex;
	}
	public ImageGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		ImageAdapter adapter = new ImageAdapter(this);
		setAdapter(adapter);
	}
	
	/**
	 * Skips drawing if the item count is zero or either bitmap is null. For width 400, bitmap
	 * width 30 and 4 items, the row is 4*30+3*10=150 wide, left=(400-150)/2=125, and the dots sit
	 * at 125, 165, 205 and 245.
	 */
	private void drawIndicators(Canvas canvas)
	{
		int totalCount = getAdapter().getCount();
		if(totalCount <= 0 || unselectedBitmap == null || selectedBitmap == null)
		{
			return;
		}
				
		int bitmapWidth = unselectedBitmap.getWidth();
		int bitmapHeight = unselectedBitmap.getHeight();		
		final int selectedIndex = getSelectedItemPosition();
		final int margin = 10;

		int left = (getWidth() - bitmapWidth * totalCount - margin * (totalCount - 1)) / 2;
		int top = getHeight() - bitmapHeight - margin;
		
		for(int i = 0, position = left; i < totalCount; i++, position += bitmapWidth + margin)
		{
			if(i != selectedIndex)
			{
				canvas.drawBitmap(unselectedBitmap, position, top, null);
			}
			else
			{			
				canvas.drawBitmap(selectedBitmap, position, top, null);
			}
		}

	}
	
	private boolean isMovingRight(MotionEvent e1, MotionEvent e2)
	{
		return e2.getX() > e1.getX();
	}
	
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		drawIndicators(canvas);
	}
	
	/**
	 * The direction comes only from the start and end x. A right drag sends DPAD_LEFT and a left
	 * drag sends DPAD_RIGHT, so one swipe moves one item, and super.onFling is not called.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int keyCode = isMovingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		
		onKeyDown(keyCode, null);
		
		return true;
	}

	public void setImageAt(Bitmap bitmap, int index)
	{
		ImageAdapter adp=(ImageAdapter)this.getAdapter();
		// List.set needs index to be inside the adapter's current list, or it throws
		// IndexOutOfBoundsException.
		adp.getBitmaps().set(index, bitmap);
		adp.notifyDataSetChanged();
		
	}
	/**
	 * Both bitmaps must be non-null, since setDensity is called on each. Density 240 is what
	 * Canvas checks when scaling them at draw time.
	 */
	public void setIndicatorBitmaps(Bitmap unselectedBitmap, Bitmap selectedBitmap)
	{
		this.unselectedBitmap = unselectedBitmap;
		this.selectedBitmap = selectedBitmap;
		
		this.unselectedBitmap.setDensity(240);
		this.selectedBitmap.setDensity(240);
		
	}

	@SuppressWarnings("unchecked")
	public void setItems(List bitmaps)
	{		
		((ImageAdapter)getAdapter()).setItems(bitmaps);
	}
}
