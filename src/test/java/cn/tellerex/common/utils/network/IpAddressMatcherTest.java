/*
 * Checks which text forms IpAddressMatcher accepts (single addresses, comma lists, last-octet
 * ranges, CIDR, a trailing 0 and *), how isInRange answers for each form, and which texts are
 * refused.
 */
package cn.tellerex.common.utils.network;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class IpAddressMatcherTest {

    @Test
    void singlesListsAndRanges() {
        IpAddressMatcher matcher = new IpAddressMatcher("192.168.1.1,192.168.2.1-5", "10.0.0.0");
        assertTrue(matcher.isInRange("192.168.1.1"));
        assertTrue(matcher.isInRange("192.168.2.5"));
        assertFalse(matcher.isInRange("192.168.2.6"));
        assertFalse(matcher.isInRange("192.168.1.2"));
        assertTrue(matcher.isInRange("10.0.0.254"));
        assertFalse(matcher.isInRange("10.0.0.255"));
        // null does not match here, and a matcher with no rules matches nothing.
        assertFalse(matcher.isInRange(null));
        assertFalse(new IpAddressMatcher().isInRange("192.168.1.1"));
    }

    @Test
    void cidrAndMatchAll() {
        IpAddressMatcher matcher = new IpAddressMatcher("172.16.0.1/12", "192.168.5.0/28");
        assertTrue(matcher.isInRange("172.31.255.1"));
        assertFalse(matcher.isInRange("172.32.0.1"));
        assertTrue(matcher.isInRange("192.168.5.14"));
        assertFalse(matcher.isInRange("192.168.5.15"));
        assertFalse(matcher.isInRange("192.168.5.16"));

        // Surrounding spaces are trimmed, and * makes every input match, null included.
        matcher.addIpRange(" * ");
        assertTrue(matcher.isInRange("8.8.4.4"));
        assertTrue(matcher.isInRange(null));
    }

    @Test
    void allInternalRanges() {
        IpAddressMatcher matcher = new IpAddressMatcher();
        // Adds the private address blocks; the asserts check one address each in 10.x, 172.20.x
        // and 192.168.x, and two addresses just outside them.
        matcher.addAllInternalIpRange();
        assertTrue(matcher.isInRange("10.200.3.4"));
        assertTrue(matcher.isInRange("172.20.0.9"));
        assertTrue(matcher.isInRange("192.168.100.200"));
        assertFalse(matcher.isInRange("192.169.0.1"));
        assertFalse(matcher.isInRange("11.0.0.1"));
    }

    @Test
    void refusedText() {
        // Refused: a first octet of 0, an octet above 255, a range starting at 0, a reversed
        // range, a non-number, and a CIDR with no address.
        for (String text : new String[]{"0.1.2.3", "1.2.3.256", "1.2.3.0-5", "1.2.3.9-5", "1.2.3.x", "/8"}) {
            assertThrows(IllegalArgumentException.class, () -> new IpAddressMatcher(text), text);
        }
        assertThrows(IllegalArgumentException.class, () -> new IpAddressMatcher().addIpRange(null));
        // A three-part address fails with ArrayIndexOutOfBoundsException rather than
        // IllegalArgumentException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new IpAddressMatcher("1.2.3"));
    }
}
