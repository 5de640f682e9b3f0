/*
 * Uses the PDFNet library to pull positioned text and page bitmaps out of a PDF file, both scaled
 * to a page width of 940 pixels. getPdfText hands the opened document to ProcessPdf and closes it.
 * It then lays out each page and turns its rows and elements into plain maps keyed by page number.
 * getPdfImages renders every page with one shared PDFDraw and returns the images in page order, or
 * an empty list on failure.
 */
package cn.mp.ms.common.util;

import com.pdftron.common.PDFNetException;
import com.pdftron.pdf.PDFDoc;
import com.pdftron.pdf.PDFDraw;
import com.tk.epub.Config;
import com.tk.epub.bean.Document;
import com.tk.epub.bean.Element;
import com.tk.epub.bean.Page;
import com.tk.epub.bean.Row;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PdfUtil2 extends PdfUtil {

	/**
	 * 获取PDF所有文本最终结果
	 */
	public static Map<Integer, List<Map>> getPdfText(String path) throws Exception {
		// The cast to Double holds because every row map stores top as an autoboxed double.
		Comparator comparatorRow = new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				Double top1 = (Double) o1.get("top");
				Double top2 = (Double) o2.get("top");
				return top1.compareTo(top2);
			}
		};// 行按 top 排序
		Comparator comparatorEl = new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				Double right1 = (Double) o1.get("x") + (Double) o1.get("w");
				Double right2 = (Double) o2.get("x") + (Double) o2.get("w");
				return right1.compareTo(right2);
			}
		};// 行内column 排序
			// 加载PDF
		PDFDoc doc = new PDFDoc(path);
		doc.initSecurityHandler();
		//获取总页数
		int pageCount = doc.getPageCount();
		//设置配置信息
		Config config = new Config();
		config.DEBUG = false;
		config.isUseFontGlyphPath = true;
		config.isOnlyUseFontGlyphPath = true;
		config.isUseNewRowAlgorithm = true;
		//解析整个pdf
		Document epubDocument;
		// The document is closed once its pages are read, whether or not that succeeds.
		try {
			epubDocument = ProcessPdf(doc, 1, pageCount);
		} finally {
			doc.close();
		}
		//设置配置信息
		epubDocument.setConfig(config);
		//定义最终返回的结果
		Map<Integer, List<Map>> rtnPageMap = new HashMap<>();
		//遍历分页
		for(int pageNumber = 1;pageNumber<=pageCount;pageNumber++) {
			//解析
			epubDocument.parseLayout(pageNumber, null, null, null);
			// Pages are laid out one at a time, from 1 to pageCount inclusive, and each page is
			// read right after its own layout call.
			Page epubPage = epubDocument.getPage(pageNumber);
			//计算比例，转换成web中的实际长度
			double originalPageWidth = epubPage.getWidth();
			double originalPageHeight = epubPage.getHeight();
			// This is the scale factor from PDF units to a page 940 pixels wide: a page 595 wide
			// gives about 1.58, so a row top of 100 becomes about 158. Every top, height and
			// element box below is multiplied by it.
			double rate = 940 / originalPageWidth;
			//定义最终返回的行集合
			List<Map> rtnRowList = new ArrayList<>();
			List<Row> rows = epubPage.getRows();
			// A page with no rows still gets an entry, mapped to an empty list.
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					Row row = rows.get(i);
					double top = row.getTop() * rate;
					double height = row.getHeight() * rate;
					String content = row.getTextString();
					//定义当前行最终返回的结果
					Map<String, Object> rtnRowMap = new HashMap<>();
					// Each row map carries page, top, height, content and texts. The texts list
					// holds one map per element, with its text and its scaled x, y, w and h box.
					rtnRowMap.put("page", pageNumber);
					rtnRowMap.put("top", top);
					rtnRowMap.put("height", height);
					rtnRowMap.put("content", content);
					//定义最终返回的字符信息
					List<Map<String, Object>> texts = new LinkedList<>();
					List<Element> elements = row.getElements();
					for (Element el : elements) {
						String text = el.getTextString();

						double x = el.getPathTrueLeft() * rate;
						double y = el.getPathTrueTop() * rate;
						double w = el.getPathTrueWidth() * rate;
						double h = el.getPathTrueHeight() * rate;
						Map<String, Object> map = new HashMap<>();
						map.put("text", text);
						map.put("x", x);
						map.put("y", y);
						map.put("w", w);
						map.put("h", h);
						texts.add(map);
					}
					rtnRowMap.put("texts", texts);
					rtnRowList.add(rtnRowMap);
				}
			}
			// Rows are reordered from top to bottom, while the elements inside a row keep the
			// order the row gave them.
			Collections.sort(rtnRowList, comparatorRow);
			//放置当前行结果集合
			rtnPageMap.put(pageNumber, rtnRowList);
		}
		return rtnPageMap;
	}

	/**
	 * Each page is drawn 940 pixels wide with its height kept in proportion and rounded up, so a
	 * 595 by 842 page gives 940 by 1331. Any exception is printed and yields the immutable empty
	 * list, dropping pages already drawn. The finally block closes the document on both paths.
	 */
	public static List<BufferedImage> getPdfImages(String filePath) {
		List<BufferedImage> images = new ArrayList<>();
		PDFDoc doc = null;
		try {
			doc = new PDFDoc(filePath);
			doc.initSecurityHandler();
			PDFDraw draw = new PDFDraw();
			int count = doc.getPageCount();
			for (int i = 1; i <= count; i++) {
				com.pdftron.pdf.Page page = doc.getPage(i);
				double pw = page.getPageWidth();
				double ph = page.getPageHeight();
				int iw = 940;
				int ih = (int) Math.ceil(iw / pw * ph);
				draw.setImageSize(iw, ih);
				draw.setImageSmoothing();
				BufferedImage image = draw.getBitmap(page);
				images.add(image);
			}
			return images;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (doc != null) {
					doc.close();
				}
			} catch (PDFNetException e) {
				e.printStackTrace();
			}
		}
		return Collections.EMPTY_LIST;
	}
}
