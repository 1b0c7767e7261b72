/*
 * Builds the request URL for the add-button value from the device id and app version, and maps the
 * reply text to an Integer. Only the exact body "20" yields 20; null or any other text yields 0.
 */
package com.sollatec.gamebox.addgame.remote;

import com.sollatec.gamebox.DataMgrr.NetConstructor;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.update.DeviceIdManager;
import com.sollatec.gamebox.update.UpdateUtils;

public class AddButtonFetcher implements NetConstructor {
	public static final String addButtonUrl = "http://pis.yxmaid.com/GameClosestool/basic/addbtnval.action";

	@Override
	public Object requestData(int param, String rspString) {
		if (rspString == null)
			return 0;

		if ("20".equals(rspString)){
			return 20;
		}
		return 0;
	}

	@Override
	public void close() {
	}

	@Override
	public String getBaseUrl() {
		return addButtonUrl;
	}

	public static String buildUrl() {
		String devid = DeviceIdManager.getInstance().getDeviceId(MainApplication.getApplicationInstance());
		// An empty device id is sent as "0", so the devid parameter is never blank; e.g. "" gives
		// "?devid=0&mkid=3001&ver=...".
		if(devid.equals("")){
			devid = "0";
		}

        String host = addButtonUrl + "?devid=" + devid + "&mkid=" + 3001
				+ "&ver=" + UpdateUtils.getAppVersion(MainApplication.getApplicationInstance()).versionName ;
        
        return host;
	}
}
