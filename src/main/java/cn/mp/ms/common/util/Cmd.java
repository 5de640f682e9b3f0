/*
 * Runs an external command given as an argument array, without a shell, and reports whether it
 * exited with status 0.
 */
package cn.mp.ms.common.util;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Cmd {
    private static Logger log = LoggerFactory.getLogger(Cmd.class);

    public static boolean exec(String[] cmd) {
        log.debug(StringUtils.join(cmd, " "));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        // stderr is merged into stdout, and all output is read before waitFor, so the process
        // cannot stall on a full pipe; the lines go only to the debug log.
        pb.redirectErrorStream(true);
        InputStream lsOut = null;
        try {

            Process lsProc = pb.start();


            lsOut = lsProc.getInputStream();
            final List<String> lines = IOUtils.readLines(lsOut);
            log.debug(StringUtils.join(lines, "\n"));
            if (lsProc.waitFor() != 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            log.error("", e);
            return false;
        } finally {
            IOUtils.closeQuietly(lsOut);
        }
    }
}
