/*
 * Image view that, once auto-rotation is switched on, draws a drawable wider than it is tall
 * turned a quarter turn so it fills the view. In every other case, including when there is no
 * drawable, it draws as a plain ImageView.
 */
package com.sollatec.gamebox.sui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AutoImageView extends ImageView{
	private boolean autoRotate = false;
	
	public AutoImageView(Context context) {
		this(context,null);
	}
	
	public AutoImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setAutoRotate(boolean autoRotate){
		this.autoRotate = autoRotate;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if(drawable == null || !autoRotate){
			super.onDraw(canvas);
			return;
		}
		
		int dWidth = drawable.getIntrinsicWidth();
		int dHeight = drawable.getIntrinsicHeight();
		// Landscape images are drawn rotated by 90 degrees to fill the view
		if(dWidth > dHeight){
			canvas.save();
			canvas.rotate(90, getWidth()/2, getHeight()/2);
			// After the rotation about the centre, shifting by dx centres a height-by-width
			// rectangle in the view. For example, a 400x800 view gives dx = -200 and bounds of
			// 800x400, which end up covering the whole view once rotated.
			int dx = (getWidth()-getHeight())/2;
			canvas.translate(dx, -dx);
			drawable.setBounds(0, 0, getHeight(), getWidth());
			drawable.draw(canvas);
			canvas.restore();
			return;
		}
		
		super.onDraw(canvas);
	}
}
