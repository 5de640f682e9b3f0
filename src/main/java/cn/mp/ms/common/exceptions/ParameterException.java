/*
 * Business exception whose message is the status code's template formatted with the given
 * parameters.
 */
package cn.mp.ms.common.exceptions;

public class ParameterException extends BusinessException {

    public ParameterException(StatusCode statusCode, Object... param) {
        super(statusCode.getCode(), String.format(statusCode.getMessage(), param));
    }

}
