/*
 * Adapts a file on disk to Spring's MultipartFile so it can be passed where an uploaded file is
 * expected. Each method reads the file at call time, so size, bytes, stream and copy reflect the
 * current disk contents. The original filename is the file's own name. The content type is probed
 * from the path and is null when it cannot be determined or probing fails.
 */
package cn.mp.ms.common.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.springframework.web.multipart.MultipartFile;

public class MpMultipartFile implements MultipartFile, Serializable {

	String paramName;
	File file;

	public MpMultipartFile(String paramName, File file) {
		this.paramName = paramName;
		this.file = file;
	}

	@Override
	public String getName() {
		return this.paramName;
	}

	@Override
	public String getOriginalFilename() {
		return this.file.getName();
	}

	@Override
	public String getContentType() {
		try {
			return Files.probeContentType(Paths.get(this.file.getAbsolutePath()));
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public boolean isEmpty() {
		// A missing file also counts as empty, since File.length returns 0 for it.
		return this.getSize() == 0;
	}

	@Override
	public long getSize() {
		return this.file.length();
	}

	@Override
	public byte[] getBytes() throws IOException {
		return FileUtils.readFileToByteArray(this.file);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return FileUtils.openInputStream(this.file);
	}

	@Override
	public void transferTo(File dest) throws IOException, IllegalStateException {
		FileUtils.copyFile(this.file, dest);
	}

}
