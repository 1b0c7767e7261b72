/*
 * Holds the fixed strings and numbers shared by the raider screens, preferences and parsers:
 * service endpoint addresses built on one base address, keys used both as JSON field names and as
 * Intent extra names, action name strings, preference file names and small integer codes. Every
 * member is a static final constant, so the class carries no instance state and callers read the
 * values directly.
 */
package com.sollatec.gamebox.raider.strategy2;

/**
 * 全局常量类
 */
public class RaiderConstants {
	/**
	 * These addresses refer to BASE_URL, which is declared further down; the qualified name makes
	 * the forward reference legal, and because BASE_URL is a string constant the concatenation is
	 * folded at compile time, so field order does not matter.
	 */
	public final static String ALL_STRATEGY_MAX_ID_URL = RaiderConstants.BASE_URL+"getallstrategymaxid.action";
	public final static String ALL_STRATEGY_CID_URL = RaiderConstants.BASE_URL+"getallstrategycid.action";
	public final static String STRATEGY_SCID_URL = RaiderConstants.BASE_URL+"getstrategyscid.action";
	public final static String STRATEGY_SER_MAX_ID_URL = RaiderConstants.BASE_URL+"getstrategysermaxid.action";
	public final static String ADD_USER_COLLECTION_URL = RaiderConstants.BASE_URL+"basic/addusercollection.action";// 添加用户收藏
	public final static String ADD_USER_RECOMMEND_URL = RaiderConstants.BASE_URL+"basic/adduserrecommend.action";// 添加用户推荐
	
	/**
	 * This is a key prefix, not a service address: it is not joined to BASE_URL and ends with a
	 * query parameter that expects a value appended.
	 */
	public final static String FAVORITE_CACHE_URL_PREFIX = "gamebox_favorite_cache_url/?raider=";
	public final static String USOFT_INFO_URL = RaiderConstants.BASE_URL+"basic/getusoftinfo.action";
	public final static String CLICK_PRAISES_URL = RaiderConstants.BASE_URL+"basic/clickpraises.action";// 点赞
	public static final String ZERO_VALUE = "0";
	
	/**
	 * These are Intent extra names that RaiderNavigator writes when it launches the single-game
	 * and detail screens; GAME_NAME_KEY is also read as a JSON field by the parsers.
	 */
	public static final String GAME_NAME_KEY = "gameName";
	public static final String PACKAGE_NAME_KEY = "packageName";
	public static final String BAIDU_URL_KEY = "baidurul";
	public static final String RAIDER_INFO_BEAN_KEY = "raiderinfobean";
	public static final String APP_NET_BEAN_KEY = "appnetbean";
	public static final String COME_FROM_KEY = "comfrom";
	
