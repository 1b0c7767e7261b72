package com.sollatec.gamebox.communication.expression;

/**
 * invokes call-backs when an expression is clicked
 */
public interface OnExpressionClickListener {
    
    /**
     * 点击了表情会调用到该方法
     * @param code 表情的编码
     */
    void onExpressionSelected(String code);
}
