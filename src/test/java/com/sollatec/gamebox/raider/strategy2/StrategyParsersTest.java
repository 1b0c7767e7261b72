package com.sollatec.gamebox.raider.strategy2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyParsersTest {

	private static final String ITEM = "{\"id\":\"7\",\"title\":\"Boss guide\",\"gameName\":\"Zuma\","
			+ "\"description\":\"Beat the boss\",\"updatetime\":\"2014-05-01\",\"stationName\":\"st\","
			+ "\"idInStation\":\"12.png\",\"pics\":1}";
	// the same item without "pics"
	private static final String ITEM_NO_PICS = ITEM.replace(",\"pics\":1", "");

	@Test
	public void listParserMapsEveryRequiredKeyAndDropsAnItemMissingOne() {
		ArrayList<GameInfo> list = (ArrayList<GameInfo>) new StrategyListParser()
				.requestData(0, "[" + ITEM + "," + ITEM_NO_PICS + "]");
		assertEquals(1, list.size());
		GameInfo info = list.get(0);
		assertEquals("7", info.getSummary());
		assertEquals("Boss guide", info.getTitle());
		assertEquals("Zuma", info.getGameName());
		assertEquals("Beattheboss", info.getDetailUrl());
		assertEquals("2014-05-01", info.getSource());
		assertEquals("st", info.getImageUrl());
		assertEquals("12.png", info.getCategory());
		assertEquals(1, info.getSortOrder());
		// a lone object is one item
		assertEquals(1, ((ArrayList<?>) new StrategyListParser().requestData(0, ITEM)).size());
	}

	@Test
	public void pageParserNeedsCmidAndStrategyAndHandsCmidOnAsCid() {
		HashMap<String, Object> page = (HashMap<String, Object>) new StrategyDetailParser()
				.requestData(0, "{\"cmid\":90,\"strategy\":[" + ITEM + "," + ITEM_NO_PICS + "]}");
		assertEquals(90, page.get("cid"));
		assertEquals(1, ((ArrayList<?>) page.get("resinfo")).size());
		assertNull(new StrategyDetailParser().requestData(0, "{\"strategy\":[" + ITEM + "]}"));
		assertNull(new StrategyDetailParser().requestData(0, "{\"cmid\":90}"));
	}

	@Test
	public void countParserNeedsSeridAndCounts() {
		assertArrayEquals(new int[] { 120, 3 },
				(int[]) new StrategyCountParser().requestData(0, "{\"serid\":120,\"counts\":3}"));
		assertNull(new StrategyCountParser().requestData(0, "{\"serid\":120}"));
		assertNull(new StrategyCountParser().requestData(0, "{\"counts\":3}"));
	}
}
