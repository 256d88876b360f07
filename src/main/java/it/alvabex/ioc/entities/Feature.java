package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Product feature with its value. type is "H" for a header row and "R" for a value row. In the
 * grouped lists, value holds the distinct values joined with '|'.
 */
public class Feature implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private int productId;
    private int rank;
    /**
     * "OR" or "AND": how the selected values of this feature combine in a filter.
     */
    private String operator;
    private int featureCollection;
    private String name;
    private String value;
    private String unit;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setFeatureCollection(int featureCollection) {
        this.featureCollection = featureCollection;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
