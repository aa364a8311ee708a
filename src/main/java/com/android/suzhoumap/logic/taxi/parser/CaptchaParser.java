/*
 * Reads a captcha reply into a SessionData, either from XML through the SAX callbacks or from JSON
 * through the two static methods. The SAX path fills the SessionData made in the constructor:
 * startElement records the open tag and empties the buffer, characters appends text, and
 * endElement stores the buffered text under the recorded tag and then resets both. The static
 * methods fill a caller-supplied SessionData instead, and every path stores errorCode through
 * setOrderId and success through setReady.
 */
package com.android.suzhoumap.logic.taxi.parser;

import java.util.HashMap;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 验证码解析器
 */
public final class CaptchaParser extends DefaultHandler {

    private SessionData response;

    private StringBuilder textBuffer;

    /**
     * Name of the element opened last, or null once an end tag is handled; endElement tests this
     * rather than its own localName, so a parent's closing tag after a child has closed stores
     * nothing.
     */
    private String currentElement;

    /**
     * 默认构造器
     */
    public CaptchaParser() {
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
                // parseBoolean gives true only for the text true in any letter case; empty or
                // other text gives false.
                this.response.setReady(Boolean.parseBoolean(this.textBuffer.toString().toLowerCase()));
            } else if (this.currentElement.equals("captcha")) {
                this.response.setRemark(this.textBuffer.toString());
            } else if (this.currentElement.equals("password")) {
                // Each password element replaces extra with a new UserInfo whose password is the
                // element text.
                UserInfo tmp = new UserInfo();
                tmp.setPassword(this.textBuffer.toString());
                this.response.setExtra(tmp);
            }
        }
        this.currentElement = null;
        this.textBuffer.setLength(0);
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // SAX may split one text node over several calls, so chunks are appended and joined in the
        // buffer.
        String tmp = new String(ch, start, length);
        this.textBuffer.append(tmp);
    }

    /**
     * 解析验证码
     */
    public static void parseCaptcha(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optBoolean and optString give false and an empty string for a missing key, so these
            // fields are overwritten, not left alone.
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));
            JSONObject jsonCaptchaInfo = jsonObject.optJSONObject("captchaInfo");
            if (jsonCaptchaInfo != null) {
                response.setRemark(jsonCaptchaInfo.optString("captcha"));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, before any field is set, so on
            // malformed input response is left unchanged and the error is just logged.
            ErrorLogger.log(e);
        }
    }

    /**
     * 解析验证码(手机)
     */
    public static void parseCaptchaWithPhone(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));

            JSONObject jsonCaptchaInfo = jsonObject.optJSONObject("captchaInfo");
            // Key 0 holds the captcha only when captchaInfo is an object, while key 1 always holds
            // isSzphone, false if missing. Example: {"success":true,"isSzphone":true} stores a map
            // holding only 1=true.
            HashMap map = new HashMap();
            if (jsonCaptchaInfo != null) {
                map.put(0, jsonCaptchaInfo.optString("captcha"));
            }
            map.put(1, jsonObject.optBoolean("isSzphone"));
            response.setCache(map);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

}
