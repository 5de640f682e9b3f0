/*
 * Lists the symbolic links in /proc/self/fd and reports whether any of them resolves to the file's
 * absolute path, so a test can check that a method closed what it opened. It only works where that
 * Linux directory exists.
 */
package cn.mp.ms.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * Whether this process still holds a handle on a file, read from /proc/self/fd.
 */
public final class FileHandles {

    private FileHandles() {
    }

    public static boolean isOpen(File file) throws IOException {
        try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
            return handles.anyMatch(handle -> {
                try {
                    // A link that vanishes or cannot be read between listing and reading counts as
                    // no match, so the scan does not fail.
                    return Files.readSymbolicLink(handle).equals(file.toPath().toAbsolutePath());
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }
}
