/*
 * Sorts AppEntry objects by playScore, highest first. Scores 0.5 and 0.25 give 25 - 50 = -25, so
 * 0.5 sorts first, and gaps under 0.01 compare equal.
 */
package com.sollatec.gamebox.main.module.localgames;

import java.util.Comparator;

final class RatingComparator implements Comparator
{

	public int compareRating(AppEntry game1, AppEntry game2)
	{
		return (int)(game2.playScore * 100 - game1.playScore * 100);
	}

	@Override
	public int compare(Object game1, Object game2)
	{
		return compareRating((AppEntry)game1, (AppEntry)game2);
	}
}
