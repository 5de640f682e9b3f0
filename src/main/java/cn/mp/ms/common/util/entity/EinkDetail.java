package cn.mp.ms.common.util.entity;

import cn.mp.ms.common.constant.EinkConstants;

/**
 * 电纸书请求头 Mp-Eink-Detail 的内容
 */
public class EinkDetail {

    private String appName;

    private String appVersion;

    private String appVersionCode;

    private String clientOsVersion;

    private String clientVersion;

    private String deviceId;

    private String macAddress;

    private String resolution;

    /**
     * clientOsVersion 形如 LeadPie_P9_V1.4.2_STU_2019102202，第四段为 TCH（教师）或 STU（学生）
     */
    private String getRoleType() {
        if (clientOsVersion == null) {
            return null;
        }
        String[] strs = clientOsVersion.split("_");
        return strs.length > 3 ? strs[3] : null;
    }

    public boolean isTeacher() {
        return EinkConstants.EINK_VERSION_TEACHER.equalsIgnoreCase(getRoleType());
    }

    public boolean isStudent() {
        return EinkConstants.EINK_VERSION_STUDENT.equalsIgnoreCase(getRoleType());
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getClientOsVersion() {
        return clientOsVersion;
    }

    public void setClientOsVersion(String clientOsVersion) {
        this.clientOsVersion = clientOsVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

}
