package cn.mp.ms.common.constant;

/**
 * 定义数据库项目中使用的常量,非系统环境常量
 *
 */
public class DaoConstants implements Constants {

	/**
	 * Every final primitive or String field here is a compile-time constant, so callers copy its
	 * value when they are compiled and must be recompiled when a value changes. The private
	 * constructor means the class is used only through its static fields.
	 */
	private DaoConstants() {
	}

	// 1.教师 2.学生 4.家长 8.处理员
	public final static int USER_TYPE_TEACHER = 1;
	public final static int USER_TYPE_STUDENT = 2;
	public final static int USER_TYPE_PARENT = 4;
	public final static int USER_TYPE_PROC = 8;

	/**
	 * 讲台欢迎
	 */
	//白板类型
	public final static Byte XCLASS_EVENT_LOG_TYPE_ADD = 1;// 白板添加
	/**
	 * These log types and the one above are boxed Byte, not byte. They are not compile-time
	 * constants, so they cannot be switch case labels. Compare them with equals. Unboxing a null
	 * Byte read from data throws NullPointerException.
	 */
	public final static Byte XCLASS_EVENT_LOG_TYPE_DELETE = 2;// 白板删除
	public final static Byte XCLASS_EVENT_LOG_TYPE_UPDATE = 3;// 白板更新
	//标记来源
	public final static byte XCLASS_BANSHU_MARK_FROM_0 = 0;// 默认
	public final static byte XCLASS_BANSHU_MARK_FROM_1 = 1;// 手动
	public final static byte XCLASS_BANSHU_MARK_FROM_2 = 2;// 自动
	//收藏背景
	public final static String TA_DTB_DEFAULT_LIVE_BG = "live_bg.png";// 默认的讲台背景图
	//触发来源
	public final static byte XCLASS_EVENT_FROM_SLIDE_XCLASS = 1;//来源：滑动-直播课
	/**
	 * The trigger source is a byte from 1 to 5 and pairs with the XCLASS_EVENT_TYPE_* strings
	 * below.
	 */
	public final static byte XCLASS_EVENT_FROM_SLIDE_PREXCLASS = 2;//来源：滑动-微视频-课前
	public final static byte XCLASS_EVENT_FROM_SLIDE_MICROCOURSE = 3;//来源：滑动-微视频-导练
	public final static byte XCLASS_EVENT_FROM_GLOBALBAR = 4;//来源：工具栏
	public final static byte XCLASS_EVENT_FROM_DTB = 5;//来源：黑板区

	//触发类型
    //---滑动---
    public final static String XCLASS_EVENT_TYPE_SLIDE_XCLASS_KAISHI = "SLIDE_XCLASS_KAISHI";//触发类型：滑动-直播课-开始
    /**
     * Each trigger type value is its constant name without the XCLASS_EVENT_TYPE_ prefix. New
     * entries keep that pattern, and a changed value no longer matches strings already stored.
     */
    public final static String XCLASS_EVENT_TYPE_SLIDE_XCLASS_JIESHU = "SLIDE_XCLASS_JIESHU";//触发类型：滑动-直播课-结束
    public final static String XCLASS_EVENT_TYPE_SLIDE_XCLASS_BANSHU = "SLIDE_XCLASS_BANSHU";//触发类型：滑动-直播课-版书
    public final static String XCLASS_EVENT_TYPE_SLIDE_XCLASS_JIANGTI = "SLIDE_XCLASS_JIANGTI";//触发类型：滑动-直播课-讲题
    public final static String XCLASS_EVENT_TYPE_SLIDE_XCLASS_WEIKE = "SLIDE_XCLASS_WEIKE";//触发类型：滑动-直播课-微课
    public final static String XCLASS_EVENT_TYPE_SLIDE_PREXCLASS = "SLIDE_PREXCLASS";//触发类型：滑动-课前
    public final static String XCLASS_EVENT_TYPE_SLIDE_MICROCOURSE = "SLIDE_MICROCOURSE";//触发类型：滑动-导练
    public final static String XCLASS_EVENT_TYPE_SLIDE_EXAM_MICROCOURSE = "SLIDE_EXAM_MICROCOURSE";//触发类型：滑动-练习-微视频
       
