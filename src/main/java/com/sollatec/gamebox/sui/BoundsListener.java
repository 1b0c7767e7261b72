package com.sollatec.gamebox.sui;

/**
 * Callback for a change in bounds; the four ints are the new edge coordinates.
 */
public abstract interface BoundsListener {
    
  public abstract void onBoundsChanged(int left, int top, int right, int bottom);
  
}
