/*
 * An EditText that keeps a plain expression string beside its displayed text. setExpressionText
 * and appendExpression store or extend that string and show ExpressionManager's spannable for it.
 * insertImage appends a bitmap as an inline image and leaves the stored string unchanged.
 */
package com.sollatec.gamebox.sui.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sollatec.gamebox.communication.expression.ExpressionManager;

public class ExpressionEditText extends EditText {
	private String expressionText;
    
    public ExpressionEditText(Context context) {
        super(context);
        
    }

    public ExpressionEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ExpressionEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    /**
     * 获取表情说明文本
     */
    public String getExpressionText(){
    	return expressionText;
    }
    
    /**
     * 在文本框中插入图片
     */
    public void insertImage(Bitmap bitmap) {
        ImageSpan imageSpan = new ImageSpan(getContext(), bitmap, ImageSpan.ALIGN_BASELINE);
        // An ImageSpan has to cover at least one character, so U+FFFC, the object replacement
        // character, serves as the single placeholder and the span covers range 0..1.
        SpannableString spannableString = new SpannableString("\uFFFC");//需要占位符
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        append(spannableString);
    }
    
    /**
     * 设置带表情的文本
     */
    public void setExpressionText(String text){
    	expressionText = text;
		// The stored string is replaced before the display is rebuilt, so getExpressionText
		// matches what setText receives.
		setText(ExpressionManager.getInstance().buildSpannable(text));
    }
    
    /**
     * 追加表情文本
     */
    public void appendExpression(String text){
    	// A null string counts as empty, so the first append gives just the new text: null plus
    	// "ab" is "ab", not "nullab".
    	expressionText = (expressionText == null ? "" : expressionText) + text;
    	append(ExpressionManager.getInstance().buildSpannable(text));
    }
}
