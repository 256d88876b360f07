/*
 * Mutable place record with address parts, contact fields, coordinates and an actions array. Its
 * toString joins only address, zip with city, and country into one comma-separated line. It
 * ignores coordinates and contact fields, so two locations at different points can print the same
 * text.
 */
package it.alvabex.ioc.entities;

/**
 * Place shown on the company map or built from a customer. A location with null actions is shown
 * as a section header.
 */
public class Location {
    private String title;
    private String icon;
    private String address;
    private String city;
    private String zip;
    private String country;
    private String phone;
    private String fax;
    private String email;
    private String web;
    /**
     * Latitude and longitude are primitives that default to 0.0, so an unset position reads as a
     * real point at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * The setter stores the caller's array and the getter returns that same reference, so a change
     * made through either shows in this location.
     */
    private String[] actions;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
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

    public String[] getActions() {
        return actions;
    }

    public void setActions(String[] actions) {
        this.actions = actions;
    }

    /**
     * The address as a map query, e.g. "Via Roma 1, 20100 Milano, Italia". Null or empty parts
     * are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Zip and city are joined by one space and then trimmed, so a missing zip or city leaves
        // no stray space; for example, zip null and city "Milano" give "Milano".
        String cityPart = ((zip != null ? zip : "") + " " + (city != null ? city : "")).trim();
        // The parts are taken in a fixed order: address first, then the zip-and-city part, then
        // country.
        for (String part : new String[]{address, cityPart, country}) {
            // Null or blank parts are skipped; if all three are skipped, the result is the empty
            // string.
            if (part != null && !part.trim().isEmpty()) {
                // The separator goes before every kept part except the first, so there is never a
                // leading or trailing comma; for example, a null address gives "20100 Milano,
                // Italia".
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                // Each kept part is trimmed again, so spaces around address or country never reach
                // the output.
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }
}
