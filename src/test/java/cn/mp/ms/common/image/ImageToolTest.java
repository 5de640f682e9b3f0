/*
 * Tests ImageTool and MicroCourseUtil on solid-colour images that the image helper writes into a
 * JUnit temporary directory. Results are read back with ImageIO and compared by size, raw bytes or
 * single pixels. FileHandles then checks that no input or output file is still held open. Each
 * size expectation below is a small worked example of the scaling rules.
 */
package cn.mp.ms.common.image;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.FileHandles;
import cn.mp.ms.common.util.ImageTool;
import cn.mp.ms.common.util.MicroCourseUtil;
import cn.mp.ms.common.util.entity.WaterText;

import com.alibaba.simpleimage.ImageFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 21-25: ImageTool and MicroCourseUtil on images the test makes.
 */
public class ImageToolTest {

    /**
     * JUnit injects a fresh directory for each test, so files never carry over between tests.
     */
    @TempDir
    Path tmp;

    /**
     * PNG images get an alpha channel, which isTransparent is later expected to detect. Other
     * formats use plain RGB, which the JPEG and BMP writers accept.
     */
    private File image(String name, int width, int height, String format, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height,
                "png".equals(format) ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = tmp.resolve(name).toFile();
        ImageIO.write(image, format, file);
        return file;
    }

    private static int[] size(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        return new int[]{image.getWidth(), image.getHeight()};
    }

    @Test
    public void scaleSizeRotate() throws Exception {
        File jpg = image("photo.jpg", 800, 600, "jpg", Color.BLUE);
        File png = image("icon.png", 300, 600, "png", Color.RED);
        File out = tmp.resolve("out.png").toFile();

        // With true the ratio is kept inside the 200x200 box: 800x600 scales by 0.25 to 200x150.
        // The result is PNG content even though the source is JPEG.
        assertTrue(ImageTool.convertImage(jpg.getPath(), out.getPath(), 200, 200, true));
        assertTrue(ImageTool.isPNG(out.getPath()));
        assertArrayEquals(new int[]{200, 150}, size(out));
        // 300x600 scales by 1/3 to fit the same box, giving 100x200.
        assertTrue(ImageTool.convertImage(png, out, 200, 200, true));
        assertArrayEquals(new int[]{100, 200}, size(out));
        // A box larger than the source leaves 300x600 unchanged, so this overload never enlarges.
        assertTrue(ImageTool.convertImage(png, out, 1000, 1000));
        assertArrayEquals(new int[]{300, 600}, size(out));

        File exact = tmp.resolve("exact.jpg").toFile();
        // With false the exact 120x50 is produced, whatever the source ratio.
        assertTrue(ImageTool.convertImage(jpg.getPath(), exact.getPath(), 120, 50, false));
        assertArrayEquals(new int[]{120, 50}, size(exact));

        assertArrayEquals(new int[]{800, 600}, ImageTool.getImageSize(jpg.getPath()));
        // An empty path or a missing file gives {0, 0} rather than an exception.
        assertArrayEquals(new int[]{0, 0}, ImageTool.getImageSize(""));
        assertArrayEquals(new int[]{0, 0}, ImageTool.getImageSize(tmp.resolve("none.png").toFile()));
        assertFalse(ImageTool.convertImage("", out.getPath(), 10, 10));
        assertFalse(ImageTool.convertImage(tmp.resolve("none.png").toString(), out.getPath(), 10, 10));

        File thumb = tmp.resolve("thumb.jpg").toFile();
        assertTrue(ImageTool.thumbnail(jpg.getPath(), thumb.getPath()));
        // Thumbnails are 100 wide with the height in proportion: 800x600 gives 100x75, and 193x386
        // gives 100x200.
        assertArrayEquals(new int[]{100, 75}, size(thumb));
        assertTrue(ImageTool.thumbnail(image("odd.jpg", 193, 386, "jpg", Color.WHITE).getPath(), thumb.getPath()));
        assertArrayEquals(new int[]{100, 200}, size(thumb));
        // thumbnail must release its output file.
        assertFalse(FileHandles.isOpen(thumb));

        File rotated = tmp.resolve("rotated.jpg").toFile();
        assertTrue(ImageTool.rotate(jpg, rotated, 90));
        // A 90 degree turn swaps width and height, giving 600x800.
        assertArrayEquals(new int[]{600, 800}, size(rotated));
        assertTrue(ImageTool.rotate(jpg, rotated, 30, false));
        // With false and 30 degrees the canvas stays 800x600.
        assertArrayEquals(new int[]{800, 600}, size(rotated));
        // The expected name is upper-case JPEG here but lower-case png for the PNG below.
        assertEquals("JPEG", ImageTool.getImgFormatName(rotated));
    }

