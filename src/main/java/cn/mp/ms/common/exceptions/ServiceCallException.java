/*
 * Business exception answered with HTTP 500 by the global handler. It can take over another
 * business exception's status code or fill a code's message template.
 */
package cn.mp.ms.common.exceptions;

public class ServiceCallException extends BusinessException {

	private static final long serialVersionUID = 8816019412359676968L;

	public ServiceCallException(StatusCode statusCode) {
        super(statusCode);
    }

    public ServiceCallException(BusinessException exception) {
        super(exception.getStatusCode());
    }

    public ServiceCallException(StatusCode statusCode, Object... param) {
        super(statusCode.getCode(), String.format(statusCode.getMessage(), param));
    }

}
