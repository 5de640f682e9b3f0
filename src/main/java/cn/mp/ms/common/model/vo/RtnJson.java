/*
 * Uniform response envelope holding a message, a status code string and a generic payload. The
 * constructors and the static toSuccess/toFail factories set the message and status, either
 * directly or from a StatusCode. isSuccess compares status with the success code, so any other
 * code counts as failure. toJSONString hands the whole object to JSONUtil for serialization.
 */
package cn.mp.ms.common.model.vo;

import cn.mp.ms.common.constant.CommonStatusCode;
import cn.mp.ms.common.exceptions.StatusCode;
import cn.mp.ms.common.util.JSONUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 接口回参格式
 *
 * @param <T> 泛型
 */
@ApiModel("RtnJson")
public class RtnJson<T> {

    /**
     * json返回信息描述
     */
    private String message;

    /**
     * json数据返回实体对象
     */
    @ApiModelProperty("response数据")
    private T data;

    /**
     * 状态码
     */
    private String status;

    /**
     * Without a StatusCode the message is empty and the status is the success code, so isSuccess
     * is true; data stays null unless passed in.
     */
    public RtnJson() {
        this.message = "";
        this.status = CommonStatusCode.S00000000.getCode();
    }

    public RtnJson(T data) {
        this.message = "";
        this.data = data;
        this.status = CommonStatusCode.S00000000.getCode();
    }

    public RtnJson(String message) {
        this.message = message;
        this.status = CommonStatusCode.S00000000.getCode();
    }

    /**
     * This is the only constructor that takes a raw status string; isSuccess then holds only if
     * that string equals the success code exactly.
     */
    public RtnJson(String message, String status) {
        this.message = message;
        this.status = status;
    }

    public RtnJson(StatusCode statusCode) {
        this.message = statusCode.getMessage();
        this.status = statusCode.getCode();
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 当前时间（时间戳）
     *
     * @return long
     */
    public long getTimestamp() {
        // The timestamp is not stored: each call reads the clock, so two reads of the same
        // instance can differ.
        return System.currentTimeMillis();
    }

    @ApiIgnore
    public boolean isSuccess() {
        return CommonStatusCode.S00000000.getCode().equals(status);
    }

    /**
     * 成功返回
     *
     * @return RtnJson
     */
    public static RtnJson toSuccess() {
        return toSuccess(null);
    }

    /**
     * The message and status come from the success StatusCode itself; a null data leaves the field
     * unset, which is how toSuccess() works.
     */
    public static RtnJson toSuccess(Object data) {
        RtnJson result = new RtnJson(CommonStatusCode.S00000000);

        if (data != null) {
            result.setData(data);
        }
        return result;
    }

    /**
     * 错误返回
     *
     * @param statusCode 错误信息
     * @return RtnJson
     */
    public static RtnJson toFail(StatusCode statusCode) {
        // A null code falls back to E00030001, so the constructor below never dereferences null.
        if (null == statusCode) {
            statusCode = CommonStatusCode.E00030001;
        }
        return new RtnJson(statusCode);
    }

    /**
     * JSON String
     *
     * @return String
     */
    public String toJSONString() {
        return JSONUtil.objectToJsonStr(this);
    }

}
