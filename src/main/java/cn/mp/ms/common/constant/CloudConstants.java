/*
 * Gathers shared codes as interface fields, which are implicitly public static final: byte codes
 * for document open modes, types, sources, templates, and archive and version states; default
 * folder names for personal and class cloud spaces; and string scope codes. There are no methods,
 * so callers only compare their values against these.
 */
package cn.mp.ms.common.constant;

public interface CloudConstants {

	/**
	 * Open-mode codes run 0 to 8 without gaps; as bytes, any new code must fit within -128 to 127.
	 */
	byte DOC_OPEN_WITH_0 = 0;
	byte DOC_OPEN_WITH_1 = 1;
	byte DOC_OPEN_WITH_2 = 2;
	byte DOC_OPEN_WITH_3 = 3;
	byte DOC_OPEN_WITH_4 = 4;
	byte DOC_OPEN_WITH_5 = 5;
	byte DOC_OPEN_WITH_6 = 6;
	byte DOC_OPEN_WITH_7 = 7;//墨水屏编辑微课
	byte DOC_OPEN_WITH_8 = 8;//墨水屏编辑音频


	/**
	 * 99 stands apart from the contiguous run 1 to 16 declared after it.
	 */
	byte DOC_TYPE_99 = 99; //微课
	byte DOC_TYPE_1 = 1;
	byte DOC_TYPE_2 = 2;
	byte DOC_TYPE_3 = 3;
	byte DOC_TYPE_4 = 4;
	byte DOC_TYPE_5 = 5;
	byte DOC_TYPE_6 = 6;
	byte DOC_TYPE_7 = 7;
	byte DOC_TYPE_8 = 8;
	byte DOC_TYPE_9 = 9;
	byte DOC_TYPE_10 = 10;
	byte DOC_TYPE_11 = 11;//智能算法
	byte DOC_TYPE_12 = 12; //画旋律
	byte DOC_TYPE_13 = 13; //eink下拉题编辑器
	byte DOC_TYPE_14 = 14; //eink判断题
	byte DOC_TYPE_15 = 15; //eink填空题
	byte DOC_TYPE_16 = 16; //eink节奏

	/*
	 * 个人云空间--1作业收纳文件夹名称
	*/
	String PERSON_RECEIVED_CATEGORY_NAME = "作业收纳";

	/*
	 * 个人云空间--2 使用中的授课文件夹名称
	*/
	String PERSON_USED_CATEGORY_NAME = "课堂收纳";
	String PERSON_EXAMPAPER_CATEGORY_NAME = "试卷";

	/*
	 * 班级云空间--1任务文件夹名称
	*/
	String CLASS_PUSH_TASK_CATEGORY_NAME = "任务文件夹";

	String CLASS_PUSH_RESOURCE_CATEGORY_NAME = "资源文件夹";

	byte TASK_FLAG_0  = 0;

	byte TASK_FLAG_1 = 1;

	byte XCLASS_FLAG_0 = 0;
	byte XCLASS_FLAG_1 = 1;


	/**
	 * Scope codes are strings, so they match only by equals; the class scope is the literal
	 * "clazz".
	 */
	String CLOUD_TYPE_USER = "user";
	String CLOUD_TYPE_CLASS = "clazz";
	String CLOUD_TYPE_SCHOOL = "school";

	/**
	 * These dictionary ids are ints with gaps: 1, 2, 5 and 8.
	 */
	int SCHOOL_DOC_LABEL_DICT_PHASE = 1;
	int SCHOOL_DOC_LABEL_DICT_GRADE = 2;
	int SCHOOL_DOC_LABEL_DICT_SUBJECT = 5;
	int SCHOOL_DOC_LABEL_DICT_RESOURCE = 8;

	byte CARD_MAKE_STATUS_0 = 0;
	byte CARD_MAKE_STATUS_1 = 1;


	byte DOC_FROM_1 = 1; //个人云空间
	byte DOC_FROM_2 = 2; //云盘文件夹|智能算法
	byte DOC_FROM_3 = 3; //任务文件
	byte DOC_FROM_4 = 4; //任务文件包含云盘文件夹

	byte MICROCOURSE_MARK_FROM_0 = 0; //平台创建
	byte MICROCOURSE_MARK_FROM_1 = 1; //录播创建
	byte MICROCOURSE_MARK_FROM_2 = 2; //后期处理
	byte MICROCOURSE_MARK_FROM_3 = 3; //技能大赛
	byte MICROCOURSE_MARK_FROM_5 = 5; //变声录音(原领读)
	byte MICROCOURSE_MARK_FROM_6 = 6; //配音录音(原跟读)

	byte DOC_TEMPLATE_APPLY_STYLE_1 = 1; //选择
	byte DOC_TEMPLATE_APPLY_STYLE_2 = 2; //填空
	byte DOC_TEMPLATE_APPLY_STYLE_4 = 4; //笔记

	byte DOC_TEMPLATE_ORIENTATION_1 = 1; //竖版
	byte DOC_TEMPLATE_ORIENTATION_2 = 2; //横版

	byte USER_DOC_ANNOTATION_FROM_WEB = 0; //平台
	byte USER_DOC_ANNOTATION_FROM_EINK = 1; //墨水屏

	/**
	 * The root category id is the text "0", not a number.
	 */
	String CATEGORY_BASE_ID = "0";

	/**
	 * -1 works because Java bytes are signed; the remaining archive states are 0 to 2.
	 */
	byte DOC_ARCHIVE_FLAG_NULL = -1; //全部
	byte DOC_ARCHIVE_FLAG_0 = 0; //未归档
	byte DOC_ARCHIVE_FLAG_1 = 1; //已归档/已上交
	byte DOC_ARCHIVE_FLAG_2 = 2; //未上交/未提交

	byte NOTEBOOK_PAGE_ATTACHMENT_TYPE_IMG = 1; //图片附件
	byte NOTEBOOK_PAGE_ATTACHMENT_TYPE_AUDIO = 2; //音频附件
	byte NOTEBOOK_PAGE_ATTACHMENT_TYPE_TAG = 3; //标签附件

	byte DOC_VERSION_TYPE_ADD = 1; //新增
	byte DOC_VERSION_TYPE_UPDATE = 2; //修改
	byte DOC_VERSION_TYPE_UPDATE_CHECK = 3; //修改需要checkDoc。
}
