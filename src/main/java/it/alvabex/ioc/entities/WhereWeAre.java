/*
 * Holds a map area as a northeast and a southwest corner, each a two-element array, plus a list of
 * markers. The string constructor parses a JSON object that has a "bounds" object and a "markers"
 * object. Each entry of the "marker" array inside becomes a Marker that is appended through
 * addMarker.
 */
package it.alvabex.ioc.entities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhereWeAre {
    /**
     * Index 0 is latitude and index 1 is longitude, as the JSON constructor fills them. The
     * setters store the caller's array itself.
     */
    private double[] northeast = new double[2];
    private double[] southwest = new double[2];
    /**
     * Stays null until the first addMarker or setMarkers call, so getMarkers can return null. This
     * also happens after parsing an empty marker array.
     */
    private List<Marker> markers;



    public WhereWeAre() {
    }

    public WhereWeAre(String s) throws JSONException {
        JSONObject obj = new JSONObject(s);
        JSONObject bounds = obj.getJSONObject("bounds");
        JSONObject ne = bounds.getJSONObject("northeast");
        double ne_lat = Double.parseDouble(ne.getString("latitude"));
        // Longitude is read from "longitude" when that key is present, otherwise from "logitude".
        // Each coordinate must be text that Double.parseDouble accepts, or a NumberFormatException
        // escapes the constructor.
        double ne_lng = Double.parseDouble(ne.has("longitude") ? ne.getString("longitude") : ne.getString("logitude"));
        setNortheast(new double[]{ne_lat, ne_lng});

        JSONObject sw = bounds.getJSONObject("southwest");
        double sw_lat = Double.parseDouble(sw.getString("latitude"));
        double sw_lng = Double.parseDouble(sw.has("longitude") ? sw.getString("longitude") : sw.getString("logitude"));
        setSouthwest(new double[]{sw_lat, sw_lng});

        JSONObject markers = obj.getJSONObject("markers");
        JSONArray markerArray = markers.getJSONArray("marker");
        for(int i=0; i<markerArray.length(); i++) {
            Marker m = new Marker();
            JSONObject o = markerArray.getJSONObject(i);
            m.setLatitude(Double.parseDouble(o.getString("latitude")));
            m.setLongitude(Double.parseDouble(o.getString("longitude")));
            m.setName(o.getString("name"));
            m.setText(o.getString("text"));
            this.addMarker(m);
        }
    }

    public double[] getNortheast() {
        return northeast;
    }

    public void setNortheast(double[] northeast) {
        this.northeast = northeast;
    }

    public double[] getSouthwest() {
        return southwest;
    }

    public void setSouthwest(double[] southwest) {
        this.southwest = southwest;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public void addMarker(Marker marker){
        if(markers==null)
            markers = new ArrayList<>();
        markers.add(marker);
    }

    public void removeMarker(Marker marker) {
        if(markers!=null) {
            if(markers.contains(marker))
                markers.remove(marker);
        }
    }

}
