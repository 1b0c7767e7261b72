/*
 * Fetches strategy entries for a game name. The name has its whitespace stripped and is
 * URL-encoded as UTF-8, then sent as the gamename parameter. Cache writing and cache fallback are
 * switched on, and the request's result is cast to a list of GameInfo.
 */
package com.sollatec.gamebox.main.module;

import android.text.TextUtils;

import com.sollatec.gamebox.DataMgrr.DataManager;
import com.sollatec.gamebox.DataMgrr.DataRequest;
import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.raider.strategy.GameInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StrategyLoader {


    public static List<GameInfo> fetchStrategies(String gameName){
        ArrayList<GameInfo> list = null;
        // A null or empty name makes no request and returns null.
        if(!TextUtils.isEmpty(gameName)){
            // The pattern removes every whitespace character, so "Game Name X" becomes
            // "GameNameX".
            gameName = gameName.replaceAll("\\s*","");
            try {
                // UTF-8 is a charset every Java platform supports; if encoding ever failed, the
                // gamename parameter would be sent as null.
                gameName = URLEncoder.encode(gameName,"UTF-8");
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
                gameName = null;
            }
            DataManager dataManager = new DataManager();
            DataRequest dataRequest = new DataRequest();
            ArrayList<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("gamename",gameName));
            dataRequest.setNetAction("http://strategy-server.example/GameClosestool/getgamelasttrategy.action");
            dataRequest.setParams(params);
            dataRequest.setCacheWrite(true);
            dataRequest.setCacheFallback(true);
            Object result = dataManager.executeRequestWithTag(dataRequest,null,false,null);
            // A null result is returned as null, so callers must handle null both here and for an
            // empty name.
            if(result != null){
                 list = (ArrayList<GameInfo>)result;
            }
        }
        return list;
    }



}
