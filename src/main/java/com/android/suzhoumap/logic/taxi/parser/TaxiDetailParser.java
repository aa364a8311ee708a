/*
 * Reads one taxi order's details into a SessionData, either from XML through SAX callbacks or from
 * JSON through parseTaxiDetail. Most values go into the object from getTaxiOrder or the request
 * and taxi info objects reached from it, and tag names map onto setters as written, for example
 * orderGuid to setUserName and requestTime to setAccountId. The SAX path fills the SessionData
 * made in the constructor, with the three callbacks sharing the current element name and text
 * buffer; the JSON path fills a caller-supplied SessionData.
 */
package com.android.suzhoumap.logic.taxi.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.util.AppUtil2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 出租车订单详细信息解析器
 */
public final class TaxiDetailParser extends DefaultHandler {

    private SessionData response;

    private StringBuilder textBuffer;

    /**
     * Name of the element opened last, set to null after each end tag, so only the innermost
     * element's end tag stores a value and enclosing tags are skipped.
     */
    private String currentElement;

    public TaxiDetailParser() {
        super();
        this.currentElement = null;
        this.response = new SessionData();
        this.textBuffer = new StringBuilder();
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public final void startDocument() {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public final void endDocument() {
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.currentElement = localName;
        this.textBuffer.setLength(0);
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public final void endElement(String uri, String localName, String qName) {
        // Null here means a child element has already closed inside this one, so nothing is stored
        // for it.
        if (this.currentElement != null) {
            if (this.currentElement.equals("errorCode")) {
                this.response.setOrderId(this.textBuffer.toString());
            } else if (this.currentElement.equals("success")) {
                this.response.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
            } else if (this.currentElement.equals("int")) {
                // Numeric tags are parsed only when AppUtil2.isEmpty rejects the text, so an empty
                // tag keeps the earlier value; non-integer text that passes that check still makes
                // parseInt throw NumberFormatException.
                if (!AppUtil2.isEmpty(this.textBuffer.toString())) {
                    this.response.setRetryCount(Integer.parseInt(this.textBuffer.toString()));
                }
            } else if (this.currentElement.equals("orderGuid")) {
                // String tags are stored even when empty, replacing any earlier value with an
                // empty string.
                this.response.getTaxiOrder().setUserName(this.textBuffer.toString());
            } else if (this.currentElement.equals("customerTel")) {
                this.response.getTaxiOrder().getRequest().setPhone(this.textBuffer.toString());
            } else if (this.currentElement.equals("customerName")) {
                this.response.getTaxiOrder().getRequest().setUserName(this.textBuffer.toString());
            } else if (this.currentElement.equals("customerSex")) {
                if (!AppUtil2.isEmpty(this.textBuffer.toString())) {
                    this.response.getTaxiOrder().getRequest().setSex(Integer.parseInt(this.textBuffer.toString()));
                }
            } else if (this.currentElement.equals("taxiAddress")) {
                this.response.getTaxiOrder().setToken(this.textBuffer.toString());
            } else if (this.currentElement.equals("requestTime")) {
                this.response.getTaxiOrder().setAccountId(this.textBuffer.toString());
            } else if (this.currentElement.equals("taxiType")) {
                if (!AppUtil2.isEmpty(this.textBuffer.toString())) {
                    this.response.getTaxiOrder().setStatus(Integer.parseInt(this.textBuffer.toString()));
                }
            } else if (this.currentElement.equals("driverName")) {
                this.response.getTaxiOrder().getTaxiInfo().setDriverName(this.textBuffer.toString());
            } else if (this.currentElement.equals("taxiCard")) {
                this.response.getTaxiOrder().getTaxiInfo().setTaxiCard(this.textBuffer.toString());
            } else if (this.currentElement.equals("driverTel")) {
                this.response.getTaxiOrder().getTaxiInfo().setTaxiSim(this.textBuffer.toString());
            } else if (this.currentElement.equals("countDown")) {
                if (!AppUtil2.isEmpty(this.textBuffer.toString())) {
                    this.response.getTaxiOrder().setMode(Integer.parseInt(this.textBuffer.toString()));
                }
            }
        }
        this.currentElement = null;
        // Clearing after every start and end tag means each value holds only text received since
        // its own start tag.
        this.textBuffer.setLength(0);
    }

    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public final void characters(char[] ch, int start, int length) {
        String tmp = new String(ch, start, length);
        this.textBuffer.append(tmp);
    }

    /**
     * 解析出租车订单详细信息
     */
    public static void parseTaxiDetail(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));
            JSONObject jsonObjectTaxiInfo = jsonObject.optJSONObject("taxiInfo");
            // Without a taxiInfo object nothing below is touched. Inside it, missing keys are not
            // skipped: optString, optInt and optBoolean give an empty string, 0 and false, so a
            // reply lacking countDown sets mode to 0, whereas the XML path leaves an empty numeric
            // tag's value alone.
            if (jsonObjectTaxiInfo != null) {
                response.setRetryCount(jsonObjectTaxiInfo.optInt("int"));
                response.getTaxiOrder().setUserName(jsonObjectTaxiInfo.optString("orderGuid"));
                response.getTaxiOrder().getRequest().setPhone(jsonObjectTaxiInfo.optString("customerTel"));
                response.getTaxiOrder().getRequest().setUserName(jsonObjectTaxiInfo.optString("customerName"));
                response.getTaxiOrder().getRequest().setSex(jsonObjectTaxiInfo.optInt("customerSex"));
                response.getTaxiOrder().setToken(jsonObjectTaxiInfo.optString("taxiAddress"));
                response.getTaxiOrder().setAccountId(jsonObjectTaxiInfo.optString("requestTime"));
                response.getTaxiOrder().setStatus(jsonObjectTaxiInfo.optInt("taxiType"));
                response.getTaxiOrder().getTaxiInfo().setDriverName(jsonObjectTaxiInfo.optString("driverName"));
                response.getTaxiOrder().getTaxiInfo().setTaxiCard(jsonObjectTaxiInfo.optString("taxiCard"));
                response.getTaxiOrder().getTaxiInfo().setTaxiSim(jsonObjectTaxiInfo.optString("driverTel"));
                response.getTaxiOrder().setMode(jsonObjectTaxiInfo.optInt("countDown"));
                // canView is read only on this JSON path; the SAX handler has no branch for it.
                response.getTaxiOrder().setLoggedIn(jsonObjectTaxiInfo.optBoolean("canView"));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw in this block, so malformed input leaves
            // response unchanged and is only logged.
            ErrorLogger.log(e);
        }
    }

}
