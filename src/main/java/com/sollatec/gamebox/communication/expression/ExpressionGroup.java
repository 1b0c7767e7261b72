package com.sollatec.gamebox.communication.expression;

/**
 * One group of expression icons: the icons are drawables named resourcePrefix plus a 3-digit
 * number, written in text as textPrefix plus the same number.
 */
public class ExpressionGroup {
    public String name;
    public String resourcePrefix;
    public String textPrefix;
    public int count;

    public ExpressionGroup(String name, String resourcePrefix, String textPrefix, int count) {
        this.name = name;
        this.resourcePrefix = resourcePrefix;
        this.textPrefix = textPrefix;
        this.count = count;
    }
}
