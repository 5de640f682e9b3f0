/*
 * Maps file extensions to a numeric file-type code and an "open with" group in both directions,
 * using linear scans over values(). A static index groups the constants by their open-with string
 * when the class loads. Jackson writes each constant as an object of its getter properties rather
 * than as its name. Every lookup returns the first match in declaration order, so LINK, which
 * repeats PNG's 0x0716 and "png", is never returned by a lookup by code or by extension. Input
 * that matches nothing falls back to OTHER, its code 0xFFFF or the group "other".
 */
package cn.mp.ms.common.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件类型
 *
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum EFileType {
    /**
     * Each constant is (numeric code, extension, open-with group), and the code is unrelated to
     * the ordinal, e.g. PDF is 0x00 and SWF is 0x0001.
     */
    DOC(0x0102, "doc", "doc")
    , PDF(0x00, "pdf", "doc")
    , DOCX(0x0103, "docx", "doc")
    , PPT(0x0104, "ppt", "doc")
    , PPTX(0x0105, "pptx", "doc")
    , RTF(0x030E, "rtf", "doc")
    , XLS(0x0106, "xls", "other")
    , XLSX(0x0107, "xlsx", "other")
    , VSD(0x012E, "vsd", "other")
    , HTM(0x0208, "htm", "other")
    , HTML(0x0209, "html", "other")
    , MHTM(0x020A, "mhtm", "other")
    , MHTML(0x020B, "mhtml", "other")
    , CHM(0x020C, "chm", "other")
    , CHI(0x020D, "chi", "other")
    , TXT(0x040F, "txt", "other")
    , EPUB(0x1029, "epub", "other")
    , ODT(0x112A, "odt", "other")
    , ODP(0x112B, "odp", "other")
    , POT(0x012C, "pot", "other")
    , POTX(0x012D, "potx", "other")
    , PNG(0x0716, "png", "image")
    , JPG(0x0717, "jpg", "image")
    , JPEG(0x0718, "jpeg", "image")
    , GIF(0x0719, "gif", "image")
    , BMP(0x071A, "bmp", "image")
    , TIF(0x071B, "tif", "image")
    , TIFF(0x071C, "tiff", "image")
    , SVG(0x071D, "svg", "image")
    , BANSHU(0x071E, "banshu", "image")
    , MP3(0x081F, "mp3", "audio")
    , WAV(0x0820, "wav", "audio")
    , WMA(0x0821, "wma", "audio")
    , AMR(0x0822, "amr", "audio")
    , PCM(0x0823, "pcm", "audio")
    , M4A(0x0824, "m4a", "audio")
    , SWF(0x0001, "swf", "video")
    , MP4(0x081E, "mp4", "video")
    , FLV(0x0922, "flv", "video")
    , AVI(0x0923, "avi", "video")
    , MOV(0x0924, "mov", "video")
    , WMV(0x0925, "wmv", "video")
    , _3GP(0x0926, "3gp", "video")
    , RM(0x0927, "rm", "video")
    , RMVB(0x0928, "rmvb", "video")
    , TSHOW(0x1201, "tshow", "video")
    , TSHOWVIDEO(0x1202, "tshowvideo", "video")
    , ESHOW(0x1215, "eshow", "video")
    , FBD(0x0512, "fbd", "other")
    , FBX(0x0513, "fbx", "other")
    , ZIP(0x0614, "zip", "other")
    , RAR(0x0615, "rar", "other")
    , CEB(0x0510, "ceb", "other")
    , CEBX(0x0511, "cebx", "other")
    , CLIPBOARD(0x1203, "clipboard", "other")
    , FILEDROP(0x1204, "filedrop", "other")
    , IMAGESZIP(0x1205, "imageszip", "other")
    , XCLASS(0x1206, "xclass", "other")    // 课堂实录
    , PRECLASS(0x1207, "preclass", "other") // 预习课
    , JPPT(0x1208, "jppt", "other")        // ppt文件
    , JWRITING(0x1209, "jwriting", "other") // 手写页
    , NOTES(0x1210, "notes", "other")       // 电子笔记
    , LINK(0x0716, "png", "link")           // 链接
    , GGB(0x1211, "ggb", "ggb")             // ggb
    , KM(0x1212, "km", "km")                // km
    , TABOK(0x1213, "tabok", "other")          // tab
    , DRAWIO(0x1214, "drawio", "drawio") // drawio
    , MPNB(0x2001, "mpnb", "enote")               // 手绘笔记本格式
    , MPTB(0x2002, "mptb", "enote")               // 手绘模版格式
    , MPDB(0x2003, "mpdb", "enote")               // 手绘微课格式
    , MPAB(0x2004, "mpab", "enote")               // 手绘动画格式
    , OTHER(0xFFFF, "other", "other");

    /**
     * Maps an open-with group to its constants in declaration order, e.g. "doc" gives DOC, PDF,
     * DOCX, PPT, PPTX, RTF. It is filled once, so a later setOpenWith call does not move a
     * constant to another list.
     */
    private static final Map<String, List<EFileType>> openWithMap = new HashMap<>();

    static {
        // Enum constants are initialised before other static members, so values() is already
        // complete when this block runs.
        for (EFileType e : EFileType.values()) {
            // The first constant of a group creates the list, and later constants append to it.
            if (!openWithMap.containsKey(e.getOpenWith())) {
                openWithMap.put(e.getOpenWith(), new ArrayList<>());
            }
            openWithMap.get(e.getOpenWith()).add(e);
        }
    }

    private int fileType;

    private String extendName;

    private String openWith;

    EFileType(int fileType, String extendName, String openWith) {
        this.fileType = fileType;
        this.extendName = extendName;
        this.openWith = openWith;
    }

    /**
     * The match is case-sensitive: "PNG" gives 0xFFFF, while getEFileType("PNG") gives PNG. A null
     * extension matches nothing and also yields 0xFFFF.
     */
    public static int getFileType(String extendName) {
        for (EFileType e : EFileType.values()) {
            if (e.getExtendName().equals(extendName)) {
                return e.getFileType();
            }
        }
        return 0xFFFF;
    }

    public static EFileType getEFileType(String extendName) {
        for (EFileType e : EFileType.values()) {
            if (e.getExtendName().equalsIgnoreCase(extendName)) {
                return e;
            }
        }
        return EFileType.OTHER;
    }

    /**
     * An unknown code falls through to a second call with 0xFFFF, which stops on OTHER because
     * 0xFFFF is OTHER's code.
     */
    public static EFileType getEFileType(int fileType) {
        for (EFileType e : EFileType.values()) {
            if (e.getFileType() == fileType) {
                return e;
            }
        }
        return EFileType.getEFileType(0xFFFF);
    }

    /**
     * Returns the group of the first constant with this code, so 0x0716 gives "image" (from PNG),
     * not "link".
     */
    public static String getOpenWith(int fileType) {
        for (EFileType e : EFileType.values()) {
            if (e.getFileType() == fileType) {
                return e.getOpenWith();
            }
        }
        return "other";
    }

    /**
     * Returns the list held in the index itself, not a copy. Returns null for a group that no
     * constant had at class load.
     */
    public static List<EFileType> getByOpenWith(String openWith) {
        return openWithMap.get(openWith);
    }

    public int getFileType() {
        return fileType;
    }

    /**
     * The setters change the constant itself, so every caller in the JVM sees the change.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getExtendName() {
        return extendName;
    }

    public void setExtendName(String extendName) {
        this.extendName = extendName;
    }

    public String getOpenWith() {
        return openWith;
    }

    public void setOpenWith(String openWith) {
        this.openWith = openWith;
    }

    /**
     * Prints the "doc" group's extensions on one line, each followed by a comma:
     * doc,pdf,docx,ppt,pptx,rtf,
     */
    public static void main(String[] args) {
        for (EFileType value : EFileType.values()) {
            if (value.getOpenWith().equals("doc")) {
                System.out.print(value.getExtendName() + ",");
            }
        }
    }
}
