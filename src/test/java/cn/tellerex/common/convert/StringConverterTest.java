/*
 * Checks that StringConverter.convertToHasSet treats each character of its second argument as a
 * separator.
 */
package cn.tellerex.common.convert;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class StringConverterTest {

    @Test
    void splitsOnSeparatorCharacters() {
        // "a,b;;c,a" splits into a, b, an empty piece, c and a; the empty piece is dropped and the
        // repeated a is kept once.
        assertThat(StringConverter.convertToHasSet("a,b;;c,a", ",;")).containsExactlyInAnyOrder("a", "b", "c");
        assertThat(StringConverter.convertToHasSet("  ", ",")).isEmpty();
        assertThat(StringConverter.convertToHasSet(null, ",")).isEmpty();
    }
}
