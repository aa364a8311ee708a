/*
 * Performs requests with ids 0, 1, 2 and 15, choosing the URL and the parser by getRequestId(). Id
 * 0 builds the install URL itself, while the others use the prebuilt "url" extra. Replies are
 * parsed into SessionData, and for upload ids 1 and 2 the record id from the extras is copied into
 * its status, which is how onResponse learns which row succeeded.
 */
package com.android.suzhoumap.logic.stats.session;

import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.logic.stats.parse.SignInParser;
import com.android.suzhoumap.logic.stats.parse.VersionParser;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public final class UploadTask extends HttpRequestTask {
    @Override
    public final String getUrl() {
        String url = null;
        switch (getRequestId()) {
            case 0:
                url = AppUtil2.buildSignedUrl("http://api2.citynav.example/log/upload/install",
                    new ArrayList<NameValuePair>());
                break;

            case 1:
            case 2:
            case 15:
                url = (String) getParams().get("url");
                break;

            // Any other id yields a null URL.
            default:
                break;
        }

        return url;
    }

    @Override
    public final String getPayload() {
        // No body is supplied for any request id.
        return null;
    }

    @Override
    public final Object parseResponse(String json) {
        Object data = null;

        switch (getRequestId()) {
            case 0:
                data = new SessionData();
                new SignInParser();
                SignInParser.parse((SessionData) data, json);
                break;

            case 1:
            case 2:
                data = new SessionData();
                new SignInParser();
                SignInParser.parse((SessionData) data, json);
                ((SessionData) data).setStatus(Integer
                    .parseInt(String.valueOf(getParams().get("id"))));
                break;

            case 15:
                data = new SessionData();
                ((SessionData) data).setStatsData(new VersionInfo());
                new VersionParser();
                VersionParser.parse((SessionData) data, json);
                break;

            // Unknown ids return null as the parsed result.
            default:
                break;
        }

        return data;
    }
}
