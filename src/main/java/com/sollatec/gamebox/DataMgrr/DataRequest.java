/*
 * Describes one data request, read field by field by DataManager. It can hold a content provider
 * URI, a database construct name with tables and a query, a write operation with its values, or a
 * network action with parameters, transfer mode and cache switches. The action string given to the
 * constructor or setAction fills several fields at once. The query setters build SQL with
 * SQLiteQueryBuilder and keep the parts, so setOrderBy can rebuild it.
 */
package com.sollatec.gamebox.DataMgrr;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;

/**
 * This request is used to indicate both the request made to network and to
 * database.
 */
public class DataRequest {
	static final int FLAG_MULTI_ROW = 2, STATE_IDLE = 0, STATE_RUNNING = 1;

	/**
	 * action keeps the full string given to setAction; actionName keeps its first ';' segment.
	 */
	String action, table, dbConstructName, whereClause, orderBy, actionName;

	Object[] bindArgs;

	/**
	 * True: fetchWithCachePolicy tries the cache before the network; false: network first, with
	 * the cache as fallback.
	 */
	public boolean retainResult = true;
	boolean distinct, cacheWrite = true, rawQuery = false;
	public static final int OP_INSERT = 0, OP_DELETE = 1, OP_UPDATE = 2, FLAG_SINGLE_ROW = 1, FLAG_TOGGLE = -2, FLAG_CACHE_MASK = 16;

	public int operation;
	/**
	 * resultMode picks the transfer in fetchFromNetwork; flags starts with FLAG_SINGLE_ROW, so
	 * query results come back as a list unless that bit is toggled off.
	 */
	int resultMode = 0, netRequestCode = 0, flags = FLAG_SINGLE_ROW;

	ContentValues values;

	ArrayList<NameValue> params;

	String[] selectionArgs, whereArgs, tables;

	Uri uri;

	String querySql, selection, groupBy, having, limit, netAction, dataTag;
	/**
	 * Length of one cache-key period: a positive value appends the period number to the key, while
	 * zero or less leaves the key without one.
	 */
	long cacheMillis = 1039228928L;
	/**
	 * All off by default, so fetchFromCache finds nothing until setCacheFirst or setCacheFallback
	 * is called.
	 */
	boolean cacheFallback = false, cacheNetResult = false, cacheFirst = false;
	String[] projection;
	Class<? extends DbConstructor> dbConstructClass = null;

	Class<? extends NetConstructor> netConstructClass = null;

	public DataRequest() {

	}

	public DataRequest(Uri uri) {
		this.uri = uri;
	}

	public DataRequest(String action) {
		setAction(action);
	}

	/**
	 * Example: "db[main[users,games" splits on '[' into "db", "main" and "users,games", giving
	 * construct name "main" and tables users and games. Without a third part the tables stay as
	 * they were.
	 */
	private void parseDbAction(String action) {
		String[] values = action.split("\\[");
		if (values == null || values.length < 1)
			throw new RuntimeException("setAction error in db");
		dbConstructName = values[1];
		if (values.length > 2) {
			if (values[2].contains(","))
				tables = values[2].split(",");
			else
				tables = new String[] { values[2] };
		}
	}

	/**
	 * Example: "net[list.action" sets netAction to "list.action"; a bare "net" leaves netAction
	 * unchanged.
	 */
	private void parseNetAction(String action) {
		String[] values = action.split("\\[");
		if (values == null || values.length < 1)
			throw new RuntimeException("setAction error in net");
		if (values.length > 1) {
			netAction = values[1];
		}
	}

	public String getAction() {
		return action;
	}

	/**
	 * Constants defined in this class
	 * 
	 * @param flag
	 */
	public void updateFlags(int flag) {
		// FLAG_TOGGLE flips the FLAG_SINGLE_ROW bit, so 1 becomes 0 and back; FLAG_SINGLE_ROW sets
		// it; any other value is ignored.
		switch (flag) {
		case FLAG_TOGGLE:
			flags ^= FLAG_SINGLE_ROW;
			break;
		case FLAG_SINGLE_ROW:
			flags |= flag;
			break;
		}
	}

	public void setResultMode(int mode, String key) {
		this.resultMode = mode;
		this.dataTag = key;
	}

	/**
	 * Stored as cacheMillis, the divisor applied to System.currentTimeMillis() when the cache key
	 * is built.
	 */
	public void setCacheDuration(long days) {
		this.cacheMillis = days;
	}

	public void setQuery(SQLiteDatabase.CursorFactory factory, boolean distinct, String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		// Builds the SQL now and keeps each part for setOrderBy; tables becomes just this one
		// table.
		querySql = SQLiteQueryBuilder.buildQueryString(distinct, table, projection, selection, groupBy, having, orderBy, limit);
		this.distinct = distinct;
		tables = new String[] { table };
		this.projection = projection;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
		this.groupBy = groupBy;
		this.having = having;
		this.orderBy = orderBy;
		this.limit = limit;
	}

