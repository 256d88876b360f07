package it.alvabex.ioc.entities;

import it.alvabex.ioc.interfaces.Identifiable;

/**
 * Document type an order can be issued as: a code and its description.
 */
public class OrderDocument implements Identifiable {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The code, or "" when there is none, so it is never null.
     */
    @Override
    public String getIdentifier() {
        return code != null ? code : "";
    }

    @Override
    public String getValue() {
        return type;
    }
}
