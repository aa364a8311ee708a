/*
 * Holds the outcome of a ticket check. TicketCheckParser builds it and stores it as the
 * SessionData extra that TaxiTicketService forwards for id 75. checkNameSuccess and received come
 * from integer JSON fields where only 1 means true, while canView comes from a JSON boolean.
 */
package com.android.suzhoumap.logic.taxi.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class TicketQueryResult implements Serializable {
    private boolean checkNameSuccess;
    private boolean received;
    private int surplusCount;
    private boolean canView;
    private int spareCount;
    /**
     * Created up front and never reassigned, so getChineseStrings never returns null. The getter
     * hands out the live list, so changes made through it change this object.
     */
    private List<String> chineseStrings = new ArrayList<String>();

    public final int getSpareCount() {
        return spareCount;
    }

    public final void setSpareCount(int spareCount) {
        this.spareCount = spareCount;
    }

    public final boolean isCanView() {
        return canView;
    }

    public final void setCanView(boolean canView) {
        this.canView = canView;
    }

    public final void addChineseString(String str){
        this.chineseStrings.add(str);
    }
    public final List<String> getChineseStrings(){
        return this.chineseStrings;
    }

    public final boolean isCheckNameSuccess() {
        return this.checkNameSuccess;
    }

    public final void setCheckNameSuccess(boolean checkNameSuccess) {
        this.checkNameSuccess = checkNameSuccess;
    }

    public final boolean isReceived() {
        return this.received;
    }

    public final void setReceived(boolean received) {
        this.received = received;
    }

    public final int getSurplusCount() {
        return this.surplusCount;
    }

    public final void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }
}
