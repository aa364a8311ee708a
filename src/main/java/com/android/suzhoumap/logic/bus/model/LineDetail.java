/*
 * Holds the details of one bus line: code, status, end stops, times, distance, price, operator and
 * contact fields, all set through plain setters. Each instance is tied at construction to the
 * LineList it belongs to. Because that owner is a non-transient Serializable field, serializing a
 * LineDetail also writes its LineList.
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;

public final class LineDetail implements Serializable {
    private String description;
    private String mapUrl;
    private String region;
    private String firstTime;
    private String website;
    private String code;
    private double distance;
    private String company;
    private String endTime;
    private String startTime;
    private String remarkText;
    private String startStop;
    private String photo;
    private String route;
    private String operator;
    private String lastTime;
    private String endStop;
    private double price;
    private String interval;
    private String status;
    private boolean open;
    private String city;
    private String district;
    private String ticketType;
    private String phone;
    private String notice;
    /**
     * Package-private and final: the owning list is fixed for the life of the object, and classes
     * in the model package can read it directly.
     */
    final LineList owner;

    /**
     * The only constructor, so every LineDetail must be created with its LineList; passing null is
     * accepted and stored as is.
     */
    public LineDetail(LineList lineList) {
        this.owner = lineList;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * The open flag is false by default and can only be written here.
     */
    public final void setOpen(boolean open) {
        this.open = open;
    }

    public final void setStartStop(String startStop) {
        this.startStop = startStop;
    }

    public final String getEndStop() {
        return this.endStop;
    }

    public final void setEndStop(String endStop) {
        this.endStop = endStop;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Distance and price are doubles that read 0.0 until set, so a zero cannot be told apart from
     * "never set".
     */
    public final double getDistance() {
        return this.distance;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final double getPrice() {
        return this.price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getCompany() {
        return this.company;
    }

    public final void setCompany(String company) {
        this.company = company;
    }

    public final String getTicketType() {
        return this.ticketType;
    }

    public final void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public final void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public final void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public final String getInterval() {
        return this.interval;
    }

    public final void setInterval(String interval) {
        this.interval = interval;
    }

    public final String getRoute() {
        return this.route;
    }

    public final void setRoute(String route) {
        this.route = route;
    }

    public final void setNotice(String notice) {
        this.notice = notice;
    }

    public final void setMapUrl(String mapUrl) {
        this.mapUrl = mapUrl;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final void setOperator(String operator) {
        this.operator = operator;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setWebsite(String website) {
        this.website = website;
    }

    public final void setRemarkText(String remarkText) {
        this.remarkText = remarkText;
    }
}
