/*
 * Reads and writes pen ink as a flat binary file of 10-byte little-endian records (x, y and p as
 * shorts, then t as an int), turning each record into an InkPoint. getPoints streams the file
 * through an 8192-byte buffer, carries any record split across two reads into the next read, and
 * decodes each whole record with getPoint. writePoints emits the same layout, so a written list
 * reads back in the same order. The private test helpers write known value sequences under
 * TEST_ROOT and read them back, logging "error" on any mismatch.
 */
package cn.mp.ms.common.util;

import cn.mp.ms.common.util.entity.InkPoint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.EndianUtils;
import org.apache.log4j.Logger;

public class PenUtil {
	
	private static Logger logger = Logger.getLogger(PenUtil.class);
	
	/**
	 * Size of each read chunk in getPoints and in the test helpers.
	 */
	private static int DEFAULT_BUFFER_SIZE = 8192;
	/**
	 * Directory prefix the test helpers append their file names to.
	 */
	private static String TEST_ROOT = "C:\\2knowledge\\svn\\products\\0010-T-show\\V4\\src\\SmartClassAp\\test\\TestPenBinData\\";
	
	public static void main(String[] args) throws IOException {
		// Reads one fixed file and prints how many points it holds.
		List<InkPoint> points = PenUtil.getPoints("Z:\\data\\bookfm\\doc\\ta_zues\\upload\\file\\6de\\0\\34\\8d766dfa2c01000\\original\\pages\\637090943790485504\\layer_1554978465036\\pen.bin");
		System.out.println(points.size());
	}
	
	public static List<InkPoint> getPoints(String dataFullFileName) throws IOException {
		
		long start = System.currentTimeMillis();
		
		// Bytes per record: three 2-byte shorts plus one 4-byte int, at offsets 0, 2, 4 and 6.
		int PerPointSize = 10;
		
		File dataFile = new File(dataFullFileName);
		if (!dataFile.exists()) {
			throw new FileNotFoundException(dataFullFileName);
		}
		
		long dataFileSize = dataFile.length();
		// Expected point count; integer division drops a trailing partial record, e.g. a 25-byte
		// file gives 2.
		int dataPointCount = (int)(dataFileSize / PerPointSize);
		long dataReadCount = 0;
		int dataReadPointCount = 0;

		// Presized to the expected count so the list need not grow while filling.
		List<InkPoint> points = new ArrayList<InkPoint>(dataPointCount);
		
		InputStream is = null;
		
		// bytes of an incomplete point left over from the previous read
		byte[] residualData = null;
		// Reused on every read, so the bytes of a split record must be copied out before the next
		// read overwrites them.
		byte[] data = new byte[DEFAULT_BUFFER_SIZE];
		
		try {
			is = new BufferedInputStream(new FileInputStream(dataFile));
			
			int read = 0;
			while ((read = is.read(data)) != -1) {
				if (read > 0) {
					
					// No carried bytes, so records start at offset 0 of this chunk; for a full
					// 8192-byte read, 819 points are decoded and mod = 2 bytes (indexes 8190 and
					// 8191) are saved for the next read.
					if (residualData == null) {
						
						int mod = read % PerPointSize;
						
						int pointCount = read / PerPointSize;
						
						int offset = 0;
						for (int i = 0; i < pointCount; i++) {
							InkPoint point = getPoint(data, offset);
							points.add(point);
							offset += PerPointSize;
						}
						
						dataReadPointCount += pointCount;
						
						if (mod > 0) {
							residualData = new byte[mod];
							System.arraycopy(data, offset, residualData, 0, residualData.length);
						}
						
					} else {
						
						// Carried bytes from the last read come first, so the first record is
						// rebuilt from residualData plus the head of this chunk.
						int totalDataLength = read + residualData.length;
						
						if (totalDataLength >= PerPointSize) {
							
							int mod = totalDataLength % PerPointSize;
							
							int pointCount = totalDataLength / PerPointSize;
							
							// Example: 3 carried bytes and a read of 8192 give 8195 bytes, 819
							// points and mod 5; the first point takes the 3 carried bytes plus
							// data[0..6].
							byte[] firstPointData = new byte[PerPointSize];
							System.arraycopy(residualData, 0, firstPointData, 0, residualData.length);
							System.arraycopy(data, 0, firstPointData, residualData.length, PerPointSize - residualData.length);
							InkPoint firstPoint = getPoint(firstPointData, 0);
							points.add(firstPoint);
							
							// Remaining records start after the bytes the first point used; in the
							// example offset starts at 7 and ends at 8187, leaving 5 bytes to
							// carry.
							int offset = PerPointSize - residualData.length;
							for (int i = 1; i < pointCount; i++) {
								InkPoint point = getPoint(data, offset);
								points.add(point);
								offset += PerPointSize;
							}
							
							dataReadPointCount += pointCount;
							
							// Cleared before a possible new remainder so that a chunk ending on a
							// record boundary carries nothing forward.
							residualData = null;
							
							if (mod > 0) {
								residualData = new byte[mod];
								System.arraycopy(data, offset, residualData, 0, residualData.length);
							}
							
						} else {
							// Still short of a whole record: append this read to the carried bytes
							// and wait for more data.
							byte[] tmpData = new byte[totalDataLength];
							System.arraycopy(residualData, 0, tmpData, 0, residualData.length);
							System.arraycopy(data, 0, tmpData, residualData.length, read);
							residualData = tmpData;
							tmpData = null;
						}
						
					}
					
					// The byte and point totals feed only the log line.
					dataReadCount += read;
				}
			}
		}  finally {
            // Runs on success or exception; bytes still carried at end of file are never decoded
            // into a point.
            closeQuietly(is);
            is = null;
            residualData = null;
            data = null;
		}
		
		long end = System.currentTimeMillis();
		
		// The two trailing booleans report whether every byte was read and whether the decoded
		// count matches the size-based expectation.
		log("getPoints ok, filename = %s, used: %d ms, dataFileSize = %d, dataReadCount = %d, dataPointCount = %d, dataReadPointCount = %d, dataFileSize = %s, dataPointCount = %s", 
				dataFile.getName(), (end - start), dataFileSize, dataReadCount, dataPointCount, dataReadPointCount, (dataFileSize == dataReadCount), (dataPointCount == dataReadPointCount));
		
		return points;
	}
	
