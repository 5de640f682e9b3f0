/*
 * Holds LangKeyObj, an enum that ties a logical field key to its Chinese, English and Mongolian
 * field names and picks one by language code; because of the OBJECT shape, Jackson writes each
 * constant as an object of its properties.
 */
package cn.mp.ms.common.util;

import com.fasterxml.jackson.annotation.JsonFormat;

public class I18NUtil {

    /**
     * <pre>
     * 多语言key关联集合
     * </pre>
     */
    @JsonFormat(shape = JsonFormat.Shape.OBJECT)
    public enum LangKeyObj {
        /**
         * For example, UserName gives "userName" for zh, "userNameEn" for en and "userNameMn" for
         * mn.
         */
        UserName("userName", "userName", "userNameEn" , "userNameMn"),
        TeacherName("teacherName", "teacherName", "teacherNameEn","teacherNameMn");
        /**
         * 语言标识
         */
        private final String LANG_ZH = "zh", LANG_EN = "en", LANG_Mn = "mn";
        /**
         * 多语言key
         */
        String key;
        /**
         * keyZh key中文
         */
        String keyZh;
        /**
         * keyEn key英文
         */
        String keyEn;

        /**
         * keyMn key 蒙文
         */
        String keyMn;

        LangKeyObj(String key, String keyZh , String keyEn, String keyMn ) {
            this.key = key;
            this.keyZh = keyZh;
            this.keyEn = keyEn;
            this.keyMn = keyMn;
        }

        public String getKey() {
            return key;
        }

        /**
         * Enum constants are single shared instances, so a setter changes the value for every user
         * of that constant in the JVM.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public String getKeyZh() {
            return keyZh;
        }

        public void setKeyZh(String keyZh) {
            this.keyZh = keyZh;
        }

        public String getKeyEn() {
            return keyEn;
        }

        public void setKeyEn(String keyEn) {
            this.keyEn = keyEn;
        }

        public String getKeyMn() {
            return keyMn;
        }

        public void setKeyMn(String keyMn) {
            this.keyMn = keyMn;
        }

        /**
         * 根据多语言查询对应的key
         * @param lang
         * @return keyLang
         */
        public String getKeyLang( String lang) {
            // Matching is exact and case-sensitive; null, "EN" or any unknown code falls back to
            // the Chinese key.
            if (LANG_ZH.equals(lang))
                return getKeyZh();
            else if (LANG_EN.equals(lang))
                return getKeyEn();
            else if ( LANG_Mn.equals(lang) )
                return getKeyMn() ;
            return getKeyZh();
        }

    }
}
