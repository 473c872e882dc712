/*
 * Resolves a free-text Chinese address into province, city and district records taken from three
 * caller-supplied sets. Each level gets its own StringMatcher, built on first use. The matcher
 * indexes each record's name, with that level's suffixes stripped, together with its fixed-length
 * substrings, scores an address by the substrings it shares, and caches each result by address and
 * parent set. parse runs the levels in order: the province match shortens the text and narrows the
 * city match, and the city (or the province's cities) narrows the district match. Later steps
 * reconcile parents that disagree by following parentId links, and nested builders create the
 * parser, its results and the records.
 */
package cn.tellerex.common.utils.geo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the three record sets and one lazily built matcher per level; the matchers are created on
 * the first call that needs them and reused afterwards, so their cache and index outlive a single
 * parse.
 */
public class GeoParser {
    private static final Logger log = LoggerFactory.getLogger(GeoParser.class);

    /**
     * Suffixes are removed from indexed names in array order, and each one is tested against the
     * already shortened name. A province name ending in 省 is indexed both whole and without 省. The
     * matcher keeps the array it was given and uses it again in match() to trim the address.
     */
    public static String[] provinceIgnoreSuffix = new String[]{"省", "自治区", "特别行政区", "市"};
    public static String[] cityIgnoreSuffix = new String[]{"市", "自治州", "地区", "群岛"};
    public static String[] districtIgnoreSuffix = new String[]{"县", "区", "市"};

    /**
     * Read only when the matching StringMatcher is first built, so changing them after the first
     * parse of that level has no effect on it. The value sets the width of the substring keys and
     * of the windows scanned over an address.
     */
    public int DEFAULT_MINIMUM_PROVINCE_MATCHED_LENGTH = 2;
    public int DEFAULT_MINIMUM_CITY_MATCHED_LENGTH = 2;
    public int DEFAULT_MINIMUM_DISTRICT_MATCHED_LENGTH = 2;

    /**
     * Records of each level are linked to their parent only by parentId: cities point to province
     * ids and districts point to city ids.
     */
    private Set<IdAndNameAndParentId> provinces;
    private StringMatcher provinceMatcher;

    private Set<IdAndNameAndParentId> cities;
    private StringMatcher cityMatcher;

    private Set<IdAndNameAndParentId> districts;
    private StringMatcher districtMatcher;

    /**
     * Only the district matcher receives this flag; it enables the last-resort single-character
     * scoring in StringMatcher.match.
     */
    private boolean allowDistrictMatchByCharts;

    /**
     * 请使用工厂类构建
     */
    public GeoParser(Set<IdAndNameAndParentId> provinces, Set<IdAndNameAndParentId> cities, Set<IdAndNameAndParentId> districts, Boolean allowDistrictMatchByCharts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
        // A null flag from the builder means the character fallback is on.
        this.allowDistrictMatchByCharts = allowDistrictMatchByCharts == null ? true : allowDistrictMatchByCharts;
    }

    /**
     * When nothing matches, this returns the source of StringMatcher.NULL (id "0", name "null")
     * rather than Java null.
     */
    public IdAndNameAndParentId parseProvince(String address) {
        return this.matchProvince(address).bestCandidate.source;
    }

    @Nonnull
    private StringMatcher.MatchResult matchProvince(String address) {
        // An empty or null province set and a blank address both short-circuit to NULL without
        // building the matcher.
        if (CollectionUtils.isEmpty(this.provinces) || StringUtils.isBlank(address)) {
            return StringMatcher.NULL;
        }
        if (provinceMatcher == null) {
            provinceMatcher = new StringMatcher(provinces, DEFAULT_MINIMUM_PROVINCE_MATCHED_LENGTH, false, GeoParser.provinceIgnoreSuffix);
        }
        return provinceMatcher.match(address);
    }

    @Nonnull
    public IdAndNameAndParentId parseCity(String address) {
        return this.matchCityForProvince(address, null).bestCandidate.source;
    }

    @Nonnull
    private StringMatcher.MatchResult matchCityForProvince(String address, StringMatcher.MatchResult province) {
        if (CollectionUtils.isEmpty(this.cities) || StringUtils.isBlank(address)) {
            return StringMatcher.NULL;
        }
        if (cityMatcher == null) {
            cityMatcher = new StringMatcher(cities, DEFAULT_MINIMUM_CITY_MATCHED_LENGTH, false, GeoParser.cityIgnoreSuffix);
        }
        // Passing an unmatched result such as NULL as a parent would filter on id "0", which is
        // why the matched check comes first.
        return province == null || !province.isMatched() ? cityMatcher.match(address) : cityMatcher.match(address, province);
    }

    @Nonnull
    public IdAndNameAndParentId parseDistrict(String address) {
        return this.matchDistrictForCities(address).bestCandidate.source;
    }

    /**
     * Each parent result restricts districts to children of its best candidate's id; with no
     * parents the whole district set is searched.
     */
    @Nonnull
    private StringMatcher.MatchResult matchDistrictForCities(String address, StringMatcher.MatchResult... cities) {
        if (CollectionUtils.isEmpty(this.districts) || StringUtils.isBlank(address)) {
            return StringMatcher.NULL;
        }
        if (districtMatcher == null) {
            districtMatcher = new StringMatcher(districts, DEFAULT_MINIMUM_DISTRICT_MATCHED_LENGTH, allowDistrictMatchByCharts, GeoParser.districtIgnoreSuffix);
        }
        // This varargs call with no extra arguments, as made by parseDistrict, gives an empty
        // array and takes the unfiltered branch.
        return ArrayUtils.isEmpty(cities) ? districtMatcher.match(address) : districtMatcher.match(address, cities);
    }

