/*
 * Builds local disk paths and public URLs for stored resources such as documents, exams, avatars,
 * notebooks and e-ink files, starting from the base values in PropertiesConstants. Most methods
 * append Tools.idpath(id), a '/', and either Tools.idname(id) with a suffix or a fixed file name.
 * Path and URL methods come in pairs that build the same tail, one under a *_BASE_PATH and the
 * other under a *_BASE_URL. The derived base fields are computed once at class initialisation from
 * UPLOAD_BASE_PATH and UPLOAD_BASE_URL, so reassigning those later does not update them. Some exam
 * and avatar methods probe the disk to choose between candidate files, and the notebook helpers
 * build on getNotebookContentDirPath/Url.
 */
package cn.mp.ms.common.util;

import cn.mp.ms.common.constant.EFileType;
import cn.mp.ms.common.constant.PropertiesConstants;

import java.io.File;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 常用路径计算工具类
 */
public class PathUtil {
    protected final static Logger logger = LoggerFactory.getLogger(PathUtil.class);

    /** 站点 */
    public static String DOMAIN        = PropertiesConstants.DOMAIN;
    /** 文件基础URL */
    public static String UPLOAD_BASE_URL  = PropertiesConstants.UPLOAD_BASE_URL;
    /** 文件基础路径 */
    public static String UPLOAD_BASE_PATH = PropertiesConstants.UPLOAD_BASE_PATH;
    /** 视频基础URL */
    public static String VIDEO_BASE_URL = PropertiesConstants.VIDEO_BASE_URL;
    /** 文件访问基础URL */
    public static String FILE_BASE_URL = UPLOAD_BASE_URL + "/file";
    /** 考试平台上传资源 基础URL*/
    public static String EXAM_BASE_URL = UPLOAD_BASE_URL + "/exam";
    /** 考试平台上传资源 基础URL*/
    public static String STUEXAM_BASE_URL = UPLOAD_BASE_URL + "/stuexam";
    /** 临时文件基础URL */
    public static String TEMP_BASE_URL = UPLOAD_BASE_URL + "/tmp";
    /** 用户头像基础URL */
    public static String USER_AVATAR_URL = UPLOAD_BASE_URL + "/header";
    /** hudong基础URL */
    public static String HUDONG_URL = UPLOAD_BASE_URL + "/hudong";
    /** 菁蓉码资源文件基础URL */
    public static String TEMPLATE_BASE_URL = UPLOAD_BASE_URL + "/template";

    /** 电子墨水屏相关文件基础URL */
    public static String EINK_BASE_URL = UPLOAD_BASE_URL + "/eink";

    /** 文件存放基础文件存储路径 */
    public static String FILE_BASE_PATH = UPLOAD_BASE_PATH + "/file";
    /** 文件存放考试平台上传资源 基础目录*/
    public static String EXAM_BASE_PATH = UPLOAD_BASE_PATH + "/exam";
    /** 文件存放考试平台上传资源 基础目录*/
    public static String STUEXAM_BASE_PATH = UPLOAD_BASE_PATH + "/stuexam";

    /** 微课存放基础文件存储路径 */
    public static String MICROCOURSE_BASE_PATH = FILE_BASE_PATH;
    /** 临时文件存放基础文件存储路径 */
    public static String TEMP_BASE_PATH = UPLOAD_BASE_PATH + "/tmp";
    /** 用户头像基础路径 */
    public static String USER_AVATAR_PATH = UPLOAD_BASE_PATH + "/header";
    /** hudong存储的基础路径 */
    public static String HUDONG_PATH = UPLOAD_BASE_PATH + "/hudong";

    /** 电子墨水屏相关文件基础存储路径 */
    public static String EINK_BASE_PATH = UPLOAD_BASE_PATH + "/eink";
    /** 菁蓉码资源文件基础存储路径 */
    public static String TEMPLATE_BASE_PATH = UPLOAD_BASE_PATH + "/template";

    /** 上传埋点文件路径 */
    public static String BURYING_POINT_BASE_PATH = UPLOAD_BASE_PATH + "/buriedpoint";



    /**
     * Private, so the class is never instantiated; every member is static and is reached as
     * PathUtil.xxx.
     */
    private PathUtil() {}

    /*******************************************路径与URL方法*******************************************/

    /**
     * 得到文件本地全路径
     *
     * @param fileId
     * @param extendName
     * @return
     */
    public static String getFilePath(long fileId, String extendName) {
        // The result is FILE_BASE_PATH, then Tools.idpath(fileId), a '/', Tools.idname(fileId) and
        // an optional '.ext'. getFileUrl builds the same tail under FILE_BASE_URL.
        StringBuffer path = new StringBuffer();
        path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/").append(Tools.idname(fileId));
        // StringUtils.isNotEmpty is false for both null and "", so either leaves the name without
        // a dot. extendName "pdf" adds ".pdf".
        if (StringUtils.isNotEmpty(extendName)) {
            path.append(".").append(extendName);
        }
        return path.toString();
    }

    /**
     * 得到文件URL
     *
     * @param fileId
     * @return
     */
    public static String getFileUrl(long fileId, String extendName) {
        StringBuffer path = new StringBuffer();
        // The match is exact and case-sensitive, so only "mp4" goes to the video base and "MP4"
        // falls through to FILE_BASE_URL. A null extendName is harmless here because equals is
        // called on the literal.
        if ("mp4".equals(extendName)) {
            // The video URL adds "/file" after VIDEO_BASE_URL, giving the same idpath/idname tail
            // that getFilePath puts under FILE_BASE_PATH. The extension is appended without a
            // check because it is known to be "mp4" here.
            return path.append(VIDEO_BASE_URL).append("/file").append(Tools.idpath(fileId)).append("/")
                    .append(Tools.idname(fileId)).append(".").append(extendName).toString();
        }
        path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/").append(Tools.idname(fileId));
        // Without an extension the URL ends at the id name, with no trailing dot.
        if (StringUtil.isNotEmpty(extendName)) {
            path.append(".").append(extendName);
        }
        return path.toString();
    }

