// Stand-in for the AMap location SDK: the location client's settings (interval, once, address are used).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    public enum AMapLocationPurpose { Transport }

    /**
     * Unlike the SDK's option class, which has getters for them, this stub only stores the
     * protocol, purpose, language, Wi-Fi, mock and cache settings in private fields and never
     * reads them back, so setting them changes nothing.
     */
    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private AMapLocationPurpose locationPurpose;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean gpsFirst;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean wifiActiveScan = true;
    private boolean mockEnable;
    private boolean locationCacheEnable = true;

    public static void setLocationProtocol(AMapLocationProtocol protocol) { locationProtocol = protocol; }

    public AMapLocationMode getLocationMode() { return locationMode; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }

    public AMapLocationClientOption setLocationPurpose(AMapLocationPurpose purpose) { locationPurpose = purpose; return this; }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage language) { geoLanguage = language; return this; }

    public long getInterval() { return interval; }

    public AMapLocationClientOption setInterval(long interval) { this.interval = interval; return this; }

    public long getHttpTimeOut() { return httpTimeOut; }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) { this.httpTimeOut = httpTimeOut; return this; }

    public boolean isNeedAddress() { return needAddress; }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) { this.needAddress = needAddress; return this; }

    public boolean isOnceLocation() { return onceLocation; }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) { this.onceLocation = onceLocation; return this; }

    public boolean isOnceLocationLatest() { return onceLocationLatest; }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; return this; }

    public boolean isGpsFirst() { return gpsFirst; }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) { this.gpsFirst = gpsFirst; return this; }

    public boolean isSensorEnable() { return sensorEnable; }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) { this.sensorEnable = sensorEnable; return this; }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) { this.wifiScan = wifiScan; return this; }

    public AMapLocationClientOption setWifiActiveScan(boolean active) { wifiActiveScan = active; return this; }

    public AMapLocationClientOption setMockEnable(boolean mockEnable) { this.mockEnable = mockEnable; return this; }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { locationCacheEnable = enable; return this; }
}
