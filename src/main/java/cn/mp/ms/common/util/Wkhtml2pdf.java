/*
 * Builds a wkhtmltopdf command line and runs it through Cmd to turn a page at a URL or path, or a
 * string of HTML, into a PDF file. convertUrl creates the output folder and layers caller options
 * over defaults in insertion-ordered maps. It then hands them to buildCmd, which lays out
 * executable, global options, input, page options and output. convertContent writes the HTML to a
 * temporary file next to the PDF, converts that file through convertUrl and then deletes it. The
 * executable path is chosen once, from the os.name property, when the class loads.
 */
package cn.mp.ms.common.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * <p>封装Wkhtml2pdf的，html转pdf的功能</p>
 *
 * <p>依赖于Cmd</p>
 *
 */
public class Wkhtml2pdf {

    private static Logger log = LoggerFactory.getLogger(Wkhtml2pdf.class);

    //判断操作系统类型
    private static boolean isWindow = System.getProperty("os.name").toLowerCase().indexOf("windows") > -1;

    //wkhtml2pdf exec path in linux/windows
    private static String wkhtml2pdf = isWindow ? "D:\\Program Files\\wkhtmltopdf\\bin\\wkhtmltopdf.exe" : "/usr/local/bin/wkhtmltopdf";

    /**
     * 把网页转化为PDF文件
     *
     * @param htmlUrl       网页url
     * @param pdfPath       pdf文件url
     * @param globalOptions 全局选项
     * @param pageOptions   其它选项
     * @return 转化成功则返回true,否则false
     */
    public static boolean convertUrl(String htmlUrl, String pdfPath, Map<String, String> globalOptions, Map<String, String> pageOptions) {

        // A bare file name lies in the working directory, which is then its folder.
        File pdf = new File(pdfPath).getAbsoluteFile();
        // Creates the whole missing folder chain so the tool can write the output file.
        if (!pdf.getParentFile().exists()) {
            pdf.getParentFile().mkdirs();
        }

        // LinkedHashMap keeps insertion order, so defaults reach the command line in the order put
        // here, and a caller key equal to a default replaces its value in place instead of adding
        // a second flag.
        Map<String, String> _globalOptions = new LinkedHashMap<String, String>();
        Map<String, String> _pageOptions = new LinkedHashMap<String, String>();

        //默认全局选项
        _globalOptions.put("--page-height", "1328px");
        _globalOptions.put("--page-width", "940px");
        _globalOptions.put("--margin-left", "0");
        _globalOptions.put("--margin-top", "0");
        _globalOptions.put("--margin-right", "0");
        _globalOptions.put("--margin-bottom", "0");

        //默认参数选项
        _pageOptions.put("--disable-smart-shrinking", null);
        // A null value marks a flag that takes no argument; buildCmd then emits only the key, as
        // for --disable-smart-shrinking above.
        _pageOptions.put("--javascript-delay", "100");

        _pageOptions.put("--encoding", "utf-8");
        // 忽略加载过程中的错误：比如请求css，javascript发生的错误。
        _pageOptions.put("--load-error-handling", "ignore");

        //用户自定义选项
        _globalOptions.putAll(globalOptions);
        // Caller maps must not be null, since putAll on null throws NullPointerException; passing
        // {"--page-width": "800px"} turns the 940px default into 800px.
        _pageOptions.putAll(pageOptions);

        String[] cmd = buildCmd(htmlUrl, pdfPath, _globalOptions, _pageOptions);

        return Cmd.exec(cmd);
    }

    /**
     * 将给定的url页面转换成pdf，没有自定义选项
     *
     * @param htmlUrl 给定的url
     * @param pdfPath pdf的位置
     * @return 是否成功
     */
    public static boolean convertUrl(String htmlUrl, String pdfPath) {
        // Empty maps leave only the defaults.
        Map<String, String> globalOptions = new HashMap<>();
        Map<String, String> pageOptions = new HashMap<>();
        return convertUrl(htmlUrl, pdfPath, globalOptions, pageOptions);
    }

    /**
     * 同convertUrl，通过html内容生成pdf文件
     *
     * @param htmlContent   html文本
     * @param pdfPath       pdf路径
     * @param globalOptions 全局选项
     * @param pageOptions   其它选项
     * @return 转化成功则返回true,否则false
     */
    public static boolean convertContent(String htmlContent, String pdfPath, Map<String, String> globalOptions, Map<String, String> pageOptions) {

        File pdf = new File(pdfPath).getAbsoluteFile();
        if (!pdf.getParentFile().exists()) {
            pdf.getParentFile().mkdirs();
        }

        //生成临时文件
        File htmlFile = new File(pdf.getParentFile(), FilenameUtils.getBaseName(pdfPath) + ".html");

        //存储到文件
        try {
            FileUtils.writeStringToFile(htmlFile, htmlContent,"utf8");
        } catch (IOException e) {
            log.error("", e);
            // On a write failure no conversion is attempted.
            return false;
        }

        //转化
        boolean b = convertUrl(htmlFile.getAbsolutePath(), pdfPath, globalOptions, pageOptions);

        //删除临时文件
        htmlFile.delete();

        // The temporary HTML has already been deleted, whether or not the conversion succeeded.
        return b;
    }

    /**
     * 通过html内容生成pdf文件，没有自定义选项
     *
     * @param htmlContent html文本
     * @param pdfPath     pdf路径
     * @return 转化成功则返回true,否则false
     */
    public static boolean convertContent(String htmlContent, String pdfPath) {
        Map<String, String> globalOptions = new HashMap<>();
        Map<String, String> pageOptions = new HashMap<>();
        return convertContent(htmlContent, pdfPath, globalOptions, pageOptions);
    }


    //构建命令
    private static String[] buildCmd(String html, String pdf, Map<String, String> globalOptions, Map<String, String> pageOptions) {

        List<String> cmd = new ArrayList<>();

        //Linux or windows,需要根据操作系统调整
        cmd.add(wkhtml2pdf);

        for (Map.Entry<String, String> entry : globalOptions.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            //如果是键值对,比如  --javascript-delay 2000
            if (key.indexOf(" ") > -1) {
                // A key holding spaces is split into separate arguments, so "--javascript-delay
                // 2000" becomes two arguments; only the first two tokens are kept.
                String[] keys = key.split("\\s+");
                cmd.add(keys[0]);
                cmd.add(keys[1]);

            } else {//纯key

                cmd.add(key);
            }

            //如果key是一元的就不添加value
            if (value != null && !"".equals(value)) {

                // Null or empty values add nothing, leaving the key on its own.
                cmd.add(value);
            }
        }

        // The input sits between global and page options, matching wkhtmltopdf's order of global
        // options, object, then that object's page options.
        cmd.add(html);

        // Same key and value rules as the global loop above.
        for (Map.Entry<String, String> entry : pageOptions.entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            //如果是键值对,比如  --javascript-delay 2000
            if (key.indexOf(" ") > -1) {
                String[] keys = key.split("\\s+");
                cmd.add(keys[0]);
                cmd.add(keys[1]);

            } else {//纯key

                cmd.add(key);
            }

            //如果key是一元的就不添加value
            if (value != null && !"".equals(value)) {

                cmd.add(value);
            }
        }

        // Output path goes last; with no caller options the list is executable, the six global
        // pairs, input, --disable-smart-shrinking, --javascript-delay 100, --encoding utf-8,
        // --load-error-handling ignore, output.
        cmd.add(pdf);

        return cmd.toArray(new String[0]);
    }


    public static void main(String ... args){
    }
}
