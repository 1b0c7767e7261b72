/*
 * Asks the update server for an available app or data update and keeps the parsed answer in an
 * UpdateResult. checkUpgrade and checkSignIn post different parameter sets through checkServer.
 * requestUpdate clears the previous result, posts with HttpTransfer, maps the transfer status to
 * an UpdateCheckResult, and parses the body only on success. getApkInfo and getDataFiles reflect
 * only the latest check.
 */
package com.sollatec.gamebox.update;

import android.content.Context;

import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.R;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.raider.strategy2.RaiderNavigator;
import com.sollatec.gamebox.raider.strategy2.RaiderPrefs;
import com.sollatec.gamebox.util.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    private static final String TAG = UpdateChecker.class.getSimpleName();

    private Context context;
    private final String checkTag = "UpdateMainCheck";

    private UpdateResult result;

    public UpdateChecker(Context context) {
        this.context = context;
        result = new UpdateResult();
    }

    /**
     * Returns 10 when json is null, the field is missing or empty, or the field is not a number. A
     * missing key throws JSONException, which is caught. For example, "12" gives 12 and "yes"
     * gives 10.
     */
    private int parseAutoUpgrade(@android.support.annotation.Nullable JSONObject json) {
        int autoUpdate = 10;
        try {
            if (json != null) {
                String isAutoUpgrade = json.getString("isAutoUpgrade");
                if (isAutoUpgrade != null && !isAutoUpgrade.equals("")) {
                    autoUpdate = Integer.parseInt(isAutoUpgrade);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return autoUpdate;
    }

    @android.support.annotation.NonNull
    private UpdateCheckResult parseUpdateResponse(@android.support.annotation.Nullable String res) {
        // UD_CHECK_NONE means something was parsed into result. A null or empty body gives
        // UD_CHECK_ERR_NOT_UPDATE, and any missing key, including apkinfo itself, gives
        // UD_CHECK_ERR_JSON.
        UpdateCheckResult checkRes = UpdateCheckResult.UD_CHECK_NONE;
        if (res != null && !res.equals("")) {
            try {
                JSONObject json = new JSONObject(res);
                JSONObject jsonApk = json.getJSONObject("apkinfo");

                // data files are only checked when there is no apk info.
                if (jsonApk.length() == 0) {
                    JSONArray jsonDataFile = json.getJSONArray("datafiles");
                    if (jsonDataFile.length() != 0) {
                        int length = jsonDataFile.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonDataItem = jsonDataFile.getJSONObject(i);
                            // Empty objects in the array are skipped rather than parsed.
                            if (jsonDataItem.length() > 0) {
                                parseItem(jsonDataItem, 2);
                            }
                        }
                    } else {

                        // With neither apk info nor data files, only the version under this key is
                        // stored. The check then reports no update, and a missing key still ends
                        // in UD_CHECK_ERR_JSON.
                        int raidVersion = json.getInt("gonglve");
                        updateRaiderVersion(raidVersion);
                        checkRes = UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE;
                    }
                } else {
                    parseItem(jsonApk, 1);
                }
            } catch (JSONException e) {
                // If an exception comes part way through the data files, the items added before it
                // stay in result.dataFiles.
                checkRes = UpdateCheckResult.UD_CHECK_ERR_JSON;
            }
        } else {
            checkRes = UpdateCheckResult.UD_CHECK_ERR_NOT_UPDATE;
        }

        return checkRes;
    }

    @android.support.annotation.NonNull
    private UpdateCheckResult requestUpdate(@android.support.annotation.NonNull String url,
            ArrayList<NameValue> params) {
        UpdateCheckResult checkRes = UpdateCheckResult.UD_CHECK_NONE;
        // Cleared before the request, so a failed or empty check never exposes results from an
        // earlier call.
        result.apkInfo = null;
        result.dataFiles.clear();
        HttpTransfer httpTransfer = new HttpTransfer(context, url, checkTag);
        String res = httpTransfer.postParams(params);
        DownloadError err = httpTransfer.getStatus();
        // The response body is parsed only on ERR_S_NONE. A network status maps to not-connected,
        // and any other status maps to unknown.
        switch (err) {
            case ERR_S_NONE:
                checkRes = parseUpdateResponse(res);

                break;
            case ERR_S_NETWORK:
                checkRes = UpdateCheckResult.UD_CHECK_ERR_NETWORK_NOT_CONNECTION;

                break;
            default:
                checkRes = UpdateCheckResult.UD_CHECK_ERR_UNKONW;

                break;
        }

        return checkRes;
    }

    /**
     * A refresh thread starts only for a strictly newer version. The new version is saved in every
     * case, even when it is lower.
     */
    private void updateRaiderVersion(int newVersion) {
       int oldVersion = RaiderPrefs.getRaiderVersion(context);
       if (newVersion > oldVersion) {
          RaiderNavigator.startRefreshThread(context);
       }
       RaiderPrefs.saveRaiderVersion(context, newVersion);
    }

    /**
     * Parse version item
     *
     * @param json
     * @param type 1:apk type, 2:data type
     * @throws JSONException
     */
    private void parseItem(@android.support.annotation.NonNull JSONObject json, int type) throws JSONException {
        // Every field is read with getString, so any missing key throws and aborts the whole
        // check. Only the apk type gets an autoUpdate value. Its savePath comes from the installed
        // app version, while data files use the stored data path.
        switch (type) {
            case 1:
                UpdateInfo apkInfo = new UpdateInfo();
                apkInfo.downloadUrl = json.getString("apkDownUrl");
                apkInfo.fileSize = json.getString("apkSize");
                apkInfo.type = 1;
                apkInfo.savePath = UpdateUtils.getAppVersion(context.getApplicationContext()).path;
                apkInfo.version = json.getString("apkVersion");
                apkInfo.description = json.getString("apkDescInfo");
                apkInfo.md5 = json.getString("apkMd5");
                apkInfo.autoUpdate = parseAutoUpgrade(json);

                // Only one apk entry is kept, and a later one overwrites it.
                result.apkInfo = apkInfo;
                break;
            case 2:
                UpdateInfo dataInfo = new UpdateInfo();
                dataInfo.downloadUrl = json.getString("dataFileUrl");
                dataInfo.fileSize = json.getString("dataFileSize");
                dataInfo.type = 2;
                dataInfo.savePath = PrefStore.getDataSavePath(context);
                dataInfo.version = json.getString("dataFileCode");
                dataInfo.dataVersion = json.getString("dataFileVer");
                dataInfo.description = context.getString(R.string.updata_data_dialog_title);
                dataInfo.md5 = json.getString("dataFileMd5");
                result.dataFiles.add(dataInfo);
                break;
            default:
                break;
        }
    }

    /**
     * isSigned only selects the parameter set. Both paths post to the given url the same way.
     */
    public UpdateCheckResult checkServer(@android.support.annotation.NonNull String url, boolean isSigned) {
        UpdateCheckResult checkRes = UpdateCheckResult.UD_CHECK_NONE;
        if (isSigned) {
            checkRes = requestUpdate(url, UpdateUtils.buildSignLogParams(context));
        } else {
            checkRes = requestUpdate(url, UpdateUtils.buildUpdateParams(context));
        }

        return checkRes;
    }

    public List<UpdateInfo> getDataFiles() {
        return result.dataFiles;
    }

    @android.support.annotation.Nullable
    public UpdateInfo getApkInfo() {
        return result.apkInfo;
    }

    public UpdateCheckResult checkUpgrade() {
        return checkServer("http://updates.example/GameClosestool/basic/upgrade.action", false);
    }

    public UpdateCheckResult checkSignIn() {
        return checkServer("http://updates.example/GameClosestool/basic/signin.action", true);
    }
}
