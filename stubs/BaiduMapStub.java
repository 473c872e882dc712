// Stand-in for Baidu Map's web API (reverse geocoding, geocoding, location by IP), for running and
// testing BaiduMapUtil on this machine; it is not Baidu's service. It listens on 127.0.0.1 only and
// computes each answer from a small built-in table of places.
// Start: java stubs/BaiduMapStub.java [port]   (port 0 picks a free one; the first line printed names it)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class BaiduMapStub {

    /** province, city, city_code, district, lat, lng, IPv4 prefix */
    static final String[][] PLACES = {
            {"四川省", "成都市", "75", "武侯区", "30.642", "104.043", "171.221."},
            {"北京市", "北京市", "131", "东城区", "39.929", "116.416", "123.112."},
            {"上海市", "上海市", "289", "黄浦区", "31.232", "121.485", "116.228."},
            {"广东省", "深圳市", "340", "南山区", "22.533", "113.930", "113.87."},
            {"浙江省", "杭州市", "179", "西湖区", "30.260", "120.130", "115.236."},
    };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // In this stub no ak key is checked, whereas Baidu's web API refuses requests without one.
        server.createContext("/geocoder/v2/", exchange -> {
            Map<String, String> query = query(exchange);
            reply(exchange, query.containsKey("location") ? decode(query.get("location")) : encode(query.get("address")));
        });
        server.createContext("/location/ip", exchange -> reply(exchange, locate(query(exchange).get("ip"))));
        server.start();
        System.out.println("BaiduMapStub listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Reverse geocoding: the nearest place to "lat,lng". */
    static String decode(String location) {
        String[] latLng = location.split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            return error(2, "location is not lat,lng: " + location);
        }
        // Any coordinate resolves to the nearest of the five rows, however far away it is, unlike
        // Baidu, which describes the actual place.
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : PLACES) {
            double dLat = Double.parseDouble(place[4]) - lat;
            double dLng = Double.parseDouble(place[5]) - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        return String.format("{\"status\":0,\"result\":{\"location\":{\"lng\":%s,\"lat\":%s},\"formatted_address\":\"%s%s%s\","
                        + "\"addressComponent\":{\"country\":\"中国\",\"province\":\"%s\",\"city\":\"%s\",\"district\":\"%s\"},\"cityCode\":%s}}",
                lng, lat, nearest[0], nearest[1], nearest[3], nearest[0], nearest[1], nearest[3], nearest[2]);
    }

    /** Geocoding: the place whose district, else city, else province the address contains. */
    static String encode(String address) {
        int[] columns = {3, 1, 0};
        String[] levels = {"区县", "城市", "省份"};
        for (int i = 0; i < columns.length; i++) {
            for (String[] place : PLACES) {
                if (address != null && address.contains(place[columns[i]])) {
                    return String.format("{\"status\":0,\"result\":{\"location\":{\"lng\":%s,\"lat\":%s},\"precise\":0,\"level\":\"%s\"}}",
                            place[5], place[4], levels[i]);
                }
            }
        }
        return error(1, "no place found for address: " + address);
    }

    /** Location by IP: the place whose prefix the IP starts with. */
    static String locate(String ip) {
        for (String[] place : PLACES) {
            // Only these five fixed prefixes are known here; any other IP gets status 2, even
            // where Baidu would locate it.
            if (ip != null && ip.startsWith(place[6])) {
                return String.format("{\"address\":\"CN|%s|%s|None|None|0|0\",\"content\":{\"address\":\"%s%s\",\"address_detail\":"
                                + "{\"province\":\"%s\",\"city\":\"%s\",\"city_code\":%s,\"district\":\"%s\",\"street\":\"\",\"street_number\":\"\"},"
                                + "\"point\":{\"x\":\"%s\",\"y\":\"%s\"}},\"status\":0}",
                        place[0], place[1], place[0], place[1], place[0], place[1], place[2], place[3], place[5], place[4]);
            }
        }
        return error(2, "no place found for ip: " + ip);
    }

    static String error(int status, String message) {
        return String.format("{\"status\":%d,\"message\":\"%s\"}", status, message.replace("\\", "\\\\").replace("\"", "\\\""));
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
