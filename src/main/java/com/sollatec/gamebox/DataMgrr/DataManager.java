/*
 * Serves data requests from a content provider URI, a local SQLite database chosen by construct
 * name, and a network action, tried in that order, and loads bitmaps from a file cache or the
 * network. executeRequestFull drives the query path. It returns rows as a list or a
 * CursorIterator, or runs the network fetch inline, on an AsyncDataTask thread or on a
 * BroadcastDataTask thread. fetchWithCachePolicy builds a cache key and orders memory cache, disk
 * cache and network by the request's switches. Opened providers are kept so releaseProviders can
 * close them, and request ids come from a shared static counter.
 */
package com.sollatec.gamebox.DataMgrr;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sollatec.gamebox.DataMgrr.cache.StringDiskCache;
import com.sollatec.gamebox.DataMgrr.db.DataProvider;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.endpoints.DataHandler;
import com.sollatec.gamebox.endpoints.HttpTransfer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes data requests to content providers, local databases and network
 * sources, and loads bitmaps.
 */
public class DataManager {
	/**
	 * Pool of 10 threads for bitmap loads, created on the first asynchronous load.
	 */
	private ExecutorService executor;

	HashMap<String, ArrayList<ResultCallback>> pendingCallbacks;

	/**
	 * Ids flagged by markCancelled; BroadcastDataTask checks this after fetching and drops the
	 * broadcast. It is static, so every instance shares it.
	 */
	static SparseArray<Boolean> cancelledTasks = new SparseArray<Boolean>();

	private static final String cacheDir = MainApplication.getApplicationInstance().getFilesDir().getAbsolutePath() + "/cache/";

	Context context = MainApplication.getApplicationInstance();

	private Bitmap loadCachedBitmap(String url) {
		Bitmap b = null;
		// The file name is the URL with every non-word character removed, e.g. "img/a-1.png"
		// becomes "imga1png".
		File f = new File(cacheDir + url.replaceAll("\\W", ""));
		if (f.exists()) {
			try {
				// decodeFile gives null for an image it cannot decode, which getBitmap treats as a
				// cache miss.
				b = BitmapFactory.decodeFile(f.getAbsolutePath());
				if (b == null) {
					b = null;
				}
			} catch (Exception e) {
				Log.e("error", Log.getStackTraceString(e));
				b = null;
			}
		}
		return b;
	}

	NetResponse fetchWithCachePolicy(DataRequest request, NetConstructor constructNet, int requestId) {
		NetResponse data = null;
		String cacheKey = request.netAction;
		if (request.params != null) {
			// The key joins the action with each parameter's name and value in list order, so the
			// same parameters in another order give another key.
			StringBuilder sb = new StringBuilder(cacheKey);
			ArrayList<NameValue> params = request.params;
			int count = request.params.size();
			for (int i = 0; i < count; i++) {
				NameValue nv = params.get(i);
				sb.append(nv.name).append(nv.value);
			}
			cacheKey = sb.toString();
		}
		// Appending the period number makes keys expire: with cacheMillis 60000, times 120000 to
		// 179999 give suffix 2, at 180000 the suffix becomes 3, and older entries are no longer
		// found.
		if (request.cacheMillis > 0)
			cacheKey += System.currentTimeMillis() / request.cacheMillis;
		// With retainResult the cache is tried first and the network only when the cached data is
		// null; otherwise the network goes first and the cache is the fallback.
		if (request.retainResult) {
			data = fetchFromCache(request, constructNet, requestId, cacheKey);
			if (data.data == null) {
				data = fetchFromNetwork(request, constructNet, requestId, cacheKey);
			}
		} else {
			data = fetchFromNetwork(request, constructNet, requestId, cacheKey);
			if (data.data == null) {
				// The network status is saved so that, if the cache also misses, the response
				// still reports why the network failed.
				DownloadError status = data.getStatus();
				data = fetchFromCache(request, constructNet, requestId, cacheKey);
				if (data.data == null) {
					data.setStatus(status);
				}
			}
		}
		return data;
	}

	private NetResponse fetchFromNetwork(DataRequest request, NetConstructor constructNet, int requestId, String cacheKey) {
		String xml = null;
		HttpTransfer client = new HttpTransfer(context, request.netAction, constructNet.getClass().getName());
		// Mode 0 uses fetchText, 1 posts the parameters, 2 posts them gzipped; any other mode
		// leaves the text null.
		switch (request.resultMode) {

		case 0:
			xml = client.fetchText();
			break;
		case 1:
			xml = client.postParams(request.params);
			break;
		case 2:
			xml = client.postParamsGzip(request.params);
			break;
		}
		// The construct parses the raw text by request code. Only a non-null result is cached, and
		// the cache keeps the raw text, so a cache hit is parsed again.
		Object data = constructNet.requestData(request.netRequestCode, xml);
		NetResponse result = new NetResponse(requestId, data);
		result.setStatus(client.getErrorCode());
		if (data != null) {
			// The cache name is netAction up to and including the first "action", e.g.
			// "game.action?id=3" gives "game.action". fetchFromCache derives the same name, so
			// reads match writes.
			String cacheName = request.netAction.substring(0, request.netAction.indexOf("action") + 6);
			if (request.cacheNetResult)
				StringDiskCache.getInstance().putToMemory(cacheName, cacheKey, xml);
			if (request.cacheWrite)
				StringDiskCache.getInstance().writeToDisk(cacheName, cacheKey, xml);
		}
		return result;
	}

