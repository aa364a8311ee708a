/*
 * Reads an order status reply into a SessionData, from XML through SAX callbacks or from JSON
 * through parseOrderStatus. The SAX path keeps success, errorCode and orderGuid in the SessionData
 * made in the constructor, using the same current-element and text-buffer pairing as the other
 * handlers. The JSON path fills a caller-supplied SessionData and also copies errorMsg, lastGuid
 * and currentGuid into setKeyword, setAddress and setPhone.
 */
package com.android.suzhoumap.logic.taxi.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 出租车订单状态解析器
 */
public final class TaxiOrderStatusParser extends DefaultHandler {

    private SessionData response;

    private StringBuilder textBuffer;

    private String currentElement;

    public TaxiOrderStatusParser() {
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
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (this.currentElement != null) {
            if (this.currentElement.equals("errorCode")) {
                this.response.setOrderId(this.textBuffer.toString());
            } else if (this.currentElement.equals("success")) {
                this.response.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
            } else if (this.currentElement.equals("orderGuid")) {
                // The orderGuid text becomes the extra as a String, replacing whatever extra held.
                this.response.setExtra(this.textBuffer.toString());
            }
        }
        this.currentElement = null;
        // The buffer holds all text since the most recent start tag and is emptied here whether or
        // not the tag matched.
        this.textBuffer.setLength(0);
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        String tmp = new String(ch, start, length);
        this.textBuffer.append(tmp);
    }

    /**
     * 解析订单状态
     */
    public static void parseOrderStatus(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));
            // These three keys are written for every reply that parses; a missing one becomes an
            // empty string.
            response.setKeyword(jsonObject.optString("errorMsg"));
            response.setAddress(jsonObject.optString("lastGuid"));
            response.setPhone(jsonObject.optString("currentGuid"));
            JSONObject jsonObjectTaxiInfo = jsonObject.optJSONObject("taxiInfo");
            // Extra is replaced only when taxiInfo is an object; a missing orderGuid inside it
            // then stores an empty string.
            if (jsonObjectTaxiInfo != null) {
                response.setExtra(jsonObjectTaxiInfo.optString("orderGuid"));
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

}
