/*
 * Concatenates URL path sections. It adds a '/' at a join where neither side has one and drops one
 * where both do, and it skips null sections after the first.
 */
package cn.tellerex.common.utils.network;

import cn.tellerex.common.exception.BusinessSilentException;
import cn.tellerex.common.exception.CommonExceptions;

import org.apache.commons.lang.ArrayUtils;

public class UrlUtils {
    public static final String PATH_JOIN_SYMBOL = "/";

    public static String join(String... pathSections) {
        // Passing no sections at all is a parameter error; a single section is returned unchanged,
        // even if it is null.
        if(ArrayUtils.isEmpty(pathSections)){
            throw new BusinessSilentException(CommonExceptions.PARAM_ERROR,"请传入正确的path");
        }
        if (pathSections.length == 1) {
            return pathSections[0];
        }

        String previousPath = pathSections[0];
        StringBuilder sb = new StringBuilder(previousPath);
        for (int i = 1; i < pathSections.length; i++) {
            String currentPathSection = pathSections[i];
            if(currentPathSection!=null){
                // previousPath is the last non-null section, so slashes are checked against it
                // rather than against the builder. Example: join("a/", "/b", null, "c") gives "a/"
                // + "b" + "/c" = "a/b/c".
                if (previousPath.endsWith(PATH_JOIN_SYMBOL)) {
                    if (currentPathSection.startsWith(PATH_JOIN_SYMBOL)) {
                        sb.append(currentPathSection.substring(1));
                    } else {
                        sb.append(currentPathSection);
                    }
                } else {
                    if (currentPathSection.startsWith(PATH_JOIN_SYMBOL)) {
                        sb.append(currentPathSection);
                    } else {
                        sb.append(PATH_JOIN_SYMBOL).append(currentPathSection);
                    }
                }
                previousPath = currentPathSection;
            }
        }
        return sb.toString();
    }
}
