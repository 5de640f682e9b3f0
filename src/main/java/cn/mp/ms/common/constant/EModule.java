/*
 * A fixed list of modules, each with a code string equal to its constant name and a display name.
 */
package cn.mp.ms.common.constant;

public enum EModule {
    CLAZZ("CLAZZ", "班级"),
    CLOUD("CLOUD", "网盘"),
    NOTICE("NOTICE", "公告"),
    TASK("TASK", "任务");


    /**
     * These are set only by the constructor and have no setters, so the values never change.
     */
    private String MODULE_CODE;
    private String MODULE_NAME;

    /**
     * The name is read back through getEVENT_CONTENT.
     */
    EModule(String MODULE_CODE, String MODULE_NAME) {
        this.MODULE_CODE = MODULE_CODE;
        this.MODULE_NAME = MODULE_NAME;
    }

    public String getMODULE_CODE() {
        return this.MODULE_CODE;
    }

    public String getEVENT_CONTENT() {
        return this.MODULE_NAME;
    }

}