    @Nonnull
    public GeoParseResult parse(@NotNull String address) {
        if (StringUtils.isBlank(address)) {
            // A blank address yields a result with only the original text, so getFullAddress
            // returns it unchanged.
            return GeoParseResult.builder()
                    .originalAddress(address)
                    .build();
        }
        IdAndNameAndParentId province = null;
        IdAndNameAndParentId city = null;
        IdAndNameAndParentId district = null;
        // Leading and trailing whitespace is dropped only for matching; the result still carries
        // the untrimmed address.
        String addressForProvinceParse = StringUtils.trim(address);
        String addressForCityParse = addressForProvinceParse;
        StringMatcher.MatchResult provinceMatchResult = this.matchProvince(addressForProvinceParse);
        if (provinceMatchResult.isMatched()) {
            province = provinceMatchResult.bestCandidate.source;
            // Cuts the text after the province name. With nameForMatch "ABCD" and address
            // "ABCDefg", the city matcher sees only "efg".
            addressForCityParse = this.fixedAddress(addressForProvinceParse, provinceMatchResult);
        }
        String addressForDistrictParse = addressForCityParse;
        // The province result acts as a parent filter, and matchCityForProvince drops the filter
        // when the province is unmatched.
        StringMatcher.MatchResult cityMatchResult = this.matchCityForProvince(addressForCityParse, provinceMatchResult);
        if (cityMatchResult.isMatched()) {
            city = cityMatchResult.bestCandidate.source;
            addressForDistrictParse = this.fixedAddress(addressForCityParse, cityMatchResult);
        } else if (provinceMatchResult.isMatched()) {
            StringMatcher.MatchResult cityMatchResultByProvinceAddress =
                    this.matchCityForProvince(addressForProvinceParse, null);
            if (cityMatchResultByProvinceAddress.isMatched()) {
                // A city whose parentId equals the matched province's id is accepted as is.
                if (Objects.equals(
                        cityMatchResultByProvinceAddress.getBestCandidate().source.getParentId(),
                        provinceMatchResult.getBestCandidate().getSource().getId())) {
                    cityMatchResult = cityMatchResultByProvinceAddress;
                    city = cityMatchResultByProvinceAddress.getBestCandidate().source;
                } else if (StringUtils.isBlank(cityMatchResultByProvinceAddress.getMatchedKey())) {
                    cityMatchResult = cityMatchResultByProvinceAddress;
                    city = cityMatchResultByProvinceAddress.getBestCandidate().source;
                    // The builder leaves matched false, so this rebuilt province result counts as
                    // unmatched in the district steps below. The province variable keeps the
                    // earlier match until the reconciliation at the end of parse.
                    provinceMatchResult = StringMatcher.MatchResult.builder()
                            .bestCandidate(new StringMatcher.SourceAndScore(findProvinceById(city.getParentId()), 0))
                            .build();
                }
            }
        }
        // District parents are chosen in getMatchResult: the city result if matched, else every
        // city of the matched province, else none.
        StringMatcher.MatchResult districtMatchResult = getMatchResult(addressForDistrictParse, provinceMatchResult, cityMatchResult);
        // When both upper levels matched but the district did not, the district is searched again
        // in the text before the city cut, because the cut may have eaten its leading characters.
        if (!districtMatchResult.isMatched() && cityMatchResult.isMatched() && provinceMatchResult.isMatched()) {
            districtMatchResult = getMatchResult(addressForCityParse, provinceMatchResult, cityMatchResult);
        }
        if (districtMatchResult.isMatched()) {
            district = districtMatchResult.bestCandidate.source;
            // Candidates are null when the result came from the containment scan in match(), so
            // only the best candidate is available here.
            if (CollectionUtils.isEmpty(districtMatchResult.getCandidates())) {
                // With no city yet, the district's parent city is taken directly from the city
                // set; it stays null if the parentId is unknown.
                if (city == null) {
                    city = findCityById(district.getParentId());
                } else if (!Objects.equals(district.getParentId(), city.id)) {
                    // The district's parent differs from the matched city. With a known province,
                    // the city is replaced by the district's parent when that parent belongs to
                    // the province; otherwise the district is dropped. With no province, both are
                    // kept as found.
                    if (province != null) {
                        IdAndNameAndParentId cityByIdAndProvinceId =
                                findCityByIdAndProvinceId(district.getParentId(), province.getId());
                        if (cityByIdAndProvinceId != null) {
                            city = cityByIdAndProvinceId;
                        } else {
                            district = null;
                        }
                    }
                }
            } else {
                if (city == null) {
                    // Candidates are a TreeSet ordered by score descending, then id ascending, so
                    // the first candidate whose parent city exists (and lies in the matched
                    // province, if any) wins.
                    for (StringMatcher.SourceAndScore candidate : districtMatchResult.getCandidates()) {
                        IdAndNameAndParentId candidateCity = findCityById(candidate.source.parentId);
                        if (candidateCity == null) {
                            continue;
                        }
                        if (province == null) {
                            district = candidate.source;
                            city = candidateCity;
                            break;
                        } else if (Objects.equals(candidateCity.getParentId(), province.id)) {
                            district = candidate.source;
                            city = candidateCity;
                            break;
                        }
                    }
                    // No candidate had a usable parent city, so the district is dropped rather
                    // than returned without a city.
                    if (city == null) {
                        district = null;
                    }
                } else if (!Objects.equals(district.getParentId(), city.id)) {
                    if (province != null) {
                        // Takes the highest-ranked candidate whose parent city belongs to the
                        // province and switches the city to it. If none qualifies, the mismatched
                        // pair from above is left as it was.
                        for (StringMatcher.SourceAndScore candidate : districtMatchResult.getCandidates()) {
                            IdAndNameAndParentId cityByIdAndProvinceId = findCityByIdAndProvinceId(candidate.source.getParentId(), province.id);
                            if (cityByIdAndProvinceId != null) {
                                city = cityByIdAndProvinceId;
                                district = candidate.source;
                                break;
                            }
                        }
                    } else {
                        // Without a province, only candidates that are children of the already
                        // matched city are kept.
                        String parentCityId = city.getId();
                        List<StringMatcher.SourceAndScore> candidatesOfCity = districtMatchResult.getCandidates()
                                .stream()
                                .filter(p -> Objects.equals(p.getSource().getParentId(), parentCityId))
                                .collect(Collectors.toList());
                        // Zero children gives null and one gives that child. Several are put into
                        // a TreeSet, whose first element has the highest score and, on equal
                        // scores, the smallest id.
                        district = candidatesOfCity.isEmpty() ? null : (
                                candidatesOfCity.size() == 1 ? candidatesOfCity.get(0).source : Sets.newTreeSet(candidatesOfCity).iterator().next().source
                        );
                    }
                }
            }
        }
        // The city decides the province whenever they disagree or the province is missing. If the
        // city's parentId is not in the province set, province becomes null.
        if (city != null && (province == null || !Objects.equals(city.parentId, province.id))) {
            province = findProvinceById(city.getParentId());
        }
        return GeoParseResult.builder()
                .originalAddress(address)
                .province(province)
                .city(city)
                .district(district)
                .build();
    }

