/*
 * Keeps the app and mode lists in memory and serialises them to JSON strings of the form
 * {"modes":[...]} and {"apps":[...]}. Each element comes from the model's own toJson.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.data.store;

import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListStore {

    public Boolean enabled;
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    public ArrayList<AppMode> modes = new ArrayList<AppMode>();
    public int maxModeId;

    public String toModesJson() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        // Every mode is written, including the last.
        for (int i = 0; i < modes.size(); i++) {
            array.put(modes.get(i).toJson());
        }
        try {
            json.put("modes", array);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json.toString();
    }

    // The last entry of the list is not written.
    public JSONArray toJsonArray(ArrayList<AppInfo> appList) {
        JSONArray array = new JSONArray();
        // An empty list gives a bound of -1, so the loop does not run and an empty array is
        // returned.
        for (int i = 0; i < appList.size() - 1; i++) {
            array.put(appList.get(i).toJson());
        }
        return array;
    }

    public String toAppsJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("apps", toJsonArray(apps));
        } catch (JSONException ex) {
            // On failure the trace is printed and the string of the still-empty object is
            // returned.
            ex.printStackTrace();
        }

        return json.toString();
    }
}
