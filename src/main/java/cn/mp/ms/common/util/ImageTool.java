/*
 * Static helpers that read, resize, rotate, stamp text on, overlay, merge and Base64-convert image
 * files on disk; most log a failure and return false, null or a zeroed array, while the merge
 * helpers throw instead. Scaling takes one of two routes: the aspect-keeping one chains
 * simpleimage read, scale and write renders into a PNG, and the other stretches an AWT scaled
 * instance and writes it with ImageIO. Each format probe reopens the file, so getImageFormat can
 * open one file up to five times. Text stamping (pressText) and picture overlay (mergeMassPic)
 * each paint through a Graphics2D and write the result with ImageIO; createCertificate and the
 * test routine are built by chaining these.
 */
package cn.mp.ms.common.util;

import cn.mp.ms.common.util.entity.WaterText;

import com.alibaba.simpleimage.ImageFormat;
import com.alibaba.simpleimage.ImageRender;
import com.alibaba.simpleimage.ImageWrapper;
import com.alibaba.simpleimage.SimpleImageException;
import com.alibaba.simpleimage.io.ByteArrayInputStream;
import com.alibaba.simpleimage.render.ReadRender;
import com.alibaba.simpleimage.render.ScaleParameter;
import com.alibaba.simpleimage.render.ScaleRender;
import com.alibaba.simpleimage.render.WriteParameter;
import com.alibaba.simpleimage.render.WriteRender;
import com.alibaba.simpleimage.util.ImageUtils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 図片操作工具類
 */
public final class ImageTool {

	/**
	 * Shared by every catch block below, since most methods log the exception and report failure
	 * through their return value rather than propagate it.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(ImageTool.class);
	
	/**
	 * 将图片等比压缩或者不等比压缩到指定的尺寸
	 * 
	 * @param srcImage
	 *            原始图片文件
	 * @param destImage
	 *            缩放之后的图片文件
	 * @param maxWidth
	 *            压缩后图片的最大宽度
	 * @param maxHeight
	 *            压缩后图片的最大高度
	 * @param isScaled
	 *            是否等比缩放标记
	 * @return 是否成功
	 */
	public static boolean convertImage(File srcImage, File destImage, int maxWidth,
			int maxHeight, boolean isScaled) {
		// True goes to the simpleimage route, which always writes PNG whatever the destination's
		// extension; false stretches to exactly maxWidth by maxHeight.
		if (isScaled) {
			return convertImage(srcImage, destImage, maxWidth,
					maxHeight);
		} else {
			return convertImageNotScale(srcImage, destImage, maxWidth,
					maxHeight);
		}
	}

	/**
	 * Same dispatch for paths; the empty-path checks are made by the overloads it calls.
	 */
	public static boolean convertImage(String srcImage, String destImage,
			int maxWidth, int maxHeight, boolean isSaled) {
		if (isSaled) {
			return convertImage(srcImage, destImage, maxWidth,
					maxHeight);
		} else {
			return convertImageNotScale(srcImage, destImage, maxWidth,
					maxHeight);
		}
	}