    /**
     * Builds the parent filter for the district matcher from whichever upper level is marked
     * matched, preferring the city.
     */
    private StringMatcher.MatchResult getMatchResult(String addressForDistrictParse, StringMatcher.MatchResult provinceMatchResult, StringMatcher.MatchResult cityMatchResult) {
        StringMatcher.MatchResult districtMatchResult;
        if (cityMatchResult.isMatched()) {
            districtMatchResult = matchDistrictForCities(addressForDistrictParse, cityMatchResult);
        } else if (provinceMatchResult.isMatched()) {
            // A matched province with no city allows districts of every city under that province.
            districtMatchResult = matchDistrictForCities(addressForDistrictParse,
                    findByParentId(this.cities, provinceMatchResult.bestCandidate.source.getId()));
        } else {
            districtMatchResult = matchDistrictForCities(addressForDistrictParse);
        }
        return districtMatchResult;
    }

    /**
     * Linear scan of the province set; returns null when no province has this id.
     */
    private IdAndNameAndParentId findProvinceById(String id) {
        for (IdAndNameAndParentId sourceProvince : this.provinces) {
            if (Objects.equals(sourceProvince.getId(), id)) {
                return sourceProvince;
            }
        }
        return null;
    }

    /**
     * Linear scan of the city set by id only; returns null when absent.
     */
    private IdAndNameAndParentId findCityById(String id) {
        for (IdAndNameAndParentId sourceCity : this.cities) {
            if (Objects.equals(sourceCity.getId(), id)) {
                return sourceCity;
            }
        }
        return null;
    }

    /**
     * Matches a city only if it has this id and also belongs to the given province, so a city
     * outside the province gives null.
     */
    private IdAndNameAndParentId findCityByIdAndProvinceId(String id, String provinceId) {
        for (IdAndNameAndParentId sourceCity : this.cities) {
            if (Objects.equals(sourceCity.getId(), id)
                    && Objects.equals(sourceCity.getParentId(), provinceId)) {
                return sourceCity;
            }
        }
        return null;
    }

    /**
     * Returns the text after the matched name so the next level searches only what follows. It
     * tries the best candidate's full nameForMatch, then matchedKey, and finally deletes one
     * occurrence of each matchedKey character. Both split and replaceFirst treat the key as a
     * regular expression. Example: matchedKey "AB" on "xAyBz" gives "xyBz" and then "xyz".
     */
    private String fixedAddress(String sourceKey, StringMatcher.MatchResult matchResult) {
        if (matchResult != StringMatcher.NULL && sourceKey.contains(matchResult.sourceKey)) {
            // The split limit of 2 cuts at the first occurrence only and keeps an empty tail:
            // "ABCD" on "zzABCD" gives "".
            return sourceKey.split(matchResult.sourceKey, 2)[1];
        } else if (matchResult != StringMatcher.NULL && StringUtils.isNotEmpty(matchResult.matchedKey) && sourceKey.contains(matchResult.matchedKey)) {
            return sourceKey.split(matchResult.matchedKey, 2)[1];
        } else if (matchResult != StringMatcher.NULL && StringUtils.isNotBlank(matchResult.matchedKey)) {
            char[] matchedChars = matchResult.matchedKey.toCharArray();
            for (char matchedChar : matchedChars) {
                sourceKey = sourceKey.replaceFirst(String.valueOf(matchedChar), "");
            }
        }
        return sourceKey;
    }

    /**
     * Wraps each child of parentId in a MatchResult marked matched with score 0, because
     * StringMatcher.match reads only matched and bestCandidate from its parents. Each city must
     * have a non-null parentId, since equals is called on it.
     */
    private StringMatcher.MatchResult[] findByParentId(Collection<IdAndNameAndParentId> candidates, String parentId) {
        return candidates.stream()
                .filter(p -> p.getParentId().equals(parentId))
                .distinct()
                .map(e -> new StringMatcher.MatchResult(true, null, null,
                        new StringMatcher.SourceAndScore(e, 0), null))
                .distinct()
                .toArray(StringMatcher.MatchResult[]::new);
    }

    /**
     * Entry point for building a parser; unset sets stay null, and null sets make every lookup
     * return NULL.
     */
    public static GeoParserBuilder builder() {
        return new GeoParserBuilder();
    }


    /**
     * Collects the constructor arguments without validation; each build() creates a new parser
     * with fresh matchers and caches.
     */
    public static class GeoParserBuilder {
        private Set<IdAndNameAndParentId> provinces;
        private Set<IdAndNameAndParentId> cities;
        private Set<IdAndNameAndParentId> districts;
        private Boolean allowDistrictMatchByCharts;

        GeoParserBuilder() {
        }

        public GeoParserBuilder provinces(Set<IdAndNameAndParentId> provinces) {
            this.provinces = provinces;
            return this;
        }

        public GeoParserBuilder cities(Set<IdAndNameAndParentId> cities) {
            this.cities = cities;
            return this;
        }

        public GeoParserBuilder districts(Set<IdAndNameAndParentId> districts) {
            this.districts = districts;
            return this;
        }

        public GeoParserBuilder allowDistrictMatchByCharts(Boolean allowDistrictMatchByCharts) {
            this.allowDistrictMatchByCharts = allowDistrictMatchByCharts;
            return this;
        }

        public GeoParser build() {
            return new GeoParser(this.provinces, this.cities, this.districts, this.allowDistrictMatchByCharts);
        }

        @Override
        public String toString() {
            return "GeoParser.GeoParserBuilder(provinces=" + this.provinces + ", cities=" + this.cities + ", districts=" + this.districts + ", allowDistrictMatchByCharts=" + this.allowDistrictMatchByCharts + ")";
        }
    }


    /**
     * Output of parse; any of the three levels may be null when no consistent match was found.
     */
    public static class GeoParseResult {
        private String originalAddress;
        @Nullable
        private IdAndNameAndParentId province;
        @Nullable
        private IdAndNameAndParentId city;
        @Nullable
        private IdAndNameAndParentId district;

