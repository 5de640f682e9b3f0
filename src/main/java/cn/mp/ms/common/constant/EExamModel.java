/*
 * Enumerates exam question models, each with a byte code, a Chinese name and a string held in
 * clazz. getByCode maps a byte back to its constant and returns UNKNOW when nothing matches.
 * isCompletion and isComplex classify a raw code by comparing it with the codes of fixed
 * constants. They read getCode at call time, so a setCode on a constant changes their answers.
 */
package cn.mp.ms.common.constant;

public enum EExamModel {
	/**
	 * Each code is cast to byte because the constructor takes a byte; every value here, up to 99,
	 * fits the byte range.
	 */
	UNKNOW((byte)0, "未知题型", "jl_exam_wei_zhi"),
	SHI_FEI((byte)1, "是非题", "jl_exam_panduan"),
	DAN_XUAN((byte)2, "单选题", "jl_exam_danxuan"),
	DUO_XUAN((byte)3, "多选题", "jl_exam_duoxuan"),
	TIAN_KONG((byte)4, "填空题", "jl_exam_tiankong"),
	WEN_DA((byte)5, "问答题", "jl_exam_wenda"),
	CI_HUI_TIAN_KONG((byte)12, "词汇填空", "jl_exam_cihuitiankong"),
	WAN_XING_TIAN_KONG((byte)13, "完型填空", "jl_exam_wanxingtiankong"),
	KOU_YU_LANG_DU((byte)97, "口语朗读", "jl_exam_kouyulangdu"),
    TING_LI((byte)98, "听力题", "jl_exam_tingli"),
	ZONG_HE((byte)99, "综合题", "jl_exam_zonghe");
	
	private byte code;
	private String name;
	private String clazz;

	EExamModel(byte code, String name, String clazz) {
		this.code = code;
		this.name = name;
		this.clazz = clazz;
	}

	public byte getCode() {
		return code;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public static EExamModel getByCode(byte code) {
		for (EExamModel eExamModel : EExamModel.values()) {
			if (eExamModel.getCode() == code) {
				return eExamModel;
			}
		}
		return UNKNOW;
	}

	/**
	 * True only for 4, 12 and 13, the codes of TIAN_KONG, CI_HUI_TIAN_KONG and WAN_XING_TIAN_KONG;
	 * for example, 5 gives false.
	 */
	public static boolean isCompletion(byte code) {
		if (code == TIAN_KONG.getCode()
				|| code == CI_HUI_TIAN_KONG.getCode()
				|| code == WAN_XING_TIAN_KONG.getCode()) {
			return true;
		} else {
			return false;
		}
	}

    /**
     * True only for 98 and 99 (TING_LI and ZONG_HE); KOU_YU_LANG_DU at 97 is not included.
     */
    public static boolean isComplex(byte code) {
        if (code == TING_LI.getCode()) {
            return true;
        }

        if (code == ZONG_HE.getCode()) {
            return true;
        }
        return false;
    }
}
