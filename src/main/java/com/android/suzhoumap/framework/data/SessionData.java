/*
 * A mutable value holder with no logic of its own. Each private field has a plain setter and most
 * have a getter, and callers fill in the slots they need before passing the object along, for
 * example as the obj of a Message, which OrderMessageHandler casts back for code 2041 and reads
 * through getOrderId. Unset object fields read as null, ints as 0 and booleans as false, but
 * retryCount starts at -1.
 */
package com.android.suzhoumap.framework.data;

import com.android.suzhoumap.logic.account.model.InviteInfo;
import com.android.suzhoumap.logic.account.model.LotteryRecord;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.bus.model.StopInfo;
import com.android.suzhoumap.logic.busremind.model.RemindList;
import com.android.suzhoumap.logic.info.model.ActivityBgInfo;
import com.android.suzhoumap.logic.info.model.AnnouncementInfo;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.route.model.TransferScheme;
import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.logic.subway.model.SubwayRouteInfo;
import com.android.suzhoumap.logic.taxi.model.GridPoint;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;
import com.android.suzhoumap.logic.taxi.model.TaxiStatus;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SessionData {

	/**
	 * Starts at -1 through the instance initializer below, not 0, and this class exposes only a
	 * setter for it.
	 */
	private int retryCount;
	private String city;
	private String guid;
	private String remark;
	private String sessionId;
	private String orderId;
	private String keyword;
	private String address;
	private String phone;
	/**
	 * status, mapMode and orderState are plain ints with no range check; because they default to
	 * 0, a stored 0 cannot be told apart from a value that was never set.
	 */
	private int status;
	private int mapMode;
	private int orderState;
	/**
	 * confirmed, cancelable and ready read false until their setters run.
	 */
	private boolean confirmed;
	private boolean cancelable;
	private boolean ready;
	private String startName;
	private String endName;
	/**
	 * No map is created here: getCache returns null until setCache is called, and from then on
	 * returns the caller's own HashMap object, so later changes to that map show through.
	 */
	private HashMap cache;

	/**
	 * One slot shared by setExtra/getExtra and setMessage/getMessage, so whichever of the two
	 * setters ran last decides what both getters return.
	 */
	private Object extra;
	/**
	 * Raw Map; keys and values are not type-checked here.
	 */
	private Map params;

	/**
	 * The list fields are raw Lists, so any element type is accepted. A wrong type only surfaces
	 * as a ClassCastException where a reader casts an element. Each setter stores the reference it
	 * is given, not a copy.
	 */
	private List segments;
	private List paths;
    private List tags;
	private List areas;
	private List zones;
	private List lines;
	private List stations;
	private List carTypes;
	private List favorites;
	private List pois;
	private List routes;
    private List messages;
    private List coupons;
    private List reviews;
	private List nearbyTaxis;
	private List options;
	
	/**
	 * These slots are typed by their model classes, so each setter accepts only that class or
	 * null; for example setFareInfo takes a RouteDetail and setNavResult an InviteInfo.
	 */
	private AnnouncementInfo lineInfo;
	private LineList locationInfo;
	private ActivityBgInfo busStop;
	private VersionInfo statsData;
	private ViolationInfo driverInfo;
	private RouteDetail fareInfo;
    private LotteryRecord pricing;
	private PoiItem payRecord;
    private StationDetail vehicleInfo;
	private PoiSearchResult mapOverlay;
	private PoiInfo mapLayer;
	private SubwayRouteInfo payInfo;
	private RemindList busRoute;
	private InviteInfo navResult;
	private TransferScheme searchResult;
	private TaxiInfo taxiInfo;	
	private StopInfo routeStep;
	private RouteInfo metroInfo;
    private GridPoint taxiSummary;
	private TaxiStatus taxiOrder;

	private UserInfo routeInfo;
	/**
	 * pageIndex and pageSize are stored as given, with no check for zero or negative values; both
	 * read 0 until set.
	 */
	private int pageIndex;
	private int pageSize;

	public int getOrderState() {
		return this.orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public boolean isConfirmed() {
		return this.confirmed;
	}

	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}

	public boolean isCancelable() {
		return this.cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Returns the stored list object itself, so edits made through it are seen by every other
	 * holder of this SessionData.
	 */
	public List getOptions() {
        return this.options;
    }

	public void setOptions(List options) {
        this.options = options;
    }

    public int getPageIndex() {
		return this.pageIndex;
	}

	public List getPois() {
		return pois;
	}

	public void setPois(List pois) {
		this.pois = pois;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public int getPageSize() {
		return this.pageSize;
	}
	
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	/**
	 * Passing null clears the slot, as with every setter in this class.
	 */
	public InviteInfo getNavResult() {
		return this.navResult;
	}

	public void setNavResult(InviteInfo navResult) {
		this.navResult = navResult;
	}

	public TransferScheme getSearchResult() {
		return this.searchResult;
	}

	public void setSearchResult(TransferScheme searchResult) {
		this.searchResult = searchResult;
	}

	/**
	 * Any int is accepted; this class attaches no meaning to particular values.
	 */
	public int getMapMode() {
		return this.mapMode;
	}

	public void setMapMode(int mapMode) {
		this.mapMode = mapMode;
	}

	{
		// Runs before any constructor body, so every new instance holds -1 here until
		// setRetryCount is first called.
		this.retryCount = -1;
	}

	public List getPaths() {
		return this.paths;
	}

	public void setPaths(List paths) {
		this.paths = paths;
	}

	public LotteryRecord getPricing() {
		return this.pricing;
	}

	public void setPricing(LotteryRecord pricing) {
		this.pricing = pricing;
	}

	public RouteInfo getMetroInfo() {
		return this.metroInfo;
	}
	
	public void setMetroInfo(RouteInfo metroInfo) {
		this.metroInfo = metroInfo;
	}
	
	/**
	 * Also replaces what getMessage returns, since both use the extra field.
	 */
	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public Object getExtra() {
		return this.extra;
	}

	public List getCarTypes() {
		return this.carTypes;
	}

	public void setCarTypes(List carTypes) {
		this.carTypes = carTypes;
	}

	public List getAreas() {
		return this.areas;
	}

	public void setAreas(List areas) {
		this.areas = areas;
	}

	public List getZones() {
		return this.zones;
	}

	public void setZones(List zones) {
		this.zones = zones;
	}

	public List getTags() {
		return this.tags;
	}

	public void setTags(List tags) {
		this.tags = tags;
	}

	public List getFavorites() {
		return this.favorites;
	}

	public void setFavorites(List favorites) {
		this.favorites = favorites;
	}
	
	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List getLines() {
		return this.lines;
	}

	public void setLines(List lines) {
		this.lines = lines;
	}

	public AnnouncementInfo getLineInfo() {
		return this.lineInfo;
	}

	public void setLineInfo(AnnouncementInfo lineInfo) {
		this.lineInfo = lineInfo;
	}

	public List getStations() {
		return this.stations;
	}

	public void setStations(List stations) {
		this.stations = stations;
	}

	public void setRouteInfo(UserInfo routeInfo) {
		this.routeInfo = routeInfo;
	}	
	
	/**
	 * Stored as given; this holder does not check the format or emptiness of guid.
	 */
	public String getGuid() {
		return this.guid;
	}
	
	public void setGuid(String guid) {
		this.guid = guid;
	}

	public TaxiInfo getTaxiInfo() {
		return this.taxiInfo;
	}
	
	/**
	 * taxiOrder and taxiInfo are set independently, so one may be null while the other is set.
	 */
	public TaxiStatus getTaxiOrder() {
		return this.taxiOrder;
	}

	public void setTaxiOrder(TaxiStatus taxiOrder) {
		this.taxiOrder = taxiOrder;
	}
	
	public void setTaxiInfo(TaxiInfo taxiInfo) {
		this.taxiInfo = taxiInfo;
	}

	/**
	 * Accepts any int, including values below the initial -1.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public GridPoint getTaxiSummary() {
		return this.taxiSummary;
	}

	public void setTaxiSummary(GridPoint taxiSummary) {
		this.taxiSummary = taxiSummary;
	}

	public List getNearbyTaxis() {
		return this.nearbyTaxis;
	}

	public void setNearbyTaxis(List nearbyTaxis) {
		this.nearbyTaxis = nearbyTaxis;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public VersionInfo getStatsData() {
		return this.statsData;
	}

	public void setStatsData(VersionInfo statsData) {
		this.statsData = statsData;
	}

	public PoiItem getPayRecord() {
		return this.payRecord;
	}

	public void setPayRecord(PoiItem payRecord) {
		this.payRecord = payRecord;
	}

	public List getSegments() {
		return this.segments;
	}

	public void setSegments(List segments) {
		this.segments = segments;
	}

	public StationDetail getVehicleInfo() {
		return this.vehicleInfo;
	}

	public void setVehicleInfo(StationDetail vehicleInfo) {
		this.vehicleInfo = vehicleInfo;
	}

	public RouteDetail getFareInfo() {
		return this.fareInfo;
	}

	public void setFareInfo(RouteDetail fareInfo) {
		this.fareInfo = fareInfo;
	}

	public LineList getLocationInfo() {
		return this.locationInfo;
	}

	public void setLocationInfo(LineList locationInfo) {
		this.locationInfo = locationInfo;
	}

	public List getRoutes() {
		return this.routes;
	}

	public void setRoutes(List routes) {
		this.routes = routes;
	}

	public PoiSearchResult getMapOverlay() {
		return this.mapOverlay;
	}

	public void setMapOverlay(PoiSearchResult mapOverlay) {
		this.mapOverlay = mapOverlay;
	}

	public PoiInfo getMapLayer() {
		return this.mapLayer;
	}

	public void setMapLayer(PoiInfo mapLayer) {
		this.mapLayer = mapLayer;
	}

	public boolean isReady() {
		return this.ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * OrderMessageHandler compares this with the literal "1805" for code 2041. A null id simply
	 * fails that test, because equals is called on the literal.
	 */
	public String getOrderId() {
		return this.orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public StopInfo getRouteStep() {
		return this.routeStep;
	}

	public void setRouteStep(StopInfo routeStep) {
		this.routeStep = routeStep;
	}

	public RemindList getBusRoute() {
		return this.busRoute;
	}

	public void setBusRoute(RemindList busRoute) {
		this.busRoute = busRoute;
	}
	
	/**
	 * Like the other String fields, sessionId is stored as given, so an empty string and null stay
	 * distinct.
	 */
	public String getSessionId() {
		return this.sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Returns the stored map object as it is, so a caller's later changes to it show through here.
	 */
	public Map getParams() {
		return this.params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public String getKeyword() {
		return this.keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public SubwayRouteInfo getPayInfo() {
		return this.payInfo;
	}

	public void setPayInfo(SubwayRouteInfo payInfo) {
		this.payInfo = payInfo;
	}

	public List getCoupons() {
		return this.coupons;
	}

	public void setCoupons(List coupons) {
		this.coupons = coupons;
	}

	public List getReviews() {
		return this.reviews;
	}

	public void setReviews(List reviews) {
		this.reviews = reviews;
	}

	public ViolationInfo getDriverInfo() {
		return this.driverInfo;
	}

	public void setDriverInfo(ViolationInfo driverInfo) {
		this.driverInfo = driverInfo;
	}

	public ActivityBgInfo getBusStop() {
		return this.busStop;
	}

	public void setBusStop(ActivityBgInfo busStop) {
		this.busStop = busStop;
	}

	/**
	 * startName and endName are independent; setting one never touches the other.
	 */
	public String getStartName() {
		return this.startName;
	}

	public void setStartName(String startName) {
		this.startName = startName;
	}

	public String getEndName() {
		return this.endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

	public List getMessages() {
		return this.messages;
	}

	public void setMessages(List messages) {
		this.messages = messages;
	}

	public HashMap getCache() {
		return this.cache;
	}

	public void setCache(HashMap cache) {
		this.cache = cache;
	}

	/** The reply's "msg" text (SignInParser), kept as the extra that its readers read. */
	public Object getMessage() {
		return extra;
	}

	/**
	 * Writes the same extra slot as setExtra and replaces any value stored there.
	 */
	public void setMessage(Object message) {
		this.extra = message;
	}
}
