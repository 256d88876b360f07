/*
 * Holds serializable metadata for a kind of statistics entry: the entity name, a name for each of
 * the six values in Statistics, a total-value name and a chart type. The chart-type constants list
 * the String values defined for chartType.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

public class StatisticsMeta implements Serializable {
	/**
	 * chartType is a plain String, so these constants are not enforced; any other text, or null,
	 * can be stored.
	 */
	public static final String PIECHART_TYPE = "PIE";
    public static final String BARCHART_TYPE = "BAR";
    public static final String LINECHART_TYPE = "LINE";
    public static final String NONE_TYPE = "NONE";
    
	/**
	 * Must stay unchanged for previously serialized instances to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String entityName;
	/**
	 * One name per Statistics value: value11Name goes with value11 and value23Name with value23.
	 */
	private String value11Name;
	private String value12Name;
	private String value13Name;
	private String value21Name;
	private String value22Name;
	private String value23Name;
	private String totalValueName;
	private String chartType;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getValue11Name() {
		return value11Name;
	}

	public void setValue11Name(String value11Name) {
		this.value11Name = value11Name;
	}

	public String getValue12Name() {
		return value12Name;
	}

	public void setValue12Name(String value12Name) {
		this.value12Name = value12Name;
	}

	public String getValue13Name() {
		return value13Name;
	}

	public void setValue13Name(String value13Name) {
		this.value13Name = value13Name;
	}

	public String getValue21Name() {
		return value21Name;
	}

	public void setValue21Name(String value21Name) {
		this.value21Name = value21Name;
	}

	public String getValue22Name() {
		return value22Name;
	}

	public void setValue22Name(String value22Name) {
		this.value22Name = value22Name;
	}

	public String getValue23Name() {
		return value23Name;
	}

	public void setValue23Name(String value23Name) {
		this.value23Name = value23Name;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}
}
