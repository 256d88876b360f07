package it.alvabex.ioc.entities;

import java.util.Set;

/**
 * Values selected for one feature, with the operator ("OR" or "AND") that combines them.
 */
public class FeatureFilter {
    private final String operator;
    private final Set<String> values;

    public FeatureFilter(String operator, Set<String> values) {
        this.operator = operator;
        this.values = values;
    }

    public String getOperator() {
        return operator;
    }

    public Set<String> getValues() {
        return values;
    }
}
