package it.alvabex.ioc.entities;

/**
 * Entry of the application release history: version, release notes and the formatted date.
 */
public class Release {
    private String version;
    private String details;
    private String date;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
