/*
 * Module activity events, each pairing a hyphenated event code with a content template and a short
 * description. Templates mark their slots as named tokens between percent signs, such as
 * %userName%, %title%, %resourceName% and %count%, so they are filled by name rather than by
 * position. There are no setters, so every constant stays fixed.
 */
package cn.mp.ms.common.constant;

/**
 * 消息事件
 *
 */
public enum EModuleEvent {
    /**
     * Every CLAZZ_* event has a null description, so a caller reading getEVENT_DESCRIPTION gets
     * null for these.
     */
    CLAZZ_DELETE_NOTICE("CLAZZ-DELETE-NOTICE", "%userName%删除了公告：%title%", null),
    CLAZZ_DELETE_TASK("CLAZZ-DELETE-TASK", "%userName%删除了作业：%title%", null),
    CLAZZ_USER_ADMIN("CLAZZ-USER-ADMIN", "%userName%成为了班级管理员", null),
    CLAZZ_USER_ENTRY("CLAZZ-USER-ENTRY", "%userName%加入了班级", null),
    CLAZZ_USER_PARENT_ENTRY("CLAZZ-USER-PARENT-ENTRY", "%userName%加入了班级（家长代）", null),
    CLAZZ_USER_LEAVE("CLAZZ-USER-LEAVE", "%userName%退出了班级", null),
    CLAZZ_USER_REMOVE("CLAZZ-USER-REMOVE", "%userName%被移出了班级", null),
    CLAZZ_USER_REMOVE_ADMI("CLAZZ_USER-REMOVE-ADMI", "%userName%被取消了班级管理员", null),
    CLOUD_NEW_RESOURCE("CLOUD-NEW-RESOURCE", "%userName%分享了文件：%resourceName%", "分享了资源"),
    /**
     * The plural form names one resource plus a count: with resourceName a.txt and count 3, the
     * text after the user name reads 分享了a.txt等3个文件.
     */
    CLOUD_NEW_RESOURCES("CLOUD-NEW-RESOURCES", "%userName%分享了%resourceName%等%count%个文件", "分享了资源"),
    CLOUD_UPLOAD_RESOURCE("CLOUD-UPLOAD-RESOURCE", "%userName%上传了文件：%resourceName%", "上传了资源"),
    CLOUD_UPLOAD_RESOURCES("CLOUD-UPLOAD-RESOURCES", "%userName%上传了%resourceName%等%count%个文件", "上传了资源"),
    NOTICE_NEW_NOTICE("NOTICE-NEW-NOTICE", "%userName%发布了公告：%title%", "发布了公告"),
    NOTICE_READ_NOTICE("NOTICE-READ-NOTICE", "%userName%接收了公告：%title%", "接收了公告"),
    NOTICE_UPDATE_NOTICE("NOTICE-UPDATE-NOTICE", "%userName%更新了公告：%title%", "更新了公告"),
    TASK_COMMIT_TASK("TASK-COMMIT-TASK", "%userName%提交了作业：%title%", "提交了作业"),
    TASK_NEW_TASK("TASK-NEW-TASK", "%userName%布置了作业：%title%", "布置了作业"),
    TASK_UPDATE_TASK("TASK-UPDATE-TASK", "%userName%更新了作业：%title%", "更新了作业"),
    /**
     * The XCLASS events use date tokens instead of %userName%.
     */
    XCLASS_NEW_WEEK_REPORT("XCLASS-NEW-WEEK-REPORT", "%beginDate%-%endDate%课堂周报", "课堂周报已经生成"),
    XCLASS_NEW_XCLASS("XCLASS-NEW-XCLASS", "%date%课堂实录", "课堂实录已经生成");

    private String MODULE_EVENT_CODE;
    private String EVENT_CONTENT;
    private String EVENT_DESCRIPTION;

    EModuleEvent(String MODULE_EVENT_CODE, String EVENT_CONTENT, String EVENT_DESCRIPTION) {
        this.MODULE_EVENT_CODE = MODULE_EVENT_CODE;
        this.EVENT_CONTENT = EVENT_CONTENT;
        this.EVENT_DESCRIPTION = EVENT_DESCRIPTION;
    }

    public String getMODULE_EVENT_CODE() {
        return this.MODULE_EVENT_CODE;
    }

    public String getEVENT_CONTENT() {
        return this.EVENT_CONTENT;
    }

    public String getEVENT_DESCRIPTION() {
        return this.EVENT_DESCRIPTION;
    }
}
