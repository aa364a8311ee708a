/*
 * Serializable bean for a bus line record. It holds the line name and its two end names, route,
 * color, alias, description, code, sequence, direction and an update time. Setters store values
 * without checks.
 */
package com.android.suzhoumap.logic.collect.model;

import java.io.Serializable;

/** A saved bus line (favourites, history); fields are reused as the DAOs pair them. */
public class Line implements Serializable {
	/**
	 * Kept fixed so that serialized copies still load after fields are added; any new fields then
	 * read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String startName;
	private String endName;
	private String route;
	private String color;
	private String alias;
	private String description;
	private String code;
	private int sequence;
	private String direction;
	/**
	 * Stays 0 until set, as does sequence.
	 */
	private long updatedAt;

	public Line() {
	}

	/**
	 * The arguments come in the order start, name, end, route. All four are Strings, so swapping
	 * two of them still compiles. Every other field stays null or 0.
	 */
	public Line(String startName, String name, String endName, String route) {
		this.startName = startName;
		this.name = name;
		this.endName = endName;
		this.route = route;
	}

	/**
	 * Same as the four-argument constructor, with the description added as the first argument.
	 */
	public Line(String description, String startName, String name, String endName, String route) {
		this.description = description;
		this.startName = startName;
		this.name = name;
		this.endName = endName;
		this.route = route;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartName() {
		return startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

}
