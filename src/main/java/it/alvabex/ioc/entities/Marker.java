/*
 * Mutable map marker with its own name, text, icon and coordinates. The location it stands for is
 * stored as a reference and is not copied.
 */
package it.alvabex.ioc.entities;

/**
 * Map marker: a named point with a text and an icon, and the location it stands for if any.
 */
public class Marker {
    private String name;
    private String text;
    private String icon;
    /**
     * These coordinates are held apart from the location's, so they can differ from its latitude
     * and longitude; both default to 0.0.
     */
    private double latitude;
    private double longitude;
    private Location location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Null is stored as given and marks a marker that stands for no location.
     */
    public void setLocation(Location location) {
        this.location = location;
    }
}