	public static void writePoints(List<InkPoint> points, String dataFullFileName) throws IOException, NullPointerException  {
		writePoints(points, dataFullFileName, false);
	}

	/**
	 * Writes each point as one 10-byte little-endian record in list order; append false truncates
	 * an existing file, true adds after its end. A null or empty list or path throws
	 * NullPointerException before the file is opened.
	 */
	public static void writePoints(List<InkPoint> points, String dataFullFileName, boolean append) throws IOException, NullPointerException {
		
		long start = System.currentTimeMillis();
		
		checkPointsNullOrEmpty(points);
		checkPathNullOrEmpty(dataFullFileName);
		File dataFile = new File(dataFullFileName);
		
		OutputStream os = null;
		int pointCount = points.size();
		
		try {
			os = new BufferedOutputStream(new FileOutputStream(dataFile, append));
			
			for (int i = 0; i < pointCount; i++) {
				InkPoint point = points.get(i);
				EndianUtils.writeSwappedShort(os, point.x);
				EndianUtils.writeSwappedShort(os, point.y);
				EndianUtils.writeSwappedShort(os, point.p);
				EndianUtils.writeSwappedInteger(os, point.t);
			}
			
			// Pushes buffered records to the file before close; a close error is only printed, not
			// rethrown.
			os.flush();
			
		} finally {
            closeQuietly(os);
            os = null;
		}
		
		long end = System.currentTimeMillis();
		
		log("writePoints ok, filename = %s, pointCount = %d used: %d ms", dataFile.getName(), pointCount, (end - start));
	}
	
