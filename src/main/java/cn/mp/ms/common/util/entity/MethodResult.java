package cn.mp.ms.common.util.entity;

/**
 * 方法执行结果：status 0 为成功，其它为失败（-1 页面失败，1 错误）
 */
public class MethodResult<T> {

    private int status;

    private String message;

    private T result;

    public boolean isSuccess() {
        return status == 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

}
