/*
 * Pins UrlUtils.join: segments meet at one slash and null segments are skipped. "a/" plus "//b"
 * gives "a//b", a lone segment comes back unchanged, and no segments fails with code 400.
 */
package cn.tellerex.common.utils.network;

import cn.tellerex.common.exception.BusinessSilentException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class UrlUtilsTest {

    @Test
    void joinsWithOneSlash() {
        assertEquals("http://h/a/b/c", UrlUtils.join("http://h/", "/a", "b/", "c"));
        assertEquals("a/b", UrlUtils.join("a", null, "b"));
        assertEquals("a//b", UrlUtils.join("a/", "//b"));
        assertEquals("only", UrlUtils.join("only"));
        assertEquals(400, assertThrows(BusinessSilentException.class, UrlUtils::join).getCode());
    }
}
