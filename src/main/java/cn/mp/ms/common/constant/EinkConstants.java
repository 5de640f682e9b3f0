package cn.mp.ms.common.constant;

/**
 * Interface fields are implicitly public static final. The layer indexes run 0 to 2. The client
 * type bytes 1 and 2 sit beside the matching version strings STU and TCH.
 */
public interface EinkConstants {

    /**
     * 笔记本文件定义
     */
    // 笔记本基本信息文件
    String NOTE_FILE_NOTEBOOK_DAT = "notebook.dat";
    // 笔记本配置信息文件
    String NOTE_FILE_CONFIGURE_DAT = "configure.dat";
    // 笔记本操作记录文件
    String NOTE_FILE_LOCUS_DAT = "locus.dat";
    // 配置文件
    String NOTE_FILE_CONFIG_DAT = "config.dat";
    // 封面
    String NOTE_FILE_COVER_PNG = "cover.png";

    /**
     * 书写数据的文件定义
     */
    String NOTE_LOCUS_TP_INFO = "info";// 信息
    /**
     * These tag values are all distinct; two sharing a string could not be told apart by equality.
     */
    String NOTE_LOCUS_TP_BOARD = "board";// 画板
    String NOTE_LOCUS_TP_BG = "bg";// 背景
    String NOTE_LOCUS_TP_TAG = "tag";// 标签
    String NOTE_LOCUS_TP_REC = "rec";// 页
    String NOTE_LOCUS_TP_I = "i";// 点
    String NOTE_LOCUS_TP_DEL_OBJ = "del_obj";//删除实体

    // 层级统计
    /* 解答题目时的层级 */
    int NOTE_LAYER_INDEX_ANSWER = 0;
    /* 教师修改层级 */
    int NOTE_LAYER_INDEX_CORRECT = 1;
    /* 教师批注层级 */
    int NOTE_LAYER_INDEX_ANNOTATE = 2;

    /* 教师批阅层级ID */
    String NOTE_CORRECT_LAYER_ID = "teacher_mark";

    /**
     *  定义笔记同步操作命令
     */
    /* 添加笔记 */
    int EINK_SYNC_OPERATE_ADD = 1;
    /* 更新笔记 */
    int EINK_SYNC_OPERATE_UPDATE = 2;
    /* 删除笔记 */
    int EINK_SYNC_OPERATE_REMOVE = 3;
    /* 添加笔记的结果 */
    int EINK_SYNC_OPERATE_ADD_RESULT = 0;
    /* 设备分辨率 */
    String EINK_RESOLUTION_822x1200 ="822x1200";

/**======================== 纠错 ==========================**/
    /**
     * 纠错数据存储路径
     */
    // 试卷文件
    String WRONG_EXAM_FILE_EXAM_DAT = "exam.dat";
    // 试卷图片文件
    String WRONG_EXAM_FILE_EXAM_IMG_PNG = "exam.png";
    // 笔记本文件
    String WRONG_EXAM_FILE_NOTE_ZIP = "note.zip";
    // 笔记模板文件
    String WRONG_EXAM_FILE_NOTE_TEMPLATE_ZIP = "template.zip";

    /**
     * 客户端类型
     * STU—学生端
     */
    String EINK_VERSION_STUDENT = "STU";
    /* 学生端 */
    byte EINK_TYPE_STUDENT = 1;

    /**
     * 客户端类型
     * TCH—老师端
     */
    String EINK_VERSION_TEACHER = "TCH";
    /* 老师端 */
    byte EINK_TYPE_TEACHER = 2;
}
