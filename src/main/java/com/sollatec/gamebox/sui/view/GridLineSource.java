package com.sollatec.gamebox.sui.view;

/**
 * The Interface GridLineSource.
 *
 */
public interface GridLineSource {

    /**
     * Gets the count.
     *
     * @return the count
     */
    int getCount();

    /**
     * Gets the item.
     *
     * @param position the position
     * @return the item
     */
    Object getItem(int position);

    /**
     * Gets the positions.
     *
     * @return the positions
     */
    int[] getPositions();

    /**
     * Gets the spacing.
     *
     * @return the spacing
     */
    float getSpacing();
}