    /**
     * These values match the size names listed for getFileCoverPath/Url. For example,
     * FILE_COVER_SMALL gives "small.png" inside the cover folder. They are public and not final,
     * so any code can reassign them.
     */
    public static String FILE_COVER_TINY = "tiny";
    public static String FILE_COVER_SMALL = "small";
    public static String FILE_COVER_MIDDLE = "middle";
    public static String FILE_COVER_LARGE = "large";
    public static String FILE_COVER_NORMAL = "normal";
    /**
     * 得到文件封面本地全路径
     *
     * @param fileId 文件ID
     * @param size tiny,small,middle,large
     */
    public static String getFileCoverPath(long fileId, String size) {
        StringBuffer path = new StringBuffer();
        // Covers sit in a 'cover' subfolder of the file's id directory, one PNG per size. The size
        // string is inserted unchecked, so any value becomes the file name, and a null is written
        // by StringBuffer as "null".
        return path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/cover/")
                .append(size).append(".png").toString();
    }

    /**
     * 得到文件封面URL
     *
     * @param fileId 文件ID
     * @param size tiny,small,middle,large
     */
    public static String getFileCoverUrl(long fileId, String size) {
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/cover/")
                .append(size).append(".png").toString();
    }

    /**
     * 得到文件目录中的背景图全路径
     *
     * @param fileId
     * @return
     */
    public static String getFilePageImgBasePath(long fileId) {
        StringBuffer path = new StringBuffer();
        // Returns the 'bg' folder with no trailing slash. getFilePageImgPath adds '/<page>.png'
        // inside it, so page 3 gives '.../bg/3.png'.
        return path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/bg").toString();
    }

    /**
     * 得到文件目录中的背景图全路径
     *
     * @param fileId
     * @param pageNumber
     * @return
     */
    public static String getFilePageImgPath(long fileId, int pageNumber) {
        StringBuffer path = new StringBuffer();
        // pageNumber is written as a plain decimal, so page 12 becomes '/bg/12.png'. Neither the
        // range of the number nor whether the file exists is checked.
        return path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/bg/")
                .append(pageNumber).append(".png").toString();
    }

    /**
     * 得到文件目录中的背景图URL
     *
     * @param fileId
     * @param pageNumber
     * @return
     */
    public static String getFilePageImgUrl(long fileId, int pageNumber) {
        StringBuffer path = new StringBuffer();
        // Same tail as getFilePageImgPath, but rooted at FILE_BASE_URL instead of the disk base.
        return path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/bg/")
                .append(pageNumber).append(".png").toString();
    }

    /**
     * 得到文件目录中的背景图URL
     *
     * @param fileId
     * @return
     */
    public static String getFilePageImgBaseUrl(long fileId) {
        StringBuffer path = new StringBuffer();
        // URL counterpart of getFilePageImgBasePath, also without a trailing slash.
        return path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/bg").toString();
    }

    /**
     * 得到文件目录中的原始资料拼图全路径
     *
     * @param examId
     * @return
     */
    public static String getExamOrigImgPath(long examId) {
        StringBuffer path = new StringBuffer();
        // Probes the disk for the '_s.png' variant first. This File check reads the file system on
        // every call and reflects only the state at that moment.
        File s = new File(path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                .append(Tools.idname(examId)).append("_s.png").toString());
        // The first buffer already holds the probed path, so a fresh one is needed before building
        // the returned string; appending to the old buffer would repeat the whole path.
        path = new StringBuffer();
        // When '<idname>_s.png' exists it wins. Otherwise the plain '<idname>.png' path is
        // returned without checking that it exists.
        if(s.exists()) {
            return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append("_s.png").toString();
        } else {
            return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append(".png").toString();
        }
    }

    /**
     * 得到文件目录中的原始资料拼图URL
     *
     * @param examId
     * @return
     */
    public static String getExamOrigImgUrl(long examId) {
        StringBuffer path = new StringBuffer();
        StringBuffer url = new StringBuffer();
        // Existence is checked against the local path under EXAM_BASE_PATH even though the result
        // is a URL. The separate 'url' buffer avoids reusing the probed one.
        File s = new File(path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                .append(Tools.idname(examId)).append("_s.png").toString());
        // Makes the same choice as getExamOrigImgPath, so the path and URL methods pick the same
        // variant while the disk stays unchanged.
        if(s.exists()) {
            return url.append(EXAM_BASE_URL).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append("_s.png").toString();
        } else {
            return url.append(EXAM_BASE_URL).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append(".png").toString();
        }
    }

    /**
     * 得到文件目录中的原始资料题干图全路径
     *
     * @param examId
     * @return
     */
    public static String getExamCImgPath(long examId) {
        StringBuffer path = new StringBuffer();
        // Same probe-and-fallback pattern as the original-image methods, with '_c_s.png' preferred
        // over '_c.png'.
        File cs = new File(path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                .append(Tools.idname(examId)).append("_c_s.png").toString());
        path = new StringBuffer();
        if(cs.exists()) {
            return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append("_c_s.png").toString();
        } else {
            return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append("_c.png").toString();
        }
    }

    /**
     * 得到文件目录中的原始资料题干图URL
     *
     * @param examId
     * @return
     */
    public static String getExamCImgUrl(long examId) {
        StringBuffer path = new StringBuffer();
        File cs = new File(path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                .append(Tools.idname(examId)).append("_c_s.png").toString());
        // Resets the buffer used for the probe, then builds the URL under EXAM_BASE_URL; the
        // choice of variant still comes from the file on disk.
        path = new StringBuffer();
        if(cs.exists()) {
            return path.append(EXAM_BASE_URL).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append("_c_s.png").toString();
        } else {
            return path.append(EXAM_BASE_URL).append(Tools.idpath(examId)).append("/")
                    .append(Tools.idname(examId)).append("_c.png").toString();
        }
    }