    //---工具栏---
    public final static String  XCLASS_EVENT_TYPE_GLOBALBAR_BAIBAN_BANSHU = "GLOBALBAR_BAIBAN_BANSHU";// 触发类型：工具栏-白板模式-版书
    public final static String  XCLASS_EVENT_TYPE_GLOBALBAR_PIZHU_BANSHU =  "GLOBALBAR_PIZHU_BANSHU";//触发类型：工具栏-批注模式-版书
    public final static String  XCLASS_EVENT_TYPE_GLOBALBAR_BAIBAN_WEIKE =  "GLOBALBAR_BAIBAN_WEIKE";//触发类型：工具栏-白板模式-微课
    public final static String  XCLASS_EVENT_TYPE_GLOBALBAR_PIZHU_WEIKE =   "GLOBALBAR_PIZHU_WEIKE";//触发类型：工具栏-批注模式-微课


    //---黑板区---
    //1、讲台互动
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_QUANBAN =   "DTB_HUDONG_QUANBAN";//触发类型：黑板区-讲台互动-全班回答
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_QIANGDA =   "DTB_HUDONG_QIANGDA";//触发类型：黑板区-讲台互动-抢答
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_SHUATI =    "DTB_HUDONG_SHUATI";//触发类型：黑板区-讲台互动-刷题
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_XUANREN =   "DTB_HUDONG_XUANREN";//触发类型：黑板区-讲台互动-选人
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_ZHIREN =    "DTB_HUDONG_ZHIREN";//触发类型：黑板区-讲台互动-指认
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_ZHIBO =     "DTB_HUDONG_ZHIBO";//触发类型：黑板区-讲台互动-直播
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_CARD =      "DTB_HUDONG_CARD";//触发类型：黑板区-讲台互动-抽卡
    public final static String  XCLASS_EVENT_TYPE_DTB_HUDONG_MEDAL =     "DTB_HUDONG_MEDAL";//触发类型：黑板区-讲台互动-奖枚
    //2、讲台任务
    public final static String  XCLASS_EVENT_TYPE_DTB_TASK_SUITANG =     "DTB_TASK_SUITANG";//触发类型：黑板区-讲台任务-随堂
    public final static String  XCLASS_EVENT_TYPE_DTB_TASK_TINGXIE =     "DTB_TASK_TINGXIE";//触发类型：黑板区-讲台任务-听写
    //3、讲台笔记
    public final static String  XCLASS_EVENT_TYPE_DTB_NOTE =             "DTB_NOTE";//触发类型：黑板区-讲台笔记

    /**
     * EmailSendLog
     */
	public final static int EMAIL_TYPE_HTML = 1;// html
	public final static int EMAIL_TYPE_TEXT = 2;// text
	public final static byte EMAIL_SEND_STATUS_0 = 0;// 发送状态 0.待发送
	public final static byte EMAIL_SEND_STATUS_1 = 1;// 发送中
	/**
	 * Error is the only negative send status, so status < 0 singles it out.
	 */
	public final static byte EMAIL_SEND_STATUS_ERROR = -1;// 错误
	public final static byte EMAIL_SEND_SYNCHRONIC_0 = 0;// 同步
	public final static byte EMAIL_SEND_SYNCHRONIC_1 = 1;// 异步

	/**
	 * AnswerInput
	 */
	public final static byte IS_RIGHT_NULL = 0;// 未打分
	/**
	 * Wrong is -1 and right is 1, the reverse of STUDENT_EXAM_MARK, where 0 is right and 1 is
	 * wrong. Map between the two by name, never by copying the number.
	 */
	public final static byte IS_RIGHT_ERROR = -1;// 错误
	public final static byte IS_RIGHT_RIGHT = 1;// 正确
	public final static byte IS_RIGHT_HALF_RIGHT = 2;// 半对

