/*
 * Immutable result of one IP-location lookup: the raw Baidu response plus the province, city, city
 * code and district parsed from it, any of which may be null. Instances come only from the of
 * factory and have no setters; the Swagger annotations describe the parsed parts for API
 * documentation.
 */
package cn.tellerex.common.utils.geo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(description = "GEO解析结果")
public class GeoDecodeResultVO {
    /**
     * Kept unparsed, letting callers read fields beyond the four extracted; it carries no
     * ApiModelProperty annotation.
     */
    private String rawResult;
    @ApiModelProperty(value = "省", example = "四川省")
    private String province;
    @ApiModelProperty(value = "市", example = "成都市")
    private String city;
    /**
     * Held as text, since BaiduMapUtil fills it through toString even when Baidu sends a number.
     */
    @ApiModelProperty(value = "城市百度编码", example = "75")
    private String cityCode;
    @ApiModelProperty(value = "区", example = "武侯区")
    private String district;

    /**
     * 获取原始返回值
     */
    public String getRawResult() {
        return rawResult;
    }

    /**
     * 省
     */
    public String getProvince() {
        return province;
    }

    /**
     * 市
     */
    public String getCity() {
        return city;
    }

    /**
     * 市编码
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 区
     */
    public String getDistrict() {
        return district;
    }

    private GeoDecodeResultVO(String rawResult, String province, String city, String cityCode, String district) {
        this.rawResult = rawResult;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
    }

    public static GeoDecodeResultVO of(String rawResult, String province, String city, String cityCode, String district) {
        return new GeoDecodeResultVO(rawResult, province, city, cityCode, district);
    }
}