	/**
	 * 将图片不等比压缩到指定的尺寸
	 * 
	 * @param srcImage
	 *            原始图片文件
	 * @param destImage
	 *            缩放之后的图片文件
	 * @param maxWidth
	 *            压缩后图片的最大宽度
	 * @param maxHeight
	 *            压缩后图片的最大高度
	 * @return 是否成功
	 */
	public static boolean convertImageNotScale(File srcImage, File destImage,
			int maxWidth, int maxHeight) {
		try {
			// ImageIO.read yields null for a format it cannot read, and the null then throws on
			// getScaledInstance, which the catch turns into false.
			BufferedImage image = ImageIO.read(srcImage);
			// The canvas is exactly maxWidth by maxHeight, so proportions are not kept: an 800x600
			// source sent to 200x200 comes out 200x200 and stretched; TYPE_INT_RGB also drops any
			// alpha.
			BufferedImage newImg = new BufferedImage(maxWidth, maxHeight,
					BufferedImage.TYPE_INT_RGB);
			newImg.getGraphics().drawImage(
					image.getScaledInstance(maxWidth, maxHeight,
							Image.SCALE_SMOOTH), 0, 0, null);
			// The writer name is the source's extension from StringUtil.getExtension, upper-cased
			// ("photo.jpg" gives "JPG"); ImageIO.write returns false when no writer has that name,
			// and that false becomes the result.
			return ImageIO.write(newImg, StringUtil.getExtension(srcImage
					.getName()).toUpperCase(), destImage);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * 将图片不等比压缩到指定的尺寸
	 * 
	 * @param srcImage
	 *            原始图片文件绝对路径
	 * @param destImage
	 *            缩放之后的图片文件绝对路径
	 * @param maxWidth
	 *            压缩后图片的最大宽度
	 * @param maxHeight
	 *            压缩后图片的最大高度
	 * @return 是否成功
	 */
	public static boolean convertImageNotScale(String srcImage,
			String destImage, int maxWidth, int maxHeight) {
		// Both paths must be non-empty by StringTools.isEmpty, otherwise false comes back without
		// touching the disk.
		if (!StringTools.isEmpty(srcImage)
				&& !StringTools.isEmpty(destImage)) {
			return convertImageNotScale(new File(srcImage), new File(destImage), maxWidth,
					maxHeight);
		}
		return false;
	}

	/**
	 * 将图片等比或者不等比压缩到指定的尺寸到PNG格式
	 *
	 * @param srcImage
	 *            原始图片文件
	 * @param destImage
	 *            缩放之后的图片文件
	 * @param maxWidth
	 *            压缩后图片的最大宽度
	 * @param maxHeight
	 *            压缩后图片的最大高度
	 * @return 是否成功
	 */
	public static boolean convertImage(File srcImage, File destImage,
			int maxWidth, int maxHeight) {
		boolean ret = false;
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		ImageRender rr = null;
		ImageRender sr = null;
		ImageRender wr = null;
		ScaleParameter scaleParam = new ScaleParameter(maxWidth, maxHeight);
		WriteParameter writeParam = new WriteParameter();
		try {
			inStream = new FileInputStream(srcImage);
			// The destination is opened, and so created or truncated, before any source byte is
			// read, so a read failure still leaves an empty destination file.
			outStream = new FileOutputStream(destImage);
			// Step 1: 读取图片数据
			rr = new ReadRender(inStream, false);
			// Step 2: 从{@link ReadRender} 获取ImageWrapper
			sr = new ScaleRender(rr, scaleParam);
			// Step 3: 从{@link ScaleRender} 获取ImageWrapper对图片进行缩放,生成PNG
			wr = new WriteRender(sr, outStream, ImageFormat.PNG, writeParam);
			// Rendering the outer write render pulls the chain: it asks the scale render for its
			// image, which asks the read render, so no decoding happens before this call.
			wr.render();
			// Reached only when the whole chain rendered without an exception.
			ret = true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			// closeQuietly accepts null, covering the case where opening a stream failed before it
			// was assigned.
			IOUtils.closeQuietly(inStream);
			IOUtils.closeQuietly(outStream);
			// simpleImage需要自行关闭
			if (wr != null) {
				try {
					// Only the outermost render is disposed here; a failure while disposing is
					// dropped so it cannot change ret.
					wr.dispose();
				} catch (Exception e1) {
					// ignore
				}
			}
		}
		return ret;
	}

	/**
	 * 将图片等比或者不等比压缩到指定的尺寸到PNG格式
	 *
	 * @param srcImage
	 *            原始图片文件
	 * @param destImage
	 *            缩放之后的图片文件
	 * @param maxWidth
	 *            压缩后图片的最大宽度
	 * @param maxHeight
	 *            压缩后图片的最大高度
	 * @return 是否成功
	 */
	public static boolean convertImage(String srcImage, String destImage,
			int maxWidth, int maxHeight) {
		if (!StringTools.isEmpty(srcImage)
				&& !StringTools.isEmpty(destImage)) {
			return convertImage(new File(srcImage), new File(destImage), maxWidth, maxHeight);
		}
		return false;
	}

	/**
	 * 读取图片的实际尺寸
	 *
	 * @param srcImage
	 *            图片文件
	 * @return int[] size[0] 表示width size[1] 表示height
	 */
	public static int[] getImageSize(File srcImage) {
		// Stays {0, 0} on any failure or when no wrapper is produced, so a caller cannot tell an
		// unreadable file from a zero-sized one.
		int[] size = new int[2];
		FileInputStream inStream = null;
		ImageRender rr = null;
		size[0] = 0;
		size[1] = 0;
		try {
			inStream = new FileInputStream(srcImage);
			// Step 1: 读取图片数据
			rr = new ReadRender(inStream, false);
			// Step 2: 从{@link ReadRender} 获取ImageWrapper
			ImageWrapper readImgWrapper = rr.render();
			if (readImgWrapper != null) {
				size[0] = readImgWrapper.getWidth();
				size[1] = readImgWrapper.getHeight();
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			IOUtils.closeQuietly(inStream);
			// simpleImage需要自行关闭
			if (rr != null) {
				try {
					// Disposed after the stream is closed; a dispose error is ignored and the size
					// already read is still returned.
					rr.dispose();
				} catch (SimpleImageException e) {
					// ignore
				}
			}
		}
		return size;
	}

	/**
	 * 读取图片尺寸
	 *
	 * @param srcImage
	 *            图片绝对路径
	 * @return int[] size[0] 表示width size[1] 表示height
	 */
	public static int[] getImageSize(String srcImage) {
		int[] size = new int[2];
		size[0] = 0;
		size[1] = 0;
		// An empty path returns {0, 0} without opening anything.
		if (StringTools.isEmpty(srcImage)) {
			return size;
		}
		return getImageSize(new File(srcImage));
	}

	/**
	 * 将base64字符串还原为图片
	 * @param imageBase64String 
	 * @param targetImageFilePath	生成的图片文件路径
	 * @return	成功返回true，失败返回false
	 */
	public static boolean generateImage(String imageBase64String, String targetImageFilePath){
		// Only null is rejected up front; an empty string goes on to decode to zero bytes.
		if(imageBase64String == null){
			return false;
		}
		// Drops everything up to and including the first comma, which strips a data-URI header
		// such as "data:image/png;base64,"; without a comma indexOf gives -1, plus 1 is 0, and the
		// whole string is kept.
		imageBase64String = imageBase64String.substring(imageBase64String.indexOf(",") + 1);
		try {
			// ByteArrayInputStream here is simpleimage's class from the imports, not java.io's,
			// wrapping the bytes that commons-codec decoded.
			ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decodeBase64(imageBase64String));
			// The output file is closed by try-with-resources whether the copy succeeds or throws.
			try (FileOutputStream fos = new FileOutputStream(targetImageFilePath)) {
				IOUtils.copy(bis, fos);
				bis.close();
				fos.flush();
			}
		} catch (Exception e) {
			// Any failure, including an unwritable path, returns false without being logged.
			return false;
		}
		return true;
	}

	/**
	 * 将图片转换为base64字符串
	 * @param imageFilePath	图片绝对路径
	 * @return 成功返回生成的base64字符串，失败返回null
	 */
	public static String getImageBase64(String imageFilePath){
		byte[] data = null;
		try {
			// The buffer is sized from available() and filled by a single read call, then the
			// stream is closed by try-with-resources.
			try (InputStream in = new FileInputStream(imageFilePath)) {
				data = new byte[in.available()];
				in.read(data);
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
		// Plain commons-codec Base64 with no data-URI prefix, the form that generateImage and the
		// base64 savers accept back.
		return Base64.encodeBase64String(data);
	}
	
	/**
	 * 将base64字符串保存为图片
	 * 
	 * @param imgStr
	 * @return
	 */
	public static boolean base64GenerateImage(String imgStr, String imgFilePath) {
		if (imgStr == null)
			return false;

		// Only the immediate parent directory is created, by mkdir, when it is missing.
		File imgFile = new File(imgFilePath);
		if (!imgFile.getParentFile().exists()) {
			imgFile.getParentFile().mkdir();
		}

		// Removes the first "data:image/<word>;base64," header; the pattern is not anchored, so it
		// matches wherever it first occurs.
		imgStr = imgStr.replaceFirst("data:image/\\w+;base64,", "");
		// The MIME decoder skips characters outside the Base64 alphabet, such as line breaks,
		// which the plain decoder in base64ToImage would reject.
		java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
		try {
			byte[] b = decoder.decode(imgStr);
			for (int i = 0; i < b.length; ++i) {
				if (b[i] < 0) {
					b[i] += 256;
				}
			}

			// The decoded bytes are written as they are, with no check that they form an image.
			try (OutputStream out = new FileOutputStream(imgFilePath)) {
				out.write(b);
				out.flush();
			}
			return true;
		} catch (Exception e) {
			// The full stack trace is logged as text, then false is returned.
			logger.error(ExceptionUtils.getFullStackTrace(e));
			return false;
		}

	}
	/**
	 * 将base64字符串保存为图片
	 *
	 * @param imgStr
	 * @return
	 */
	public static boolean base64ToImage(String imgStr, String imgFilePath) {

		// There is no null check here, and the plain decoder throws IllegalArgumentException on
		// characters such as line breaks; that is not an IOException, so it is not caught below
		// and reaches the caller.
		imgStr = imgStr.replaceFirst("data:image/\\w+;base64,", "");
		File imgFile = new File(imgFilePath);
		if (!imgFile.getParentFile().exists()) {
			imgFile.getParentFile().mkdir();
		}
		try {
			// Commons IO's writeByteArrayToFile creates missing parent directories itself before
			// writing.
			FileUtils.writeByteArrayToFile(new File(imgFilePath), java.util.Base64.getDecoder().decode(imgStr));
			return true;
		} catch (IOException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
			return false;
		}

	}

	/**
	 * 是否是BMP格式图片
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static boolean isBMP(String imageFilePath) {
		boolean result = false;
		// Each format probe opens its own buffered stream and passes it to simpleimage's
		// ImageUtils check; a missing file is logged and gives false.
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(imageFilePath)))) {
			result = ImageUtils.isBMP(in);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			result = false;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * 是否是GIF格式图片
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static boolean isGIF(String imageFilePath) {
		boolean result = false;
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(imageFilePath)))) {
			result = ImageUtils.isGIF(in);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			result = false;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * 是否是 JPEG格式图片
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static boolean isJPEG(String imageFilePath) {
		boolean result = false;
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(imageFilePath)))) {
			result = ImageUtils.isJPEG(in);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			result = false;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * 是否是 PNG格式图片
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static boolean isPNG(String imageFilePath) {
		boolean result = false;
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(imageFilePath)))) {
			result = ImageUtils.isPNG(in);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			result = false;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * 是否是 TIFF格式图片
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static boolean isTIFF(String imageFilePath) {
		boolean result = false;
		try (InputStream in = new BufferedInputStream(new FileInputStream(new File(imageFilePath)))) {
			result = ImageUtils.isTIFF(in);
		} catch (FileNotFoundException e) {
			logger.error(e.getMessage(), e);
			result = false;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * 是否是jdk支持的格式图片 JPEG、PNG、GIF、BMP、TIFF
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static boolean isSupportImage(String imageFilePath) {
		// Short-circuits on the first match, but each check reopens the file, so a non-image is
		// opened five times.
		return isJPEG(imageFilePath) || isPNG(imageFilePath)
				|| isGIF(imageFilePath) || isBMP(imageFilePath)
				|| isTIFF(imageFilePath);
	}

	/**
	 * 获取图片格式
	 * 
	 * @param imageFilePath
	 * @return
	 */
	public static ImageFormat getImageFormat(String imageFilePath) {
		// Checked in a fixed order with the first match winning; UNKNOWN covers both unmatched
		// content and a file that could not be opened.
		if (isJPEG(imageFilePath)) {
			return ImageFormat.JPEG;
		} else if (isPNG(imageFilePath)) {
			return ImageFormat.PNG;
		} else if (isGIF(imageFilePath)) {
			return ImageFormat.GIF;
		} else if (isBMP(imageFilePath)) {
			return ImageFormat.BMP;
		} else if (isTIFF(imageFilePath)) {
			return ImageFormat.TIFF;
		}
		return ImageFormat.UNKNOWN;
	}

	/**
	 * Reports true when the 14-byte sequence built below occurs within the first block of up to
	 * 1024 bytes read from the file; a match further in is not seen.
	 */
	public static boolean isDynamicGif(String file) {
		File gif = null;
		FileInputStream fis = null;
		// The byte pattern searched for by CommonUtil.bytesIndexOf; its values are compared as
		// they stand.
		byte[] dynamicGifData = new byte[14];
		dynamicGifData[0] = 33;
		dynamicGifData[1] = -1;
		dynamicGifData[2] = 11;
		dynamicGifData[3] = 78;
		dynamicGifData[4] = 69;
		dynamicGifData[5] = 84;
		dynamicGifData[6] = 83;
		dynamicGifData[7] = 67;
		dynamicGifData[8] = 65;
		dynamicGifData[9] = 80;
		dynamicGifData[10] = 69;
		dynamicGifData[11] = 50;
		dynamicGifData[12] = 46;
		dynamicGifData[13] = 48;
		try {
			gif = new File(file);
			// A missing or unreadable file gives false before any stream is opened.
			if (!gif.exists() || !gif.canRead()) {
				return false;
			}
			fis = new FileInputStream(gif);
			byte[] data = new byte[1024];
			int len = fis.read(data);
			// An empty file makes read return -1 and gives false.
			if (len > 1024 || len == -1) {
				return false;
			}
			// The search runs over the whole 1024-byte array, so for a file shorter than that the
			// tail past len is still the array's initial zeros.
			int offset = CommonUtil.bytesIndexOf(0, data, dynamicGifData);
			return offset != -1;
		} catch (IOException e) {
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException closeException) {
			}
		}
		// Reached when an IOException was swallowed above, so read errors also give false.
		return false;
	}

	public static boolean createCertificate(String targetImage,
			String studentName, String teacherName, String className,
			String studentInviteCode, String parentInviteCode, String date) {
		// Five text items at fixed positions on a template image; the trailing numeric arguments
		// go to WaterText's constructor, in the order it defines.
		List<WaterText> waterTextList = new ArrayList<WaterText>();
		WaterText item = null;
		String baseImage = null;

		item = new WaterText(studentName, "宋体", Font.BOLD, 60, Color.BLACK,
				1, 55, 45, 1);
		waterTextList.add(item);

		item = new WaterText("老师: " + teacherName + "     班级: " + className,
				"宋体", Font.PLAIN, 15, Color.BLACK, 1, 59,
				120, 1);
		waterTextList.add(item);

		item = new WaterText(date, "宋体", Font.PLAIN, 15, Color.BLACK,
				2, 220, 120, 1);
		waterTextList.add(item);

		// The two invite codes share font, size and colour and differ only in their horizontal
		// value, 197 against 777, so they sit side by side.
		item = new WaterText(studentInviteCode, "宋体", Font.BOLD, 60,
				new Color(0, 169, 219), 1, 197, 360, 1);
		waterTextList.add(item);

		item = new WaterText(parentInviteCode, "宋体", Font.BOLD, 60, new Color(
				0, 169, 219), 1, 777, 360, 1);
		waterTextList.add(item);

		// The base image is read from the class path, inside a jar too, through a temporary copy.
		File baseFile = null;
		try (InputStream in = ImageTool.class.getResourceAsStream("/com/tk/resource/invite01.png")) {
			// A fresh temporary file is made on each call and deleted in finally even when
			// stamping fails; a missing resource makes Files.copy throw, which is logged and gives
			// false.
			baseFile = File.createTempFile("invite01", ".png");
			Files.copy(in, baseFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			baseImage = baseFile.getPath();
			// A null degree means no rotation; pressText always writes PNG to targetImage.
			return pressText(baseImage, targetImage, waterTextList, null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		} finally {
			if (baseFile != null) {
				baseFile.delete();
			}
		}
	}

	public static boolean pressText(String srcImg, String targetImg,
			List<WaterText> waterTexts, Integer degree) {
		// An empty or null list gives false before the file is looked at.
		if (waterTexts == null || waterTexts.isEmpty()) {
			return false;
		}
		try {
			File srcFile = new File(srcImg);
			// Wraps the path in a File and hands off to the File overload, which does the drawing.
			return pressText(srcFile, targetImg, waterTexts, degree);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	public static boolean pressText(File srcFile, String targetImg,
			List<WaterText> waterTexts, Integer degree) {
		// Checked again because this overload can be called directly.
		if (waterTexts == null || waterTexts.isEmpty()) {
			return false;
		}
		try {
			if (!srcFile.exists()) {
				return false;
			}
			// A file ImageIO cannot decode yields null, which throws on getWidth and ends as
			// false.
			BufferedImage image = ImageIO.read(srcFile);

			int width = image.getWidth(null);
			int height = image.getHeight(null);

			BufferedImage bufferedImage = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_RGB);
			// Only a translucent source gets an ARGB canvas so its alpha survives; a bitmask or
			// opaque source is drawn onto plain RGB.
			if (isTransparent(image)) {
				bufferedImage = new BufferedImage(width, height,
						BufferedImage.TYPE_INT_ARGB);
			}
			Graphics2D g = bufferedImage.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// The source is painted first so every text lands on top of it.
			g.drawImage(image, 0, 0, width, height, null);

			int len = waterTexts.size();

			for (int i = 0; i < len; i++) {
				WaterText waterText = waterTexts.get(i);
				String fontName = waterText.getFontName();
				int fontStyle = waterText.getFontStyle();
				int fontSize = waterText.getFontSize();
				Color fontColor = waterText.getFontColor();
				float alpha = waterText.getAlpha();
				String text = waterText.getText();
				int x = waterText.getX();
				int y = waterText.getY();
				int align = waterText.getAlign();

				g.setFont(new Font(fontName, fontStyle, fontSize));
				g.setColor(fontColor);
				// The per-text alpha is applied only to opaque sources; on a translucent one each
				// text is drawn at full opacity.
				if (!isTransparent(image)) {
					g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_ATOP, alpha));
				}
				// Each text is turned by degree about the x and y as given, before the alignment
				// changes below; the transform is restored once the text is drawn.
				AffineTransform transform = g.getTransform();
				if (null != degree) {
					g.rotate(Math.toRadians(degree), x, y);
				}

				FontMetrics m = g.getFontMetrics();
				int textWidth = m.stringWidth(text);
				// Text height is taken as the font size in pixels rather than measured from the
				// font metrics.
				int textHeight = fontSize;

				// For a 1000-wide image and a 200-wide text, widthDiff is 800: align 1 with x = -1
				// centres at 400 and with x = 900 clamps to 800; align 2 with x = 50 gives 750,
				// putting the text's right edge 50 px from the right; any other align uses x as
				// given.
				int widthDiff = width - textWidth;
				int heightDiff = height - textHeight;

				// align 1: 居中（x为负时水平居中），2: 右对齐（x为距右边距离）
				if (align == 1) {
					if (x < 0) {
						x = widthDiff / 2;
					} else if (x > widthDiff) {
						x = widthDiff;
					}
				} else if (align == 2) {
					x = widthDiff - x;
				}
				// Applies for every align: with height 600 and size 60, heightDiff is 540, so y =
				// -1 centres at 270 and y = 700 clamps to 540.
				if (y < 0) {
					y = heightDiff / 2;
				} else if (y > heightDiff) {
					y = heightDiff;
				}

				// drawString places the baseline at y, so adding textHeight makes y roughly the
				// text's top edge.
				g.drawString(text, x, y + textHeight);
				// Restoring the saved transform stops one text's rotation from adding to the next.
				g.setTransform(transform);
			}
			g.dispose();
			// Always PNG, whatever extension targetImg carries.
			ImageIO.write(bufferedImage, "png", new File(targetImg));
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}

	public static boolean thumbnail(String imagepath, String newpath) {
		Image image = null;
		try {
			image = ImageIO.read(new File(imagepath));
			// Scales to 100 px wide keeping proportions: a 400x300 image gives scale 0.25 and a
			// 100x75 thumbnail; a very wide image can round its height to 0, which the
			// BufferedImage constructor rejects, so false is returned.
			double scale = 100.0D / image.getWidth(null);

			int w = (int) Math.round(image.getWidth(null) * scale);
			int h = (int) Math.round(image.getHeight(null) * scale);
			BufferedImage tmp = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			g2.drawImage(image, 0, 0, w, h, null);
			g2.dispose();
			try (FileOutputStream newimage = new FileOutputStream(newpath)) {
				// Written as JPEG from an RGB canvas, so any transparency is lost.
				ImageIO.write(tmp, "JPEG", newimage);
			}
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}
	/**
	 * The two-argument form overwrites the source and grows the canvas to fit the rotated image.
	 */
	public static boolean rotate(File srcImg,double degree) {
		return rotate(srcImg,degree,true);
	}
	public static boolean rotate(File srcImg,double degree,boolean b) {
		return rotate(srcImg,srcImg,degree,b);
	}
	public static boolean rotate(File srcImg,File newImg,double degree) {
		return rotate(srcImg,newImg,degree,true);
	}
	/**
	 * With b true the canvas grows to the rotated bounding box; with b false it keeps the original
	 * size, so turned corners fall outside and are cut off.
	 */
	public static boolean rotate(File srcImg,File newImg,double degree,boolean b) {
		double r;
		try {
			BufferedImage bi = ImageIO.read(srcImg);
			int w1 = bi.getWidth();
			int h1 = bi.getHeight();
			int w2 = w1;
			int h2 = h1;
			if (b) {
				// For degree 90, r is 0, so w2 = h1 and h2 = w1, the dimensions swapped; for a
				// 200x100 image at 45 degrees both sines and cosines are about 0.7071, giving 300
				// × 0.7071 ≈ 212 for both w2 and h2.
				r = Math.toRadians(90-degree);
				w2 = (int) Math.round(h1 * Math.abs(Math.cos(r)) + w1
						* Math.abs(Math.sin(r)));//平分旋转后x坐标还要加上原图的宽
				h2 = (int) Math.round(h1 * Math.abs(Math.sin(r)) + w1
						* Math.abs(Math.cos(r)));//平分旋转后y坐标还要加上圆的高
			}
			// The Transparency constant is passed as the image type; OPAQUE, BITMASK and
			// TRANSLUCENT have the same values as TYPE_INT_RGB, TYPE_INT_ARGB and
			// TYPE_INT_ARGB_PRE respectively.
			int type = bi.getColorModel().getTransparency();
			BufferedImage img = new BufferedImage(w2, h2, type);
			Graphics2D g2d = img.createGraphics();
			// 图像非透明
			if (type != Transparency.TRANSLUCENT) {
				// Opaque and bitmask images get white behind the uncovered corners; translucent
				// ones are left clear.
				g2d.setColor(Color.WHITE);
				g2d.fillRect(0, 0, w2, h2);
			}
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			// Rotating about the canvas centre and then drawing the source centred on it keeps the
			// picture in the middle: for 200x100 on 212x212 the offsets are 6 and 56.
			g2d.rotate(Math.toRadians(degree), w2 / 2.0, h2 / 2.0);//原图圆圆心
			g2d.drawImage(bi, (w2 - w1) / 2, (h2 - h1) / 2, null);
			g2d.dispose();
			// The format is read from srcImg as the arguments are evaluated, before writing
			// starts, so an in-place rotation still sees the original file.
			ImageIO.write(img, getImgFormatName(srcImg), newImg);
			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return false;
	}
	/**
	 * 根据文件对象，返回文件后缀名
	 * 
	 * @param imgFile
	 * @return
	 */
	public static String getImgFormatName(File imgFile) {
		ImageInputStream ios = null;
		String formatName = "";
		try {
			// The first registered reader's format name is preferred; without one the fallback
			// keeps the trailing run of word characters, so "a.b.gif" gives "gif" and "photo"
			// gives "photo"; an IOException leaves the empty string.
			ios = ImageIO.createImageInputStream(imgFile);
			Iterator<ImageReader> it = ImageIO.getImageReaders(ios);

			if (it.hasNext()) {
				formatName = it.next().getFormatName();
			} else {
				formatName = imgFile.getName().replaceFirst(".*?(\\w+)$", "$1");
			}
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		} finally {
			IOUtils.closeQuietly(ios);
		}
		return formatName;
	}
	

	/**
	 * 垂直合并多张图片（一定要是同一种格式的图片，要不然会变色）
	 * 
	 * @param files 需要合并的本地图片路径，多个
	 * @param path 合并后图片保存路径
	 */
	public static void mergeVerticalPic(List<File> files, String path,String imgType) {

		try {
			// With no type given, the output type comes from the save path's extension.
			if (StringUtil.isEmpty(imgType)) {
				imgType = StringUtil.getExtension(path);
			}

			Integer allWidth = 0;
			Integer allHeight = 0;
			List<BufferedImage> imgs=new ArrayList<BufferedImage>();
			for (int i = 0; i < files.size(); i++) {
				imgs.add(ImageIO.read(files.get(i)));
				// Only the first image sets the width: stacking 300x100 over 200x50 gives 300x150,
				// with the second image's right-hand side left black, and any wider later image
				// clipped.
				if (i == 0) {
					allWidth = imgs.get(0).getWidth();
				}
				allHeight += imgs.get(i).getHeight();
			}
			// TYPE_INT_RGB drops any alpha in the inputs. An empty file list gives a 0x0 size,
			// which the constructor rejects, and that is rethrown as a RuntimeException.
			BufferedImage combined = new BufferedImage(allWidth, allHeight, BufferedImage.TYPE_INT_RGB);
			Graphics g = combined .getGraphics();
			Integer height = 0;
			for (int i = 0; i < imgs.size(); i++) {
				// Each image is drawn at the running total of the heights above it.
				g.drawImage(imgs.get(i), 0, height, null);
				height += imgs.get(i).getHeight();
			}
			ImageIO.write(combined , imgType, new File(path));
			logger.debug("===合成成功====");
		} catch (Exception e) {
			logger.debug("===合成失败====");
			// Unlike most methods here, any failure is rethrown unchecked rather than returned as
			// false.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 水平合并多张图片（一定要是同一种格式的图片，要不然会变色）
	 * 
	 * @param files 需要合并的本地图片路径，多个
	 * @param path 合并后图片保存路径
	 */

	public static void mergeHorizontalPic(List<File> files, String path,String imgType) {
		try {
			if (StringUtil.isEmpty(imgType)) {
				imgType = StringUtil.getExtension(path);
			}

			Integer allWidth = 0;
			Integer allHeight = 0;
			List<BufferedImage> imgs=new ArrayList<BufferedImage>();
			for (int i = 0; i < files.size(); i++) {
				imgs.add(ImageIO.read(files.get(i)));
				if (i == 0) {
					// Only the first image sets the height; widths are summed and later, taller
					// images are clipped at the bottom.
					allHeight = imgs.get(0).getHeight();
				}
				allWidth += imgs.get(i).getWidth();
			}
			BufferedImage combined = new BufferedImage(allWidth, allHeight, BufferedImage.TYPE_INT_RGB);
			Graphics g = combined .getGraphics();
			Integer width = 0;
			for (int i = 0; i < imgs.size(); i++) {
				// Each image is drawn at the running total of the widths to its left.
				g.drawImage(imgs.get(i), width, 0, null);
				width += imgs.get(i).getWidth();
			}
			ImageIO.write(combined , imgType, new File(path));
			logger.debug("===合成成功====");
		} catch (Exception e) {
			logger.debug("===合并失败===");
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 图片合并
	 * 
	 * @param file
	 *            要处理的图片
	 * @param waterFile
	 *            水印
	 * @param savePath
	 *            保存水印到本地路径
	 * @param x
	 *            x位置
	 * @param y
	 *            y 位置
	 * @throws IOException
	 */
	public static void mergeMassPic(File file, File waterFile, String savePath,
			int x, int y, Float alpha, boolean existColor) throws IOException {
		// The overlay is painted into bgImg's own pixels unless the copy below is made; either way
		// only the saved file is written out.
		BufferedImage bgImg = ImageIO.read(file);
		BufferedImage waterImg = ImageIO.read(waterFile);
		BufferedImage tmpImg = null; // 重新绘制后的图片
		// 构建画布
		Graphics2D g2d = bgImg.createGraphics();

		// With existColor set and a background that is not 32 bits per pixel, for instance 24-bit
		// or an 8-bit palette, the work moves to a full-colour 3-byte BGR copy so the overlay is
		// not forced into the source's colour model.
		if (existColor && bgImg.getColorModel().getPixelSize() != 32) {
			tmpImg = new BufferedImage(bgImg.getWidth(), bgImg.getHeight(),
					BufferedImage.TYPE_3BYTE_BGR);
			g2d.dispose();
			g2d = tmpImg.createGraphics();// 生成新画布
			g2d.drawImage(bgImg, 0, 0, bgImg.getWidth(), bgImg.getHeight(), null);
		}
		// 计算在画布中的显示位置
		int waterImgWidth = waterImg.getWidth();// 水印图显示宽度
		int waterImgHeight = waterImg.getHeight();
		// Transparency is judged on the original background, and a null alpha leaves normal opaque
		// painting.
		if (!isTransparent(bgImg) && alpha != null) {
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP,
					alpha));// 透明度
		}
		// The overlay is drawn at its natural size with its top-left corner at x, y, and may run
		// past the background's edge.
		g2d.drawImage(waterImg, x, y, waterImgWidth, waterImgHeight, null);
		g2d.dispose();
		try {
			if (tmpImg != null) {
				// Both branches take the writer name from savePath's extension; an IOException is
				// logged and rethrown.
				ImageIO.write(tmpImg, StringUtil.getExtension(savePath), new File(savePath));// 生成水印
			} else {
				ImageIO.write(bgImg, StringUtil.getExtension(savePath), new File(savePath));// 生成水印
			}
		} catch (IOException e) {
			logger.error(ExceptionUtils.getFullStackTrace(e));
			throw e;
		}
	}

	/**
	 * 
	 * 图片合并
	 * 
	 * @param filePath
	 * @param waterFilePath
	 * @param savePath
	 * @param x
	 * @param y
	 * @param alpha
	 * @throws IOException
	 * 
	 */
	public static void mergeMassPic(String filePath, String waterFilePath,
			String savePath, int x, int y, Float alpha, boolean existColor) throws IOException {
		// Wraps both paths in Files and passes every other argument through unchanged.
		mergeMassPic(new File(filePath), new File(waterFilePath), savePath, x, y,
				alpha, existColor);
	} 
 
	/**
	 * 判断图片是否包含透明色
	 * 
	 * @param image
	 * @return
	 */
	public static boolean isTransparent(BufferedImage image) {
		if (image != null) {
			// Only TRANSLUCENT counts, so a bitmask image with one fully transparent colour
			// returns false, as does null.
			return Transparency.TRANSLUCENT == image.getColorModel().getTransparency();
		}
		return false;
	}
	public static int getLength(String text) {
		int textLength = text.length();
		int length = textLength;
		for (int i = 0; i < textLength; i++) {
			// Characters that need more than one byte in the platform default charset count as
			// two, so the result depends on that charset.
			if (String.valueOf(text.charAt(i)).getBytes().length > 1) { // 中文占2个字符，其他占1个字符，英文或数字
				length++;
			}
		}
		// Halves the total and rounds up: "55.5" counts 4 and gives 2; a single multi-byte
		// character plus a digit counts 3 and also gives 2.
		length = length % 2 == 0 ? length / 2 : length / 2 + 1;
		return length;
	}
	
	public static void main(String args[]) throws IOException {
		// Runs the answer-sheet test routine below.
		testEinkTaskAotuCheck();

	}
	
	public static void testEinkTaskAotuCheck() throws IOException{
		// The routine chains three steps: overlay a note layer on a template as the student
		// answer, build a separate layer with a check icon, a score icon and the score text, then
		// overlay that layer on the student answer.
		String templatePath = "Z:\\data\\bookfm\\doc\\ta_zues\\upload\\file\\6dd\\16\\f\\8d742ffcd801000\\bg\\1.png";
		String notePath = "Z:\\data\\bookfm\\doc\\ta_zues\\upload\\file\\6de\\14\\24\\8d875e780401000\\original\\pages\\637382563232485376\\layer_1555047992529\\note.png";
		String studentAnswerPath = "d:\\student_answer.png";
		String teacherCheckPath = "d:\\teacher_check.png";
		String iconCheckPath = "Z:\\bookfm\\doc\\ta_zues\\upload\\eink\\check_icons\\1.png";
		String iconScorePath = "Z:\\bookfm\\doc\\ta_zues\\upload\\eink\\check_icons\\score.png";
		String answersheetPath = "d:\\answersheet.png";
		//合成学生答案
		mergeMassPic(templatePath, notePath, studentAnswerPath, 0, 0, 1f, true);
		
		//合成教师对错、打分图标
		BufferedImage templateImage = ImageIO.read(new File(templatePath));
		//1、通过BufferedImage创建Graphics2D对象。		
		BufferedImage image = new BufferedImage(templateImage.getWidth(),templateImage.getHeight(),BufferedImage.TYPE_3BYTE_BGR);	
		// A blank opaque canvas the template's size; its untouched pixels stay black.
		Graphics2D g2d = image.createGraphics();
		//2、打印对号图标
		BufferedImage iconCheckImg = ImageIO.read(new File(iconCheckPath));
		int icw = iconCheckImg.getWidth();
		int ich = iconCheckImg.getHeight();
		g2d.drawImage(iconCheckImg, 535, 255, icw, ich, null);
		//3、打印分数图标
		BufferedImage iconScoreImg = ImageIO.read(new File(iconScorePath));
		// The score icon is drawn at half its natural size.
		int isw = iconScoreImg.getWidth()/2;
		int ish = iconScoreImg.getHeight()/2;
		int right = 50;
		int top = 50;
		String score = StringTools.getScore(55.5);
		int fontSize = 60;
		// Text width is estimated as font size times getLength, so a score with getLength 2 gives
		// 120 px, and stx sits 170 px in from the right edge.
		int fontWidth = fontSize*getLength(score);
		int stx = templateImage.getWidth()-fontWidth-right;
		int sty = top;
		logger.debug("分数文本：x:"+stx+",y:"+sty);
		// Built now but drawn only in the pressText step after the icon layer is saved.
		WaterText waterText = new WaterText(score, "微软雅黑", Font.ITALIC, fontSize, Color.RED, 0, stx, sty, 1);
		// The icon is centred on the estimated text span and shifted 5 px right; isy reduces to
		// top - 25, which is 25 whatever the icon's height.
		int isx = stx-(isw-fontWidth)/2+5;
		int isy = top-ish+(ish-40)+15;
		logger.debug("分数图片：x:"+isx+",y:"+isy);
		g2d.drawImage(iconScoreImg, isx, isy, isw, ish, null);
		//4、释放对象。
		g2d.dispose();
		// Saved first because pressText reads the layer back from this file and overwrites it with
		// the score added.
		ImageIO.write(image,"png",new File(teacherCheckPath));
		//5.打分
		pressText(teacherCheckPath, teacherCheckPath,  Arrays.asList(waterText), null);
		
		//5、最终结果图
		mergeMassPic(studentAnswerPath, teacherCheckPath, answersheetPath, 0, 0, 1f, false);
	}
}