	/**
	 * lesson
	 */
	public final static byte ANSWER_STYLE_0 = 0;// 不要答案
	public final static byte ANSWER_STYLE_1 = 1;// 老师可见
	public final static byte ANSWER_STYLE_2 = 2;// 学生和老师可见
	public final static byte ANSWER_STYLE_3 = 3;// 按钮提交
	public final static byte ANSWER_STYLE_4 = 4;// 查看解析
	public final static byte ANSWER_STYLE_5 = 5;// 我知道了
	/**
	 * 99 means no limit and sits apart from 0 to 5. Every byte constant must stay within -128 to
	 * 127 or it will not compile.
	 */
	public final static byte ANSWER_STYLE_99 = 99;// 不限制

    /**
     * STATUS
     */
	public final static byte STATUS_FALSE = 0;// 失败
	public final static byte STATUS_TRUE = 1;// 成功

	/**
	 * exam
	 */
	public final static byte EXAM_TYPE_1 = 1;// 附件
	public final static byte EXAM_TYPE_2 = 2;// 选择题
	public final static byte EXAM_TYPE_3 = 3;// 填空题
	public final static byte EXAM_TYPE_4 = 4;// 拍题
	public final static byte EXAM_TYPE_5 = 5;// 视频
	public final static byte EXAM_TYPE_6 = 6;// 文件
	public final static byte EXAM_TYPE_7 = 7;// 图片
	public final static byte EXAM_TYPE_8 = 8;// HTML

	/**
	 * 97 is set apart from the 1 to 8 run. EXAM_EXAMINPUT_TYPE_97 has the same number with a
	 * different label.
	 */
	public final static byte EXAM_TYPE_97 = 97;// 群发图片

    /**
     * ExamInput
     */
	public final static byte EXAM_INPUT_TYPE_0 = 0;// 默认0
	public final static byte EXAM_INPUT_TYPE_1 = 1;// 选项
	public final static byte EXAM_INPUT_TYPE_2 = 2;// 答案

	public final static byte EXAM_INPUT_HAVE_ANSWER_0 = 0;// 没有答案
	public final static byte EXAM_INPUT_HAVE_ANSWER_1 = 1;// 有答案

	public final static byte EXAM_INPUT_IS_OBJECTIVE_0 = 0;// 主观
	public final static byte EXAM_INPUT_IS_OBJECTIVE_1 = 1;// 客观

    /**
     * Writing
     */
	public final static byte WRITING_TYPE_MANUAL = 0;// 画笔
	public final static byte WRITING_TYPE_LESSONLAST = 1;// 撤销
	public final static byte WRITING_TYPE_CLEARCURRENTALLOBJECTS = 2;// 清除当前页所有对象
	public final static byte WRITING_TYPE_CLEARCURRENTALLPENS = 3;// 清除当前页所有画笔
	public final static byte WRITING_TYPE_CLEARALL = 4;// 清除所有
	public final static byte WRITING_TYPE_PPT = 5;//PPT
    public final static byte WRITING_TYPE_SCREEN = 6;//白板

    /**
     * User
     */
	// 性别 0-未知，1-男，2-女
	public final static byte USER_GENDER_0 = 0;
	public final static byte USER_GENDER_1 = 1;
	public final static byte USER_GENDER_2 = 2;

	// 用户有效状态(0:禁用,1:有效)
	public final static byte USER_IS_VALID_0 = 0;
	public final static byte USER_IS_VALID_1 = 1;

	// 有效状态，0待添加的用户 1有效
	public final static byte USER_IS_ACTIVE_0 = 0;
	public final static byte USER_IS_ACTIVE_1 = 1;

	// 删除标志(0:未删除,1:已删除)
	public final static byte DELETE_FLAG_0 = 0;
	public final static byte DELETE_FLAG_1 = 1;

    /**
     * 默认的 管理员 显示可移动、推送日志等
     */
	// 可移动、推送日志等
	public final static byte DEFAULT_TRUE = 1;
	// 不可移动、推送日志等
	public final static byte DEFAULT_FALSE = 0;

