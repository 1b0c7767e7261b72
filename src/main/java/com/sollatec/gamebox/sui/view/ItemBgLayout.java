/*
 * Paints a rounded card background, optionally over an offset blurred shadow. On each positive
 * size change it renders a vertical colour gradient into a one-pixel-wide bitmap. It then builds
 * the fill rectangles and a repeating shader from that bitmap. onDraw only paints these prepared
 * rects and paints, so it relies on a prior size change.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

public class ItemBgLayout extends LinearLayout {
	private Paint fillPaint;
	private Paint shadowPaint;
	private RectF contentRect;
	private RectF innerRect;
	
	private int shadowOffsetX = 2;
	private int shadowOffsetY = 8;
	private int shadowRadius = 4;
	
	private Bitmap tileBitmap = null;
	private LinearGradient gradient;
	private int cornerRadius = 20;
	private boolean shadowEnabled = true;
	
	public ItemBgLayout(Context context) {
		this(context, null);
	}
	
	public ItemBgLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		initPaints();
		// Right and bottom padding equal to the shadow radius keep children clear of part of the
		// shadow area.
		setPadding(0, 0, shadowRadius, shadowRadius);
		
		// The corner radius is converted from 7 dp to pixels here, replacing the field's 20 px
		// start value.
		cornerRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
	}

	private void initPaints(){
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setColor(0xAA444444);
	}
	
	private void updateShaders(int width, int height){
		if(contentRect == null){
			contentRect = new RectF();
		}
		// The card excludes the shadow offset and radius. For 200 by 100, contentRect is 0,0 to
		// 194,88 and innerRect is 4,4 to 194,88.
		contentRect.set(0, 0, 
				width - shadowOffsetX - shadowRadius, height - shadowOffsetY - shadowRadius);
		if(innerRect == null){
			innerRect = new RectF();
		}
		innerRect.set(0 + shadowRadius, 0 + shadowRadius, 
				width - shadowOffsetX - shadowRadius, height - shadowOffsetY - shadowRadius);
		// The shadow paint's layer draws a blur of radius 4 offset by 2,8 under the inner rect, so
		// it shows mostly below the card.
		shadowPaint.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, 0xAA444444);
		// The one-pixel column repeats across the width, and rows past its height are mirrored.
		BitmapShader tshader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT,Shader.TileMode.MIRROR); 
		fillPaint.setShader(tshader);
	}
	
	private void createGradientBitmap(int height){
		// The bitmap height is the view height less the shadow radius, which needs to be at least
		// 1.
		tileBitmap = Bitmap.createBitmap(1, height - shadowRadius, Bitmap.Config.ARGB_8888);  
		Canvas canvas=new Canvas(tileBitmap);  
		gradient = new LinearGradient(0, 0, 
				0, height - shadowRadius,
				0xffF6FAFA, 0xffD7EAED, Shader.TileMode.CLAMP);
		// fillPaint borrows the gradient only to paint the tile. updateShaders then replaces it
		// with the bitmap shader, so the two calls must run in that order.
		fillPaint.setShader(gradient);
		canvas.drawRect(new RectF(0, 0, 1, height),fillPaint);  
	}
	
	public void setCornerRadius(int radius){
		this.cornerRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
		invalidate();
	}
	
	public void setShadowEnabled(boolean enabled){
		this.shadowEnabled = enabled;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(this.shadowEnabled){
			canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, shadowPaint);
			canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint);
		}else{
			// Without a shadow, the card fills the whole view, and contentRect is overwritten for
			// this draw.
			contentRect.set(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, fillPaint);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(w > 0 && h > 0){            
			// A height of shadowRadius or less becomes shadowRadius + 1, so the bitmap is at least
			// 1 px tall; a zero height would be rejected.
			if(h <= shadowRadius){
				this.createGradientBitmap(shadowRadius + 1);
			}else{
				this.createGradientBitmap(h);
			}
			this.updateShaders(w, h);
		}
	}
}
