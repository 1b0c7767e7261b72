/*
 * Pairs a clicked raider with whether the click came from the favorites list.
 */
package com.sollatec.gamebox.raider.ui;

import com.sollatec.gamebox.raider.strategy.GameInfo;

class RaiderClickTag{
	GameInfo raider;
	boolean fromFavorite;
}
