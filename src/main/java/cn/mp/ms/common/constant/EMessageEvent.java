/*
 * Push-message event templates: each constant holds message text with %s placeholders, an optional
 * title, and an int type of 0 or 1.
 */
package cn.mp.ms.common.constant;

/**
 * 消息推送事件
 *
 */
public enum EMessageEvent {
    /**
     * Three-argument constants pass the title first and the message second, and in SUBMIT_TASK
     * both the title and the message take one %s value.
     */
    SUBMIT_TASK("%s 提交了作业", "#%s#", 0),
    RECEIVE_NOTICE("%s 接收了公告", " #%s#", 0),
    /**
     * Two-argument constants set only the message, and their title stays null.
     */
    TEACHER_PUBLISH_TASK("%s", 0),
    TEACHER_PUBLISH_NOTICE("%s", 0),
    TEACHER_PUBLISH_RESOURCE("%s", 0),
    TEACHER_MARK_TASK("%s老师完成了批阅", "%s /n %s", 0),
    TEACHER_MARK_RETURN("%s老师退回了作业", "请重新完成 /n %s", 0),
    TEACHER_EVAL_RETURN("%s评价了作业", "%s /n %s", 0),
    TASK_SOON_EXPIRE("应用消息", "作业即将过期，请尽快完成 %s", 0),
    CLOUD_SHARE_TO_USER("收到%s分享的文件", 0),
    RESOURCE_WORKBOOK_BUY("收到新的教辅", 0),
    ME_JOIN_CLASS("我加入%s班级", 1),
    /**
     * JOIN_CLASS and the APPLY_JOIN_CLASS* messages have two %s slots, filled in order.
     */
    JOIN_CLASS("%s加入%s班级", 1),
    APPLY_JOIN_CLASS("%s申请加入%s班级", 1),
    APPLY_JOIN_CLASS_PASS("%s申请加入%s班级,已同意", 1),
    APPLY_JOIN_CLASS_REFUSE("%s申请加入%s班级,已拒绝", 1),
    ME_APPLY_JOIN_CLASS_ING("我申请加入%s班级,待验证", 1),
    ME_APPLY_JOIN_CLASS_PASS("我申请加入%s班级,已同意加入", 1),
    ME_APPLY_JOIN_CLASS_REFUSE("我申请加入%s班级,已拒绝加入", 1),
    FEEDBACK_REPLY("系统回复了您的反馈", 1);

    private String message;

    private int type;

    private String title;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    EMessageEvent(String message, int type) {
        this.message = message;
        this.type = type;
    }

    EMessageEvent(String title, String message, int type) {
        this.message = message;
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    /**
     * The setters change the shared constant for every caller.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
