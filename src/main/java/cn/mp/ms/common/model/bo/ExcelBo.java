/*
 * Builds an Excel workbook for download and reads uploaded workbooks into maps. For export, a
 * caller creates sheets and rows and fills cells through setCellValue, which applies one shared
 * style. export then writes the workbook to the response. readData is static and separate: it
 * opens a file, turns every cell into a string and groups rows by sheet name.
 */
package cn.mp.ms.common.model.bo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class ExcelBo {

	/**
	 * In POI's unit of 1/256 of a character width, 5120 means 20 characters.
	 */
	public static final int COLUMN_WIDTH = 5120;
	/**
	 * The streaming workbook keeps only a window of recent rows in memory and spills the rest to
	 * temporary files.
	 */
	private Workbook workbook = new SXSSFWorkbook();
	// Excel名称
	private String excelName;

	// Excel后缀名
	private String suffix;

	/**
	 * One style object is shared by every cell setCellValue creates, so changing it changes all of
	 * them.
	 */
	private CellStyle cellStyle;

	private Font font;

	public ExcelBo(String excelName, String suffix) {
		this.excelName = excelName;
		this.suffix = suffix;
		this.cellStyle = this.workbook.createCellStyle();
		this.font = this.workbook.createFont();
	}

	public Sheet createSheet(String name) {
		return this.workbook.createSheet(name);
	}

	/**
	 * Mutates the shared style instead of creating a new one, so the alignment applies to every
	 * cell that already uses it as well.
	 */
	public CellStyle initialCellStyle() {
		this.cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		this.cellStyle.setAlignment(HorizontalAlignment.CENTER);
		this.cellStyle.setWrapText(true);
		return this.cellStyle;
	}

	public void setCellValue(Row row, int cellNumber, String value) {
		Cell cell = row.createCell(cellNumber);
		cell.setCellValue(value);
		cell.setCellStyle(this.cellStyle);
	}

	public void export(HttpServletRequest request, HttpServletResponse response) {
		// Runs first because it rewrites excelName in place, and the header below is built from
		// that rewritten name.
		checkIEBrowser(request);
		String fileName = this.excelName + "." + this.suffix;
		response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
		response.setContentType("application/octet-stream; charset=UTF-8");

		try {
			this.workbook.write(response.getOutputStream());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} finally {
			try {
				// The workbook is closed here, so each instance can export only once. Disposing
				// deletes the streaming workbook's temporary files.
				((SXSSFWorkbook) this.workbook).dispose();
				this.workbook.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void checkIEBrowser(HttpServletRequest request) {
		try {
			String userAgent = request.getHeader("User-Agent");
			if (userAgent != null) {
				userAgent = userAgent.toLowerCase();
				// IE and Edge get a URL-encoded name, for example "a b" becomes "a+b". Other
				// browsers get the UTF-8 bytes reread as ISO-8859-1 characters, so the header
				// carries the raw UTF-8 bytes.
				if (userAgent.indexOf("msie") > -1 || userAgent.indexOf("edge") > -1
						|| userAgent.indexOf("trident") > -1) {
					this.excelName = URLEncoder.encode(this.excelName, "UTF-8");
				} else {
					this.excelName = new String(this.excelName.getBytes("UTF-8"), "ISO8859-1");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static Map<String, List<Map<String, Object>>> readData(File tempFile, boolean filterHeadRow) {
		// TreeMap orders sheets by name, not by their position in the workbook.
		Map<String, List<Map<String, Object>>> workbookData = new TreeMap<>();
		Workbook workbook = null;
		try {
			workbook = WorkbookFactory.create(tempFile);
			for (Sheet sheet : workbook) {
				List<Map<String, Object>> sheetData = new ArrayList<>();
				Iterator<Row> rows = sheet.rowIterator();
				while (rows.hasNext()) {
					Row row = rows.next();
					// Only row index 0 is skipped, so a header placed lower is kept, and a sheet
					// whose row 0 is undefined loses nothing.
					if (filterHeadRow && row.getRowNum() == 0) {
						continue;
					}
					Map<String, Object> rowMap = new TreeMap<>();
					Iterator<Cell> cells = row.cellIterator();
					while (cells.hasNext()) {
						Cell cell = cells.next();
						// Converting to string type lets getStringCellValue read numeric and other
						// cells without throwing.
						cell.setCellType(CellType.STRING);
						// Keys join row and column indexes, for example row 2, column 3 gives
						// "2-3". They sort as text, so "2-10" comes before "2-2".
						rowMap.put(row.getRowNum() + "-" + cell.getColumnIndex(), cell.getStringCellValue());
					}
					sheetData.add(rowMap);
				}
				workbookData.put(sheet.getSheetName(), sheetData);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidFormatException e) {
			e.printStackTrace();
		} finally {
			try {
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return workbookData;
	}

	public Workbook getWorkbook() {
		return workbook;
	}

	public CellStyle getCellStyle() {
		return cellStyle;
	}

	public Font getFont() {
		return font;
	}
}
