package cn.mp.ms.common.exceptions;

/**
 * 自定义状态码：任意 code 与 message 组成的 StatusCode
 */
public class CustomStatusCode implements StatusCode {

    private final String code;

    private final String message;

    public CustomStatusCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

}
