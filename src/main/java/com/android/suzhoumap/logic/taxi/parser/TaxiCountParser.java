/*
 * Reads counts of two kinds of taxi into a GridPoint kept as the SessionData's taxi summary, with
 * commons as the row and specials as the column. The SAX callbacks fill the SessionData made in
 * the constructor, building the GridPoint in startElement so that endElement can write into it.
 * parseTaxiCount fills a caller-supplied SessionData from JSON instead. Both paths also store
 * errorCode through setOrderId and success through setReady.
 */
package com.android.suzhoumap.logic.taxi.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model.GridPoint;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 出租车统计解析器
 */
public final class TaxiCountParser extends DefaultHandler {

    private SessionData response;

    private StringBuilder textBuffer;

    private String currentElement;

    /**
     * The same object as the stored taxi summary, so setting its row or column updates the summary
     * directly.
     */
    private GridPoint countInfo;

    /**
     * 默认构造器
     */
    public TaxiCountParser() {
        super();
        this.currentElement = null;
        this.response = new SessionData();
        this.textBuffer = new StringBuilder();
    }

    @Override
    public final void startDocument() {
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.currentElement = localName;
        this.textBuffer.setLength(0);
        // Created only on the first commons or specials tag, while the summary is still null, so
        // later tags of either kind write into the same GridPoint; it must exist before that tag's
        // endElement dereferences it.
        if (this.currentElement.equals("commons") || this.currentElement.equals("specials")) {
            if (this.response.getTaxiSummary() == null) {
                this.countInfo = new GridPoint();
                this.response.setTaxiSummary(this.countInfo);
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (this.currentElement != null) {
            if (this.currentElement.equals("errorCode")) {
                this.response.setOrderId(this.textBuffer.toString());
            } else if (this.currentElement.equals("success")) {
                this.response.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
            } else if (this.currentElement.equals("commons")) {
                // Empty or non-numeric text makes parseInt throw NumberFormatException here. Text
                // from before the tag opened is cleared in startElement.
                this.countInfo.setRow(Integer.parseInt(this.textBuffer.toString()));
            } else if (this.currentElement.equals("specials")) {
                this.countInfo.setColumn(Integer.parseInt(this.textBuffer.toString()));
            }
        }
        this.currentElement = null;
        this.textBuffer.setLength(0);
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        String tmp = new String(ch, start, length);
        this.textBuffer.append(tmp);
    }

    /**
     * 解析出租车统计
     */
    public static void parseTaxiCount(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));
            JSONObject jsonObjectTaxiInfo = jsonObject.optJSONObject("taxiInfo");
            // Without a taxiInfo object the summary is left as it was; inside it, a missing count
            // becomes 0 through optInt. Example: {"taxiInfo":{"commons":12}} gives row 12 and
            // column 0.
            if (jsonObjectTaxiInfo != null) {
                GridPoint countTmp = new GridPoint();
                countTmp.setRow(jsonObjectTaxiInfo.optInt("commons"));
                countTmp.setColumn(jsonObjectTaxiInfo.optInt("specials"));
                response.setTaxiSummary(countTmp);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

}
