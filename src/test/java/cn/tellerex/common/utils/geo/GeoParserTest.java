/*
 * Builds a GeoParser from small province, city and district sets linked by parentId, and checks
 * how it maps free-text addresses to the three levels and their ids. Levels missing from the text
 * are filled by following parentId upwards. The single-level parsers are also checked on their
 * own.
 */
package cn.tellerex.common.utils.geo;

import cn.tellerex.common.utils.geo.GeoParser.GeoParseResult;
import cn.tellerex.common.utils.geo.GeoParser.IdAndNameAndParentId;

import com.google.common.collect.Sets;

import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class GeoParserTest {

    static IdAndNameAndParentId place(String id, String name, String parentId) {
        return IdAndNameAndParentId.builder().id(id).name(name).parentId(parentId).build();
    }

    /**
     * Three provinces, five cities and six districts; each city's parentId is a province id, and
     * each district's parentId is a city id.
     */
    final Set<IdAndNameAndParentId> provinces = Sets.newHashSet(
            place("51", "四川省", null), place("44", "广东省", null), place("11", "北京市", null));
    final Set<IdAndNameAndParentId> cities = Sets.newHashSet(
            place("5101", "成都市", "51"), place("5107", "绵阳市", "51"),
            place("4401", "广州市", "44"), place("4403", "深圳市", "44"), place("1101", "北京市", "11"));
    final Set<IdAndNameAndParentId> districts = Sets.newHashSet(
            place("510107", "武侯区", "5101"), place("510104", "锦江区", "5101"), place("510703", "涪城区", "5107"),
            place("440106", "天河区", "4401"), place("440305", "南山区", "4403"), place("110105", "朝阳区", "1101"));

    final GeoParser parser = GeoParser.builder().provinces(provinces).cities(cities).districts(districts).build();

    static String ids(GeoParseResult result) {
        return result.getProvinceId() + "/" + result.getCityId() + "/" + result.getDistrictId();
    }

    @Test
    void splitsAddressesIntoProvinceCityAndDistrict() {
        // All three names are present, giving ids 51/5101/510107, and fullAddress keeps only the
        // matched names, dropping the street part.
        GeoParseResult full = parser.parse("四川省成都市武侯区人民南路四段1号");
        assertEquals("51/5101/510107", ids(full));
        assertEquals("四川省成都市武侯区", full.getFullAddress());

        assertEquals("51/5101/510104", ids(parser.parse("成都市锦江区春熙路")));
        // Only a district is named, so city 4401 and province 44 come from its parent chain.
        assertEquals("44/4401/440106", ids(parser.parse("天河区体育西路")));
        // Spaces around the address are ignored.
        assertEquals("11/1101/110105", ids(parser.parse(" 北京市朝阳区建国路 ")));
        // Names without their 省 and 市 suffixes still match; 福田 is not a district in the set, so
        // the district id is null.
        assertEquals("44/4403/null", ids(parser.parse("广东深圳福田")));
    }

    @Test
    void unknownAndBlankAddresses() {
        // Nothing matches, so all ids are null and fullAddress falls back to the input text.
        GeoParseResult none = parser.parse("火星基地一号");
        assertEquals("null/null/null", ids(none));
        assertEquals("火星基地一号", none.getFullAddress());
        assertNull(parser.parse("  ").getProvince());
    }

    @Test
    void singleLevelParsers() {
        assertEquals("44", parser.parseProvince("广东省广州市").getId());
        assertEquals("5107", parser.parseCity("绵阳市涪城区").getId());
        assertEquals("440305", parser.parseDistrict("南山区科技园").getId());
        // The single-level parsers return an object with id "0" when nothing matches, even from a
        // parser built with no sets at all.
        assertEquals("0", parser.parseProvince("火星").getId());
        assertEquals("0", GeoParser.builder().build().parseCity("成都市").getId());
    }
}
