/*
 * Holds a growing list of search hits for an adapter and sends paged search requests through a
 * DataManager. search only sends the request; hits reach the list when a caller passes them to
 * appendResults, which also decides from the page size whether more pages exist.
 */
package com.sollatec.gamebox.raider.strategy;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.adapter.ItemSource;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchResults implements ItemSource {
	private static final int PAGE_SIZE=10;
	private ArrayList<GameInfo> items;
	private DataManager loader;
	private boolean moreAvailable;

	public SearchResults() {
		loader = new DataManager();
		items = new ArrayList<GameInfo>();
		moreAvailable=true;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	public void search(String term,String origin,String action,int page){
		DataRequest dataRequest = new DataRequest();
		String params ="pnum="+String.valueOf(page)+"&words="+encodeParam(origin);
		// An empty inner term uses the plain search endpoint; otherwise innerkey is added and the
		// other endpoint is used.
		if(TextUtils.isEmpty(term))
			dataRequest.setNetAction("http://strategy.example/GameClosestool/searchgl.action?"+params);
		else{
			params=params+"&innerkey="+encodeParam(term);
			dataRequest.setNetAction("http://strategy.example/GameClosestool/searchglin.action?"+params);
		}
		dataRequest.setResultMode(0, params);
		// Search results are neither written to nor served from the cache.
		dataRequest.setCacheWrite(false);
		dataRequest.setCacheFallback(false);
		loader.executeRequestWithTag(dataRequest, null, false, action);
	}

	public void appendResults(ArrayList<GameInfo> results) {
		if(results!=null){
			if(results.size()>0){
				for(GameInfo info:results)
					items.add(info);
				// A short page ends paging: 10 results keep hasMore true, while 7 results, none,
				// or null set it false.
				if(results.size()<PAGE_SIZE)
					moreAvailable=false;
				else
					moreAvailable=true;
			}
			else
				moreAvailable=false;
		}
		else
			moreAvailable=false;
	}

	public void clearItems(){
		items.clear();
	}

	public boolean hasMore(){
		return moreAvailable;
	}

	public void resetItems() {
		items.clear();
	}

	public void release(){
		if(loader!=null)
			loader.releaseProviders();
	}

	/**
	 * Null stays null, and if UTF-8 encoding were unsupported the raw value would be sent.
	 */
	private static String encodeParam(String value){
		if(value==null)
			return null;
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
