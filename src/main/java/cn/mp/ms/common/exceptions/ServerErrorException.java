/*
 * Business exception that reuses a status code unchanged and is handled like any other business
 * exception.
 */
package cn.mp.ms.common.exceptions;

public class ServerErrorException extends BusinessException {

    private static final long serialVersionUID = 467692928312962155L;

    public ServerErrorException(StatusCode statusCode) {
        super(statusCode);
    }

}
