/*
 * Fills the view with a solid colour and a grid of rounded squares. The square size and spacing
 * are derived from the view width in init, which runs on every size change. The 3-by-3 colour
 * tables repeat across rows and columns. When the glow flag is on, a radial gradient centred on
 * the view is drawn over everything.
 */
package com.sollatec.gamebox.sui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * draws a tiled rounded-square background with an optional radial glow
 */
public class BackgroudLinearLayout extends LinearLayout {
    private Paint paint = null;
    /**
     * These are 3-by-3 patterns read row by row with index (iy % 3) * 3 + ix % 3. A zero entry
     * means no square is drawn at that cell. colors gives the base squares and colors2 gives the
     * inset highlights.
     */
    private int[] colors = new int[]{0, 0xff4DC4E0,0,0xff41CBEA, 0, 0xff46D2F1,
	    0xff4DC4E0, 0xff46D2F1,0};
    private int[] colors2 = new int[]{0, 0xff5ACFEA, 0, 0, 0, 0, 0xff5ACFEA, 0, 0};
    private int margin = 0;
    private int innerWidth = 0;
    private boolean glow = false;

    public BackgroudLinearLayout(Context context) {
        this(context, null);
    }

    public BackgroudLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroudLinearLayout(Context context, AttributeSet attrs,
	    int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private RectF rect;
    private RadialGradient gradient;
    
    private void init(int w, int h){
	// The sizes come only from the width. For w = 360: length is 200, margin is 5, innerWidth is
	// (200 - 15) / 3 = 61, so the tiles repeat every 66 px.
	int length = (int)(w / 1.8);
	margin = length / 40;
	innerWidth = (length - margin * 3) / 3;
	rect = new RectF();
	// Clearing the gradient makes drawGlow rebuild it for the new size. rect is only created here,
	// so onDraw needs a size change to have happened first.
	gradient = null;
    }
    
    private void drawGlow(Canvas canvas){
	// Built from the view size at the first glow draw after each resize and kept until the next one.
	if(gradient == null){
	    gradient = new RadialGradient(getWidth() / 2,
		    getHeight() / 2,
		    getHeight() / 2, 
		    new int[]{0, 0, 0x330000FF}, 
		    null,
		    Shader.TileMode.MIRROR);
	}
	paint.setShader(gradient);
	canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	paint.setShader(null);
	paint.setAlpha(255);
    }
    
    
    public void setGlowEnabled(boolean enabled){
	if(glow != enabled){
	    this.glow = enabled;
	    invalidate();
	}
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	canvas.drawColor(0xff61E2FB);
	
	// The corner radius scales with the tile size: 61 / 7 gives 8 px.
	int rx = innerWidth / 7;
	// Rows and columns continue until their start passes the view edge, so a partial tile is drawn
	// at the right and bottom.
	for(int iy = 0; ; iy ++){
	    int top = margin/2 + iy * (margin + innerWidth);
	    if(top > getHeight()){
		break;
	    }
	    for(int ix = 0;; ix ++){
		int left = margin/2  + ix * (margin + innerWidth);
		if(left > getWidth()){
		    break;
		}
		int color = colors[(iy % 3) * 3 + ix % 3];
		if(color != 0){
		    rect.set(left, top, left + innerWidth, top + innerWidth);
		    paint.setColor(color);
		    canvas.drawRoundRect(rect, rx, rx, paint);
		}
		color = colors2[(iy % 3) * 3 + ix % 3];
		if(color != 0){
		    // The highlight is inset by a quarter margin at the top-left and a third of a margin
		    // at the bottom-right, so it sits slightly off-centre inside the base square.
		    rect.set(left+margin/4, top+margin/4, left + innerWidth - margin / 3, top + innerWidth - margin / 3);
		    paint.setColor(color);
		    canvas.drawRoundRect(rect, rx, rx, paint);
		}
	    }
	}
	if(glow ){
	    drawGlow(canvas);
	}
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	super.onSizeChanged(w, h, oldw, oldh);
	init(w, h);
    }
}