    /**
     * workBook
     */
	// 作业状态 0-处理中 1-已提交 2-审核中 3-审核未通过 4-审核通过 5-已发布待审核
	public final static byte WORKBOOK_STATUS_PROCESSING = 0;
	public final static byte WORKBOOK_STATUS_PUBLISHED = 1;
	public final static byte WORKBOOK_STATUS_CHECKING = 2;
	public final static byte WORKBOOK_STATUS_CHECK_FAILED = 3;
	public final static byte WORKBOOK_STATUS_CHECK_SUCCESS = 4;
	public final static byte WORKBOOK_STATUS_SUBMIT_CHECK = 5;
    /**
     * WorkBookProd
     */
	// 作业状态 0-处理中 1-已上架 2-审核中 3-审核未通过（草稿） 4-审核通过（待上架） 5-已发布待审核 9-未处理
	public final static byte WORKBOOKPROD_STATUS_PROCESSING = 0;
	/**
	 * Status 9 leaves 6 to 8 unused. Any check for a valid range has to allow for that gap.
	 */
	public final static byte WORKBOOKPROD_STATUS_ON_SHELVE = 1;
	public final static byte WORKBOOKPROD_STATUS_CHECKING = 2;
	public final static byte WORKBOOKPROD_STATUS_CHECK_FAILED = 3;
	public final static byte WORKBOOKPROD_STATUS_CHECK_SUCCESS = 4;
	public final static byte WORKBOOKPROD_STATUS_SUBMIT_CHECK = 5;
	public final static byte WORKBOOKPROD_STATUS_UNPROCESS = 9;

    /**
     * UserDoc
     */
	public final static byte USER_DOC_FROM_1 = 1;// 来源：上传
	/**
	 * The source numbers differ from DOC_OPEN_WITH. Same screen is 4 here but 3 there, and main
	 * screen is 5 here but 2 there. Do not pass a source value as an open mode.
	 */
	public final static byte USER_DOC_FROM_2 = 2;// 来源：分屏
	public final static byte USER_DOC_FROM_3 = 3;// 来源：二体三加一
	public final static byte USER_DOC_FROM_4 = 4;// 来源：同屏
	public final static byte USER_DOC_FROM_5 = 5;// 来源：主屏

	public final static byte CLASS_DOC_FROM_1 = 1;// 来源：上传
	public final static byte CLASS_DOC_FROM_2 = 2;// 来源：分屏
	public final static byte CLASS_DOC_FROM_3 = 3;// 来源：二体三加一
	public final static byte CLASS_DOC_FROM_4 = 4;// 来源：同屏

	/**
	 * The open mode starts at 0 for default, while USER_DOC_FROM starts at 1.
	 */
	public final static byte DOC_OPEN_WITH_0 = 0; // 方式：默认
	public final static byte DOC_OPEN_WITH_1 = 1; // 方式：分屏
	public final static byte DOC_OPEN_WITH_2 = 2; // 方式：主屏
	public final static byte DOC_OPEN_WITH_3 = 3; // 方式：同屏
	public final static byte DOC_OPEN_WITH_4 = 4; // 方式：二体三加一

	// 教学资源分享到类型
	public final static byte SHARE_RESOURCE_TYPE_MICROCOURSE = 1;
	public final static byte SHARE_RESOURCE_TYPE_DOC = 2;
	public final static byte SHARE_RESOURCE_TYPE_PREXCLASS = 3;

    /**
     * Clazz
     */
	// 1:默认班级 2：自建班级 3：批量导班
	public final static byte CLAZZ_TYPE_1 = 1;
	public final static byte CLAZZ_TYPE_2 = 2;
	public final static byte CLAZZ_TYPE_3 = 3;

    /**
     * Tag
     */
	// 0 通用 1学校 2私有
	public final static byte TAG_TYPE_COMMON = 0;
	public final static byte TAG_TYPE_SCHOOL = 1;
	public final static byte TAG_TYPE_USER = 2;