        /**
         * Names are joined only when a district was resolved. For example, province "P", city "C"
         * and district "D" give "PCD", and a null province gives "CD". Without a district the
         * original address is returned.
         */
        @Nullable
        public String getFullAddress() {
            if (district != null) {
                return (province == null ? "" : province.getName())
                        + (city == null ? "" : city.getName())
                        + district.getName();
            }
            return originalAddress;
        }

        @JsonIgnore
        @Nullable
        public String getProvinceId() {
            return province == null ? null : province.getId();
        }

        @JsonIgnore
        @Nullable
        public String getCityId() {
            return city == null ? null : city.getId();
        }

        @JsonIgnore
        @Nullable
        public String getDistrictId() {
            return district == null ? null : district.getId();
        }

        /**
         * Package-private; use builder(), which passes the four values through unchanged.
         */
        GeoParseResult(String originalAddress, @Nullable IdAndNameAndParentId province, @Nullable IdAndNameAndParentId city, @Nullable IdAndNameAndParentId district) {
            this.originalAddress = originalAddress;
            this.province = province;
            this.city = city;
            this.district = district;
        }

        public static GeoParseResultBuilder builder() {
            return new GeoParseResultBuilder();
        }

        public String getOriginalAddress() {
            return this.originalAddress;
        }

        @Nullable
        public IdAndNameAndParentId getProvince() {
            return this.province;
        }

        @Nullable
        public IdAndNameAndParentId getCity() {
            return this.city;
        }

        @Nullable
        public IdAndNameAndParentId getDistrict() {
            return this.district;
        }

        @Override
        public String toString() {
            return "GeoParser.GeoParseResult(originalAddress=" + this.getOriginalAddress() + ", province=" + this.getProvince() + ", city=" + this.getCity() + ", district=" + this.getDistrict() + ")";
        }

        /**
         * Plain value collector for GeoParseResult; unset fields stay null.
         */
        public static class GeoParseResultBuilder {
            private String originalAddress;
            private IdAndNameAndParentId province;
            private IdAndNameAndParentId city;
            private IdAndNameAndParentId district;

            GeoParseResultBuilder() {
            }

            public GeoParseResultBuilder originalAddress(String originalAddress) {
                this.originalAddress = originalAddress;
                return this;
            }

            public GeoParseResultBuilder province(IdAndNameAndParentId province) {
                this.province = province;
                return this;
            }

            public GeoParseResultBuilder city(IdAndNameAndParentId city) {
                this.city = city;
                return this;
            }

            public GeoParseResultBuilder district(IdAndNameAndParentId district) {
                this.district = district;
                return this;
            }

            public GeoParseResult build() {
                return new GeoParseResult(this.originalAddress, this.province, this.city, this.district);
            }

            @Override
            public String toString() {
                return "GeoParser.GeoParseResult.GeoParseResultBuilder(originalAddress=" + this.originalAddress + ", province=" + this.province + ", city=" + this.city + ", district=" + this.district + ")";
            }
        }
    }


    /**
     * Pairs a record with the name it is indexed under after suffix stripping. equals and hashCode
     * use only the record, so collecting wrappers into a set keeps one wrapper per distinct
     * record.
     */
    private static class IdAndNameAndParentIdForMatch {
        private IdAndNameAndParentId idAndNameAndParentId;
        /**
         * Not final: the StringMatcher constructor shortens it in place while it strips suffixes.
         */
        private String fixedNameForMatch;

