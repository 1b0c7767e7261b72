/*
 * Turns a list into JSON array text by reflection, with one object per element. The keys are the
 * names of every field declared by the given class, private and static ones included, and the
 * values are read from that element. RewardCache uses this to save reward beans.
 */
package com.sollatec.gamebox.gamereward.json;

import android.support.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonSerializer {
    // Writes every declared field of each list element into a JSON array.
    @Nullable
    public static String toJson(ArrayList list, Class clazz) {
        JSONArray arrayJson = new JSONArray();
        if (list != null) {
            try {
                Field[] fields = clazz.getDeclaredFields();
                arrayJson = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    JSONObject json = new JSONObject();
                    for (int m = 0; m < fields.length; m++) {
                        fields[m].setAccessible(true);
                        // Under org.json, a null field value leaves its key out of the object.
                        json.put(fields[m].getName(), fields[m].get(list.get(i)));
                    }
                    arrayJson.put(json);
                }
            } catch (Exception e) {
                // An exception stops the loop, but the elements already added stay in the returned
                // text. A null list gives an empty array.
                e.printStackTrace();
            }
        }
        return arrayJson.toString();
    }

}
