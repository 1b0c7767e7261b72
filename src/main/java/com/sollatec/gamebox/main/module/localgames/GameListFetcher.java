/*
 * Defines a network request whose response body is parsed as JSON into a map of strings; the
 * request code is ignored, close has nothing to release, and every request targets GAMES_URL.
 */
package com.sollatec.gamebox.main.module.localgames;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.util.JsonParser;

import java.util.Map;

public class GameListFetcher implements NetConstructor{

    public static final String GAMES_URL = "http://games.example/GameClosestool/getgamesandver.action";

    @Override
    public Object requestData(int request,String response) {

        return parseResponse(request, response);
    }

    public Map<String, String> parseResponse(int request, String response){
        return JsonParser.parseStringMap(response);
    }

    @Override
    public void close() {

    }

    @Override
    public String getBaseUrl() {

        return GAMES_URL;
    }

}
