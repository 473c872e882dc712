/*
 * Holds the request URL templates for Baidu Map reverse geocoding, address geocoding and IP
 * location, plus the access key, with defaults that setters can replace. BaiduMapUtil fills each
 * template with String.format, so the order of its %s slots must match the arguments passed there.
 */
package cn.tellerex.common.utils.geo;

public class BaiduMapConfig {
    /**
     * Slots in order: latitude, longitude, then the access key.
     */
    private String locationDecodeUrl="http://api.map.baidu.com/geocoder/v2/?location=%s,%s&output=json&pois=1&ak=%s";
    /**
     * Slots in order: the encoded address, then the access key.
     */
    private String locationEncodeUrl="http://api.map.baidu.com/geocoder/v2/?address=%s&output=json&ak=%s";
    /**
     * Slots in order: the IP, then the access key.
     */
    private String locationByIP="http://api.map.baidu.com/location/ip?ip=%s&output=json&ak=%s";
    private String baiduMapAk = "YOUR_BAIDU_MAP_AK";

    /**
     * 获取百度经纬度转地址URL
      */
    public String getLocationDecodeUrl() {
        return locationDecodeUrl;
    }

    /**
     * 获取百度地址转经纬度URL
     */
    public String getLocationEncodeUrl() {
        return locationEncodeUrl;
    }

    /**
     * 根据IP获取地址
     */
    public String getLocationByIP() {
        return locationByIP;
    }

    /**
     * 获取百度地图AK
     */
    public String getBaiduMapAk() {
        return baiduMapAk;
    }

    /**
     * 设置百度经纬度转地址URL
     */
    public void setLocationDecodeUrl(String locationDecodeUrl) {
        this.locationDecodeUrl = locationDecodeUrl;
    }

    /**
     * 设置百度地址转经纬度URL
     */
    public void setLocationEncodeUrl(String locationEncodeUrl) {
        this.locationEncodeUrl = locationEncodeUrl;
    }

    /**
     * 设置根据IP获取地址
     */
    public void setLocationByIP(String locationByIP) {
        this.locationByIP = locationByIP;
    }

    /**
     * 设置百度地图AK
     */
    public void setBaiduMapAk(String baiduMapAk) {
        this.baiduMapAk = baiduMapAk;
    }

    /**
     * 坐标类型
     */
    public enum CoorType {
        bd09ll,
        gcj02
    }
}
