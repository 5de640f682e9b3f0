package cn.mp.ms.common.exceptions;

/**
 * 接口返回的内容类型不符合预期（被重定向到登录页、返回非 JSON 或非流）
 */
public class ContentTypeErrorException extends Exception {

    private static final long serialVersionUID = -4327906325366129823L;

    /**
     * 服务端返回的内容
     */
    private String content;

    public ContentTypeErrorException(String message) {
        super(message);
    }

    public ContentTypeErrorException(String message, String content) {
        super(message);
        this.content = content;
    }

    public String getContent() {
        return content;
    }

}
