/*
 * Converts a page to PDF or to an image by running the wkhtmltopdf or wkhtmltoimage executable
 * from a fixed install path chosen by Tools.isOsWindows. Each conversion checks the source and
 * target, prepares the target's directory, builds an argument list from option maps split into
 * whitespace tokens, and starts the process. waitForResult then lets a Worker thread drain the
 * process's error output and waits up to 15 seconds. It destroys the process and reports success
 * when that output contains no "Error:".
 */
package cn.mp.ms.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 调用 wkhtmltopdf / wkhtmltoimage 将网页转换为 pdf 或图片
 * </pre>
 */
public final class Html2PdfUtil {
    protected static final Logger logger = LoggerFactory.getLogger(Html2PdfUtil.class);
    /**
     * 命令行超时时间: 15000毫秒
     */
    private static final int COMMANDLINE_TIMEOUT = 15000;

    /**
     * @param htmlFileUrl        源 html 文件路径
     * @param targetPdfFilePath  目的 pdf 文件路径
     * @param globalOptions      wkhtmltopdf 文档参数
     * @param pageOptions        wkhtmltopdf 文档参数
     * @return boolean
     */
    public static boolean convertToPdf(String htmlFileUrl, String targetPdfFilePath, Map<String, String> globalOptions, Map<String, String> pageOptions) {
        boolean isOsWindows = Tools.isOsWindows();
        String html2pdfPath = isOsWindows ? "C:\\Program Files\\wkhtmltopdf\\bin\\wkhtmltopdf.exe" : "/usr/local/bin/wkhtmltopdf";
        try {
            // isOperand stops a source or target that begins with "-" from being read by the tool
            // as an option.
            if (!isOperand(htmlFileUrl) || !isOperand(targetPdfFilePath)) {
                logger.error("invalid source or target: {} {}", htmlFileUrl, targetPdfFilePath);
                return false;
            }
            FileUtil.checkDir(new File(targetPdfFilePath).getParent());  // 先创建目录文件夹
            List<String> command = new ArrayList<>();
            command.add(html2pdfPath);
            // Arguments go in the order executable, global options, source, page options, target;
            // e.g. {"--quality": "50"} adds the tokens --quality and 50. A null options map throws
            // inside the try, so the method logs it and returns false.
            addOptions(command, globalOptions);
            command.add(htmlFileUrl);
            addOptions(command, pageOptions);
            command.add(targetPdfFilePath);
            return executeCommand(command);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * @param link             网址 www.baidu.com
     * @param targetImgFilePath  目的 img 文件路径
     * @param globalOptions   wkhtmltoimage 文档参数
     * @return boolean
     */
    public static boolean convertToImage(String link, String targetImgFilePath, Map<String, String> globalOptions) {
        boolean isOsWindows = Tools.isOsWindows();
        String html2imagePath = isOsWindows ? "C:\\Program Files\\wkhtmltopdf\\bin\\wkhtmltoimage.exe" : "/usr/local/bin/wkhtmltoimage";
        try {
            if (!isOperand(link) || !isOperand(targetImgFilePath)) {
                logger.error("invalid source or target: {} {}", link, targetImgFilePath);
                return false;
            }
            FileUtil.checkDir(new File(targetImgFilePath).getParent());  // 先创建目录文件夹
            // A null map is replaced by an empty one; a map passed in is changed in place when
            // --quality is missing.
            if (globalOptions == null) {
                globalOptions = new HashMap<>();
            }
            if (StringUtil.isEmpty(globalOptions.get("--quality"))) {
                // Image quality defaults to 50 when the caller gives none.
                globalOptions.put("--quality", "50");
            }
            List<String> command = new ArrayList<>();
            command.add(html2imagePath);
            addOptions(command, globalOptions);
            command.add(link);
            command.add(targetImgFilePath);
            return executeCommand(command);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Joins every entry as "key value " in the map's iteration order, e.g. {"--quality": "50"}
     * gives "--quality 50 " with a trailing space.
     */
    public static String getConfigStr(Map<String, String> config) {
        StringBuffer configStr = new StringBuffer();
        Set<String> keys = config.keySet();
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            configStr.append(key);
            configStr.append(" ");
            configStr.append(config.get(key));
            configStr.append(" ");
        }
        return configStr.toString();
    }

    private static boolean isOperand(String value) {
        return value != null && !value.trim().isEmpty() && !value.startsWith("-");
    }

    /**
     * String.valueOf turns a null key or value into the token "null".
     */
    private static void addOptions(List<String> command, Map<String, String> options) {
        for (Map.Entry<String, String> entry : options.entrySet()) {
            addTokens(command, String.valueOf(entry.getKey()));
            addTokens(command, String.valueOf(entry.getValue()));
        }
    }

    /**
     * StringTokenizer splits on spaces, tabs and line breaks, so a value "x y" becomes two
     * arguments, and an empty value adds none, which lets a switch without a value be passed with
     * "".
     */
    private static void addTokens(List<String> command, String value) {
        StringTokenizer tokenizer = new StringTokenizer(value);
        while (tokenizer.hasMoreTokens()) {
            command.add(tokenizer.nextToken());
        }
    }

    private static boolean executeCommand(List<String> command) throws IOException {
        // The array form hands each element to the process as its own argument, with no shell
        // involved.
        final Process process = Runtime.getRuntime().exec(command.toArray(new String[0]));
        return waitForResult(process);
    }

    public static boolean executeCommandLine(final String commandLine) throws IOException {
        final Runtime runtime = Runtime.getRuntime();
        // Runtime.exec(String) splits the line on whitespace only, so a quoted argument containing
        // spaces is not kept together.
        final Process process = runtime.exec(commandLine);
        return waitForResult(process);
    }

    /**
     * Waits at most COMMANDLINE_TIMEOUT ms for the worker; if no exit code is recorded by then, a
     * TimeoutException is raised and swallowed, and an interrupt is swallowed the same way after
     * the flag is restored. The process is destroyed in every case, and the result is whatever the
     * worker has stored so far, false until its finally block runs.
     */
    private static boolean waitForResult(final Process process) {
        final Worker worker = new Worker(process);
        worker.start();
        try {
            try {
                worker.join(COMMANDLINE_TIMEOUT);
                if (worker.exit == null) throw new TimeoutException();
            } catch (InterruptedException ex) {
                worker.interrupt();
                Thread.currentThread().interrupt();
                throw ex;
            }
        } catch (Throwable e) {
            // 超时或被中断时返回当前已得到的结果
        } finally {
            process.destroy();
        }
        return worker.result;
    }

    /**
     * Runs beside the caller so the wait can be bounded; it reads the error stream to its end
     * before waitFor, so the child cannot stall on a full error pipe.
     */
    private static class Worker extends Thread {
        private final Process process;
        private Integer exit;
        private boolean result = false;

        private Worker(Process process) {
            this.process = process;
        }

        @Override
        public void run() {
            String inline;
            StringBuffer sb = new StringBuffer();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            try {
                while (null != (inline = br.readLine())) {
                    sb.append(inline).append("\n");
                }
                System.out.println(sb.toString());
                exit = process.waitFor();
            } catch (InterruptedException ignore) {
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Success depends only on the text read, not on the exit code: it is true when no
                // line contains "Error:", even if reading stopped early on an IOException.
                result = !sb.toString().contains("Error:");
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Demo that renders a site to a PNG under d:/aaa/bbb with quality 50.
     */
    public static void main(String[] args) {
        Map map = new HashMap<>();
        map.put("--quality", "50");
        System.out.println(Html2PdfUtil.convertToImage("www.google.com", "d:/aaa/bbb/baidu.com.png", map));
    }
}
