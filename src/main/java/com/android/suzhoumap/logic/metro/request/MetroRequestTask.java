/*
 * Performs the metro GET requests built by MetroExitLogic and parses each body by request id.
 * getUrl reads the signed URL stored under "url" in the task's params, and parseResponse creates a
 * fresh SessionData, prepares the container the chosen parser fills, and returns it.
 */
package com.android.suzhoumap.logic.metro.request;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.metro.model.ExitMetroInfo;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.metro.parser.ExitMetroParser;
import com.android.suzhoumap.logic.metro.parser.MetroLineParser;
import com.android.suzhoumap.logic.metro.parser.MetroStationParser;
import com.android.suzhoumap.logic.metro.parser.SubwayParser;

import java.util.ArrayList;

public final class MetroRequestTask extends HttpRequestTask {

    @Override
    public final String getUrl() {
        // MetroExitLogic puts the full signed URL under this key, query string included.
        return (String) (this.getParams()).get("url");
    }

    @Override
    public final String getPayload() {
        // No request body; parameters travel only in the URL.
        return null;
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public final Object parseResponse(final String response) {
        SessionData d = null;
        switch (this.getRequestId()) {
            case 43: {
                // Id 43 gets an empty area list before SubwayParser runs; 44 and 45 get empty
                // lists because their parsers append to them, and 52 gets a RouteInfo that train
                // times are written into.
                d = new SessionData();
                d.setAreas(new ArrayList<>());
                SubwayParser.parseSubwayJson(d, response);
                break;
            }
        //路线上的所有站点
        case 44: {
            d = new SessionData();
            d.setZones(new ArrayList<RouteInfo>());
            MetroLineParser.parseLines(d, response);
            break;
        }
        //站点的所有出入口   
        case 45: {
            d = new SessionData();
            d.setTags(new ArrayList<ExitMetroInfo>());
            ExitMetroParser.parseExits(d, response);
            break;
        }
        //下一次运行时间   
        case 52: {
            d = new SessionData();
            RouteInfo routeP=new RouteInfo();
            d.setMetroInfo(routeP);
            MetroStationParser.parseTrainTimes(d, response);
            break;
        }
        // 附近的地铁线路
            case 94: {
                d = new SessionData();
                // Ids 94 and 99 need no preset, as their parsers build the lists and set them at
                // the end.
                MetroStationParser.parseLinesWithStands(d, response);
                break;
            }
        // 所有地铁线路上的站点信息
            case 99: {
                d = new SessionData();
                MetroStationParser.parseLineStands(d, response);
                break;
            }
        }
        return d;
    }

}
