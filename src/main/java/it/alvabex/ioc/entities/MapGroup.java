package it.alvabex.ioc.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled group of locations on the company map, drawn with one marker icon.
 */
public class MapGroup {
    private String title;
    private String icon;
    /**
     * Never null: empty until a location is added.
     */
    private List<Location> locations = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void addLocation(Location location) {
        locations.add(location);
    }
}
