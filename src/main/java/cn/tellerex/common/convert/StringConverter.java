/*
 * Splits a delimited string into a set of its distinct pieces.
 */
package cn.tellerex.common.convert;

import com.google.common.collect.Sets;

import java.util.HashSet;

import org.apache.commons.lang3.StringUtils;

public class StringConverter {

    public static HashSet<String> convertToHasSet(String source,String splitRegex){
        if (StringUtils.isBlank(source)){
            return Sets.newHashSet();
        }else{
        // StringUtils.split treats splitRegex as separator characters, not a regex, and drops
        // empty pieces: "a,,b,a" with "," gives {a, b}.
        return Sets.newHashSet(StringUtils.split(source,splitRegex));
        }
    }
}
