/*
 * Holds the left, top, right and bottom edges of a rectangle as public floats, together with the
 * GridLineView it belongs to.
 */
package com.sollatec.gamebox.sui.view;

/**
 * 格子线的边界.
 * 
 */
class GridLineBounds {

    /** left. */
    public float left;

    /** top. */
    public float top;

    /** right. */
    public float right;

    /** bottom. */
    public float bottom;

    final GridLineView owner;

    /**
     * @param owner
     */
    GridLineBounds(GridLineView owner){
        this.owner = owner;
    }

}
