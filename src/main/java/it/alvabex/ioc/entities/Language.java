/*
 * Holds a language with numeric id, iso code, display name and a column suffix, and converts it to
 * and from org.json objects. toJSON and fromJSON both catch JSONException and log it, so errors
 * show up as a null or half-filled result rather than an exception. The two String wrappers sit on
 * top of these.
 */
package it.alvabex.ioc.entities;

import it.alvabex.ioc.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Language {
    private int id;
    private String iso;
    private String name;
    private String colSuffix;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColSuffix() {
        return colSuffix;
    }

    public void setColSuffix(String colSuffix) {
        this.colSuffix = colSuffix;
    }

    /**
     * Writes the four fields under keys that match fromJSON, so a round trip keeps them. If put
     * throws, it logs and returns null.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getId());
            json.put("iso", getIso());
            json.put("name", getName());
            json.put("colSuffix", getColSuffix());
            return json;
        } catch (JSONException e) {
            AppLog.e("Language", "Errore encoding in json per la lingua " + getName());
            return null;
        }
    }

    /**
     * Calls toString() on the result of toJSON directly, so a null from toJSON would throw
     * NullPointerException here.
     */
    public String toJSONString() {
        return toJSON().toString();
    }

    /**
     * Reads the keys in order and stops at the first missing or mistyped one, returning what it
     * has so far. E.g. without "name", id and iso are set while name and colSuffix stay null, and
     * the caller gets no exception.
     */
    public static Language fromJSON(JSONObject json) {
        Language language = new Language();
        try {
            language.setId(json.getInt("id"));
            language.setIso(json.getString("iso"));
            language.setName(json.getString("name"));
            language.setColSuffix(json.getString("colSuffix"));
        } catch (JSONException e) {
            AppLog.e("Language", "Errore decoding da json");
        }
        return language;
    }

    /**
     * Malformed text throws JSONException from the JSONObject constructor, but missing keys are
     * swallowed inside fromJSON.
     */
    public static Language fromJSONString(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        return fromJSON(json);
    }
}
