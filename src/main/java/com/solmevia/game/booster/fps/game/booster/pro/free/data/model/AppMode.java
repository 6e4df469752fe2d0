/*
 * Describes one boost mode: its display strings, three drawable resource ids, the device settings
 * it applies (mobile data, bluetooth, auto sync, brightness, rotation, sound) and its checked and
 * custom flags, all written out by toJson.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMode {

    public String name;
    public String description;
    public int iconId;
    public int logoId;
    public int smallIconId;
    public int id;
    public Boolean mobileData;
    public Boolean bluetooth;
    public Boolean autoSync;
    public int autoBrightness;
    public Boolean screenRotation;
    public int sound;
    public Boolean checked = false;
    public Boolean custom = false;
    String defaultName;

    public AppMode() {
        this.name = defaultName;
    }

    public AppMode(String name, String description, int id) {
        this.name = name;
        this.description = description;
        this.id = id;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // A JSONException is ignored, and the object is returned with whatever keys were put
        // before it.
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("description", description);
            json.put("logo_id", logoId);
            json.put("icon_id", iconId);
            json.put("small_icon_id", smallIconId);
            json.put("custom", custom);
            json.put("checked", checked);
            // The Boolean settings are objects that may be null; Android's JSONObject drops a key
            // put with null, so unset toggles are missing from the output rather than false.
            json.put("mobiledata", mobileData);
            json.put("bluetooth", bluetooth);
            json.put("autobrightness", autoBrightness);
            json.put("screenrotation", screenRotation);
            json.put("autosync", autoSync);
            json.put("sound", sound);

        } catch (JSONException ex) {

        }
        return json;
    }
}
