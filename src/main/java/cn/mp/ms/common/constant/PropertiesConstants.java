/*
 * Copies configuration properties into public static fields so code without Spring injection can
 * read them. When Spring builds this bean it calls each @Value setter, and the setter writes its
 * static field; until then every injected field is null. Properties with a default after the colon
 * fall back to it when unset, and the others carry no default. The two delete-flag constants are
 * plain fixed values.
 */
package cn.mp.ms.common.constant;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * This must be a Spring-managed bean for the setters to run; an instance created with new fills
 * nothing.
 */
@Component
public class PropertiesConstants {

    /**
     * These fields are static and non-final, so any code can overwrite them after injection.
     */
    public static String DOMAIN;

    public static String UPLOAD_BASE_URL;

    public static String UPLOAD_BASE_PATH;

    public static String VIDEO_BASE_URL;

    public static String ALI_DY_ACCESSKEYID;
    public static String ALI_DY_ACCESSKEYSECRET;
    public static String ALI_DY_SIGNNAME;
    public static String ALI_DY_TEMPLATE_REGISTER;
    public static String ALI_DY_TEMPLATE_RENEW;
    public static String ALI_DY_TEMPLATE_UPDATE;
    /**
     * The expirations are Integer fields, while their setters take int and default to 0 when the
     * property is missing.
     */
    public static Integer ALI_DY_EXPIRATION;

    public static String ALI_DY_PARENT_ACCESSKEYID;
    public static String ALI_DY_PARENT_ACCESSKEYSECRET;
    public static String ALI_DY_PARENT_SIGNNAME;
    public static String ALI_DY_PARENT_TEMPLATE_REGISTER_AND_LOGIN;
    public static Integer ALI_DY_PARENT_EXPIRATION;

    public static String GETUI_URL;
    public static String GETUI_APPKEY;
    public static String GETUI_MASTERSECRET;
    public static String GETUI_APPID;

    @Value("${domain.site}")
    public void setSite(String domain) {
        PropertiesConstants.DOMAIN = domain;
    }

    @Value("${domain.upload}")
    public void setUploadBaseUrl(String uploadBaseUrl) {
        PropertiesConstants.UPLOAD_BASE_URL = uploadBaseUrl;
    }

    @Value("${domain.uploaddir}")
    public void setUploadBasePath(String uploadBasePath) {
        PropertiesConstants.UPLOAD_BASE_PATH = uploadBasePath;
    }

    @Value("${domain.video:${domain.upload}}")
    public void setVideoBaseUrl(String videoBaseUrl) {
        PropertiesConstants.VIDEO_BASE_URL = videoBaseUrl;
        // Without domain.video the placeholder falls back to domain.upload's value, whatever
        // order the setters run in. The literal "${domain.video}" can only arrive from a caller
        // that calls this setter by hand; it copies UPLOAD_BASE_URL as it stands then.
        if (videoBaseUrl.equalsIgnoreCase("${domain.video}")) {
            VIDEO_BASE_URL = UPLOAD_BASE_URL;
        }
    }

    /**
     * There are two parallel credential sets, alidy and alidy_parent, each with its own key, sign
     * name, templates and expiration.
     */
    @Value("${alidy.accessKeyId}")
    public void setAccessKeyId(String accessKeyId) {
        PropertiesConstants.ALI_DY_ACCESSKEYID = accessKeyId;
    }

    @Value("${alidy.accessKeySecret}")
    public void setAccessKeySecret(String accessKeySecret) {
        PropertiesConstants.ALI_DY_ACCESSKEYSECRET = accessKeySecret;
    }

    @Value("${alidy.signName}")
    public void setSignName(String signName) {
        PropertiesConstants.ALI_DY_SIGNNAME = signName;
    }

    @Value("${alidy.template.register}")
    public void setTemplateRegister(String register) {
        PropertiesConstants.ALI_DY_TEMPLATE_REGISTER = register;
    }

    @Value("${alidy.template.renew}")
    public void setTemplateRenew(String renew) {
        PropertiesConstants.ALI_DY_TEMPLATE_RENEW = renew;
    }

    @Value("${alidy.template.update}")
    public void setTemplateUpdate(String update) {
        PropertiesConstants.ALI_DY_TEMPLATE_UPDATE = update;
    }

    /**
     * The default 0 and any configured value are converted from property text to int, so a
     * non-numeric value fails conversion when the bean is created.
     */
    @Value("${alidy.expiration:0}")
    public void setExpiration(int expiration) {
        PropertiesConstants.ALI_DY_EXPIRATION = expiration;
    }

    @Value("${alidy_parent.accessKeyId}")
    public void setAlidyParentAccessKeyId(String accessKeyId) {
        PropertiesConstants.ALI_DY_PARENT_ACCESSKEYID = accessKeyId;
    }

    @Value("${alidy_parent.accessKeySecret}")
    public void setAlidyParentAccessKeySecret(String accessKeySecret) {
        PropertiesConstants.ALI_DY_PARENT_ACCESSKEYSECRET = accessKeySecret;
    }

    @Value("${alidy_parent.signName}")
    public void setAlidyParentSignName(String signName) {
        PropertiesConstants.ALI_DY_PARENT_SIGNNAME = signName;
    }

    @Value("${alidy_parent.template.register_and_login}")
    public void setAlidyParentTemplateRegister(String register) {
        PropertiesConstants.ALI_DY_PARENT_TEMPLATE_REGISTER_AND_LOGIN = register;
    }

    @Value("${alidy_parent.expiration:0}")
    public void setAlidyParentExpiration(int expiration) {
        PropertiesConstants.ALI_DY_PARENT_EXPIRATION = expiration;
    }

    @Value("${getui.url}")
    public void setGetuiUrl(String url) {
        PropertiesConstants.GETUI_URL = url;
    }

    @Value("${getui.appKey}")
    public void setGetuiAppkey(String appKey) {
        PropertiesConstants.GETUI_APPKEY = appKey;
    }

    @Value("${getui.masterSecret}")
    public void setGetuiMastersecret(String masterSecret) {
        PropertiesConstants.GETUI_MASTERSECRET = masterSecret;
    }

    @Value("${getui.appId}")
    public void setGetuiAppid(String appId) {
        PropertiesConstants.GETUI_APPID = appId;
    }

    /**
     * Binds domain.upload a second time. This setter and setUploadBaseUrl write the same value to
     * UPLOAD_BASE_URL, so their call order does not matter.
     */
    @Value("${domain.upload}")
    public void setUpload(String upload) {
        PropertiesConstants.UPLOAD_BASE_URL = upload;
    }

    /**
     * These are boxed Byte constants. Autoboxing goes through Byte.valueOf, which caches every
     * byte value, so other autoboxed 0 and 1 values are these same objects.
     */
    public static final Byte DELETE_FLAG_0 = 0;
    public static final Byte DELETE_FLAG_1 = 1;

}