    /**
     * School
     */
	// 是否试用
	public final static byte SCHOOL_IS_TRIAL_0 = 0;
	public final static byte SCHOOL_IS_TRIAL_1 = 1;
	// 学校校状态 0-无效，1-有效
	public final static byte SCHOOL_STATUS_0 = 0;
	public final static byte SCHOOL_STATUS_1 = 1;

    /**
     * Examsolution
     */
	public final static byte EXAMSOLUTION_type1 = 1;// 题干
	public final static byte EXAMSOLUTION_type2 = 2;// 答案
	public final static byte EXAMSOLUTION_type3 = 3;// 解析

    /**
     * examInput
     */
	public final static byte EXAM_EXAMINPUT_TYPE_1 = 1;// 附件
	/**
	 * Types 1 to 8 equal EXAM_TYPE_1 to EXAM_TYPE_8 number for number and label for label. Only 97
	 * differs in label.
	 */
	public final static byte EXAM_EXAMINPUT_TYPE_2 = 2;// 选择题
	public final static byte EXAM_EXAMINPUT_TYPE_3 = 3;// 填空题
	public final static byte EXAM_EXAMINPUT_TYPE_4 = 4;// 拍题
	public final static byte EXAM_EXAMINPUT_TYPE_5 = 5;// 视频
	public final static byte EXAM_EXAMINPUT_TYPE_6 = 6;// 文件
	public final static byte EXAM_EXAMINPUT_TYPE_7 = 7;// 图片
	public final static byte EXAM_EXAMINPUT_TYPE_8 = 8;// HTML
	public final static byte EXAM_EXAMINPUT_TYPE_97 = 97;// 附件:默认编辑类型

	// 是否是管理员(1是 2否)
	public final static byte IS_ADMIN = 1;
	/**
	 * Not admin is 2, not 0. A test such as flag != 0 or a boolean mapping would count it as
	 * admin. SCHOOL_TEACHER_IS_ADMIN uses 0/1 instead.
	 */
	public final static byte IS_NOT_ADMIN = 2;

	public final static byte EXAM_INPUT_RECT_TYPE_4 = 4;// 正确答案
	public final static byte EXAM_INPUT_RECT_TYPE_5 = 5;// 错误答案
	public final static byte EXAM_INPUT_RECT_TYPE_6 = 6;// 区域套索
	public final static byte EXAM_INPUT_RECT_TYPE_7 = 7;// 结果答案
	public final static byte EXAM_INPUT_RECT_TYPE_8 = 8;// 互动框
	public final static byte EXAM_INPUT_RECT_TYPE_9 = 9;// 解析框

    /**
     * Exam
     */
	public final static byte EXAM_STEM_STYLE_0 = 0;// 无题干
	public final static byte EXAM_STEM_STYLE_1 = 1;// 文本
	public final static byte EXAM_STEM_STYLE_2 = 2;// rtf文档
	//HTML转换
	public final static byte EXAM_HTML_COVERT_FLAG_0 = 0;// HTML转换状态:未转换
	public final static byte EXAM_HTML_COVERT_FLAG_1 = 1;// HTML转换状态:已转换
	/**
	 * The suffix is 2 but the value is -1. Compare by the constant, not by the number in its name.
	 */
	public final static byte EXAM_HTML_COVERT_FLAG_2 = -1;// HTML转换状态:转换失败
	//预览图片
	public final static byte EXAM_PREVIEW_CONVERT_FLAG_0 = 0;// 预览图片状态:未转换
	public final static byte EXAM_PREVIEW_CONVERT_FLAG_1 = 1;// 预览图片状态:已转换
	/**
	 * As with HTML conversion, the suffix _2 carries the value -1.
	 */
	public final static byte EXAM_PREVIEW_CONVERT_FLAG_2 = -1;// 预览图片状态:转换失败

