// Small replacement for the China Mobile music SDK: the answer to a download-address query.
package com.cmsc.cmmusic.common.data;

public class DownloadResult extends Result {
    private final String downUrl;

    public DownloadResult(String resCode, String resMsg, String downUrl) {
        super(resCode, resMsg);
        this.downUrl = downUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
