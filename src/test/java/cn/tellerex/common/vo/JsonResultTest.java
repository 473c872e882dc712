/*
 * Pins how JsonResult is built. From data it gets code 200 and "success". From a BusinessException
 * it takes the error's code and description, with the detail message as data. From any other
 * exception it gets code 500, the exception's message and no data.
 */
package cn.tellerex.common.vo;

import cn.tellerex.common.exception.BusinessException;
import cn.tellerex.common.exception.CommonExceptions;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JsonResultTest {

    @Test
    void dataResultIsOk() {
        JsonResult<String> result = JsonResult.of("hi");
        assertEquals(200, result.getCode());
        assertEquals("success", result.getMsg());
        assertEquals("hi", result.getData());
        assertTrue(result.isOK());
        // isOK accepts code 0 as well as 200.
        assertTrue(new JsonResult<>(0, "ok").isOK());
        // PARAM_ERROR carries code 400 (asserted below), which isOK rejects.
        assertFalse(new JsonResult<>(CommonExceptions.PARAM_ERROR).isOK());
    }

    @Test
    void exceptionsBecomeErrorResults() {
        // The detail text "name missing" moves into data, while msg holds the enum's description.
        JsonResult<?> business = JsonResult.of(new BusinessException(CommonExceptions.PARAM_ERROR, "name missing"));
        assertEquals(400, business.getCode());
        assertEquals(CommonExceptions.PARAM_ERROR.getDescription(), business.getMsg());
        assertEquals("name missing", business.getData());

        JsonResult<?> other = JsonResult.of(new IllegalStateException("boom"));
        assertEquals(500, other.getCode());
        assertEquals("boom", other.getMsg());
        // A plain exception carries no data, only its message.
        assertNull(other.getData());
        assertFalse(other.isOK());

        // The constructor maps a BusinessException the same way JsonResult.of does, here
        // SERVER_ERROR to 500.
        JsonResult<?> fromException = new JsonResult<>(new BusinessException(CommonExceptions.SERVER_ERROR, "x"));
        assertEquals(500, fromException.getCode());
        assertEquals(CommonExceptions.SERVER_ERROR.getDescription(), fromException.getMsg());
    }
}