    /**
     * hudonghistory
     */
	public final static byte HUDONG_HISTORY_HUDONG_TYPE_1 = 1;// 全班回答
	/**
	 * This history numbering does not line up with TEACHER_HUDONG_TYPE. For example, 1 is
	 * whole-class answer here but picking a person there. Convert between them by meaning, not by
	 * value.
	 */
	public final static byte HUDONG_HISTORY_HUDONG_TYPE_2 = 2;// 抢答
	public final static byte HUDONG_HISTORY_HUDONG_TYPE_3 = 3;// 指人
	public final static byte HUDONG_HISTORY_HUDONG_TYPE_4 = 4;// 抽卡
	public final static byte HUDONG_HISTORY_HUDONG_TYPE_5 = 5;// 晒图
	public final static byte HUDONG_HISTORY_HUDONG_TYPE_6 = 6;// 刷题

    /**
     * teacherhudong
     */
	public final static byte TEACHER_HUDONG_TYPE_1 = 1;// 选人
	/**
	 * The same action gets a different number from HUDONG_HISTORY_HUDONG_TYPE, e.g. rush answer is
	 * 5 here and 2 there.
	 */
	public final static byte TEACHER_HUDONG_TYPE_2 = 2;// 抽卡
	public final static byte TEACHER_HUDONG_TYPE_3 = 3;// 直播
	public final static byte TEACHER_HUDONG_TYPE_4 = 4;// 全班回答
	public final static byte TEACHER_HUDONG_TYPE_5 = 5;// 抢答
	public final static byte TEACHER_HUDONG_TYPE_6 = 6;// 刷题
	public final static byte TEACHER_HUDONG_TYPE_7 = 7;// 指人

    /**
     * microcourse
     */
	public final static byte MICROCOURSE_MARK_FROM_0 = 0;// 默认
	public final static byte MICROCOURSE_MARK_FROM_1 = 1;// 手动
	public final static byte MICROCOURSE_MARK_FROM_2 = 2;// 随堂首页
	public final static byte MICROCOURSE_MARK_FROM_3 = 3;// 随堂时刻
	public final static byte MICROCOURSE_MARK_FROM_4 = 4;// 导练作业

    /**
     * clazzInfo
     */
	public final static int CLAZZ_STATUS_0 = 0;// 为无效的班级
	public final static int CLAZZ_STATUS_1 = 1;// 为有效班级

    /**
     * module
     */
	public final static int MODULE_STATUS_0 = 0;// 课例状态_未提交
	public final static int MODULE_STATUS_1 = 1;// 课例状态_已提交

	public final static int MODULE_APPLY_TYPE_1 = 1;// 培训平台问答
	public final static int MODULE_APPLY_TYPE_2 = 2;// 优课优导
	public final static int MODULE_APPLY_TYPE_3 = 3;// 优课优导
	public final static int MODULE_APPLY_TYPE_4 = 4;// 知识库

    /**
     * software
     */
	public final static int SOFTWARE_IS_VALID_0 = 0;// 无效
	public final static int SOFTWARE_IS_VALID_1 = 1;// 有效

	public final static int IS_FORCE_UPGRADE_0 = 0;// 可选升级
	public final static int IS_FORCE_UPGRADE_1 = 1;// 强制升级

	public final static int IS_UPDATE_0 = 0;// 公共模板
	public final static int IS_UPDATE_1 = 1;// 热更新版

    /**
     * CONVERT_STATUS
     */
	public final static byte CONVERT_STATUS_0 = 0;// 转换状态_未转
	public final static byte CONVERT_STATUS_1 = 1;// 转换状态_已转

    /**
     * HUDONGSTATUS
     */
	public final static byte HUDONG_STATUS_ERROR = -1;
	public final static byte HUDONG_STATUS_PROCESSING = 0;
	public final static byte HUDONG_STATUS_END = 1;

    /**
     * HUDONGMETAL
     */
	public final static byte HUDONG_METAL_TYPE_5 = 5;

    /**
     * studentexamrelation
     */
	public final static byte STUDENT_EXAM_MARK_0 = 0;// 为正确
	/**
	 * Right is 0 and wrong is 1, the reverse of IS_RIGHT_RIGHT and IS_RIGHT_ERROR.
	 */
	public final static byte STUDENT_EXAM_MARK_1 = 1;// 为错误
	public final static byte STUDENT_EXAM_MARK_2 = 2;// 半对