    /**
     * No disk check here: the preview name is fixed as '<idname>_preview.png'.
     */
    public static String getExamPreviewImgUrl(long examId) {
        StringBuffer path = new StringBuffer();
        return path.append(EXAM_BASE_URL).append(Tools.idpath(examId))
                .append("/").append(Tools.idname(examId))
                .append("_preview.png").toString();
    }

    public static String getExamPreviewImgPath(long examId) {
        StringBuffer path = new StringBuffer();
        return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId))
                .append("/").append(Tools.idname(examId))
                .append("_preview.png").toString();
    }

    /**
     * Width overload: width 300 yields '<idname>_preview_300.png', a separate file from the
     * unsized preview.
     */
    public static String getExamPreviewImgUrl(long examId, int width) {
        StringBuffer path = new StringBuffer();
        return path.append(EXAM_BASE_URL).append(Tools.idpath(examId))
                .append("/").append(Tools.idname(examId))
                .append("_preview_").append(width).append(".png").toString();
    }

    /**
     * Disk counterpart of the width overload. Both sized methods share one name pattern, so a
     * given width maps to one file.
     */
    public static String getExamPreviewImgPath(long examId, int width) {
        StringBuffer path = new StringBuffer();
        return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId))
                .append("/").append(Tools.idname(examId))
                .append("_preview_").append(width).append(".png").toString();
    }

    /**
     * 获取作业答案切图全路径
     *
     * @param examId
     * @param inputId
     * @return
     */
    public static String getInputAnswerImgPath(long examId, long inputId) {
        StringBuffer path = new StringBuffer();
        // Answer crops live in an 'answer' subfolder of the exam's id directory and are named by
        // inputId alone, so inputId 57 gives '/answer/57.png'. Tools.idname is not used here.
        return path.append(EXAM_BASE_PATH)
                .append(Tools.idpath(examId)).append("/answer/")
                .append(inputId).append(".png").toString();
    }

    /**
     * 获取作业答案切图URL
     *
     * @param examId
     * @param inputId
     * @return
     */
    public static String getInputAnswerImgUrl(long examId, long inputId) {
        StringBuffer path = new StringBuffer();
        return path.append(EXAM_BASE_URL)
                .append(Tools.idpath(examId)).append("/answer/")
                .append(inputId).append(".png").toString();
    }

    /**
     * 获取作业答案切图全路径
     *
     * @param studentExamId
     * @param index  图片顺序
     * @return
     */
    public static String getStudentExamImgPath(long studentExamId, int index) {
        StringBuffer path = new StringBuffer();
        // Student exam pages use STUEXAM_BASE_PATH and JPEG, with the index after an underscore:
        // index 2 gives '<idname>_2.jpg'.
        return path.append(STUEXAM_BASE_PATH)
                .append(Tools.idpath(studentExamId)).append("/")
                .append(Tools.idname(studentExamId)).append("_"+index).append(".jpg").toString();
    }

    /**
     * 获取作业答案切图URL
     *
     * @param studentExamId
     * @param index  图片顺序
     * @return
     */
    public static String getStudentExamImgUrl(long studentExamId, int index) {
        StringBuffer path = new StringBuffer();
        // Same file name as getStudentExamImgPath, under STUEXAM_BASE_URL.
        return path.append(STUEXAM_BASE_URL)
                .append(Tools.idpath(studentExamId)).append("/")
                .append(Tools.idname(studentExamId)).append("_"+index).append(".jpg").toString();
    }

    /**
     * 获取文件目录中的拼图路径
     *
     * @param fileId
     * @return
     */
    public static String getBanshuZipCoverPath(long fileId) {
        StringBuffer path = new StringBuffer();
        // Fixed name 'cover.png' in the id directory. This is the same file that
        // getMicrocourseCoverPath returns for the same id.
        return path.append(FILE_BASE_PATH).append(Tools.idpath(fileId))
                .append("/").append("cover.png").toString();
    }

    /**
     * 获取文件目录中的拼图URL
     *
     * @param fileId
     * @return
     */
    public static String getBanshuZipCoverUrl(long fileId) {
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_URL).append(Tools.idpath(fileId))
                .append("/").append("cover.png").toString();
    }

    /**
     * A name that StringUtil.isEmpty reports as empty falls back to '1.jpg'. Any other name is
     * appended to the 'writing' folder as given.
     */
    public static String getBanshuImgPath(long fileId, String imgName) {
        if(StringUtil.isEmpty(imgName)){
            imgName = "1.jpg";
        }
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_PATH)
                .append(Tools.idpath(fileId)).append("/writing/")
                .append(imgName).toString();
    }

    /**
     * URL twin of getBanshuImgPath, with the same '1.jpg' fallback.
     */
    public static String getBanshuImgUrl(long fileId, String imgName) {
        if(StringUtil.isEmpty(imgName)){
            imgName = "1.jpg";
        }
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_URL)
                .append(Tools.idpath(fileId)).append("/writing/")
                .append(imgName).toString();
    }

    /**
     * Microcourse video URLs always end in '_1280xx.mp4' under VIDEO_BASE_URL + '/file'. This is
     * the same string getVideoUrl returns for that id.
     */
    public static String getMicrocourseUrl(long fileId) {
        StringBuffer path = new StringBuffer();
        return path.append(VIDEO_BASE_URL).append("/file").append(Tools.idpath(fileId)).append("/").
                 append(Tools.idname(fileId)).append("_1280xx.mp4").toString();
    }

    /**
     * MICROCOURSE_BASE_PATH is initialised from FILE_BASE_PATH, so this method and getVideoPath
     * yield identical paths unless one of those fields is reassigned.
     */
    public static String getMicrocoursePath(long fileId) {
        StringBuffer path = new StringBuffer();
        return path.append(MICROCOURSE_BASE_PATH).append(Tools.idpath(fileId)).append("/").
                append(Tools.idname(fileId)).append("_1280xx.mp4").toString();
    }
    /**
     * The subtitle file name is fixed as 'video.srt', so one id directory holds only one subtitle
     * file.
     */
    public static String getMicrocourseSrtPath(long fileId){
        StringBuffer path = new StringBuffer();
        return path.append(MICROCOURSE_BASE_PATH).append(Tools.idpath(fileId)).append("/").
                append("video.srt").toString();
    }
