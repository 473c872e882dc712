/*
 * Runs BaiduMapUtil's three lookups against a local HTTP server started from
 * stubs/BaiduMapStub.java in a child Java process, by pointing a shared BaiduMapConfig's URL
 * templates at it. One more test uses an in-process server that replies with no body. The child
 * process is started once before all tests and destroyed after them.
 */
package cn.tellerex.common.utils.geo;

import cn.tellerex.common.utils.geo.vo.GeoDecodeResultVO;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class BaiduMapUtilTest {

    /**
     * Child JVM that serves the replies; it is kept in a field so stopStub can end it.
     */
    static Process stub;
    static BaiduMapConfig config = new BaiduMapConfig();

    /** Starts stubs/BaiduMapStub.java on a free port, as the README does, and points the config at it. */
    @BeforeAll
    static void startStub() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Launches the single source file directly with the running JDK's java; the port argument
        // 0 lets the server choose a free port. Because stderr is merged into stdout, a startup
        // error becomes the first line read.
        stub = new ProcessBuilder(java, "stubs/BaiduMapStub.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream(), StandardCharsets.UTF_8)).readLine();
        String base = line.substring(line.indexOf("http://"));
        // BaiduMapUtil fills the %s slots of each template with the call's arguments.
        config.setLocationDecodeUrl(base + "/geocoder/v2/?location=%s,%s&output=json&pois=1&ak=%s");
        config.setLocationEncodeUrl(base + "/geocoder/v2/?address=%s&output=json&ak=%s");
        config.setLocationByIP(base + "/location/ip?ip=%s&output=json&ak=%s");
    }

    @AfterAll
    static void stopStub() {
        stub.destroy();
    }

    @Test
    void threeCallsAgainstTheStandIn() {
        // Decode and encode return the reply text unchanged, so the checks look for substrings of
        // the JSON.
        assertThat(BaiduMapUtil.getLocationDecode(config, 30.66, 104.06))
                .contains("\"status\":0", "\"province\":\"四川省\"", "\"district\":\"武侯区\"");
        assertThat(BaiduMapUtil.getLocationEncode(config, "广东省深圳市南山区科技园"))
                .contains("\"status\":0", "\"lat\":22.533", "\"lng\":113.930");

        // A lookup by IP is parsed into fields, and the raw reply is kept alongside them.
        GeoDecodeResultVO byIp = BaiduMapUtil.getLocationByIP(config, "123.112.5.6");
        assertEquals("北京市", byIp.getProvince());
        assertEquals("北京市", byIp.getCity());
        assertEquals("131", byIp.getCityCode());
        assertEquals("东城区", byIp.getDistrict());
        assertThat(byIp.getRawResult()).contains("address_detail");
    }

    @Test
    void addressWithReservedCharactersArrivesWhole() {
        // The reply repeats the address it received, so finding it whole shows that #, space,
        // braces, &, % and + reached the server intact inside the query.
        assertThat(BaiduMapUtil.getLocationEncode(config, "光明路1#楼 {A&B} 100%+"))
                .contains("no place found for address: 光明路1#楼 {A&B} 100%+");
    }

    @Test
    void replyOfAnotherShapeKeepsOnlyTheRawText() {
        // For this IP the server replies with status 2 and no address fields, so the parsed fields
        // stay null and only the raw text is set.
        GeoDecodeResultVO unknown = BaiduMapUtil.getLocationByIP(config, "127.0.0.2");
        assertNull(unknown.getProvince());
        assertNull(unknown.getCityCode());
        assertThat(unknown.getRawResult()).contains("\"status\":2");
    }

    @Test
    void blankReplyGivesEmptyResult() throws Exception {
        // Port 0 picks a free port, and sendResponseHeaders with length -1 sends a 200 with no
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            BaiduMapConfig blank = new BaiduMapConfig();
            blank.setLocationByIP("http://127.0.0.1:" + server.getAddress().getPort() + "/location/ip?ip=%s&ak=%s");
            GeoDecodeResultVO result = BaiduMapUtil.getLocationByIP(blank, "1.2.3.4");
            // An empty reply yields a result object whose raw text and fields are null, rather
            // than a null result or an exception.
            assertNull(result.getRawResult());
            assertNull(result.getProvince());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop(0);
        }
    }
}
