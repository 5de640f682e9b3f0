/*
 * Business exception whose varargs constructor keeps the status code's code and fills its message
 * template using String.format.
 */
package cn.mp.ms.common.exceptions;

public class BadRequestException extends BusinessException {

    private static final long serialVersionUID = 1062878404317371518L;

    public BadRequestException(StatusCode statusCode) {
        super(statusCode);
    }

    public BadRequestException(StatusCode statusCode, Object... param) {
        super(statusCode.getCode(), String.format(statusCode.getMessage(), param));
    }

}
