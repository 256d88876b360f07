package it.alvabex.ioc.entities;

/**
 * Customer zone: a code and its description, which toString returns for display.
 */
public class Zone {
    private String code;
    private String description;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
