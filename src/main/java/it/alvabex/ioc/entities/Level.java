/*
 * Parses a level described in JSON into allow, deny, max and min strings, header and footer label
 * maps, and a map of numbered value maps, plus a type string. createLevel does the parsing: it
 * reads fixed keys, sorts the numbered value keys as integers and stores them in an
 * insertion-ordered map. deepClone copies the whole object by Java serialization, which is why
 * every field type is serializable.
 */
package it.alvabex.ioc.entities;

import it.alvabex.ioc.utils.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Level implements Serializable {
    /**
     * Log tag; as a non-static field it is written out with each instance during serialization.
     */
    private final String TAG = "Level";
    private String allow;
    private String deny;
    private String max;
    private String min;
    /**
     * Ordered map from numeric string key to that entry's label map, filled by createLevel in
     * ascending numeric key order.
     */
    private Map<String, Map<String, String>> values;
    private Map<String, String> headerLabel;
    private Map<String, String> footerLabel;
    private String type;

    public Level() {

    }

    /**
     * Sets type first, then parses; a null or broken levelJson leaves the other fields null.
     */
    public Level(String type, String levelJson) {
        this.type = type;
        createLevel(levelJson);
    }

    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getDeny() {
        return deny;
    }

    public void setDeny(String deny) {
        this.deny = deny;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public Map<String, Map<String, String>> getValues() {
        return values;
    }

    public void setValues(Map<String, Map<String, String>> values) {
        this.values = values;
    }

    public Map<String, String> getHeaderLabel() {
        return headerLabel;
    }

    public void setHeaderLabel(Map<String, String> headerLabel) {
        this.headerLabel = headerLabel;
    }

    public Map<String, String> getFooterLabel() {
        return footerLabel;
    }

    public void setFooterLabel(Map<String, String> footerLabel) {
        this.footerLabel = footerLabel;
    }

    public String getType() {
        return type;
    }

    /**
     * A null argument leaves the object unchanged. On a JSONException, fields set before the
     * failing key keep their new values; e.g. if "footer" is missing, allow through min and
     * headerLabel are set while footerLabel and values stay as they were.
     */
    public void createLevel(String levelJson) {
        if (levelJson != null) {
            try {
                JSONObject jLevel = new JSONObject(levelJson);
                this.setAllow(jLevel.getString("allow"));
                this.setDeny(jLevel.getString("deny"));
                this.setMax(jLevel.getString("max"));
                this.setMin(jLevel.getString("min"));

                JSONObject jHeader = jLevel.getJSONObject("header");
                JSONObject jHeaderLabel = jHeader.getJSONObject("label");
                setHeaderLabel(getValueFromJsonObject(jHeaderLabel));

                JSONObject jFooter = jLevel.getJSONObject("footer");
                JSONObject jFooterLabel = jFooter.getJSONObject("label");
                setFooterLabel(getValueFromJsonObject(jFooterLabel));

                JSONObject jValues = jLevel.getJSONObject("values");

                // Copies the keys into a list, because the key iterator cannot be sorted in place.
                Iterator<String> keys = jValues.keys();
                List<String> keysSort = new ArrayList<>();
                while (keys.hasNext()) {
                    keysSort.add(keys.next());
                }
                // Sorts numerically, not as text: keys "10", "2", "1" become 1, 2, 10 rather than
                // 1, 10, 2. A non-numeric key throws NumberFormatException, which the
                // JSONException catch does not handle.
                Collections.sort(keysSort, new Comparator<String>() {
                    @Override
                    public int compare(final String integer, final String t1) {
                        int int1 = Integer.parseInt(integer);
                        int int2 = Integer.parseInt(t1);
                        return int1 - int2;
                    }
                });

                // LinkedHashMap keeps the sorted order on iteration; a plain HashMap would lose
                // it.
                this.setValues(new LinkedHashMap<String, Map<String, String>>());
                for (String key : keysSort){
                    this.getValues().put(key,getValueFromJsonObject(jValues.getJSONObject(key)));
                }
            } catch (JSONException e) {
                AppLog.e(TAG, e.getMessage());
            }
        }
    }


    /**
     * Flattens one JSON object into a string map. The map is a HashMap, so label order is not
     * kept, and a key whose getString throws is logged and skipped while the rest are still
     * copied.
     */
    private Map<String, String> getValueFromJsonObject(JSONObject value) {
        Map<String, String> map = new HashMap<>();

        Iterator<String> iterator = value.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            try {
                map.put(k, value.getString(k));
            } catch (JSONException e) {
                AppLog.e(TAG, e.getMessage());
            }
        }
        return map;
    }

    /**
     * Writes this object to a byte buffer and reads it back, so nested maps are copied rather than
     * shared. Any IOException, including a non-serializable map put in through a setter, or a
     * ClassNotFoundException gives null instead of an exception.
     */
    public Level deepClone() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            // Reads back from the exact bytes just written to bos.
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);

            return (Level) ois.readObject();
        }catch (IOException | ClassNotFoundException e){
            return null;
        }
    }
}
