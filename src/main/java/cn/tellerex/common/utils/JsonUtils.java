/*
 * JSON helpers over one shared Jackson ObjectMapper with default settings; Jackson's checked
 * processing errors are rethrown as an unchecked RuntimeException with the original as cause.
 */
package cn.tellerex.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {

    /**
     * ObjectMapper is thread-safe once configured, so one static instance serves every caller.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    public static String obj2Json(Object obj) {
        try {
            return OBJECT_MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T json2Obj(String json, Class<T> clazz) {
        try {
            return OBJECT_MAPPER.readValue(json, clazz);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
