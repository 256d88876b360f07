/*
 * Serializable row for one item under a KPI: the owning kpi number, an item number, value and
 * detail texts with their formats, trend sign, rank, action and several status fields. It only
 * stores values, with no parsing or checks. Several fields that are numbers in Kpi are strings
 * here, so readers convert them.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

/**
 * Silences the lint hint that public members could be less visible.
 */
@SuppressWarnings("WeakerAccess")
public class KpiItem implements Serializable {
    /**
     * A long like Kpi's id; nothing here checks that a matching Kpi exists.
     */
    private long kpi;
    private int item;
    private String itemValue;
    private String itemDetailValue;
    /**
     * Formats for the value and the detail are opaque strings; this class does not apply them.
     */
    private String itemFormat;
    private String itemDetailFormat;
    private String trendSign;
    /**
     * Plain int with no ordering logic here.
     */
    private int rank;
    private String action;
    /**
     * These four are strings, unlike Kpi where modified is a long and disabled an int, so callers
     * must parse them before testing or comparing.
     */
    private String modified;
    private String disabled;
    private String trend;
    private String visited;

    public long getKpi() {
        return kpi;
    }

    public void setKpi(long kpi) {
        this.kpi = kpi;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemDetailValue() {
        return itemDetailValue;
    }

    public void setItemDetailValue(String itemDetailValue) {
        this.itemDetailValue = itemDetailValue;
    }

    public String getItemFormat() {
        return itemFormat;
    }

    public void setItemFormat(String itemFormat) {
        this.itemFormat = itemFormat;
    }

    public String getItemDetailFormat() {
        return itemDetailFormat;
    }

    public void setItemDetailFormat(String itemDetailFormat) {
        this.itemDetailFormat = itemDetailFormat;
    }

    public String getTrendSign() {
        return trendSign;
    }

    public void setTrendSign(String trendSign) {
        this.trendSign = trendSign;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getVisited() {
        return visited;
    }

    public void setVisited(String visited) {
        this.visited = visited;
    }
}
