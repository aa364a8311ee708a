/*
 * Holds one station on a subway line: id, name, coordinates, first and last train times for
 * weekdays and weekends, and live arrival fields that parseTransferStands fills from each stands
 * entry.
 */
package com.android.suzhoumap.logic.subway.model;

@SuppressWarnings("unused")
public final class LineStand implements java.io.Serializable {

    // 车站编号
    private String id;
    // 车站名称
    private String name;
    // 坐标点
    private double x, y;
    // 首班车时间
    private String weekendFirst, weekdayFirst;
    // 末班车时间
    private String weekdayLast, weekendLast;

    // 即时更新
    private long nextTrain, currentTrain;
    /**
     * Set from the JSON upcoming flag; optBoolean makes a missing key false.
     */
    private boolean upcoming;
    /**
     * parseTransferStands calls setNearest only when the JSON nearest value is 1, so this stays 0
     * for every other value, including 2 or a missing key.
     */
    private int nearest;


    /**
     * Fixed at construction; parseTransferStands passes in a new, empty TransferStand rather than
     * an object built from the parsed data.
     */
    final TransferStand parent;

    public LineStand(TransferStand parent) {
        this.parent = parent;
    }

    public int getNearest() {
        return nearest;
    }

    public void setNearest(int nearest) {
        this.nearest = nearest;
    }

    public boolean isUpcoming() {
        return upcoming;
    }

    public void setUpcoming(boolean upcoming) {
        this.upcoming = upcoming;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public void setCurrentTrain(long currentTrain) {
        this.currentTrain = currentTrain;
    }

    public long getNextTrain() {
        return nextTrain;
    }

    public void setNextTrain(long nextTrain) {
        this.nextTrain = nextTrain;
    }

    public void setWeekdayLast(String weekdayLast) {
        this.weekdayLast = weekdayLast;
    }

    public void setWeekendFirst(String weekendFirst) {
        this.weekendFirst = weekendFirst;
    }

    public String getWeekdayLast() {
        return weekdayLast;
    }

    public void setWeekendLast(String weekendLast) {
        this.weekendLast = weekendLast;
    }

    public void setWeekdayFirst(String weekdayFirst) {
        this.weekdayFirst = weekdayFirst;
    }

    public String getWeekdayFirst() {
        return weekdayFirst;
    }
}
