/*
 * Runtime exception carrying a StatusCode that the global handler reads. The code-and-message
 * constructor wraps both in a CustomStatusCode, so the status code field is set on every path.
 */
package cn.mp.ms.common.exceptions;

public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 323008275229932841L;

    private StatusCode statusCode;

    public BusinessException(StatusCode statusCode) {
        super(statusCode.getMessage());
        this.statusCode = statusCode;
    }

    public BusinessException(String code, String message) {
        super(message);
        this.statusCode = new CustomStatusCode(code, message);
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

}
