/*
 * Collects ExcelBean entries and renders each one as a sheet of a single HSSF workbook owned by
 * the instance, then writes that workbook to a server directory or streams it as an HTTP download.
 * Every instance write method first runs export. Export creates one sheet per bean in list order,
 * with an optional merged title row, dropdown validations, data rows and column widths, and then
 * fills in a timestamp name if none was given. Data and title cells share the two style objects
 * made in the constructor, so callers adjust them through setHSSFCellStyle and setTitleStyle
 * before writing. The workbook and sheet counter persist, so each write call runs export again on
 * the same workbook.
 */
package cn.mp.ms.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.RegionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @apiNote Excel工具类，用来生成一个或者多个工作簿表
 */
public class ExcelList extends ArrayList<ExcelBean> {


    private static final String SUFFIX_XLSX = ".xlsx";
    private static final String SUFFIX_XLS = ".xls";
    private static Logger log = LoggerFactory.getLogger(ExcelList.class);
    /**
     * excel的时间格式，命名
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 最短长度
     */
    private static final int width = 256 * 20;

    /**
     * Extension appended after fileName when the output name is built; setSuffix only ever stores
     * ".xls" or ".xlsx", and both constructors start with ".xls".
     */
    private String suffix;

    /**
     * 工作簿对象
     */
    private HSSFWorkbook workbook = new HSSFWorkbook();

    /**
     * 表格的样式
     */
    private HSSFCellStyle cellStyle;

    /**
     * 标题的样式
     */
    private HSSFCellStyle titleCellStyle;

    /**
     * 属于第几页
     */
    private int sheetArr = 0;

    /**
     * Base name without extension; it may stay null or empty until export, where checkName
     * replaces it with the current time.
     */
    private String fileName;

