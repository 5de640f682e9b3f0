/*
 * Turns exceptions thrown by controllers into map responses that hold status and message entries.
 * Spring picks the handler for the closest matching exception type. ServiceCallException and
 * ForbiddenException therefore reach their own handlers even though both extend BusinessException.
 * Other business exceptions go to handleBusinessException, which sets no status and so answers
 * with HTTP 200. Anything else falls through to the Throwable handler.
 */
package cn.mp.ms.common.exceptions;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class GlobalExceptionHandler {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @ExceptionHandler(BusinessException.class)
    @ResponseBody
    public Object handleBusinessException(BusinessException e) {
        StatusCode statusCode = e.getStatusCode();
        return this.addMsg(statusCode.getCode(), statusCode.getMessage());
    }

    @ExceptionHandler(ServiceCallException.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ResponseBody
    public Object handleServiceCallException(ServiceCallException e) {
        StatusCode statusCode = e.getStatusCode();
        Map<String, Object> map = new HashMap<>();
        map.put("status", statusCode.getCode());
        map.put("message", statusCode.getMessage());
        // Only service-call responses include the exception's class, next to its code and message.
        map.put("exception", e.getClass());
        return map;
    }

    @ExceptionHandler(ForbiddenException.class)
    @ResponseStatus(HttpStatus.UNAUTHORIZED)
    @ResponseBody
    public Object handleForbiddenException(ForbiddenException e) {
        StatusCode statusCode = e.getStatusCode();
        Map<String, Object> map = new HashMap<>();
        map.put("status", statusCode.getCode());
        map.put("message", statusCode.getMessage());
        return map;
    }

    @ExceptionHandler(Throwable.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    @ResponseBody
    public Object handleUnknowException(Throwable e) {
        // Only this catch-all handler logs, with the full stack trace; business exceptions are
        // answered without a log entry.
        this.logger.error(e.getMessage(), e);
        return this.addMsg("E00010001", ExceptionUtils.getRootCause(e).getMessage());
    }

    private Map<String, Object> addMsg(String status, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("message", message);
        // The data key is always present here, set to null, unlike the service-call and forbidden
        // maps, which have no data key.
        map.put("data", null);
        return map;
    }

}
