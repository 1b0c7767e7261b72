/*
 * Keeps two static registries, filled once when the class loads, that tell the data layer which
 * class handles a request: database names or file paths map to DbConstructor classes, and request
 * urls map to NetConstructor classes. Both lookups return the registered Class, not an instance,
 * and give null for an unknown key. The class also holds request spec strings and two prebuilt
 * DataRequest objects that callers can use directly.
 */
package com.sollatec.gamebox.DataMgrr;

import android.provider.ContactsContract;

import com.sollatec.gamebox.addgame.remote.AddButtonFetcher;
import com.sollatec.gamebox.addgame.remote.AppDetailFetcher;
import com.sollatec.gamebox.addgame.remote.GameListFetcher;
import com.sollatec.gamebox.downloadcenter.model.DownInfoTable;
import com.sollatec.gamebox.downloadcenter.model.DownLogTable;
import com.sollatec.gamebox.gamemanager.update.UpdateGameTable;
import com.sollatec.gamebox.gamereward.reward.RewardActivityFetcher;
import com.sollatec.gamebox.main.module.localgames.LocalGamesDbHelper;
import com.sollatec.gamebox.raider.strategy.FavoriteTable;
import com.sollatec.gamebox.raider.strategy.RaiderDbSchema;
import com.sollatec.gamebox.raider.strategy2.StrategyCountParser;
import com.sollatec.gamebox.raider.strategy2.StrategyDetailParser;
import com.sollatec.gamebox.raider.strategy2.StrategyListParser;
import com.sollatec.gamebox.raider.strategy2.StringResponseParser;
import com.sollatec.gamebox.example.ExampleDataSource;
import com.sollatec.gamebox.timer.TimerDbConfig;

import java.util.HashMap;

public class ActionRouter {
	
	/**
	 * Spec strings for DataRequest, with parts separated by ';' and '['. The third joins a db part
	 * and a net part, so one request can name both a database file and a url.
	 */
	public static final String NET_ACTION_SPEC = "xxx_Action;net[http://xxx.xxx/xxx";     
	public static final String DB_ACTION_SPEC = "xxx_Action;db[dbName.db[_id,name"; 
	public static final String DB_NET_ACTION_SPEC = "xxx_Action;db[/sdcard/test/example.db[table1,table2;net[http://xxx.xxx/xxx.action";      
	
	
	public static final String NET_DATA_URL = "http://example/getnetdata_action?param1?param2";
	public static final String DB_FILE_PATH = "/sdcard/test/example.db";
	/**
	 * Built from the combined spec, so it names DB_FILE_PATH and the example url; both are
	 * registered below to ExampleDataSource.
	 */
	public static final DataRequest defaultAction = new DataRequest(DB_NET_ACTION_SPEC);
	/**
	 * Not final, so it can be reassigned; it targets the phone-number rows of the contacts
	 * provider by content Uri instead of a spec string.
	 */
	public static DataRequest contactAction = new DataRequest(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	
	
	/* database name -> database constructor class map */
	private static HashMap<String, Class<? extends DbConstructor>>dbRoutes 
		= new HashMap<String, Class<? extends DbConstructor>>();	
	static{
		dbRoutes.put(ActionRouter.DB_FILE_PATH, ExampleDataSource.class);
		dbRoutes.put("timer.db", TimerDbConfig.class);
		dbRoutes.put(ActionRouter.DB_FILE_PATH, ExampleDataSource.class);

		dbRoutes.put("downlog.db", DownLogTable.class);
		dbRoutes.put("downinfo.db", DownInfoTable.class);
		// Keys come from the helper classes' own constants, so renaming a database there keeps
		// this route in step.
		dbRoutes.put(LocalGamesDbHelper.DB_NAME, LocalGamesDbHelper.class);
	
		dbRoutes.put("radfav.db", FavoriteTable.class);
		dbRoutes.put("radStor.db", RaiderDbSchema.class);
		dbRoutes.put(UpdateGameTable.dbName, UpdateGameTable.class);
	}
	
	public static Class<? extends DbConstructor>  getDbRoute(String dbName)
	{
		// Plain HashMap lookup: the name must match the key exactly, case included, and an
		// unregistered name gives null.
		return dbRoutes.get(dbName);
	}
	
	/* network request constructor map */
	static HashMap<String, Class<? extends NetConstructor>>netRoutes 
		= new HashMap<String, Class<? extends NetConstructor>>();	
	static{
		// Each key is a full url compared as a whole string, so an added query string or trailing
		// slash makes the exact lookup miss.
		netRoutes.put("http://xxx.xxx/xxx.action",ExampleDataSource.class);
		netRoutes.put("http://apps.vendor.example/Apps/adboard_hotkey.action",ExampleDataSource.class);
		
		netRoutes.put("http://api.gameservice.example/GameClosestool/getstrategy.action",StrategyListParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/getallstrategy.action",StrategyListParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/searchgl.action",StrategyListParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/searchglin.action",StrategyListParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/getgamelasttrategy.action",StrategyListParser.class);		
		netRoutes.put("http://api.gameservice.example/GameClosestool/getgamemorestrategy.action",StrategyListParser.class);
		
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/getusoftinfo.action",GameListFetcher.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/clickpraises.action",StringResponseParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/getgamedowninfo.action",GameListFetcher.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/getappdetailinfo.action",AppDetailFetcher.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/addbtnval.action",AddButtonFetcher.class);
		
		netRoutes.put("http://api.gameservice.example/GameClosestool/getgamesandver.action",com.sollatec.gamebox.main.module.localgames.GameListFetcher.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/getallstrategymaxid.action",StrategyCountParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/getstrategysermaxid.action",StrategyCountParser.class);
		
		netRoutes.put("http://api.gameservice.example/GameClosestool/getallstrategycid.action",StrategyDetailParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/getstrategyscid.action",StrategyDetailParser.class);
		
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/addusercollection.action",StringResponseParser.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/basic/adduserrecommend.action",StringResponseParser.class);
		
		netRoutes.put("http://api.gameservice.example/GameClosestool/act/mkactinfo.action",RewardActivityFetcher.class);
		netRoutes.put("http://api.gameservice.example/GameClosestool/act/sernumget.action",RewardActivityFetcher.class);
	}
	/**
	 * Returns null when no parser is registered for the url. The callers name the same paths on
	 * many hosts, so a url not registered as it is is looked up on the host of the keys.
	 */
	public static Class<? extends NetConstructor>  getNetRoute(String url)
	{
		Class<? extends NetConstructor> route = netRoutes.get(url);
		if (route == null && url.startsWith("http://") && url.indexOf('/', 7) > 0)
			route = netRoutes.get("http://api.gameservice.example" + url.substring(url.indexOf('/', 7)));
		return route;
	}
	
}