    @Test
    public void encodeAndDetect() throws Exception {
        File png = image("a.png", 20, 10, "png", Color.GREEN);
        String base64 = ImageTool.getImageBase64(png.getPath());
        byte[] bytes = Files.readAllBytes(png.toPath());
        // The Base64 text encodes the file's raw bytes, so it decodes back byte for byte.
        assertArrayEquals(bytes, Base64.getDecoder().decode(base64));

        File generated = tmp.resolve("generated.png").toFile();
        assertTrue(ImageTool.generateImage("data:image/png;base64," + base64, generated.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(generated.toPath()));
        File mime = tmp.resolve("dir/mime.png").toFile();
        // MIME Base64 with line breaks is accepted after the data: prefix, and the missing dir/
        // parent is created.
        assertTrue(ImageTool.base64GenerateImage("data:image/png;base64," + Base64.getMimeEncoder().encodeToString(bytes), mime.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(mime.toPath()));
        File plain = tmp.resolve("plain/plain.png").toFile();
        // Plain Base64 without a prefix also works and creates plain/.
        assertTrue(ImageTool.base64ToImage(base64, plain.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(plain.toPath()));
        assertFalse(ImageTool.generateImage(null, generated.getPath()));

        File jpg = image("a.jpg", 10, 10, "jpg", Color.WHITE);
        File gif = image("a.gif", 10, 10, "gif", Color.WHITE);
        File bmp = image("a.bmp", 10, 10, "bmp", Color.WHITE);
        File tif = image("a.tif", 10, 10, "tiff", Color.WHITE);
        assertEquals(ImageFormat.PNG, ImageTool.getImageFormat(png.getPath()));
        assertEquals(ImageFormat.JPEG, ImageTool.getImageFormat(jpg.getPath()));
        assertEquals(ImageFormat.GIF, ImageTool.getImageFormat(gif.getPath()));
        assertEquals(ImageFormat.BMP, ImageTool.getImageFormat(bmp.getPath()));
        assertEquals(ImageFormat.TIFF, ImageTool.getImageFormat(tif.getPath()));
        assertTrue(ImageTool.isSupportImage(tif.getPath()));
        // isSupportImage must close the file it probed.
        assertFalse(FileHandles.isOpen(tif));
        File text = tmp.resolve("a.txt").toFile();
        Files.write(text.toPath(), "hello".getBytes());
        // A text file is reported as UNKNOWN instead of causing an error.
        assertEquals(ImageFormat.UNKNOWN, ImageTool.getImageFormat(text.getPath()));
        assertFalse(ImageTool.isPNG(tmp.resolve("none.png").toString()));

        assertFalse(ImageTool.isDynamicGif(gif.getPath()));
        // One frame is not dynamic, while the two-frame file from animatedGif is.
        assertTrue(ImageTool.isDynamicGif(animatedGif().getPath()));
        assertEquals("png", ImageTool.getImgFormatName(png));
        // The PNG is fully opaque green yet counts as transparent, because it carries an alpha
        // channel; the RGB JPEG does not.
        assertTrue(ImageTool.isTransparent(ImageIO.read(png)));
        assertFalse(ImageTool.isTransparent(ImageIO.read(jpg)));
    }

    /**
     * A two-frame GIF with the looping extension that animated GIFs carry.
     */
    private File animatedGif() throws IOException {
        File file = tmp.resolve("animated.gif").toFile();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (Color color : Arrays.asList(Color.RED, Color.BLUE)) {
                BufferedImage frame = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = frame.createGraphics();
                g.setColor(color);
                g.fillRect(0, 0, 10, 10);
                ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(frame);
                IIOMetadata metadata = writer.getDefaultImageMetadata(type, null);
                // Each frame's default native metadata is taken as a tree, given the application
                // extension node and set back before the frame is written.
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode extensions = new IIOMetadataNode("ApplicationExtensions");
                IIOMetadataNode loop = new IIOMetadataNode("ApplicationExtension");
                loop.setAttribute("applicationID", "NETSCAPE");
                loop.setAttribute("authenticationCode", "2.0");
                loop.setUserObject(new byte[]{1, 0, 0});
                extensions.appendChild(loop);
                root.appendChild(extensions);
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(frame, null, metadata), null);
            }
            writer.endWriteSequence();
        }
        return file;
    }

    @Test
    public void textOnImages() throws Exception {
        File background = image("bg.jpg", 400, 200, "jpg", Color.WHITE);
        File target = tmp.resolve("pressed.png").toFile();
        // With -1 for both position values, the test expects the text centred on the 400x200
        // image.
        WaterText text = new WaterText("95分", "Dialog", Font.BOLD, 40, Color.BLACK, 1, -1, -1, 1);
        assertTrue(ImageTool.pressText(background.getPath(), target.getPath(), Collections.singletonList(text), null));
        BufferedImage pressed = ImageIO.read(target);
        // Dark pixels between x 100-300 and y 60-140 show the text near the middle, and the next
        // line requires the corner pixel at 5,5 to stay white.
        assertTrue(dark(pressed, 100, 300, 60, 140), "the text is drawn in the middle");
        assertEquals(0xFFFFFF, pressed.getRGB(5, 5) & 0xFFFFFF);
        WaterText second = new WaterText("AB", "Dialog", Font.BOLD, 40, Color.BLACK, 1, 300, 20, 1);
        // With 90 degrees each text turns about its own position, so "AB" placed at 300,20 stays
        // near there.
        assertTrue(ImageTool.pressText(background.getPath(), target.getPath(), Arrays.asList(text, second), 90));
        assertTrue(dark(ImageIO.read(target), 255, 305, 15, 120), "each text turns about its own point only");
        // An empty list, or a background that does not exist, returns false.
        assertFalse(ImageTool.pressText(background.getPath(), target.getPath(), Collections.<WaterText>emptyList(), null));
        assertFalse(ImageTool.pressText(tmp.resolve("none.jpg").toString(), target.getPath(), Collections.singletonList(text), 15));

        File certificate = tmp.resolve("certificate.png").toFile();
        assertTrue(ImageTool.createCertificate(certificate.getPath(), "李雷", "王老师", "三年二班", "AB12", "CD34", "2026-12-16"));
        assertEquals(1100, ImageIO.read(certificate).getWidth());
    }

    /**
     * Scans the half-open box [x0,x1) by [y0,y1) and reads only the low byte, the blue channel.
     * Black text has 0 and the white background 255, so any value below 100 counts as dark; it
     * returns at the first hit.
     */
    private static boolean dark(BufferedImage image, int x0, int x1, int y0, int y1) {
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                if ((image.getRGB(x, y) & 0xFF) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mergeImages() throws Exception {
        File a = image("a.png", 100, 50, "png", Color.RED);
        File b = image("b.png", 80, 60, "png", Color.BLUE);
        File vertical = tmp.resolve("v.png").toFile();
        ImageTool.mergeVerticalPic(Arrays.asList(a, b), vertical.getPath(), null);
        // A vertical merge takes the widest image and stacks the heights: max(100, 80) by 50 + 60
        // gives 100x110.
        assertArrayEquals(new int[]{100, 110}, size(vertical));
        File horizontal = tmp.resolve("h.jpg").toFile();
        ImageTool.mergeHorizontalPic(Arrays.asList(a, b), horizontal.getPath(), "jpg");
        // A horizontal merge adds the widths, 100 + 80 = 180, and the result is 50 high rather
        // than the taller 60.
        assertArrayEquals(new int[]{180, 50}, size(horizontal));

        File bg = image("bg.jpg", 200, 100, "jpg", Color.WHITE);
        File mark = image("mark.jpg", 20, 20, "jpg", Color.BLACK);
        File merged = tmp.resolve("merged.png").toFile();
        // The 20x20 mark placed at 10,10 covers pixels 10 to 29, so 15,15 is black while 50,50
        // keeps the background. The output keeps the background's 200x100 size.
        ImageTool.mergeMassPic(bg.getPath(), mark.getPath(), merged.getPath(), 10, 10, 1f, true);
        BufferedImage result = ImageIO.read(merged);
        assertArrayEquals(new int[]{200, 100}, new int[]{result.getWidth(), result.getHeight()});
        assertEquals(0, result.getRGB(15, 15) & 0xFFFFFF);
        assertNotEquals(0, result.getRGB(50, 50) & 0xFFFFFF);
    }

    @Test
    public void microCourse() throws Exception {
        // 3725000 ms is 1 h 2 min 5 s, which gives 01:02:05. 65000 ms has no hours, so the hour
        // field is left out, and null gives 00:00.
        assertEquals("01:02:05", MicroCourseUtil.formatLongToTimeStr(3725000));
        assertEquals("01:05", MicroCourseUtil.formatLongToTimeStr(65000));
        assertEquals("00:00", MicroCourseUtil.formatLongToTimeStr(null));
        // Under an hour the form is minutes' seconds" with a space; with hours it becomes 1:2'5"
        // with no padding.
        assertEquals("1' 5\"", MicroCourseUtil.formatLongToTimeStr3(65000));
        assertEquals("1:2'5\"", MicroCourseUtil.formatLongToTimeStr3(3725000));
        // Zero units are left out, so 5000 ms is just 5秒.
        assertEquals("5秒", MicroCourseUtil.formatLongToTimeStr2(5000));
        assertEquals("1小时2分钟5秒", MicroCourseUtil.formatLongToTimeStr2(3725000));

        File dir = tmp.resolve("large").toFile();
        dir.mkdirs();
        File cover = new File(dir, "cover.png");
        ImageIO.write(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), "png", cover);
        // The 1000x500 cover is rewritten at 224x112, keeping its 2:1 ratio, and the untouched
        // source is kept as original.png beside it.
        assertTrue(MicroCourseUtil.generateCover(cover.getPath()));
        assertArrayEquals(new int[]{224, 112}, size(cover));
        assertArrayEquals(new int[]{1000, 500}, size(new File(dir, "original.png")));

        // This small cover sits in the temp root, apart from large/, so its original.png check
        // cannot see the file from the first case.
        File small = tmp.resolve("cover.png").toFile();
        ImageIO.write(new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB), "png", small);
        // A 100x80 image is refused: the call returns false, the file keeps its size and no
        // original.png appears.
        assertFalse(MicroCourseUtil.generateCover(small.getPath()));
        assertArrayEquals(new int[]{100, 80}, size(small));
        assertFalse(tmp.resolve("original.png").toFile().exists());
    }

}