    /**
     * hudongcard
     */
	public final static byte HUDONG_CARD_PLAY_MODE_BLACKBOARD = 1;// 黑板上
	public final static byte HUDONG_CARD_PLAY_MODE_INTERACTION = 2;// 互动框内
	public final static byte HUDONG_CARD_PLAY_MODE_QUIZ = 3;// 弹出题

    /**
     * schooldoc
     */
	public final static byte SCHOOL_DOC_LABEL_TYPE_GRADE = 1;// 年级
	public final static byte SCHOOL_DOC_LABEL_TYPE_SUBJECT = 2;// 学科

	public final static byte CARD_MAKE_STATUS_0 = 0;// 未制作
	public final static byte CARD_MAKE_STATUS_1 = 1;// 已制作

	public final static byte IS_CARD_0 = 0;// 非卡
	public final static byte IS_CARD_1 = 1;// 是卡

    /**
     * schoolTeacher
     */
	public final static byte SCHOOL_TEACHER_IS_ADMIN_0 = 0;// 非管理员
	public final static byte SCHOOL_TEACHER_IS_ADMIN_1 = 1;// 是管理员

	public final static byte SCHOOL_TEACHER_IS_PRINCIPAL_0 = 0;// 非校长
	public final static byte SCHOOL_TEACHER_IS_PRINCIPAL_1 = 1;// 是校长

	// 资源 作业状态
	public final static byte WK_STATUS_0 = 0;// 展示
	public final static byte WK_STATUS_1 = 1;// 隐藏
	public final static byte WK_STATUS_2 = 2;// 删除

	public final static byte WORKBOOK_RESOURCE_TYPE_1 = 1;// 作业
	public final static byte WORKBOOK_RESOURCE_TYPE_2 = 2;// 教材

    /**
     * 任务 TASK
     */
	public static byte TASK_STATUS_N1 = -1;
	/**
	 * The task, CLAZZ_DOC_FROM and TASK_DEVICE_TYPE fields are not final. They are read at run
	 * time rather than copied into callers, and an assignment anywhere changes them for every
	 * reader.
	 */
	public static byte TASK_STATUS_0 = 0;// 0---发送中
	public static byte TASK_STATUS_1 = 1;// 1---已发送,待确认
	public static byte TASK_STATUS_2 = 2;// 2---任务已完成

	/**
	 * These carry the same values as CLASS_DOC_FROM_1 and CLASS_DOC_FROM_2.
	 */
	public static byte CLAZZ_DOC_FROM_1 = 1;// 来源：上传
	public static byte CLAZZ_DOC_FROM_2 = 2;// 来源：分屏

	public static byte TASK_DEVICE_TYPE_0 = 0;//发送端:未知
	public static byte TASK_DEVICE_TYPE_1 = 1;//发送端:X端
	public static byte TASK_DEVICE_TYPE_2 = 2;//发送端:APP端

    /**
     * 分类层级
     */
	public final static int CATEGORY_LEVEL_0 = 0;// 顶级分类

	/**
	 * 分类
	 * 1-语文 2-数学 3-英语 4-科学 5-化学 6-生物 7-物理 8-历史 9-地理 10-道德与法制
	 * 11-政治 12-综合实践 13-六艺 14-音乐 15-美术 16-微机 17-体育 18-信息技术
	 */
	public final static byte USER_CATEGORY_TYPE_0 = 0;
	/**
	 * Types 1 to 3 carry the same label. The category numbers 1 to 18 in the comment above are not
	 * any of these constants.
	 */
	public final static byte USER_CATEGORY_TYPE_1 = 1;// 用户关联分类
	public final static byte USER_CATEGORY_TYPE_2 = 2;// 用户关联分类
	public final static byte USER_CATEGORY_TYPE_3 = 3;// 用户关联分类