	/**
	 * To be dispatched by a content provider.
	 * 
	 * @param uri
	 */
	public void setUri(Uri uri) {
		this.uri = uri;
	}

	/**
	 * The action is split by ';': the first part is the action name, a part
	 * starting with "db" names the database construct and its tables, a part
	 * starting with "net" names the network action.
	 * 
	 * @param action
	 */
	public void setAction(String action) {
		this.action = action;
		// Example: "home;db[main[users;net[list.action" gives actionName "home" and then parses
		// the db and net segments; segments with other prefixes are skipped.
		String[] actions = this.action.split(";");
		if (actions == null || actions.length < 1)
			throw new RuntimeException("setAction error");
		actionName = actions[0];
		for (int i = 1; i < actions.length; i++) {
			if (actions[i].startsWith("db"))
				parseDbAction(actions[i]);
			else if (actions[i].startsWith("net"))
				parseNetAction(actions[i]);
		}
	}

	/**
	 * Each write setter records its operation for DataManager.execute.
	 */
	public void setInsert(String table, ContentValues values) {
		operation = OP_INSERT;
		this.table = table;
		this.values = values;
	}

	public void setUpdate(String table, ContentValues values, String whereClause, String[] whereArgs) {
		operation = OP_UPDATE;
		this.table = table;
		this.values = values;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	public void setDelete(String table, String whereClause, String[] whereArgs) {
		operation = OP_DELETE;
		this.table = table;
		this.whereClause = whereClause;
		this.whereArgs = whereArgs;
	}

	public void setRawSql(String sql, Object[] bindArgs) {
		this.querySql = sql;
		this.bindArgs = bindArgs;
	}

	/**
	 * Leaves rawQuery unchanged: queryScalar runs querySql directly, but executeRequestFull runs
	 * it only once setCustomQuery has set the flag.
	 */
	public void setRawQuery(String sql, String[] selectArgs) {
		this.selectionArgs = selectArgs;
		querySql = sql;
	}

	public void setSimpleQuery(String table, String[] projection, String selectFormat, String[] selectionArgs, String groupBy, String having, String orderBySql) {
		setDistinctQuery(false, table, projection, selectFormat, selectionArgs, groupBy, having, orderBySql, null);
	}

	public void setFullQuery(String table, String[] projection, String selectFormat, String[] selectionArgs, String groupBy, String having, String orderBySql, String limit) {
		setDistinctQuery(false, table, projection, selectFormat, selectionArgs, groupBy, having, orderBySql, limit);
	}

	public void setDistinctQuery(boolean distinct, String table, String[] projection, String selectFormat, String[] selectionArgs, String groupBy, String having, String orderBySql, String limit) {
		setQuery(null, distinct, table, projection, selectFormat, selectionArgs, groupBy, having, orderBySql, limit);
	}

	public void setParams(ArrayList<NameValue> params) {
		// Sets the transfer mode to 1 (post), replacing any earlier mode; call setResultMode
		// afterwards to post gzipped.
		resultMode = 1;
		this.params = params;
	}

	/**
	 * @param write
	 *            whether network results are written to the disk cache.
	 */
	public void setCacheWrite(boolean write) {
		this.cacheWrite = write;
	}

	/**
	 * 
	 * @param tables
	 * @param selectFormat
	 *            The select statement, use ? to output the elements of the
	 *            second parameter, separated by commas.
	 * @param selectionArgs
	 *            the string array that represent the '?' in the selectFormat
	 */
	public void setCustomQuery(String[] tables, String selectFormat, String[] selectionArgs) {
		// Sets rawQuery so executeRequestFull runs querySql, and names the tables whose readers
		// turn each row into records.
		this.rawQuery = true;
		this.tables = tables;
		this.selectionArgs = selectionArgs;
		this.querySql = selectFormat;
	}

	public String[] getTables() {
		return tables;
	}

	Class<? extends DbConstructor> getDbConstructClass() {
		return dbConstructClass;
	}

	public void setDbName(String dbName) {
		this.dbConstructName = dbName;
	}

	/**
	 * Whether the disk cache may be read for this request.
	 */
	public void setCacheFallback(boolean fallbackCache) {
		this.cacheFallback = fallbackCache;
	}

	public void setNetCode(int i) {
		this.netRequestCode = i;
	}

	public void setNetAction(String netAction) {
		this.netAction = netAction;
	}

	public void setCacheNetResult(boolean b) {
		cacheNetResult = b;
	}

	Class<? extends NetConstructor> getNetConstructClass() {
		return netConstructClass;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		// Without tables only the field changes; with tables, querySql is rebuilt from the stored
		// parts using the first table.
		if (tables != null && tables.length > 0) {
			querySql = SQLiteQueryBuilder.buildQueryString(distinct, tables[0], projection, selection, groupBy, having, orderBy, limit);
		}
	}

	/**
	 * Whether the memory cache may be read for this request.
	 */
	public void setCacheFirst(boolean b) {
		this.cacheFirst = b;
	}

	public void setRetainResult(boolean result) {
		this.retainResult = result;
	}
}
