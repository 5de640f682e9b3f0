/*
 * Checks the code-lookup enums and helpers, mainly how each behaves for codes it does not know.
 * Most lookups fall back to a default constant rather than failing. Several constants also print
 * themselves as JSON, which is parsed back here to check the fields.
 */
package cn.mp.ms.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.constant.CommonStatusCode;
import cn.mp.ms.common.constant.EErrorCode;
import cn.mp.ms.common.constant.EExamInputType;
import cn.mp.ms.common.constant.EExamModel;
import cn.mp.ms.common.constant.EExamType;
import cn.mp.ms.common.constant.EFileType;
import cn.mp.ms.common.constant.EPriority;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Job 20: code lookups, their JSON form and the language keys.
 */
public class CodesTest {

    @Test
    public void lookupsAndJson() {
        assertEquals(EErrorCode.ERROR_BASIC_2, EErrorCode.getError("-2"));
        // An unknown error code returns ERROR_UNKNOWN instead of null.
        assertEquals(EErrorCode.ERROR_UNKNOWN, EErrorCode.getError("no such code"));
        assertEquals(EErrorCode.ERROR_NONEXISTENT_10, EErrorCode.getError("-5025"));
        assertEquals(EErrorCode.ERROR_NONEXISTENT_11, EErrorCode.getError("-5026"));
        JSONObject error = JSONObject.parseObject(EErrorCode.ERROR_BASIC_2.toString());
        assertEquals("-2", error.getString("errorCode"));
        assertEquals("未授权", error.getString("errorCnName"));

        assertEquals(EExamType.SINGLE_CHOICE, EExamType.getEExamType(2));
        // The two exam-type lookups have different fallbacks: an unknown code gives UNKNOWN, but
        // an unknown name gives QUESTION.
        assertEquals(EExamType.UNKNOWN, EExamType.getEExamType(12345));
        assertEquals(EExamType.QUESTION, EExamType.getEExamTypeByName("no such name"));
        JSONObject examType = EExamType.MULTI_CHOICE.toJSONObject();
        assertEquals(3, examType.getIntValue("code"));
        assertEquals("multi-choice", examType.getString("enname"));
        // An unknown input-type code falls back to the constant whose code is 0.
        assertEquals(0, EExamInputType.getEExamInputType(12345).getCode());
        assertTrue(EExamInputType.getEExamInputType(0).toString().startsWith("{"));

        assertEquals(EExamModel.WAN_XING_TIAN_KONG, EExamModel.getByCode((byte) 13));
        // An unmatched model code returns UNKNOW, spelt as the constant stands.
        assertEquals(EExamModel.UNKNOW, EExamModel.getByCode((byte) 50));
        assertTrue(EExamModel.isCompletion((byte) 12));
        assertFalse(EExamModel.isComplex((byte) 97));

        assertEquals(EFileType.PNG, EFileType.getEFileType("PNG"));
        assertEquals(0xFFFF, EFileType.getFileType("PNG"));
        assertEquals(EFileType.OTHER, EFileType.getEFileType(0x7777));
        assertEquals("image", EFileType.getOpenWith(0x0717));
        assertTrue(EFileType.getByOpenWith("enote").contains(EFileType.MPNB));
        // A known open-with value gives a collection of types, but an unknown one gives null, not
        // an empty collection.
        assertNull(EFileType.getByOpenWith("none"));

        // The single number 13 expands into three priorities. As the next two lines check, these
        // include share but not write.
        assertEquals(Arrays.asList(EPriority.READ, EPriority.SHARE, EPriority.DOWNLOAD), EPriority.valueOf(13));
        assertTrue(EPriority.canShare((byte) 13));
        assertFalse(EPriority.canWrite((byte) 13));

        assertEquals("E00020002", CommonStatusCode.E00020002.getCode());
        assertEquals("userNameEn", I18NUtil.LangKeyObj.UserName.getKeyLang("en"));
        assertEquals("teacherNameMn", I18NUtil.LangKeyObj.TeacherName.getKeyLang("mn"));
        // The language suffix is matched by case: "en" gives the En key, but "EN" falls back to
        // the plain key.
        assertEquals("userName", I18NUtil.LangKeyObj.UserName.getKeyLang("EN"));
    }

}
