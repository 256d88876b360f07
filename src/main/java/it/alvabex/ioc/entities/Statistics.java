/*
 * Holds one serializable statistics entry: a name, two groups of three double values, and long ids
 * for itself, a child and a parent. StatisticsMeta has name fields matching value11 to value23,
 * one per value.
 */
package it.alvabex.ioc.entities;

import java.io.Serializable;

public class Statistics implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Entries refer to one another through childId and parentId, which default to 0 when unset.
	 */
	private long id;
	private String name;
	/**
	 * Every value reads as 0.0 until set.
	 */
	private double value11;
	private double value12;
	private double value13;
	private double value21;
	private double value22;
	private double value23;
	private long childId;
	private long parentId;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getValue11() {
		return value11;
	}

	public void setValue11(double value) {
		this.value11 = value;
	}
	
	public double getValue12() {
		return value12;
	}

	public void setValue12(double value) {
		this.value12 = value;
	}

	public double getValue13() {
		return value13;
	}

	public void setValue13(double value) {
		this.value13 = value;
	}

	public double getValue21() {
		return value21;
	}

	public void setValue21(double value) {
		this.value21 = value;
	}

	public double getValue22() {
		return value22;
	}

	public void setValue22(double value) {
		this.value22 = value;
	}

	public double getValue23() {
		return value23;
	}

	public void setValue23(double value) {
		this.value23 = value;
	}
	
	public long getChildId() {
		return this.childId;
	}
	
	public void setChildId(long id) {
		this.childId = id;
	}
	
	public long getParentId() {
		return this.parentId;
	}
	
	public void setParentId(long id) {
		this.parentId = id;
	}
}