        public IdAndNameAndParentIdForMatch(IdAndNameAndParentId idAndNameAndParentId, String fixedNameForMatch) {
            this.idAndNameAndParentId = idAndNameAndParentId;
            this.fixedNameForMatch = fixedNameForMatch;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof IdAndNameAndParentIdForMatch)) return false;
            final IdAndNameAndParentIdForMatch other = (IdAndNameAndParentIdForMatch) o;
            if (!other.canEqual(this)) return false;
            final Object this$idAndNameAndParentId = this.idAndNameAndParentId;
            final Object other$idAndNameAndParentId = other.idAndNameAndParentId;
            if (this$idAndNameAndParentId == null ? other$idAndNameAndParentId != null : !this$idAndNameAndParentId.equals(other$idAndNameAndParentId))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof IdAndNameAndParentIdForMatch;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $idAndNameAndParentId = this.idAndNameAndParentId;
            result = result * PRIME + ($idAndNameAndParentId == null ? 43 : $idAndNameAndParentId.hashCode());
            return result;
        }
    }


    /**
     * A node of the region tree. parentId links it to the level above, and nameForMatch, when set,
     * replaces name for all matching.
     */
    public static class IdAndNameAndParentId {
        private String id;
        private String name;
        private String nameForMatch;
        private String parentId;
        private IdAndNameAndParentId parent;

        public String getNameForMatch() {
            // Falls back to name when nameForMatch is null, so matching, equality and hashing all
            // see the effective name.
            return this.nameForMatch == null ? name : nameForMatch;
        }

        @Override
        public String toString() {
            return name + "_" + id + "_" + parentId;
        }

        public static IdAndNameAndParentIdBuilder builder() {
            return new IdAndNameAndParentIdBuilder();
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getParentId() {
            return this.parentId;
        }

        public IdAndNameAndParentId getParent() {
            return this.parent;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof IdAndNameAndParentId)) return false;
            final IdAndNameAndParentId other = (IdAndNameAndParentId) o;
            if (!other.canEqual(this)) return false;
            final Object this$id = this.getId();
            final Object other$id = other.getId();
            if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
            final Object this$nameForMatch = this.getNameForMatch();
            final Object other$nameForMatch = other.getNameForMatch();
            if (this$nameForMatch == null ? other$nameForMatch != null : !this$nameForMatch.equals(other$nameForMatch))
                return false;
            return true;
        }

        protected boolean canEqual(final Object other) {
            return other instanceof IdAndNameAndParentId;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $id = this.getId();
            result = result * PRIME + ($id == null ? 43 : $id.hashCode());
            final Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            final Object $nameForMatch = this.getNameForMatch();
            result = result * PRIME + ($nameForMatch == null ? 43 : $nameForMatch.hashCode());
            return result;
        }

        public IdAndNameAndParentId() {
        }

        public IdAndNameAndParentId(String id, String name, String nameForMatch, String parentId, IdAndNameAndParentId parent) {
            this.id = id;
            this.name = name;
            this.nameForMatch = nameForMatch;
            this.parentId = parentId;
            this.parent = parent;
        }

        /**
         * Plain value collector; build() passes every field through unchanged, including nulls.
         */
        public static class IdAndNameAndParentIdBuilder {
            private String id;
            private String name;
            private String nameForMatch;
            private String parentId;
            private IdAndNameAndParentId parent;

            IdAndNameAndParentIdBuilder() {
            }

            public IdAndNameAndParentIdBuilder id(String id) {
                this.id = id;
                return this;
            }

            public IdAndNameAndParentIdBuilder name(String name) {
                this.name = name;
                return this;
            }

            public IdAndNameAndParentIdBuilder nameForMatch(String nameForMatch) {
                this.nameForMatch = nameForMatch;
                return this;
            }

            public IdAndNameAndParentIdBuilder parentId(String parentId) {
                this.parentId = parentId;
                return this;
            }

            public IdAndNameAndParentIdBuilder parent(IdAndNameAndParentId parent) {
                this.parent = parent;
                return this;
            }

            public IdAndNameAndParentId build() {
                return new IdAndNameAndParentId(this.id, this.name, this.nameForMatch, this.parentId, this.parent);
            }

            @Override
            public String toString() {
                return "GeoParser.IdAndNameAndParentId.IdAndNameAndParentIdBuilder(id=" + this.id + ", name=" + this.name + ", nameForMatch=" + this.nameForMatch + ", parentId=" + this.parentId + ", parent=" + this.parent + ")";
            }
        }
    }


    /**
     * An index from name keys to scored records. Full names (with and without suffixes) map to
     * score 100, and windows of width minimumMatchedLength map to scores that fall with their
     * position in the name. Results are cached per address and parent set.
     */
    private static class StringMatcher extends HashMap<String, Set<StringMatcher.SourceAndScore>> {

        /**
         * Defaults for the convenience constructor: at most 3000 cached results, each expiring two
         * minutes after it is written.
         */
        public static long DEFAULT_CACHE_SIZE = 3000;
        public static int DEFAULT_EXPIRE_MINUTE = 2;

        /**
         * Length of the longest nameForMatch. It bounds how much of an address is scanned and how
         * far into the address a name may start and still count.
         */
        private int maxStringLengthForMatch = 0;
        /**
         * Stored as at least 1, and used as the window width in match() and as the prefix length
         * every winner must show in the address.
         */
        private int minimumMatchedLength;
        private boolean allowDistrictMatchByCharts = false;

        private Set<IdAndNameAndParentIdForMatch> sources;

        /**
         * Guava cache keyed by the address, plus the sorted parent ids when parents are given; a
         * cached result is returned as the same object on later hits.
         */
        private Cache<String, MatchResult> cache;

        /**
         * Left null when no suffixes are given, which disables address trimming and the character
         * fallback in match().
         */
        private String[] ignoreSuffixes;

        /**
         * Shared unmatched result: matched is false and the best and only candidate has id "0" and
         * name "null". Callers test isMatched() rather than checking for null.
         */
        private static MatchResult NULL;

        static {

            // Runs once per class load, so every matcher returns the same NULL instance.
            IdAndNameAndParentId idAndNameAndParentIdOfNull = IdAndNameAndParentId.builder()
                    .id("0")
                    .name("null")
                    .build();
            SourceAndScore sourceAndScoreOfNull = new SourceAndScore(idAndNameAndParentIdOfNull, 0);
            NULL = MatchResult.builder()
                    .bestCandidate(sourceAndScoreOfNull)
                    .candidates(Sets.newHashSet(sourceAndScoreOfNull))
                    .build();
        }

        /**
         * Uses the default cache size and expiry.
         */
        public StringMatcher(@Nonnull Set<IdAndNameAndParentId> sources, int minimumMatchedLength, boolean allowDistrictMatchByCharts, String... ignoreSuffixes) {
            this(sources, minimumMatchedLength, allowDistrictMatchByCharts, DEFAULT_CACHE_SIZE, TimeUnit.MINUTES, DEFAULT_EXPIRE_MINUTE, ignoreSuffixes);
        }

        public StringMatcher(@Nonnull Set<IdAndNameAndParentId> sources, int minimumMatchedLength, boolean allowDistrictMatchByCharts, long cacheSize, TimeUnit timeUnit, int cacheExpireTime, String... ignoreSuffixes) {
            super(sources.size());
            this.allowDistrictMatchByCharts = allowDistrictMatchByCharts;
            // The clamp applies only to the stored field; the window loop below reads the
            // parameter as given.
            this.minimumMatchedLength = Math.max(1, minimumMatchedLength);

            // Wraps each record with its effective name, which is shortened next; equal records
            // become a single wrapper.
            Set<IdAndNameAndParentIdForMatch> processedSource =
                    sources.stream()
                            .map(e -> new IdAndNameAndParentIdForMatch(e, e.getNameForMatch()))
                            .collect(Collectors.toSet());
            if (ArrayUtils.isNotEmpty(ignoreSuffixes)) {
                for (IdAndNameAndParentIdForMatch source : processedSource) {
                    for (String ignoreSuffix : ignoreSuffixes) {
                        // Suffixes are checked in array order against the current, possibly
                        // already shortened name, so one name can lose more than one suffix.
                        if (source.fixedNameForMatch.endsWith(ignoreSuffix)) {
                            source.fixedNameForMatch = source.fixedNameForMatch.substring(0, source.fixedNameForMatch.length() - ignoreSuffix.length());
                        }
                    }
                }
                this.ignoreSuffixes = ignoreSuffixes;
            }
            this.sources = processedSource;
            // With a cache size of zero or less no cache is built.
            if (cacheSize > 0) {
                this.cache = CacheBuilder.newBuilder()
                        .maximumSize(cacheSize)
                        .expireAfterWrite(cacheExpireTime, timeUnit)
                        .build();
            }
            // First pass indexes whole names. A name whose suffix was stripped is stored under
            // both its short and full forms, both at score 100.
            for (IdAndNameAndParentIdForMatch source : processedSource) {
                // 完整匹配时分数+100
                Set<SourceAndScore> sourceSet = this.getOrDefault(source.fixedNameForMatch, Sets.newTreeSet());
                sourceSet.add(new SourceAndScore(source.idAndNameAndParentId, 100));
                this.put(source.fixedNameForMatch, sourceSet);
                if (!Objects.equals(source.idAndNameAndParentId.getNameForMatch(), source.fixedNameForMatch)) {
                    sourceSet = this.getOrDefault(source.idAndNameAndParentId.getNameForMatch(), Sets.newTreeSet());
                    sourceSet.add(new SourceAndScore(source.idAndNameAndParentId, 100));
                    this.put(source.idAndNameAndParentId.getNameForMatch(), sourceSet);
                }
                // The maximum is finished in this first pass, so every window score in the second
                // pass uses the final longest length.
                maxStringLengthForMatch = Math.max(this.maxStringLengthForMatch, source.idAndNameAndParentId.getNameForMatch().length());
            }
            for (IdAndNameAndParentIdForMatch source : processedSource) {
                // Names no longer than the window width are indexed only as whole names.
                if (source.fixedNameForMatch.length() <= minimumMatchedLength) {
                    continue;
                }
                int startIndex = 0;
                // Slides a window of the given width over the stripped name. With width 2, longest
                // name length 4 and name "ABCD", the keys are AB=4, BC=3 and CD=2.
                for (int keyEndIndex = minimumMatchedLength; keyEndIndex <= source.fixedNameForMatch.length(); keyEndIndex++) {
                    String key = source.fixedNameForMatch.substring(startIndex, keyEndIndex);
                    Set<SourceAndScore> sourceAndScoreSet = this.getOrDefault(key, Sets.newTreeSet());
                    // Score is the longest-name length minus the window's start, so hits near the
                    // front of a name weigh more.
                    SourceAndScore data = new SourceAndScore(source.idAndNameAndParentId, maxStringLengthForMatch - startIndex);
                    sourceAndScoreSet.add(data);
                    this.put(key, sourceAndScoreSet);
                    startIndex++;
                }
            }
        }

        /**
         * Matching without any parent restriction.
         */
        @Nonnull
        public MatchResult match(String address) {
            return match(address, new MatchResult[0]);
        }

        /**
         * Tries, in order: an exact key for the whole address (or the address with a suffix
         * trimmed), then windows of the address, then containment of a stripped name, then
         * optional single characters. Scores are summed per record and the highest one that passes
         * the prefix and parent checks wins.
         */
        @Nonnull
        public MatchResult match(String address, MatchResult... candidateParents) {
            // A cache hit is returned at once, before any scoring.
            MatchResult cachedTarget = getFromCache(address, candidateParents);
            if (cachedTarget != null) {
                return cachedTarget;
            }
            String fixedAddress = address;
            Map<SourceAndScore, Integer> dataToScore = new HashMap<>(fixedAddress.length());
            Map<SourceAndScore, Integer> dataToMatchTimes = new HashMap<>(fixedAddress.length());
            Set<SourceAndScore> sourceAndScoreSetOfCandidate = this.get(address);
            // Suffix trimming is tried only when the raw address is not itself a key.
            if (sourceAndScoreSetOfCandidate == null && ArrayUtils.isNotEmpty(this.ignoreSuffixes)) {
                boolean addressFixed = false;

                // First choice: drop a trailing suffix, using the first one in array order that
                // the address ends with, provided the address is longer than the window width.
                if (fixedAddress.length() > this.minimumMatchedLength) {
                    for (String ignoreSuffix : this.ignoreSuffixes) {
                        if (address.endsWith(ignoreSuffix)) {
                            fixedAddress = address.substring(0, address.length() - ignoreSuffix.length());
                            addressFixed = true;
                            break;
                        }
                    }
                }
                // Otherwise the address is cut just before the first suffix (in array order) that
                // occurs after position 0 and before the longest name length. For example, "XY市ZZ"
                // becomes "XY".
                if (!addressFixed) {
                    for (String ignoreSuffix : this.ignoreSuffixes) {
                        int suffixIndex = address.indexOf(ignoreSuffix);
                        if (suffixIndex > 0 && suffixIndex < maxStringLengthForMatch) {
                            fixedAddress = address.substring(0, suffixIndex);
                            break;
                        }
                    }
                }
                sourceAndScoreSetOfCandidate = this.get(fixedAddress);
            }
            if (CollectionUtils.isNotEmpty(sourceAndScoreSetOfCandidate)) {
                // On an exact key hit, records whose parent is one of the given parents are kept;
                // if none are, all records under the key are kept.
                if (ArrayUtils.isNotEmpty(candidateParents)) {
                    for (SourceAndScore sourceAndScoreOfCandidate : sourceAndScoreSetOfCandidate) {
                        for (MatchResult parent : candidateParents) {
                            if (Objects.equals(sourceAndScoreOfCandidate.getSource().getParentId(), parent.bestCandidate.source.getId())) {
                                dataToScore.put(sourceAndScoreOfCandidate, sourceAndScoreOfCandidate.getScore());
                            }
                        }
                    }
                }
                if (dataToScore.isEmpty()) {
                    for (SourceAndScore sourceAndScore : sourceAndScoreSetOfCandidate) {
                        dataToScore.put(sourceAndScore, sourceAndScore.getScore());
                    }
                }
            }
            List<String> matchedKey = new ArrayList<>(fixedAddress.length());
            // Windows cover at most the first maxStringLengthForMatch characters of the address.
            int maxIndex = Math.min(this.maxStringLengthForMatch, fixedAddress.length());
            // Window scan, used only without an exact hit. With index AB=4, BC=3, CD=2 and address
            // "ABCDE", the windows AB, BC and CD add 4-0, 3-1 and 2-2 to record ABCD, for 6 in
            // total.
            if (dataToScore.isEmpty()) {
                int keyEndIndex = this.minimumMatchedLength;
                int startIndex = 0;
                for (; keyEndIndex <= maxIndex; keyEndIndex++) {
                    String key = fixedAddress.substring(startIndex, keyEndIndex);
                    Set<SourceAndScore> data = this.get(key);

                    if (CollectionUtils.isNotEmpty(data)) {
                        matchedKey.add(key);
                        for (SourceAndScore candidate : data) {
                            Integer score = dataToScore.getOrDefault(candidate, 0);
                            Integer matchedTimes = dataToMatchTimes.getOrDefault(candidate, 0);
                            // Score falls with the window's start in the address as well as in the
                            // name. Records are map keys compared by record only, so all windows
                            // of one record add to a single total.
                            dataToScore.put(candidate, score + candidate.getScore() - startIndex);
                            dataToMatchTimes.put(candidate, matchedTimes + 1);
                        }
                    }
                    startIndex++;
                }
            }
            if (dataToScore.isEmpty()) {
                // ignore suffix
                for (IdAndNameAndParentIdForMatch source : this.sources) {
                    // A one-character stripped name is tested in its full form, since a single
                    // character would match too easily. The first containing record in set
                    // iteration order is returned with score 0 and no candidates, and no parent
                    // filter applies.
                    if (fixedAddress.contains(source.fixedNameForMatch.length() > 1 ? source.fixedNameForMatch : source.idAndNameAndParentId.getNameForMatch())) {
                        MatchResult matchResult = MatchResult.builder()
                                .matched(true)
                                .bestCandidate(new SourceAndScore(source.idAndNameAndParentId, 0))
                                .build();
                        return cacheResult(address, StringUtils.join(matchedKey, ""), matchResult, candidateParents);
                    }
                }
                if (allowDistrictMatchByCharts) {
                    // Only the first minimumMatchedLength characters of the address take part.
                    fixedAddress = StringUtils.substring(fixedAddress, 0, minimumMatchedLength);
                    if (ArrayUtils.isNotEmpty(this.ignoreSuffixes)) {
                        for (String ignoreSuffix : this.ignoreSuffixes) {
                            String matchKey = fixedAddress;
                            // Characters from the first occurrence of the suffix onward are
                            // ignored.
                            if (fixedAddress.contains(ignoreSuffix)) {
                                matchKey = fixedAddress.split(ignoreSuffix, 2)[0];
                            }
                            if (StringUtils.isBlank(matchKey)) {
                                continue;
                            }
                            char[] chars = matchKey.toCharArray();
                            for (int i = 0; i < chars.length; i++) {
                                String singleKey = String.valueOf(chars[i]);
                                for (IdAndNameAndParentIdForMatch source : this.sources) {
                                    // Each character adds a score to every record whose stripped
                                    // name contains it.
                                    if (!source.fixedNameForMatch.contains(singleKey)) {
                                        continue;
                                    }
                                    matchedKey.add(singleKey);
                                    // Score is maxIndex minus the character's position in the
                                    // name, and the line below also subtracts its position in the
                                    // address. With maxIndex 3 and name "QX", an 'X' at address
                                    // index 0 adds 2. The scan repeats for each suffix, so the
                                    // same character can add its score once per suffix.
                                    SourceAndScore candidate = new SourceAndScore(source.idAndNameAndParentId, maxIndex - source.fixedNameForMatch.indexOf(singleKey));
                                    Integer score = dataToScore.getOrDefault(candidate, 0);
                                    Integer matchedTimes = dataToMatchTimes.getOrDefault(candidate, 0);
                                    dataToScore.put(candidate, score + candidate.getScore() - i);
                                    dataToMatchTimes.put(candidate, matchedTimes + 1);
                                }
                            }
                        }
                    }
                }
            }
            // Nothing scored at all, so NULL is cached for this address and parent set.
            if (dataToScore.isEmpty()) {
                return cacheResult(address, StringUtils.join(matchedKey, ""), NULL, candidateParents);
            }
            SourceAndScore target = null;
            Set<SourceAndScore> candidates = Sets.newTreeSet();
            int previousScore = 0;
            for (Map.Entry<SourceAndScore, Integer> dataToScoreEntry : dataToScore.entrySet()) {
                // Every scored record must have a nameForMatch at least minimumMatchedLength long,
                // or substring throws. Its opening characters must appear in the address, starting
                // no later than the longest name length.
                String keyOfMustMatched = dataToScoreEntry.getKey().getSource().getNameForMatch().substring(0, this.minimumMatchedLength);
                if (!address.contains(keyOfMustMatched) || address.indexOf(keyOfMustMatched) > maxStringLengthForMatch) {
                    continue;
                }
                // With parents given, only records whose parentId equals a matched parent's best
                // id can win or become candidates.
                if (ArrayUtils.isNotEmpty(candidateParents)) {
                    boolean isChildOfCandidateParents = false;
                    for (MatchResult parent : candidateParents) {
                        if (parent.isMatched() && Objects.equals(dataToScoreEntry.getKey().getSource().getParentId(), parent.bestCandidate.source.getId())) {
                            isChildOfCandidateParents = true;
                            break;
                        }
                    }
                    if (!isChildOfCandidateParents) {
                        continue;
                    }
                }
                // The highest total wins. On a tie, a record whose full name appears early enough
                // in the address replaces the earlier one; which entry comes first depends on
                // HashMap iteration order.
                if (dataToScoreEntry.getValue() > previousScore) {
                    previousScore = dataToScoreEntry.getValue();
                    target = dataToScoreEntry.getKey();
                } else if ((dataToScoreEntry.getValue() == previousScore)
                        && address.contains(dataToScoreEntry.getKey().source.getNameForMatch())
                        && address.indexOf(dataToScoreEntry.getKey().source.getNameForMatch()) < maxStringLengthForMatch) {
                    previousScore = dataToScoreEntry.getValue();
                    target = dataToScoreEntry.getKey();
                }
                // Every record that passed both filters is kept as a candidate with its summed
                // score. parse uses these to swap in a district whose parent fits.
                candidates.add(new SourceAndScore(dataToScoreEntry.getKey().getSource(), dataToScoreEntry.getValue()));
            }
            // If filtering left no winner but only one record scored, it is still accepted when
            // its full name is in the address near enough to the start. This check does not apply
            // the parent filter again.
            if (target == null && dataToScore.size() == 1) {
                SourceAndScore candidate = dataToScore.keySet().iterator().next();
                if (address.contains(candidate.getSource().getNameForMatch())
                        && address.indexOf(candidate.getSource().getNameForMatch()) < maxStringLengthForMatch) {
                    target = candidate;
                }
            }
            if (target == null) {
                return cacheResult(address, StringUtils.join(matchedKey, ""), NULL, candidateParents);
            }
            MatchResult matchResult = MatchResult.builder()
                    .matched(true)
                    .bestCandidate(target)
                    .candidates(candidates)
                    .build();
            return cacheResult(address, StringUtils.join(matchedKey, ""), matchResult, candidateParents);
        }

        /**
         * The key is the address alone when no parents are given; otherwise a string built from
         * the sorted parent ids is appended, so the order of the parents does not change the key.
         */
        private MatchResult getFromCache(String address, MatchResult... candidateParents) {
            if (ArrayUtils.isEmpty(candidateParents)) {
                return cache.getIfPresent(address);
            }
            List<String> parentIds = Arrays.stream(candidateParents)
                    .map(e -> e.getBestCandidate().getSource().getId())
                    .sorted()
                    .collect(Collectors.toList());
            return cache.getIfPresent(address + StringUtils.join(parentIds));
        }


        /**
         * Stores the result under the same key that getFromCache builds, then fills sourceKey and
         * matchedKey on that same object for matched results, so cached hits carry them too.
         */
        private MatchResult cacheResult(String sourceKey, String matchedKey, @Nonnull MatchResult matchResult, MatchResult... candidateParents) {
            if (ArrayUtils.isEmpty(candidateParents)) {
                cache.put(sourceKey, matchResult);
            } else {
                List<String> parentIds = Arrays.stream(candidateParents)
                        .map(e -> e.bestCandidate.source.getId())
                        .sorted()
                        .collect(Collectors.toList());
                cache.put(sourceKey + StringUtils.join(parentIds), matchResult);
            }
            if (matchResult.isMatched()) {
                // matchedKey keeps the characters of the joined window keys that occur in the
                // winning name. Windows AB and XB with winner "ABCD" give "ABXB" and then "ABB";
                // this is the text fixedAddress removes.
                matchResult.sourceKey = matchResult.bestCandidate.source.getNameForMatch();
                StringBuilder sb = new StringBuilder();
                char[] matchedChars = matchedKey.toCharArray();
                for (char matchedChar : matchedChars) {
                    if (matchResult.sourceKey.contains(String.valueOf(matchedChar))) {
                        sb.append(matchedChar);
                    }
                }
                matchResult.matchedKey = sb.toString();
            }
            return matchResult;
        }


        /**
         * A record with a score. Ordering uses score and id while equality uses only the record,
         * so a TreeSet can hold one record twice with different scores, whereas a HashMap key
         * merges them.
         */
        private static class SourceAndScore implements Comparable<SourceAndScore> {
            private IdAndNameAndParentId source;
            private int score;

            @Override
            public int compareTo(SourceAndScore o) {
                // Higher score sorts first, then the smaller id; records with equal score and id
                // count as the same element in a TreeSet.
                return ComparisonChain.start()
                        .compare(o.getScore(), this.getScore())
                        .compare(this.getSource().getId(), o.getSource().getId())
                        .result();
            }

            @Override
            public String toString() {
                return source == null ? "null" : source.getNameForMatch() + ":" + score;
            }

            public SourceAndScore(IdAndNameAndParentId source, int score) {
                this.source = source;
                this.score = score;
            }

            public IdAndNameAndParentId getSource() {
                return this.source;
            }

            public int getScore() {
                return this.score;
            }

            @Override
            public boolean equals(final Object o) {
                if (o == this) return true;
                if (!(o instanceof SourceAndScore)) return false;
                final SourceAndScore other = (SourceAndScore) o;
                if (!other.canEqual(this)) return false;
                final Object this$source = this.getSource();
                final Object other$source = other.getSource();
                if (this$source == null ? other$source != null : !this$source.equals(other$source)) return false;
                return true;
            }

            protected boolean canEqual(final Object other) {
                return other instanceof SourceAndScore;
            }

            @Override
            public int hashCode() {
                final int PRIME = 59;
                int result = 1;
                final Object $source = this.getSource();
                result = result * PRIME + ($source == null ? 43 : $source.hashCode());
                return result;
            }
        }

        /**
         * Result of one match. sourceKey and matchedKey are empty until cacheResult fills them in
         * for a match, and candidates is null on the containment path.
         */
        private static class MatchResult {
            private boolean matched;
            private String sourceKey;
            private String matchedKey;
            private SourceAndScore bestCandidate;
            private Set<SourceAndScore> candidates;

            @Override
            public String toString() {
                return String.valueOf(bestCandidate);
            }

            MatchResult(boolean matched, String sourceKey, String matchedKey, SourceAndScore bestCandidate, Set<SourceAndScore> candidates) {
                this.matched = matched;
                this.sourceKey = sourceKey;
                this.matchedKey = matchedKey;
                this.bestCandidate = bestCandidate;
                this.candidates = candidates;
            }

            public static MatchResultBuilder builder() {
                return new MatchResultBuilder();
            }

            public boolean isMatched() {
                return this.matched;
            }

            public String getSourceKey() {
                return this.sourceKey;
            }

            public String getMatchedKey() {
                return this.matchedKey;
            }

            public SourceAndScore getBestCandidate() {
                return this.bestCandidate;
            }

            public Set<SourceAndScore> getCandidates() {
                return this.candidates;
            }

            /**
             * matched defaults to false, so results built without matched(true), such as NULL,
             * test as unmatched.
             */
            public static class MatchResultBuilder {
                private boolean matched;
                private String sourceKey;
                private String matchedKey;
                private SourceAndScore bestCandidate;
                private Set<SourceAndScore> candidates;

                MatchResultBuilder() {
                }

                public MatchResultBuilder matched(boolean matched) {
                    this.matched = matched;
                    return this;
                }

                public MatchResultBuilder sourceKey(String sourceKey) {
                    this.sourceKey = sourceKey;
                    return this;
                }

                public MatchResultBuilder matchedKey(String matchedKey) {
                    this.matchedKey = matchedKey;
                    return this;
                }

                public MatchResultBuilder bestCandidate(SourceAndScore bestCandidate) {
                    this.bestCandidate = bestCandidate;
                    return this;
                }

                public MatchResultBuilder candidates(Set<SourceAndScore> candidates) {
                    this.candidates = candidates;
                    return this;
                }

                public MatchResult build() {
                    return new MatchResult(this.matched, this.sourceKey, this.matchedKey, this.bestCandidate, this.candidates);
                }

                @Override
                public String toString() {
                    return "GeoParser.StringMatcher.MatchResult.MatchResultBuilder(matched=" + this.matched + ", sourceKey=" + this.sourceKey + ", matchedKey=" + this.matchedKey + ", bestCandidate=" + this.bestCandidate + ", candidates=" + this.candidates + ")";
                }
            }
        }
    }
}