	/**
	 * Precondition: the cursor is already on its first row, since the do-while reads the current
	 * row before moving. With several tables each element maps table name to record, with one
	 * table it is the record itself, and with no tables the result is null. The cursor is left
	 * open.
	 */
	private ArrayList<?> buildCursorList(DataRequest request, Cursor cursor, DbConstructor constructDB) {
		ArrayList data = null;
		String tables[] = request.getTables();
		if (tables != null && tables.length >= 1) {
			if (tables.length > 1) {// ArrayList<HashMap<String, Object>>
				data = new ArrayList<HashMap<String, Object>>();
				do {
					HashMap<String, Object> record = new HashMap<String, Object>();
					for (String name : tables) {
						record.put(name, constructDB.readRow(name, cursor));
					}
					data.add(record);
				} while (cursor.moveToNext());
			} else {// ArrayList<Object>
				data = new ArrayList<Object>();
				do {
					data.add(constructDB.readRow(tables[0], cursor));
				} while (cursor.moveToNext());
			}
		}
		return data;
	}

	/**
	 * Blocks while StreamCollector gathers the download in memory, then decodes the bytes; an
	 * OutOfMemoryError while decoding gives null.
	 */
	Bitmap downloadBitmap(String key) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new HttpTransfer(context, key, "null").download(new StreamCollector(this, out));
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.toByteArray().length);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * With a callback, it queues the callback under the URL, submits a BitmapDispatcher and
	 * returns null at once. Each call submits its own dispatcher, even for a URL already pending.
	 * Without a callback it downloads on the calling thread.
	 */
	private Bitmap loadBitmapAsync(String url, ResultCallback callback) {
		Bitmap b = null;
		if (callback != null) {
			if (pendingCallbacks == null)
				pendingCallbacks = new HashMap<String, ArrayList<ResultCallback>>();
			ArrayList<ResultCallback> references = pendingCallbacks.get(url);
			if (references == null) {
				references = new ArrayList<ResultCallback>();
				pendingCallbacks.put(url, references);
			}
			references.add(callback);
			if (executor == null)
				executor = Executors.newFixedThreadPool(10);
			executor.execute(new BitmapDispatcher(this, url));
		} else
			b = downloadBitmap(url);
		return b;
	}

	/**
	 * Memory is read only when cacheFirst is set and disk only when cacheFallback is set. A miss
	 * returns a response with null data rather than null, which fetchWithCachePolicy relies on.
	 */
	private NetResponse fetchFromCache(DataRequest request, NetConstructor constructNet, int requestId, String cacheKey) {
		NetResponse response;
		String cacheName = request.netAction.substring(0, request.netAction.indexOf("action") + 6);
		String value = null;
		if (request.cacheFirst) {
			value = StringDiskCache.getInstance().getFromMemory(cacheName, cacheKey);
			if (value != null) {
				Object data = constructNet.requestData(request.netRequestCode, value);
				response = new NetResponse(requestId, data);
				response.cached = true;
				return response;
			}
		}
		if (request.cacheFallback) {
			value = StringDiskCache.getInstance().readFromDisk(cacheName, cacheKey);
			if (value != null) {
				Object data = constructNet.requestData(request.netRequestCode, value);
				response = new NetResponse(requestId, data);
				response.cached = true;
				return response;
			}
		}
		response = new NetResponse(requestId, null);
		return response;
	}

	/**
	 * Providers keyed by construct class, kept so releaseProviders can close them; a later open of
	 * the same class replaces the entry.
	 */
	private HashMap<Class<? extends DataSpec>, DataProvider> providers = new HashMap<Class<? extends DataSpec>, DataProvider>();

	/**
	 * Resolves the construct class by name, instantiates it, opens its provider and applies the
	 * request's configuration. A missing route or a failed instantiation throws RuntimeException.
	 */
	private DataProvider getProvider(DataRequest request) {
		Class<? extends DbConstructor> cls = ActionRouter.getDbRoute(request.dbConstructName);
		if (cls == null) {
			throw new RuntimeException("构造DataConstructDB失败");
		}
		DbConstructor construct;
		try {
			construct = cls.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		DataProvider instance = DataProvider.getInstance(context, construct);
		providers.put(cls, instance);
		instance.setConfig(request);
		return instance;
	}

	/**
	 * Shared id counter, changed only under the DataManager class lock, which nextRequestId and
	 * AsyncDataTask both take.
	 */
	static volatile int requestSeq = 0;

	/**
	 * Ids wrap: after MAX_VALUE-1 the increment reaches MAX_VALUE, the modulo gives 0, and
	 * counting goes on from 1.
	 */
	private static synchronized int nextRequestId() {
		requestSeq = (++requestSeq) % Integer.MAX_VALUE;
		return requestSeq;
	}

	/**
	 * Runs the raw query of the request and returns the int in the first
	 * column of the first row, or 0.
	 * 
	 * @param request
	 * @return
	 */
	public int queryScalar(DataRequest request) {
		Cursor c = null;
		try {
			// Without a construct name, or on any exception, the result is 0; a cursor already
			// opened is closed on either path.
			if (request.dbConstructName != null) {
				Class<? extends DbConstructor> cls = ActionRouter.getDbRoute(request.dbConstructName);
				if (cls == null) {
					throw new RuntimeException("无法处理数据库:" + request.dbConstructName + "。\n需要在DataMgr中，INTENT_FOR_DB.put(DB_EXAMPLE, XXXConstruct.class);");
				}
				DbConstructor construct = cls.newInstance();
				DataProvider db = DataProvider.getInstance(context, construct);
				providers.put(cls, db);
				db.setConfig(request);
				providers.put(cls, db);
				c = db.rawQuery(request.querySql, request.selectionArgs);
				if (c != null) {
					c.moveToFirst();
					int value = c.getInt(0);
					c.close();
					return value;
				}
			}
		} catch (Exception e) {
			if (c != null)
				c.close();
		}
		return 0;
	}

	/**
	 * A file-cache hit is returned directly, and the callback is not called.
	 */
	public Bitmap getBitmap(String url, ResultCallback callback) {
		Bitmap b = loadCachedBitmap(url);
		if (b == null) {
			// On a cache miss with a callback, null is returned and the callback receives the
			// bitmap once it is loaded; without one, the bitmap is downloaded here.
			b = loadBitmapAsync(url, callback);
		}
		return b;
	}

	public boolean hasCachedResult(DataRequest request) {
		return false;
	}

	/**
	 * The empty broadcast action means the broadcast branch of executeRequestFull is never taken
	 * from here.
	 */
	public Object executeRequest(DataRequest request, ResultCallback callback, boolean withBroadcast) {
		return executeRequestWithTag(request, callback, withBroadcast, "");
	}

	public Object executeRequestWithTag(DataRequest request, ResultCallback callback, boolean withBroadcast, String intentAction) {
		return executeRequestFull(request, callback, withBroadcast, intentAction, false);
	}

	/**
	 * @param request
	 * @param callback
	 *            receives the network result when the request runs on a
	 *            background thread.
	 * @param useIntent
	 *            together with a callback, runs the network request on a
	 *            background thread and returns null.
	 * @param intentAction
	 *            if not empty, the network result is sent as a local
	 *            broadcast with this action, carrying the object with
	 *            "netData" and the request id with "netDataId"; the request
	 *            id is returned.
	 * @param bypassNetResult
	 *            return the data of the network response instead of the
	 *            response itself.
	 */
	public Object executeRequestFull(DataRequest request, ResultCallback callback, boolean useIntent, String intentAction, boolean bypassNetResult) {
		Object result = null;
		Cursor c = null;
		try {
			// The content provider comes first: if the URI yields rows, they are the result and
			// neither database nor network is used. An empty or null cursor falls through.
			if (request.uri != null) {
				c = context.getContentResolver().query(request.uri, request.projection, request.selection, request.selectionArgs, request.orderBy);
				if (c != null && c.moveToFirst()) {
					// With FLAG_SINGLE_ROW set, as it is by default, all rows are read into a list
					// and the cursor is closed; otherwise a CursorIterator takes the open cursor.
					if ((request.flags & DataRequest.FLAG_SINGLE_ROW) == DataRequest.FLAG_SINGLE_ROW) {
						result = buildCursorList(request, c, null);
						c.close();
						return result;
					}
					return new CursorIterator(request, c, null);
				}
				if (c != null) {
					c.close();
					c = null;
				}
			}
			DbConstructor construct;
			// The database comes second, with the same list-or-iterator choice; a rawQuery request
			// runs querySql, others run the stored projection and selection.
			if (request.dbConstructName != null) {
				Class<? extends DbConstructor> cls = ActionRouter.getDbRoute(request.dbConstructName);
				if (cls == null) {
					throw new RuntimeException("无法处理数据库:" + request.dbConstructName + "。\n需要在DataMgr中，INTENT_FOR_DB.put(DB_EXAMPLE, XXXConstruct.class);");
				}
				construct = cls.newInstance();
				DataProvider db = DataProvider.getInstance(context, construct);
				providers.put(cls, db);
				db.setConfig(request);
				if (request.rawQuery)
					c = db.rawQuery(request.querySql, request.selectionArgs);
				else
					c = db.query(null, request.projection, request.selection, request.selectionArgs, request.orderBy);
				if (c != null && c.moveToFirst()) {
					if ((request.flags & DataRequest.FLAG_SINGLE_ROW) == DataRequest.FLAG_SINGLE_ROW) {
						result = buildCursorList(request, c, construct);
						c.close();
						// A null list means the request names no tables, and the method goes on to
						// the network step.
						if (result == null) {
							c.close();
						} else
							return result;
					} else
						return new CursorIterator(request, c, construct);
				} else if (c != null) {
					c.close();
					c = null;
				}
			}

			if (request.netAction != null) {
				// The network construct is found by the prefix through "action", the same prefix
				// used as the cache name.
				String actionName = request.netAction.substring(0, request.netAction.indexOf("action") + 6);
				Class<? extends NetConstructor> cls = ActionRouter.getNetRoute(actionName);
				if (cls == null) {
					throw new RuntimeException("不能处理" + request.netAction + ".确认接口以“action”结尾,并且加入INTENT_FOR_NET中");
				}
				NetConstructor constructNet = cls.newInstance();
				// Callback mode wins when both callback and broadcast are asked for; either way
				// the caller gets no data now.
				if (useIntent && callback != null) {
					new AsyncDataTask(this, request, constructNet, callback).start();
					return null;
				}
				if (!TextUtils.isEmpty(intentAction)) {
					// The id is returned so the caller can match the broadcast's "netDataId" or
					// pass it to markCancelled.
					int requestId = nextRequestId();
					new BroadcastDataTask(this, request, constructNet, requestId, intentAction).start();
					return requestId;
				}
				NetResponse r = null;
				try {
					r = fetchWithCachePolicy(request, constructNet, nextRequestId());
					result = r;
				} catch (Exception e) {
					Log.e("error", Log.getStackTraceString(e));
					r = null;
					result = null;
				}
				if (bypassNetResult)
					result = r.getData();
				return result;
			}
			return null;
		} catch (Exception e) {
			if (c != null)
				c.close();
			Log.e("error", Log.getStackTraceString(e));
			result = null;
		}
		return result;
	}

	public void releaseProviders() {
		for (DataProvider db : providers.values()) {
			db.closeDatabases();
		}
	}

	/**
	 * A flag set after the broadcast task has checked it has no effect.
	 */
	public void markCancelled(int reqId) {
		cancelledTasks.put(reqId, true);
	}

	public void fetchBitmap(String url, DataHandler stream) {
		new HttpTransfer(context, url, "null").download(stream);
	}

	/**仅用于更新RAW SQL 语句*/
	public void executeUpdate(DataRequest request) {
		// Runs querySql with the bindArgs from setRawSql. Without a construct name nothing
		// happens, and every failure is rethrown wrapped in RuntimeException.
		try {
			if (request.dbConstructName != null) {
				Class<? extends DbConstructor> cls = ActionRouter.getDbRoute(request.dbConstructName);
				if (cls == null) {
					throw new RuntimeException("无法处理数据库:" + request.dbConstructName + "需要INTENT_FOR_DB中，put(DB_EXAMPLE, XXXConstruct.class);");
				}
				DbConstructor construct = cls.newInstance();
				DataProvider db = DataProvider.getInstance(context, construct);
				providers.put(cls, db);
				db.setConfig(request);
				db.execSql(request.querySql, request.bindArgs);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * operation defaults to 0, so a request never given to setInsert, setUpdate or setDelete is
	 * treated as OP_INSERT; results are dropped here.
	 */
	public void execute(DataRequest request) {
		switch (request.operation) {
		case DataRequest.OP_INSERT:
			insertRow(request);
			break;
		case DataRequest.OP_DELETE:
			deleteRows(request);
			break;
		case DataRequest.OP_UPDATE:
			updateRows(request);
			break;
		}
	}
	
	public long insertRow(DataRequest request) {
		DataProvider db = getProvider(request);
		return db.insertRow(request.table, request.values);
	}

	public int updateRows(DataRequest request) {
		DataProvider db = getProvider(request);
		return db.updateRows(request.table, request.values, request.whereClause, request.whereArgs);
	}

	public int deleteRows(DataRequest request) {
		DataProvider db = getProvider(request);
		return db.deleteRows(request.table, request.whereClause, request.whereArgs);
	}

	/**
	 * Closes the recorded providers when the manager is garbage-collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		releaseProviders();
		super.finalize();
	}
}
