/*
 * Calls Baidu Map web APIs using the URLs and key in a BaiduMapConfig. Reverse geocoding and
 * address geocoding return the raw response body, while IP location also pulls province, city,
 * city code and district out of the JSON. Each method builds a new RestTemplate, formats the
 * config's template with its arguments and the access key, and issues one GET, so no state is
 * shared between calls.
 */
package cn.tellerex.common.utils.geo;

import cn.tellerex.common.utils.JsonUtils;
import cn.tellerex.common.utils.geo.vo.GeoDecodeResultVO;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriUtils;

/**
 * 百度地图工具
 */
public class BaiduMapUtil {
    private final static Logger log = LoggerFactory.getLogger(BaiduMapUtil.class);

    /**
     * 获取百度地图解析后的地址
     *
     * @param baiduMapConfig 配置
     * @param latitude       纬度
     * @param longitude      经度
     * @return 百度返回的原始数据
     */
    public static String getLocationDecode(BaiduMapConfig baiduMapConfig, Object latitude, Object longitude) {
        RestTemplate restTemplate = new RestTemplate();
        // Latitude goes before longitude to match the template's slot order; both are turned into
        // text with String.valueOf, so the caller's objects decide the precision.
        String requestUrl = String.format(baiduMapConfig.getLocationDecodeUrl(), latitude, longitude, baiduMapConfig.getBaiduMapAk());
        return restTemplate.getForObject(requestUrl, String.class);
    }

    /**
     * 获取百度地图编码后的地址
     *
     * @param baiduMapConfig 配置
     * @param address        地址
     * @return 百度返回的原始数据
     */
    public static String getLocationEncode(BaiduMapConfig baiduMapConfig, String address) {
        RestTemplate restTemplate = new RestTemplate();
        // The address is percent-encoded, so a #, & or brace in it stays part of it; the URL is
        // then sent as it is.
        String requestUrl = String.format(baiduMapConfig.getLocationEncodeUrl(), UriUtils.encode(address, StandardCharsets.UTF_8), baiduMapConfig.getBaiduMapAk());
        return restTemplate.getForObject(URI.create(requestUrl), String.class);
    }

    /**
     * 通过IP获取地址
     *
     * @param baiduMapConfig 配置
     * @param ip             IP地址
     * @return 解析结果
     */
    public static GeoDecodeResultVO getLocationByIP(BaiduMapConfig baiduMapConfig, String ip) {
        RestTemplate restTemplate = new RestTemplate();
        String requestUrl = String.format(baiduMapConfig.getLocationByIP(), ip, baiduMapConfig.getBaiduMapAk());
        String result = restTemplate.getForObject(requestUrl, String.class);

        // The parts stay null unless parsing gets through, so a VO carrying the raw body is still
        // returned when the JSON is missing or shaped differently.
        String province = null;
        String city = null;
        String cityCode = null;
        String district = null;

        if (StringUtils.isNotBlank(result)) {
            try {
                // The expected shape is content.address_detail holding province, city, city_code
                // and district; a missing content or address_detail throws NullPointerException
                // before any part is set, which the catch below turns into a warning with all four
                // parts left null.
                final LinkedHashMap<String, Object> linkedHashMap = JsonUtils.json2Obj(result, LinkedHashMap.class);
                final LinkedHashMap<String, Object> content = (LinkedHashMap<String, Object>) linkedHashMap.get("content");
                final LinkedHashMap<String, Object> addressDetail = (LinkedHashMap<String, Object>) content.get("address_detail");
                final Object provinceValue = addressDetail.get("province");
                // toString also accepts non-string JSON values, so a city_code read as the number
                // 75 becomes "75".
                province = provinceValue == null ? null : provinceValue.toString();
                final Object cityValue = addressDetail.get("city");
                city = cityValue == null ? null : cityValue.toString();
                final Object cityCodeValue = addressDetail.get("city_code");
                cityCode = cityCodeValue == null ? null : cityCodeValue.toString();
                final Object districtValue = addressDetail.get("district");
                district = districtValue == null ? null : districtValue.toString();
            } catch (Exception e) {
                // 兼容: 如果百度返回的数据变了,记录日志继续处理
                log.warn("百度返回数据有变化，请开发注意更新, 返回值:{}", result, e);
            }
        }
        // A blank or null response also reaches this line, giving a VO whose raw result is that
        // value and whose parts are all null.
        return GeoDecodeResultVO.of(result, province, city, cityCode, district);
    }


}