	/**
	 * The action names form a local family and a hot family, each with from-net, from-list,
	 * check-latest-cid, refresh-latest-cid and refresh variants.
	 */
	public static final String ACTION_GET_GAME_INFO = "action_raider_get_game_info";
	public static final String ACTION_UPDATE_PRAISE_COUNT = "action_raider_update_praise_count";
	public static final String ACTION_LOCAL_FROM_NET = "action_local_raider_from_net";
	public static final String ACTION_LOCAL_FROM_LIST = "action_local_raider_from_list";
	public static final String ACTION_LOCAL_CHECK_LATEST_CID = "action_local_raider_check_latest_cid";
	public static final String ACTION_LOCAL_REFRESH_LATEST_CID = "action_local_raider_refresh_latest_cid";
	public static final String ACTION_REFRESH_LOCAL_GAME = "action_refresh_local_game_raider";
	public static final String ACTION_HOT_FROM_NET = "action_hot_raider_from_net";
	public static final String ACTION_HOT_FROM_LIST = "action_hot_raider_from_list";
	public static final String ACTION_HOT_CHECK_LATEST_CID = "action_hot_raider_check_latest_cid";
	/**
	 * CODE_ONE to CODE_SIX are the consecutive integers 1 through 6, declared in two places in the
	 * class.
	 */
	public final static int CODE_ONE = 1;
	public static final String ACTION_HOT_REFRESH_LATEST_CID = "action_hot_raider_refresh_latest_cid";
	public static final String ACTION_REFRESH_HOT_GAME = "action_refresh_hot_game_raider";
	public static final String ACTION_FAV_UPLOAD_BAIDU_FEEDBACK = "action_fav_upload_baidu_page_feedback";// 收藏游戏百度搜索反馈
	public static final String ACTION_RECOMMEND_UPLOAD_BAIDU_FEEDBACK = "action_recommend_upload_baidu_page_feedback";// 推荐游戏百度搜索反馈
	/**
	 * Each strategy JSON entry must contain these fields: the parsers read pics as an int and the
	 * other two as strings.
	 */
	public final static String STATION_NAME_KEY = "stationName";
	public static final String ID_IN_STATION_KEY = "idInStation";
	public static final String PICS_KEY = "pics";
	public static final String PIC_SUFFIX = "_1_0";
	/**
	 * This is the preference key of the counter that RaiderPrefs.nextTopIn increments.
	 */
	public static final String TOP_IN_KEY = "top_in";
	public static final int PAGE_SIZE = 20;
	public static final String HOT_APP_TAG = "VENDORHOT";
	
	public final static String SINGLE_GAME_LIST_KEY = "singlegamelist";
	public final static String HOT_GAME_LIST_KEY = "hotgamelist";
	public final static String FAV_GAME_LIST_KEY = "favgamelist";
	public final static String SEARCH_LIST_KEY = "searchlist";
	public final static int CODE_TWO = 2;
	public final static int CODE_THREE = 3;
	public final static int CODE_FOUR = 4;
	public final static int CODE_FIVE = 5;
	public final static int CODE_SIX = 6;

	/**
	 * The parsers' parseInfo requires these JSON field names, and RaiderNavigator.openDetail
	 * reuses several of them as Intent extra names.
	 */
	public final static String ID_KEY = "id";
	public final static String STRATEGY_URL_PARAMS_KEY = "strategyUrlParams";
	public final static String TITLE_KEY = "title";
	public final static String UPDATE_TIME_KEY = "updatetime";
	public final static String UP_COUNTS_KEY = "upcounts";
	public final static String HOT_LIST_KEY = "hotlist";
	public final static String LOCAL_LIST_KEY = "locallist";
	public final static String DESCRIPTION_KEY = "description";
	public final static String GAME_IS_EX_KEY = "gameIsEx";

	/**
	 * These are the file names of the two preference stores that RaiderPrefs opens in private
	 * mode.
	 */
	public static final String READ_PREF_NAME = "Pref.read";
	public static final String COM_PREF_NAME = "Pref.com";

	/**
	 * Every service endpoint in this class is built on this root; the image address below uses a
	 * separate host and is not derived from it.
	 */
	public final static String BASE_URL = "http://strategy.example/GameClosestool/";
	public final static String IMAGE_BASE_URL = "http://img.raider.example:8999/sc_gonglve/";
	public final static String STRATEGY_URL = BASE_URL+"getstrategy.action";// 获取攻略列表
	public final static String ALL_STRATEGY_URL = BASE_URL+"getallstrategy.action";// 获取全量攻略列表
	public final static String STRATEGY_INFO_URL = BASE_URL+"detail/strategyinfo.action";// 获取攻略详情页
	public final static String SEARCH_URL = BASE_URL+"searchgl.action";// 游戏攻略搜索引导页
	public final static String SEARCH_IN_URL = BASE_URL+"searchglin.action";// 游戏攻略搜索页
	public final static String LAST_STRATEGY_URL = BASE_URL+"getgamelasttrategy.action";// 获取游戏最新攻略
	public final static String MORE_STRATEGY_URL = BASE_URL+"getgamemorestrategy.action";// 获取游戏更多攻略
}
