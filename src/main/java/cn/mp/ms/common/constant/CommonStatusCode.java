/*
 * Lists shared status codes, pairing each constant's name as its code with a message; the object
 * shape makes Jackson serialize each as code and message fields rather than a bare name.
 */
package cn.mp.ms.common.constant;

import cn.mp.ms.common.exceptions.StatusCode;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 服务间通用状态码
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum  CommonStatusCode implements StatusCode  {

    S00000000("ok"),

    E00010001("系统繁忙，请稍后重试"),
    E00010002("操作异常"),

    E00020001("%s参数无效"),
    E00020002("%s参数为空"),
    E00020003("%s参数类型错误"),
    E00020004("%s参数缺失"),
    E00020005("非法参数"),
    E00020006("%s错误"),

    E00030001("内部系统接口调用异常"),
    E00030002("外部系统接口调用异常"),
    E00030003("该接口禁止访问"),
    E00030004("接口地址无效"),
    E00030005("接口请求超时"),
    E00030006("接口负载过高"),
	E00030007("无权访问");


    private String message;

    CommonStatusCode(String message) {
        this.message = message;
    }

    @Override
    public String getCode() {
        // Codes come from the constant name, e.g. E00020001, so renaming one changes its code.
        return this.toString();
    }

    @Override
    public String getMessage() {
        return this.message;
    }

}