	/**
	 * Decodes one record starting at offset; the caller must ensure offset + 10 does not exceed
	 * the array length.
	 */
	private static InkPoint getPoint(byte[] data, int offset) {
		short x = EndianUtils.readSwappedShort(data, offset);
		short y = EndianUtils.readSwappedShort(data, offset + 2);
		short p = EndianUtils.readSwappedShort(data, offset + 4);
		int t = EndianUtils.readSwappedInteger(data, offset + 6);
		InkPoint point = new InkPoint();
		point.x = x;
		point.y = y;
		point.p = p;
		point.t = t;
		return point;
	}
	
	/**
	 * Swallows IOException from close and prints its stack trace, so cleanup in a finally block
	 * cannot replace an exception already in flight.
	 */
	private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * An empty list also throws NullPointerException, not only null.
	 */
	private static void checkPointsNullOrEmpty(List<InkPoint> points) {
		if (points != null && !points.isEmpty()) {
			return;
		}
		throw new NullPointerException("points");
	}
	
	/**
	 * An empty path is rejected the same way as null.
	 */
	private static void checkPathNullOrEmpty(String path) {
		if (path != null && !"".equals(path)) {
			return;
		}
		throw new NullPointerException("path");
	}
	
	/**
	 * Writes every value 0..65535 as two little-endian bytes, then reads them back as unsigned
	 * shorts, expecting consecutive values.
	 */
	@SuppressWarnings("unused")
	private static void testPenBinDataUShort() throws IOException {
		long start = System.currentTimeMillis();
		String penFilePath = PenUtil.TEST_ROOT + "ushort_java.bin";
		File dataFile = new File(penFilePath);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(dataFile));
		for (int i = 0; ; i++) {
			os.write((byte)((i >> 0) & 0xff));
			os.write((byte)((i >> 8) & 0xff));
			// Checked after writing, so 65535 itself is written before the loop ends.
			if (i == 65535) {
				break;
			}
		}
		os.flush();
		os.close();
		File penFile = new File(penFilePath);
		InputStream is = new FileInputStream(penFile);
		if (penFile.exists()) {
			byte[] buff = new byte[PenUtil.DEFAULT_BUFFER_SIZE];
			int count = 0;
			int index = 0;
			while ((count = is.read(buff)) != -1) {
				if (count > 0) {
					for (int pos = 0; pos < count; pos += 2) {
						int v = EndianUtils.readSwappedUnsignedShort(buff, pos);
						if (v != index) {
							log("error");
						}
						index++;
					}
				}
			}
		}
		is.close();
		long end = System.currentTimeMillis();
		log("testPenBinDataUShort ok, used: %d ms", (end - start));
	}
	
	/**
	 * Writes unsigned 32-bit values in steps of 15 using a long counter; 4294967295 is 15 ×
	 * 286331153, so the step lands on it exactly and the break is reached.
	 */
	@SuppressWarnings("unused")
	private static void testPenBinDataUInt() throws IOException {
		long start = System.currentTimeMillis();
		String penFilePath = PenUtil.TEST_ROOT + "uint_java.bin";
		File dataFile = new File(penFilePath);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(dataFile));
		for (long i = 0; ; i+=15) {
			os.write((byte)((i >> 0) & 0xff));
			os.write((byte)((i >> 8) & 0xff));
			os.write((byte)((i >> 16) & 0xff));
			os.write((byte)((i >> 24) & 0xff));
			if (i == 4294967295L) {
				break;
			}
		}
		os.flush();
		os.close();
		File penFile = new File(penFilePath);
		InputStream is = new FileInputStream(penFile);
		if (penFile.exists()) {
			byte[] buff = new byte[PenUtil.DEFAULT_BUFFER_SIZE];
			int count = 0;
			long index = 0;
			while ((count = is.read(buff)) != -1) {
				if (count > 0) {
					for (int pos = 0; pos < count; pos += 4) {
						long v = EndianUtils.readSwappedUnsignedInteger(buff, pos);
						if (v != index) {
							log("error");
						}
						index+=15;
					}
				}
			}
		}
		is.close();
		long end = System.currentTimeMillis();
		log("testReadPenDataUInt ok, used: %d ms", (end - start));
	}
	
	/**
	 * Writes shorts 0..Short.MAX_VALUE and reads them back; breaking before the increment keeps i
	 * from wrapping to a negative value.
	 */
	@SuppressWarnings("unused")
	private static void testPenBinDataShort() throws IOException {
		long start = System.currentTimeMillis();
		String penFilePath = PenUtil.TEST_ROOT + "short_java.bin";
		File dataFile = new File(penFilePath);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(dataFile));
		for (short i = 0; ; i++) {
			EndianUtils.writeSwappedShort(os, i);
			if (i == Short.MAX_VALUE) {
				break;
			}
		}
		os.flush();
		os.close();
		File penFile = new File(penFilePath);
		InputStream is = new FileInputStream(penFile);
		if (penFile.exists()) {
			byte[] buff = new byte[PenUtil.DEFAULT_BUFFER_SIZE];
			int count = 0;
			int index = 0;
			while ((count = is.read(buff)) != -1) {
				if (count > 0) {
					for (int pos = 0; pos < count; pos += 2) {
						short v = EndianUtils.readSwappedShort(buff, pos);
						if (v != index) {
							log("error");
						}
						index++;
					}
				}
			}
		}
		is.close();
		long end = System.currentTimeMillis();
		log("testPenBinDataShort ok, used: %d ms", (end - start));
	}
	
	/**
	 * Same round trip for ints up to Integer.MAX_VALUE, again breaking before the increment could
	 * wrap.
	 */
	@SuppressWarnings("unused")
	private static void testPenBinDataInt() throws IOException {
		long start = System.currentTimeMillis();
		String penFilePath = PenUtil.TEST_ROOT + "int_java.bin";
		File dataFile = new File(penFilePath);
		OutputStream os = new BufferedOutputStream(new FileOutputStream(dataFile));
		for (int i = 0; ; i++) {
			EndianUtils.writeSwappedInteger(os, i);
			if (i == Integer.MAX_VALUE) {
				break;
			}
		}
		os.flush();
		os.close();
		File penFile = new File(penFilePath);
		InputStream is = new FileInputStream(penFile);
		if (penFile.exists()) {
			byte[] buff = new byte[PenUtil.DEFAULT_BUFFER_SIZE];
			int count = 0;
			int index = 0;
			while ((count = is.read(buff)) != -1) {
				if (count > 0) {
					for (int pos = 0; pos < count; pos += 4) {
						int v = EndianUtils.readSwappedInteger(buff, pos);
						if (v != index) {
							log("error");
						}
						index++;
					}
				}
			}
		}
		is.close();
		long end = System.currentTimeMillis();
		log("testPenBinDataInt ok, used: %d ms", (end - start));
	}
	
	/**
	 * Builds thousands × 1000 points with x, y and p set to i % 32768, which stays within the
	 * positive short range, and t = i. It then round-trips them through writePoints and getPoints
	 * and compares each field.
	 */
	@SuppressWarnings("unused")
	private static void testPenBinDataPoint(int thousands) throws IOException {
		int pointCount = thousands * 1000;
		String penFilePath = PenUtil.TEST_ROOT + "point_" + thousands + "k_java.bin";
		List<InkPoint> points = new ArrayList<InkPoint>(pointCount);
		for (int i = 0; i < pointCount; i++) {
			short x = (short)(i % 32768);
			short y = x;
			short p = x;
			int t = i;
			InkPoint point = new InkPoint();
			point.x = x;
			point.y = y;
			point.p = p;
			point.t = t;
			points.add(point);
		}
		PenUtil.writePoints(points, penFilePath);
		points = PenUtil.getPoints(penFilePath);
		for (int i = 0; i < points.size(); i++) {
			InkPoint point = points.get(i);
			short x = point.x;
			short y = point.y;
			short p = point.p;
			int t = point.t;
			short c = (short)(i % 32768);
			if (i != t || c != x || c != y || c != p) {
				log("error");
			}
		}
	}
	
	private static void log(String message) {
		logger.info(message);
	}
	
	/**
	 * Formats with String.format before logging at info level.
	 */
	private static void log(String format, Object... args) {
		String message = String.format(format, args);
		logger.info(message);
	}

}