	public final static byte CLASS_CATEGORY_TYPE_0 = 0;
	public final static byte CLASS_CATEGORY_TYPE_1 = 1;// 班级关联分类
	public final static byte CLASS_CATEGORY_TYPE_2 = 2;// 班级关联分类

    /**
     * WKVersion
     */
	public final static byte WK_VERSION_USE_0 = 0;// 不使用
	public final static byte WK_VERSION_USE_1 = 1;// 使用

	public final static String ME_CN = "我";

	/**
	 * 点击标识
	 */
	public final static byte CLICK_FLAG_0 = 0;// 未点击
	public final static byte CLICK_FLAG_1 = 1;// 已点击

	// 资源状态
	public final static byte EXAMPAPER_STATUS_0 = 0;// 无效
	public final static byte EXAMPAPER_STATUS_1 = 1;// 有效
	// 资源类型
	public final static byte EXAMPAPER_TYPE_1 = 1;// 学易
	public final static byte EXAMPAPER_TYPE_2 = 2;// 提分
	public final static byte EXAMPAPER_TYPE_3 = 3;// 课本
	public final static byte EXAMPAPER_TYPE_4 = 4;// 分层
	public final static byte EXAMPAPER_TYPE_5 = 5;// 注册时默认

	// 表类型
	public final static byte TIMETABLE_TYPE_1 = 1;// 精准导学表
	public final static byte TIMETABLE_TYPE_2 = 2;// 精准分层表

	// 与字典表
	public final static byte SYS_DICT_REL_TYPE_1 = 1;// 精准导学表
	public final static byte SYS_DICT_REL_TYPE_2 = 2;// 精准导学表
	public final static byte SYS_DICT_REL_TYPE_3 = 3;// 精准导学表
	public final static byte SYS_DICT_REL_TYPE_4 = 4;// 精准导学表
	public final static byte SYS_DICT_REL_TYPE_5 = 5;// 精准导学表
	public final static byte SYS_DICT_REL_TYPE_6 = 6;// 精准导学表
	public final static byte SYS_DICT_REL_TYPE_7 = 7;// 精准导学表

	// 试卷文档
	public final static byte EXAM_DOC_TYPE_0 = 0;// 普通文档
	public final static byte EXAM_DOC_TYPE_1 = 1;// 试卷文档

	// 题库默认
	public final static byte EXAM_BANK_DEFAULT_0 = 0;// 为默认题库
	public final static byte EXAM_BANK_DEFAULT_1 = 1;// 为默认非题库

	// 班级课程
	public final static byte CLAZZ_GROUP_HEADMAIN_0 = 0;// 选修课
	public final static byte CLAZZ_GROUP_HEADMAIN_1 = 1;// 主课

	// 作业类型
	public final static byte WORKBOOK_TYPE_1 = 1;// 随堂作业
	public final static byte WORKBOOK_TYPE_2 = 2;// 课后作业

	// 是否 可以被选中作为 发布课程的资源 0-否 1-是
	public final static byte REFER_FLAG_0 = 0;
	public final static byte REFER_FLAG_1 = 1;

	/**
	 * 错题本录入来源_添加
	 */
	public final static Byte WRONG_BOOK_EXAM_MARKE_FROM_ADD = 0;
	/**
	 * 错题本录入来源_作业任务
	 */
	public final static Byte WRONG_BOOK_EXAM_MARKE_FROM_TASK = 1;

	/**
	 * These Integer values fall inside the -128 to 127 range that Integer.valueOf caches, but
	 * compare them with equals. Unboxing a null Integer throws NullPointerException.
	 */
	public final static Integer OTA_UPGRADE_PACKAGE_TYPE_ALL = 1;
	public final static Integer OTA_UPGRADE_PACKAGE_TYPE_X = 2;
	
	/**
	 * Stopped is 0 and enabled is 1, following the 0/1 pattern of the valid flags above.
	 */
	public final static Integer OTA_STATUS_0 = 0;// 停用的OTA
	public final static Integer OTA_STATUS_1 = 1;// 启用的
	
}