    /**
     * Both styles are created from this instance's workbook, so they can only be applied to that
     * workbook's cells; data cells start centred across the selection.
     */
    public ExcelList() {
        this.cellStyle = workbook.createCellStyle();
        this.titleCellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER_SELECTION);
        this.suffix = SUFFIX_XLS;
    }

    /**
     * Same setup as the no-argument constructor, plus a preset base name; an empty name is still
     * replaced by a timestamp at export.
     */
    public ExcelList(String fileName) {
        this.cellStyle = workbook.createCellStyle();
        this.titleCellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HorizontalAlignment.CENTER_SELECTION);
        this.suffix = SUFFIX_XLS;
        this.fileName = fileName;
    }

    /**
     * @apiNote 是否要指定后缀类型
     */
    public final void setSuffix(String suffix) {
        // Any value other than exactly ".xls", including null or ".XLS", selects ".xlsx".
        if (SUFFIX_XLS.equals(suffix)) {
            this.suffix = SUFFIX_XLS;
        } else {
            this.suffix = SUFFIX_XLSX;
        }
    }

    /**
     * @param excelName 生成文件的名称
     * @apiNote 定义生成文件的名字
     */
    public final void addName(String excelName) {
        if (StringUtils.isEmpty(excelName)) {
            this.fileName = DATE_FORMAT.format(new Date());
        }
        this.fileName = excelName;
    }

    /**
     * @param path 生成的文件存放的地址
     * @apiNote 将工作簿写在服务器, 传入生成文件保存的路径
     */
    public final void write(String path) {
        // export runs before the file is opened, so the workbook already holds every sheet when it
        // is written.
        export();

        File file = new File(path);

        // mkdirs also creates missing parent directories; its result is not checked, so a failure
        // surfaces as FileNotFoundException below.
        if (!file.exists()) {
            file.mkdirs();
        }
        OutputStream outputStream = null;
        StringBuilder names = new StringBuilder();
        try {
            // Plain concatenation, so path needs a trailing separator, e.g. "D:/excel/" + "测试导出" +
            // ".xls".
            names.append(path).append(fileName).append(suffix);
            outputStream = new FileOutputStream(names.toString());
            // A failed open, write or close is rethrown as a RuntimeException.
            try {
                workbook.write(outputStream);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                // outputStream stays null when the FileOutputStream constructor failed, so there
                // is then nothing to close.
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (IOException e) {
                log.error("ExcelList error message:{}" + e);
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * 判断客户端浏览器是否支持ContentDisposition头，若支持，返回true，否则返回false
     */
    private static boolean checkBrowser(HttpServletRequest request) {
        // A request without a User-Agent header reads as "" and gets the URL-encoded name.
        String userAgent = StringUtils.defaultString(request.getHeader("User-Agent")).toLowerCase();
        // Firefox, Safari and Chrome give true, except user agents that also contain "edge"; these
        // fall to false like any other browser.
        if (userAgent.contains("firefox") || userAgent.contains("safari") || userAgent.contains("chrome")) {
            if (userAgent.contains("edge")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Exports, names the download from fileName plus suffix, and streams the workbook into the
     * response; any failure is logged and rethrown as RuntimeException.
     */
    public final void write(HttpServletRequest request, HttpServletResponse response) {
        try {
            export();

            String name = null;
            // Browsers for which checkBrowser is false get the name percent-encoded as UTF-8; the
            // others get the raw UTF-8 bytes re-read as ISO-8859-1, so each byte passes through
            // the header unchanged.
            if (!checkBrowser(request)) {
                name = URLEncoder.encode(fileName + suffix, "utf-8");
            } else {
                name = new String((fileName + suffix).getBytes("UTF-8"), "iso-8859-1");
            }

            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            response.setHeader("Content-disposition", "attachment;filename=" + name);
            response.setCharacterEncoding("utf-8");
            // The first flush commits the status and headers before any workbook bytes are
            // written; the second pushes out the rest of the body.
            response.flushBuffer();
            workbook.write(response.getOutputStream());
            response.flushBuffer();
        } catch (Exception e) {
            log.error("ExcelList error message:{}" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Variant without the browser check: it always sends fileName as UTF-8 bytes re-read as
     * ISO-8859-1, with the suffix appended outside that conversion.
     */
    @Deprecated
    public final void write(HttpServletResponse response) {
        try {
            export();
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            response.setHeader("Content-disposition", "attachment;filename=" + new String(fileName.getBytes("utf-8"), "ISO-8859-1") + suffix);
            response.setCharacterEncoding("utf-8");
            response.flushBuffer();
            workbook.write(response.getOutputStream());
            response.flushBuffer();
        } catch (Exception e) {
            log.error("ExcelList error message:{}" + e);
            throw new RuntimeException(e);
        }
    }


    /**
     * @param response http 回应对象
     * @param workbook 要写入的工作簿
     * @apiNote 往http对象写进workbook
     */
    public static void write(HttpServletRequest request,HttpServletResponse response, Workbook workbook) {
        // The download name is the first sheet's name plus ".xls", whatever kind of Workbook is
        // passed, so the workbook needs at least one sheet; errors are logged and rethrown as
        // RuntimeException.
        try {
            String name = null;
            if (!checkBrowser(request)) {
                name = URLEncoder.encode(workbook.getSheetName(0) + ".xls" , "utf-8");
            } else {
                name = new String((workbook.getSheetName(0) + ".xls").getBytes("UTF-8"), "iso-8859-1");
            }
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            response.setHeader("Content-disposition", "attachment;filename=" + name);
            response.setCharacterEncoding("utf-8");
            response.flushBuffer();
            workbook.write(response.getOutputStream());
            response.flushBuffer();
        } catch (Exception e) {
            log.error("ExcelList error message:{}" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Variant that skips the browser check and names the download from sheet 0's name converted
     * byte for byte to ISO-8859-1.
     */
    @Deprecated
    public static void write(HttpServletResponse response, Workbook workbook) {
        try {
            response.setContentType("application/vnd.ms-excel;charset=utf-8");
            response.setHeader("Content-disposition", "attachment;filename=" + new String(workbook.getSheetName(0).getBytes("utf-8"), "ISO8859-1") + ".xls");
            response.setCharacterEncoding("utf-8");
            response.flushBuffer();
            workbook.write(response.getOutputStream());
            response.flushBuffer();
        } catch (Exception e) {
            log.error("ExcelList error message:{}" + e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 导出相关数据
     */
    private void export() {
        // Both branches increment sheetArr before building, so the first sheet is number 1; an
        // empty list creates no sheets, and the counter is never reset between calls.
        if (this.size() == 1) {
            sheetArr++;
            sheet(this.get(0));
        } else {
            this.forEach(t -> {
                ++sheetArr;
                sheet(t);
            });
        }
        // Naming runs after the sheets are built, so fileName is non-empty by the time any write
        // method uses it.
        checkName();
    }

    /**
     * @apiNote 获取填充表格的样式实例对象，供外部使用
     */
    public HSSFCellStyle setHSSFCellStyle() {
        // Returns the very style object every data cell receives, so changes made to it affect all
        // data cells of all sheets.
        return cellStyle;
    }

    /**
     * 导出一个sheet
     *
     * @param bean
     */
    private void sheet(ExcelBean bean) {
        // A bean without a title gets "sheet" plus the counter, e.g. "sheet2" for the second bean.
        HSSFSheet sheet = workbook.createSheet(bean.getTitle() == null ? "sheet" + sheetArr : bean.getTitle());
        if (bean.isCreateTitle()) {
            title(bean, sheet);
        }
        // getDownData and getDownDataAddress are parallel lists: entry i of the first is a String
        // array of choices, and entry i of the second is a Map whose Integer values under
        // "fristRow", "lastRow", "fristCol" and "lastCol" give the cell range that offers those
        // choices as a dropdown.
        if (bean.getDownData().size() > 0) {
            for (int i = 0; i < bean.getDownData().size(); i++) {
                //范围
                CellRangeAddressList regions = new CellRangeAddressList((Integer) ((Map) bean.getDownDataAddress().get(i)).get("fristRow"), (Integer) ((Map) bean.getDownDataAddress().get(i)).get("lastRow"), (Integer) ((Map) bean.getDownDataAddress().get(i)).get("fristCol"), (Integer) ((Map) bean.getDownDataAddress().get(i)).get("lastCol"));
                //数据
                DVConstraint constraint = DVConstraint.createExplicitListConstraint((String[]) bean.getDownData().get(i));
                HSSFDataValidation dataValidation = new HSSFDataValidation(regions, constraint);
                sheet.addValidationData(dataValidation);
            }
        }
        List<Object[]> data = bean.getData();
        int i = 0;
        // A title occupies row getTop, so data starts one row lower; with top 2 and a title, data
        // goes to rows 3, 4 and so on, otherwise it starts at row 2.
        int s = bean.isCreateTitle() ? 1 : 0;
        int size = data.size() - 1;
        // cel keeps the widest required width for each position in the row arrays; its getLen()+1
        // slots match the getLen()+1 columns the title merges, so no data row may hold more values
        // than that.
        int[] cel = new int[bean.getLen()+1];
        HSSFCellStyle style = setHSSFCellStyle();
        while (i <= size) {
            HSSFRow row = sheet.createRow(s + bean.getTop());
            row(data.get(i), row, cel, bean.getLeft(), style);
            i++;
            s++;
        }
        // Widths are applied only after every row has raised the maxima in cel.
        auto(cel, sheet, bean);
    }

    /**
     * 导出一行数据 , 设置宽度
     *
     * @param arr
     * @param row
     * @param cel
     */
    private void row(Object[] arr, HSSFRow row, int[] cel, int left, HSSFCellStyle hssfCellStyle) {
        // A null row array leaves the created row empty; element j lands in sheet column j + left.
        for (int j = 0; null != arr && j < arr.length; j++) {
            HSSFCell cells = row.createCell(j + left);
            // Wrap text is switched on in the shared cellStyle field, which is the same object
            // sheet passes in as hssfCellStyle.
            cellStyle.setWrapText(true);
            cells.setCellStyle(hssfCellStyle);
            String str = arr[j] == null ? "" : arr[j].toString();
            int bytes = 0;
            if (!StringUtils.isEmpty(str)) {
                // Byte length uses the platform default charset, so under UTF-8 a Chinese
                // character counts as three bytes.
                bytes = str.getBytes().length;
            }
            int currentWidth = width;
            // Strings under 20 bytes keep the 20-character minimum; longer ones add half their
            // byte count in characters, e.g. 30 bytes gives 5120 + 15 * 256 = 8960, in POI's units
            // of 1/256 of a character.
            if (bytes >= 20) {
                currentWidth = width + ((bytes / 2) * 256);
            }
            if (currentWidth > cel[j]) {
                cel[j] = currentWidth;
            }
            cells.setCellValue(str);
        }

    }

    /**
     * 自适应列宽
     *
     * @param cel
     * @param rows
     */
    private void auto(int[] cel, HSSFSheet rows, ExcelBean bean) {
        // Every column wider than the minimum gets the same width: the mean of all slots, unused
        // ones included, minus 1, but never less than the minimum. Example: {5120, 8960, 5120}
        // sums to 19200, so the middle column gets 6399.
        int count = Arrays.stream(cel).sum();
        int avg = (count / cel.length) - 1;
        for (int i = 0; i < cel.length; i++) {
            if (cel[i] <= width) {
                // Column indexes are shifted by left, matching where row placed the cells.
                rows.setColumnWidth(i + bean.getLeft(), width);
            } else {
                rows.setColumnWidth(i + bean.getLeft(), Math.max(avg, width));
            }
        }
    }

    /**
     * @apiNote 标题的样式修改
     */
    public HSSFCellStyle setTitleStyle() {
        // Each call adds a new 23-point font to the workbook and applies it, with centring, to the
        // shared title style; until it is called, titles use the plain style made in the
        // constructor.
        titleCellStyle.setAlignment(HorizontalAlignment.CENTER_SELECTION);
        HSSFFont font = workbook.createFont();
        font.setFontHeightInPoints((short) 23);
        titleCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        titleCellStyle.setFont(font);
        return titleCellStyle;
    }

    /**
     * 导出标题
     *
     * @param excelBean 实体信息
     * @param sheet     当前工作簿对象
     */
    private void title(ExcelBean excelBean, HSSFSheet sheet) {
        //创建一行
        HSSFRow titleRow = sheet.createRow(excelBean.getTop());
        int length = excelBean.getLen();
        //创建第一个单元格
        HSSFCell cell = titleRow.createCell(excelBean.getLeft());
        //赋值
        cell.setCellValue(excelBean.getTitle());
        titleRow.setHeightInPoints(30f);
        //跨单元格合并
        CellRangeAddress region = new CellRangeAddress(excelBean.getTop(), excelBean.getTop(), excelBean.getLeft(), (length + excelBean.getLeft()));
        // The merged title spans columns left through left+len, i.e. len+1 columns; with left 3
        // and len 1 it covers columns 3 and 4 of row top.
        sheet.addMergedRegion(region);
        cell.setCellStyle(titleCellStyle);
        // A style's borders reach only the one cell that holds it, so each non-null border of the
        // title style is copied onto the whole merged region.
        BorderStyle border = titleCellStyle.getBorderBottomEnum();
        if (null != border) {
            RegionUtil.setBorderBottom(border, region, sheet);
        }
        border = titleCellStyle.getBorderLeftEnum();
        if (null != border) {
            RegionUtil.setBorderLeft(border, region, sheet);
        }
        border = titleCellStyle.getBorderRightEnum();
        if (null != border) {
            RegionUtil.setBorderRight(border, region, sheet);
        }
        border = titleCellStyle.getBorderTopEnum();
        if (null != border) {
            RegionUtil.setBorderTop(border, region, sheet);
        }
    }

    /**
     * @apiNote 自动命名
     */
    private void checkName() {
        // A non-empty fileName is kept; otherwise it becomes the current time in the
        // yyyy-MM-dd-HH-mm-ss pattern.
        this.fileName = StringUtils.isEmpty(fileName) ? DATE_FORMAT.format(new Date()) : this.fileName;
    }

    /**
     * 移除空行
     *
     * @param sheet
     */
    public static void removeNullSheel(Sheet sheet ) {
        // sheet中的行数
        int len = sheet.getLastRowNum();

        // Walks from the last row index down to 1, so row 0 is never examined or removed; indexes
        // with no row are skipped.
        while (len > 0) {
            Row tempRow = sheet.getRow(len);
            if (tempRow == null) {
                --len;
                continue;
            }
            DataFormatter formatter = new DataFormatter();
            // emptyCell turns true as soon as one cell has non-blank formatted text; only rows
            // where it stays false are removed.
            boolean emptyCell = false;
            for (int c = tempRow.getFirstCellNum(); c < tempRow.getLastCellNum(); c++) {
                Cell cell = tempRow.getCell(c);
                if (cell != null && !StringUtils.isEmpty(formatter.formatCellValue(cell).trim())) {
                    emptyCell = true;
                    break;
                }
            }
            if (!emptyCell) {
                sheet.removeRow(tempRow);
            }
            --len;
        }
    }

    /**
     * Demo: one bean with a header row and one data row, a title, and placement at row 2, column
     * 3, written as "测试导出" plus ".xls" under D:/excel/.
     */
    public static void main(String[] args) {
        ExcelList beans = new ExcelList();
        ExcelBean bean = new ExcelBean();
        List<Object[]> list = new ArrayList<>();
        String[] s = new String[]{"姓名", "年龄"};
        list.add(s);
        s = new String[]{"张三", "18"};
        list.add(s);
        // Both styles are changed before write because export applies them while it builds the
        // sheet.
        HSSFCellStyle style = beans.setHSSFCellStyle();
        HSSFCellStyle titleStyle = beans.setTitleStyle();
        style.setBorderBottom(BorderStyle.THIN);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setAlignment(HorizontalAlignment.LEFT);
        titleStyle.setBorderBottom(BorderStyle.THIN);
        titleStyle.setBorderLeft(BorderStyle.THIN);
        titleStyle.setBorderRight(BorderStyle.THIN);
        titleStyle.setBorderTop(BorderStyle.THIN);
        bean.setTitle("测试")
                .setData(list)
                .setCreateTitle(true)
                .setTop(2)
                .setLeft(3);
        beans.add(bean);
        beans.addName("测试导出");

        beans.write("D:/excel/");
    }
}
