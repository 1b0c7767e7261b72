/*
 * A read-only TextView with the same expression handling as ExpressionEditText. It keeps the raw
 * expression string in a field and shows ExpressionManager's spannable for it, either replacing or
 * appending. It can also append bitmaps as inline image spans without touching the stored string.
 */
package com.sollatec.gamebox.sui.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sollatec.gamebox.communication.expression.ExpressionManager;

public class ExpressionTextView  extends TextView {
	private String expressionText;
    
    public ExpressionTextView(Context context) {
        super(context);
        
    }

    public ExpressionTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ExpressionTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 获取表情说明文本
     */
    public String getExpressionText(){
    	// Null until setExpressionText or appendExpression is called. insertImage does not change it.
    	return expressionText;
    }
    
    /**
     * 在文本框中插入图片
     */
    public void insertImage(Bitmap bitmap) {
        ImageSpan imageSpan = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
        // The single U+FFFC character gives the ImageSpan something to replace, so the bitmap
        // takes the place of exactly one character.
        SpannableString spannableString = new SpannableString("\uFFFC");//需要占位符
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
    }
    
    /**
     * 设置带表情的文本
     */
    public void setExpressionText(String text){
    	expressionText = text;
		// The field keeps the raw string, not the spannable, so later appends concatenate plain
		// text.
		setText(ExpressionManager.getInstance().buildSpannable(text));
    }
    
    /**
     * 追加表情文本
     */
    public void appendExpression(String text){
    	// Only the new fragment is converted and appended; the earlier displayed spans stay as
    	// they are. A null field starts out as the empty string.
    	expressionText = (expressionText == null ? "" : expressionText) + text;
    	append(ExpressionManager.getInstance().buildSpannable(text));
    }
}
