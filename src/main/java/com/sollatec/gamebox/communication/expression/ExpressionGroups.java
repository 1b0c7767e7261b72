package com.sollatec.gamebox.communication.expression;

/**
 * A collection of graphical emotions. Each group of icons must meet the
 * following requirements: <br/>
 * <br/>
 * 1. The resource identifier of an expression icon begins with a fixed prefix
 * and ends with a sequence number of length 3, for example: <br/>
 * emotion_001, emotion_002, emotion_003
 * 
 */
public class ExpressionGroups {
    /**
     * this variable define the entire expression groups
     */
    public static ExpressionGroup[ ] groups = new ExpressionGroup[ ] {
            new ExpressionGroup("默认", "blueqface_", "/b", 2), // /b000 /b001的码
            new ExpressionGroup("QQ", "f_static_", "/f", 42), // /f000
                                                              // /f001的码
    };
}