//  FILE_BASE_PATH/idpath()/cover.png
    public static String getMicrocourseCoverPath(long fileId){
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/").
                append("cover.png").toString();
    }
    /**
     * URL for the same 'cover.png' that getMicrocourseCoverPath and getBanshuZipCoverPath point
     * to.
     */
    public static String getMicrocourseCoverUrl(long fileId){
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_URL).append(Tools.idpath(fileId))
                .append("/").append("cover.png").toString();
    }

    /**
     * Produces the same string as getMicrocoursePath. Going through the class name still reads the
     * same static field.
     */
    public static String getVideoPath(long fileId) {
        StringBuffer path = new StringBuffer();
        return path.append(PathUtil.MICROCOURSE_BASE_PATH).append(Tools.idpath(fileId)).append("/").
                append(Tools.idname(fileId)).append("_1280xx.mp4").toString();
    }

    /**
     * Returns the same string as getMicrocourseUrl for a given id.
     */
    public static String getVideoUrl(long fileId) {
        StringBuffer path = new StringBuffer();
        return path.append(VIDEO_BASE_URL).append("/file").append(Tools.idpath(fileId)).append("/").
                append(Tools.idname(fileId)).append("_1280xx.mp4").toString();
    }

    /** 用户头像原图 */
    public static final int USER_AVATAR_SIZE_ORIGINAL = 0;
    /** 用户头像40*40 */
    public static final int USER_AVATAR_SIZE_40 = 1;
    /** 用户头像60*60 */
    public static final int USER_AVATAR_SIZE_60 = 2;
    /** 用户头像100*100 */
    public static final int USER_AVATAR_SIZE_100 = 3;

    /**
     * 获取用户头像url 兼容标准用户头像与微信用户头像 两种版本
     * @param avatar 含微信用户头像
     * @param userId 用户 ID  tb_user id
     * @param size 头像等级
     * @return 头像 url
     */
    public static String getUserAvatarUrl(String avatar,String userId,Integer size){
        // Default name used when size is null or is not one of the four USER_AVATAR_SIZE_* codes.
        // For example, size 7 keeps 'head_60x60.png'.
        String fileName = "head_60x60.png";
        if (null != size){
            // Unboxes size, which is safe only because of the null check just above.
            switch(size){
                case USER_AVATAR_SIZE_ORIGINAL :
                    fileName = "original.png";
                    break;
                case USER_AVATAR_SIZE_40:
                    fileName = "head_40x40.png";
                    break;
                case USER_AVATAR_SIZE_60:
                    fileName = "head_60x60.png";
                    break;
                case USER_AVATAR_SIZE_100:
                    fileName = "head_100x100.png";
                    break;
            }
        }
        // A non-empty avatar string wins outright and is appended to UPLOAD_BASE_URL as given, so
        // size is ignored in this branch.
        if(null != avatar && avatar.length() != 0){
            return PathUtil.UPLOAD_BASE_URL+avatar;
        }else{
            StringBuffer path = new StringBuffer();
            // The user id has its first character dropped before parsing, so "x42" becomes 42.
            // userId must be non-null and numeric after that character, or substring/parseLong
            // throws. The size-specific file is then looked up on disk under USER_AVATAR_PATH.
            boolean exist = FileUtil.exists(path.append(USER_AVATAR_PATH).append(
                    Tools.idpath(Long.parseLong(userId.substring(1)))).append("/").append(fileName).toString());
            StringBuffer url = new StringBuffer();
            // If that file exists, its URL is returned. Otherwise the result is the shared
            // '/avatar_60.png' under USER_AVATAR_URL, whatever size was requested.
            return exist? url.append(USER_AVATAR_URL).append(
                    Tools.idpath(Long.parseLong(userId.substring(1)))).append("/").append(fileName).toString():USER_AVATAR_URL+"/avatar_60.png";
        }

    }

    /**
     * 获取pdf URL
     * @param fileId
     * @return
     */
    public static String getPdfFileUrl(long fileId){
        StringBuffer path = new StringBuffer();
        // PDF counterpart of getFileUrl, with the extension fixed to 'pdf'.
        return path.append(FILE_BASE_URL).append(Tools.idpath(fileId))
                .append("/").append(Tools.idname(fileId)+".pdf").toString();
    }

    public static String getPdfFilePath(long fileId){
        StringBuffer path = new StringBuffer();
        return path.append(FILE_BASE_PATH).append(Tools.idpath(fileId))
                .append("/").append(Tools.idname(fileId)+".pdf").toString();
    }

    /**
     * 得到互动老师端附件路径
     *
     * @param hudongId
     * @param index
     * @return
     */
    public static String getHudongTeacherAttachPath(long hudongId, int index) {
        StringBuffer path = new StringBuffer();
        // Teacher attachments are JPEGs numbered by index after the id name, so index 0 gives
        // '<idname>_0.jpg'.
        return path.append(HUDONG_PATH).append(Tools.idpath(hudongId)).append("/").append(Tools.idname(hudongId))
                .append("_" + index).append(".jpg").toString();
    }

    /**
     * URL form of getHudongTeacherAttachPath, under HUDONG_URL.
     */
    public static String getHudongTeacherAttachUrl(long hudongId, int index) {
        StringBuffer path = new StringBuffer();
        return path.append(HUDONG_URL).append(Tools.idpath(hudongId)).append("/").append(Tools.idname(hudongId))
                .append("_" + index).append(".jpg").toString();
    }

    /**
     * 根据 全路径 得到在 上传根路径下的路径
     *
     * @param fullPath
     * @return
     */
    public static String getRelativeUploadPath(String fullPath) {
        String path = null;
        String uploadPath = new String(UPLOAD_BASE_PATH);
        // When StringUtil.isNotEmpty rejects fullPath, path stays null and null is returned.
        if (StringUtil.isNotEmpty(fullPath)) {
            path = new String(fullPath);
            // Normalises the base the same way as the input, turning backslashes into '/' first,
            // so that a base written with backslashes can still match the converted input.
            uploadPath = uploadPath.replaceAll("\\\\", "/").replaceAll("//", "/");
            // UPLOAD_BASE_PATH is used here as a regular expression, so characters such as '.' or
            // '+' in it match as regex symbols, not literally. Backslashes are first turned into
            // '/'. Then each "//" pair becomes one '/' in a single left-to-right pass, so "///"
            // only shrinks to "//". Every match of the base is replaced by "/", not just a leading
            // one, and the "//" that leaves after a base without a trailing slash becomes "/".
            path = path.replaceAll("\\\\", "/").replaceAll("//", "/").replaceAll(uploadPath, "/").replaceAll("//", "/");
        }
        // Example: base "/data/up" and fullPath "/data/up/file/a.png" give "//file/a.png" once the
        // base is replaced, and "/file/a.png" after the last pass.
        return path;
    }

    /**
     * 得到文件目录中音频URL
     *
     * @param fileId
     * @return
     */
    public static String getAudioUrl(long fileId) {
        StringBuffer path = new StringBuffer();
        // Audio always gets '.mp3', giving the same tail as getFileUrl would for extension "mp3".
        path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/").append(Tools.idname(fileId));
        path.append(".").append("mp3");
        return path.toString();
    }

    /**
     * 得到文件目录中音频路径
     *
     * @param fileId
     * @return
     */
    public static String getAudioPath(long fileId) {
        StringBuffer path = new StringBuffer();
        // Disk form of getAudioUrl, the same string getFilePath(fileId, "mp3") returns.
        path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/").append(Tools.idname(fileId));
        path.append(".").append("mp3");
        return path.toString();
    }


    /************************作业文件路径**********************************************/
    /**
     * 得到文件目录中的原始资料拼图URL
     *
     * @param examId
     * @param sequence
     * @return
     */
    public static String getExamInputImgUrl(long examId, int sequence) {
        StringBuffer path = new StringBuffer();
        // The sequence goes into the file name, so sequence 4 gives '<idname>_4.png' beside the
        // exam's other images.
        return path.append(EXAM_BASE_URL).append(Tools.idpath(examId)).append("/")
                .append(Tools.idname(examId)).append("_"+sequence+".png").toString();
    }

    /**
     * 得到文件目录中的原始资料拼图路径
     *
     * @param examId
     * @param sequence
     * @return
     */
    public static String getExamInputImgPath(long examId, int sequence) {
        StringBuffer path = new StringBuffer();
        // Disk twin of getExamInputImgUrl, under EXAM_BASE_PATH.
        return path.append(EXAM_BASE_PATH).append(Tools.idpath(examId)).append("/")
                .append(Tools.idname(examId)).append("_"+sequence+".png").toString();
    }
    /************************菁蓉码文件相关路径**********************************************/

    /**
     * 获取菁蓉码文件 切图url
     *
     * @param docTemplateId
     * @return
     */
    public static String getDocTemplateImgUrl(Long docTemplateId) {
        StringBuffer path = new StringBuffer();
        // Template images sit under TEMPLATE_BASE_URL and are named with the id name plus '.png'.
        return path.append(TEMPLATE_BASE_URL)
                .append(Tools.idpath(docTemplateId)).append("/")
                .append(Tools.idname(docTemplateId)).append(".png").toString();
    }

    /**
     * 获取菁蓉码文件 封面url
     *
     * @param docTemplateId
     * @return
     */
    public static String getDocTemplatePreviewImgUrl(Long docTemplateId) {
        StringBuffer path = new StringBuffer();
        // The preview uses the fixed name 'cover.png' rather than the id name.
        return path.append(TEMPLATE_BASE_URL).append(Tools.idpath(docTemplateId))
                .append("/").append("cover.png").toString();
    }

    /**
     * 获取菁蓉码文件切图路径
     *
     * @param docTemplateId
     * @return
     */
    public static String getDocTemplateImgPath(Long docTemplateId) {
        StringBuffer path = new StringBuffer();
        // Disk twin of getDocTemplateImgUrl.
        return path.append(TEMPLATE_BASE_PATH)
                .append(Tools.idpath(docTemplateId)).append("/")
                .append(Tools.idname(docTemplateId)).append(".png").toString();
    }

    /**
     * 获取菁蓉码文件封面图路径
     *
     * @param docTemplateId
     * @return
     */
    public static String getDocTemplatePreviewImgPath(Long docTemplateId) {
        StringBuffer path = new StringBuffer();
        // Disk twin of getDocTemplatePreviewImgUrl.
        return path.append(TEMPLATE_BASE_PATH).append(Tools.idpath(docTemplateId))
                .append("/").append("cover.png").toString();
    }

    /**
     * 获取电子墨水屏日历地址
     *
     * @return
     */
    @Deprecated
    public static String getEinkCalendarUrl() {
        StringBuffer path = new StringBuffer();
        // Calendar.MONTH is zero-based, so adding 1 turns it into 1–12: a call in March reads 2
        // and builds '/calendar/3.png'. The month is read in the default time zone at call time.
        Calendar cale = Calendar.getInstance();
        return path.append(EINK_BASE_URL).append("/calendar/")
                .append((cale.get(Calendar.MONTH)+1)).append(".").append("png").toString();
    }

    /**
     * 获取电子墨水屏锁屏图地址
     *
     * @return
     */
    @Deprecated
    public static String getEinkLockScreenBannerUrl() {
        StringBuffer path = new StringBuffer();
        // A single fixed image, not keyed by any id.
        return path.append(EINK_BASE_URL).append("/").append("lock_screen_banner.jpg")
                .toString();
    }

    /**
     * 获取电子墨水屏banner图封面地址
     *
     * @param bannerId
     * @return
     */
    public static String getEinkBannerCoverUrl(int bannerId) {
        StringBuffer path = new StringBuffer();
        // Banner images sit flat in 'banner_imgs', keyed by the int id without Tools.idpath. Id 5
        // gives '5_cover.png' for the cover and '5.png' for the full image.
        return path.append(EINK_BASE_URL).append("/banner_imgs/")
                .append(bannerId).append("_cover.png").toString();
    }

    /**
     * 获取电子墨水屏banner大图url
     *
     * @param bannerId
     * @return
     */
    public static String getEinkBannerUrl(int bannerId) {
        StringBuffer path = new StringBuffer();
        // Full-size banner, sharing its folder and id with the '_cover.png' file.
        return path.append(EINK_BASE_URL).append("/banner_imgs/")
                .append(bannerId).append(".png").toString();
    }

    /**
     * 获取电子墨水屏批注文件路径
     *
     * @param userDocAnnotationId
     * @return
     */
    public static String getEinkAnnotationFdfPath(Long userDocAnnotationId) {
        StringBuffer path = new StringBuffer();
        // Each annotation id gets its own directory under 'pdf_annotations', and the file inside
        // is always named 'eink.fdf'.
        return path.append(EINK_BASE_PATH).append("/pdf_annotations")
                .append(Tools.idpath(userDocAnnotationId)).append("/")
                .append("eink.fdf").toString();
    }


    /**
     * 电子墨水屏查看的随堂练对应的整页原图文件夹路径
     * @param exampaperId
     * @param resolution
     * @return
     */
    public static String getEinkTaskOnlinePaperDirPath(Long exampaperId,String resolution) {
        StringBuffer path = new StringBuffer();
        // resolution is appended as a folder name exactly as given, so each resolution of the same
        // paper gets its own directory. There is no trailing slash.
        path.append(EINK_BASE_PATH).append("/task_online_paper")
                .append(Tools.idpath(exampaperId)).append("/")
                .append(resolution);
        return path.toString();
    }
    /**
     * 电子墨水屏查看的随堂练的整页原图文件路径
     *
     * @param exampaperId
     * @param resolution
     * @param pageNum 第几页
     * @return
     */
    public static String getEinkTaskOnlinePaperImagePath(Long exampaperId,String resolution,int pageNum){
        // Builds on the directory method: resolution "600x800" and page 3 give
        // '<dir>/600x800/3.png'.
        return getEinkTaskOnlinePaperDirPath(exampaperId, resolution)+"/"+pageNum+".png";
    }

    /**
     * 升级电子墨水屏本地组卷打包文件 zip
     *
     * @param exampaperId
     * @param timestamp      当前日期截取到小时数
     * @param resolution
     * @return
     */
    public static String getEinkExampaperZip(Long exampaperId, Long timestamp,
                                             String resolution) {
        StringBuffer path = new StringBuffer();
        // The file name is '<timestamp>_<resolution>.zip'. A null timestamp or resolution is
        // written as the text 'null' by StringBuffer.append.
        path.append(EINK_BASE_PATH).append("/exampaper")
                .append(Tools.idpath(exampaperId)).append("/").append(timestamp)
                .append("_").append(resolution).append(".zip");
        return path.toString();
    }


    /************************新文件云存储路径**********************************************/
    /**
     * 将上传路径 转换为真实磁盘路径
     *
     * @param url
     * @return
     */
    public static String convertUrlToPath(String url) {
        // UPLOAD_BASE_URL is read as a regular expression, and every match is replaced, not just a
        // prefix. UPLOAD_BASE_PATH follows Matcher replacement syntax, in which '\' and '$' are
        // special. A null url throws NullPointerException.
        return url.replaceAll(UPLOAD_BASE_URL, UPLOAD_BASE_PATH);
    }

    /**
     * 将磁盘路径 转换 上传访问URL路径
     *
     * @param path
     * @return
     */
    public static String convertPathToUrl(String path) {
        // Reverse of convertUrlToPath under the same regex rules, here with the path as the
        // pattern and the URL as the replacement.
        return path.replaceAll(UPLOAD_BASE_PATH, UPLOAD_BASE_URL);
    }

    /**
     * 获取笔记修订文件路径
     *
     * @param fileId
     * @param noteRevisionId
     * @return
     */
    public static String getNotebookRevisionPath(Long fileId,String extName, Long noteRevisionId) {
        StringBuffer path = new StringBuffer();
        // Revisions share a 'revision' folder inside the file's id directory, and this prefix
        // always ends with '/'.
        path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/")
                .append("revision").append("/");
        // Without a positive revision id, only the folder with its trailing '/' is returned, so
        // null, 0 and -1 all yield the directory. Otherwise the id is the file name: id 12 with
        // extName "json" gives 'revision/12.json', and an empty extName uses the ZIP extension
        // from EFileType.
        if(noteRevisionId!=null && noteRevisionId>0){
            path.append(noteRevisionId);
            if(StringUtil.isNotEmpty(extName)) {
                path.append("." + extName);
            }else{
                path.append("." + EFileType.ZIP.getExtendName());
            }
        }
        return path.toString();
    }

    /**
     * 获取笔记修订文件Url
     *
     * @param fileId
     * @param noteRevisionId
     * @return
     */
    public static String getNotebookRevisionUrl(Long fileId, String extName, Long noteRevisionId) {
        StringBuffer path = new StringBuffer();
        path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/")
                .append("revision").append("/");
        // Same rules as getNotebookRevisionPath, rooted at FILE_BASE_URL.
        if(noteRevisionId!=null && noteRevisionId>0){
            path.append(noteRevisionId);
            if(StringUtil.isNotEmpty(extName)) {
                path.append("." + extName);
            }else{
                path.append("." + EFileType.ZIP.getExtendName());
            }
        }
        return path.toString();
    }

    /**
     * 云笔记内容文件路径
     *
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookContentDirPath(Long fileId, Long pageUuid, String layerId) {
        StringBuffer path = new StringBuffer();
        // Content lives under 'original/'. The result ends with '/' unless a non-empty layerId is
        // appended last.
        path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/")
                .append("original").append("/");
        // A null pageUuid stops at 'original/', and a page adds 'pages/<uuid>/'. A layerId is
        // added only inside a page, so a layerId given without a page is ignored.
        if(pageUuid!=null){
            path.append("pages").append("/")
                    .append(pageUuid).append("/");
            if(StringUtil.isNotEmpty(layerId)){
                path.append(layerId);
            }
        }
        return path.toString();
    }

    /**
     * 云笔记内容文件URL
     *
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookContentDirUrl(Long fileId, Long pageUuid,String layerId) {
        StringBuffer path = new StringBuffer();
        // URL twin of getNotebookContentDirPath, following the same page and layer rules.
        path.append(FILE_BASE_URL).append(Tools.idpath(fileId)).append("/")
                .append("original").append("/");
        if(pageUuid!=null){
            path.append("pages").append("/")
                    .append(pageUuid).append("/");
            if(StringUtil.isNotEmpty(layerId)){
                path.append(layerId);
            }
        }
        return path.toString();
    }

    /**
     * 云笔记封面图URL
     *
     * @param fileId
     * @return
     */
    public static String getNotebookCoverUrl(Long fileId) {
        // Null page and layer select the notebook's 'original' level, so this cover belongs to the
        // whole notebook rather than to a page.
        String filePath = getNotebookContentDirUrl(fileId,null,null);
        return filePath+"/cover.png";
    }

    /**
     * 作战本作答答案文件路径
     * @param fileId
     * @return
     */
    public static String getTaskbookAnswerDatFilePath(Long fileId) {
        // The answer file sits at the notebook's 'original' level, not inside any page.
        String filePath = getNotebookContentDirPath(fileId,null,null);
        return filePath+"/answer.dat";
    }

    /**
     * 作战本作答检查文件路径
     * @param fileId
     * @return
     */
    public static String getTaskbookCheckDatFilePath(Long fileId) {
        // The check file shares that folder with answer.dat.
        String filePath = getNotebookContentDirPath(fileId,null,null);
        return filePath+"/check.dat";
    }

    /**
     * 云笔记页面缩略图路径
     *
     * @param fileId
     * @param pageUuid
     * @return
     */
    public static String getNotebookPageCoverSmallPath(Long fileId, Long pageUuid) {
        // Page-level cover: layer is null, so the file is placed directly in the page folder.
        String pagePath = getNotebookContentDirPath(fileId,pageUuid,null);
        return pagePath+"/cover.png";
    }

    /**
     * 云笔记页面缩略图URL
     *
     * @param fileId
     * @param pageUuid
     * @return
     */
    public static String getNotebookPageCoverSmallUrl(Long fileId, Long pageUuid) {
        String pagePath =  getNotebookContentDirUrl(fileId,pageUuid,null);
        return  pagePath+"/cover.png";
    }

    /**
     * 云笔记页面图层手写图片路径
     *
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookLayerNoteImagePath(Long fileId, Long pageUuid, String layerId) {
        // Layer-level file: layerId selects the folder under the page. note.png sits beside the
        // cover.png, pen.bin and locus.dat that the sibling methods name.
        String pagePath = getNotebookContentDirPath(fileId,pageUuid,layerId);
        return pagePath + "/note.png";
    }

    /**
     * 云笔记页面图层手写图片URL
     *
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookLayerNoteImageUrl(Long fileId, Long pageUuid, String layerId) {
        // URL twin of getNotebookLayerNoteImagePath.
        String pagePath = getNotebookContentDirUrl(fileId,pageUuid,layerId);
        return  pagePath + "/note.png";
    }

    /**
     * 云笔记图层封面路径
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookLayerCoverPath(Long fileId, Long pageUuid, String layerId) {
        // Layer cover, in the same layer folder as note.png.
        String pagePath = getNotebookContentDirPath(fileId,pageUuid,layerId);
        return pagePath+"/cover.png";
    }

    /**
     * 云笔记图层笔迹文件路径
     *
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookLayerPenBinPath(Long fileId, Long pageUuid, String layerId) {
        // Pen data for the layer, named 'pen.bin'.
        String pagePath = getNotebookContentDirPath(fileId,pageUuid,layerId);
        return pagePath+"/pen.bin";
    }

    /**
     * 云笔记图层笔迹轨迹文件路径
     *
     * @param fileId
     * @param pageUuid
     * @param layerId
     * @return
     */
    public static String getNotebookLayerLocusDatPath(Long fileId, Long pageUuid, String layerId) {
        // Trajectory data for the layer, named 'locus.dat'.
        String pagePath = getNotebookContentDirPath(fileId,pageUuid,layerId);
        return pagePath+"/locus.dat";
    }


    /**
     * 云笔记tmp 临时文件夹路径
     *
     * @param fileId
     * @return
     */
    public static String getNotebookTmpPath(Long fileId) {
        StringBuffer path = new StringBuffer();
        // A 'temp' folder inside the notebook's id directory, without a trailing slash. It is
        // separate from TEMP_BASE_PATH.
        path.append(FILE_BASE_PATH).append(Tools.idpath(fileId)).append("/")
                .append("temp");
        return path.toString();
    }

    /**
     * 作战本对应的 批改结果图片
     *
     * @param isRight
     * @return
     */
    public static String getEinkTaskCheckIconPath(byte isRight) {
        // String.valueOf turns the byte into its decimal text, so 1 gives '1.png' and -1 gives
        // '-1.png'. Both overloads then share one builder.
        return getEinkTaskCheckIconPath(String.valueOf(isRight));
    }

    /**
     * 作战本对应的 批改结果图片
     *
     * @param icon
     * @return
     */
    public static String getEinkTaskCheckIconPath(String icon) {
        StringBuffer path = new StringBuffer();
        // icon is used as the base name as given, so any string maps to '<icon>.png' in
        // 'check_icons'.
        return path.append(EINK_BASE_PATH).append("/check_icons").append("/")
                .append(icon+".png").toString();
    }

    /**
     * 获取 墨水屏 查询某一页笔记时,需要在锁屏后呈现的底图
     *
     * @param pageServerId
     * @param layerIndex
     * @return
     */
    public static String getEinkNotebookLayerImagePath(Long pageServerId, int layerIndex) {
        StringBuffer path = new StringBuffer();
        // layerIndex 0 gives 'layer_0.png' in the page's directory under 'notebook_pages'.
        return path.append(EINK_BASE_PATH).append("/notebook_pages")
                .append(Tools.idpath(pageServerId)).append("/")
                .append("layer_"+layerIndex+".png").toString();
    }

    /**
     * 获取 墨水屏 查询某一页笔记时,需要在锁屏后呈现的底图
     *
     * @param pageServerId
     * @param layerIndex
     * @return
     */
    public static String getEinkNotebookLayerImageUrl(Long pageServerId, int layerIndex) {
        StringBuffer path = new StringBuffer();
        // URL twin of getEinkNotebookLayerImagePath, under EINK_BASE_URL.
        return path.append(EINK_BASE_URL).append("/notebook_pages")
                .append(Tools.idpath(pageServerId)).append("/")
                .append("layer_"+layerIndex+".png").toString();
    }

    /**
     * 获取电墨批注笔迹文件路径
     *
     * @param pageServerId
     * @param layerId
     * @return
     */
    public static String getEinkNotebookLayerPenFilePath(Long pageServerId, String layerId) {
        StringBuffer path = new StringBuffer();
        // Pen data shares the 'notebook_pages' directory with the layer images and is named
        // '<layerId>_pen.dat'.
        return path.append(EINK_BASE_PATH).append("/notebook_pages")
                .append(Tools.idpath(pageServerId)).append("/")
                .append(layerId+"_pen.dat").toString();
    }

    /**
     * 获取错题笔记文件
     *
     * @param wrongExamId
     * @return
     */
    public static String getEinkWrongExamNoteZipPath(Long wrongExamId) {
        StringBuffer path = new StringBuffer();
        // The note zip and the template zips share one directory per id under 'wrongExamId'.
        return path.append(EINK_BASE_PATH).append("/wrongExamId")
                .append(Tools.idpath(wrongExamId)).append("/")
                .append("note.zip").toString();
    }
    /**
     * 获取错题笔记模板文件
     *
     * @param wrongExamId
     * @return
     */
    public static String getEinkWrongExamTemplateZipPath(Long wrongExamId,String resolution) {
        StringBuffer path = new StringBuffer();
        // One template per resolution, so "hd" gives 'template_hd.zip'.
        return path.append(EINK_BASE_PATH).append("/wrongExamId")
                .append(Tools.idpath(wrongExamId)).append("/")
                .append("template_"+resolution+".zip").toString();
    }

    /**
     * 获取获取文件的相对目录路径
     *
     * @param fileId
     * @return
     */
    public static String getFileRelativeDir(Long fileId ) {
        // FILE_BASE_PATH starts with UPLOAD_BASE_PATH while both keep their initial values, so
        // removing the first match leaves '/file', and the id path follows. The base is matched as
        // a regex here too.
        return FILE_BASE_PATH.replaceFirst(UPLOAD_BASE_PATH, "")+Tools.idpath(fileId);
    }

    /**
     * 获取获取文件的相对路径
     *
     * @param fileId
     * @param fileName
     * @return
     */
    public static String getFileRelativePath(Long fileId, String fileName) {
        // fileName is joined with a single '/', so 'a.pdf' gives '/file<idpath>/a.pdf'.
        return getFileRelativeDir(fileId)+"/"+fileName;
    }

    /**
     * 获取文件bg 的相对目录路径
     *
     * @param fileId
     * @return
     */
    public static String getFileBgRelativeDir(Long fileId) {
        // Relative form of the folder that getFilePageImgBasePath returns.
        return  getFileRelativeDir(fileId)+"/bg";
    }

    /**
     * The zip is named after Tools.idname under BURYING_POINT_BASE_PATH. The '+' concatenation
     * calls toString on the buffer before '.zip' is added.
     */
    public static String getBuryingPointFilePath(long buryingPointFileId) {
        StringBuffer path = new StringBuffer();
        return path.append(BURYING_POINT_BASE_PATH)
                .append(Tools.idpath(buryingPointFileId)).append("/")
                .append(Tools.idname(buryingPointFileId)) + ".zip";
    }
}
