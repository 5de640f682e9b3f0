/*
 * Business exception that the global handler answers with HTTP 401.
 */
package cn.mp.ms.common.exceptions;

public class ForbiddenException extends BusinessException {

    public ForbiddenException(StatusCode statusCode) {
        super(statusCode);
    }

}
