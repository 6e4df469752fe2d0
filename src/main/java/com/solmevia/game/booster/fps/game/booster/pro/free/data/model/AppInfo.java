/*
 * Holds one installed app's name, package, icon, timestamps, display strings, assigned mode and
 * process id, and turns the stored part into a JSONObject.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.data.model;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    public Boolean checked = false;
    public String appName;
    public String packageName = "";
    public Drawable icon;
    public Long updated;
    public Long added;
    public String fileSize;
    public String installedDate;
    public AppMode mode;
    public int pid = 0;

    public AppInfo(){
    }

    public AppInfo(String appName, Drawable icon) {
        this.appName = appName;
        this.icon = icon;
        this.checked = false;
    }

    /**
     * Writes everything except checked, icon and pid.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", packageName);
            json.put("appname", appName);
            // Android's JSONObject removes the key when the value is null, so an unset updated or
            // added timestamp is simply absent.
            json.put("updated", updated);
            json.put("added", added);
            json.put("file_size", fileSize);
            json.put("installed_date", installedDate);
            if (mode != null){
                // The mode is stored by its int id; with no mode the string "-1" is written
                // instead, so readers must accept both types.
                json.put("mode_id", mode.id);
            }else{
                json.put("mode_id", "-1");
            }
        }catch (JSONException ex){

        }
        return json;
    }
}
