/*
 * Holds the settings and rows for building an HSSF worksheet: offsets, an optional title, header
 * cells, fonts, cell style, row data, and dropdown lists with their addresses. The setters for
 * left, top, title, createTitle and data return this for chaining, while the others are void. The
 * offsets and len are clamped to zero by check. The size, fonts and cellStyle fields have no
 * getters or setters in this class.
 */
package cn.mp.ms.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;

public class ExcelBean {
    private int[] size;
    private int left;
    private int top;
    private boolean isCreateTitle;
    private String title;
    private String[] header;
    private HSSFFont[][] fonts;
    private List<Object[]> data;
    /**
     * When set from data, this is the first row's length minus one, which is its last column
     * index; a first row of 5 values gives 4.
     */
    private int len;
    private HSSFCellStyle cellStyle;
    /**
     * Starts as an empty list, so getDownData returns null only after setDownData(null).
     */
    private List<String[]> downData = new ArrayList<String[]>();//数据下拉框的下拉数据
    /**
     * Unlike downData, this starts as null until setDownDataAddress is called.
     */
    private List<Map<String, Integer>> downDataAddress;


    public ExcelBean() {
        super();
        data = new ArrayList<Object[]>();
    }

    public int getLeft() {
        return left;
    }

    public ExcelBean setLeft(int left) {
        this.left = check(left);
        return this;
    }

    public int getTop() {
        return top;
    }

    public ExcelBean setTop(int top) {
        this.top = check(top);
        return this;
    }

    public boolean isCreateTitle() {
        return isCreateTitle;
    }

    public ExcelBean setCreateTitle(boolean createTitle) {
        isCreateTitle = createTitle;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ExcelBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public List<Object[]> getData() {
        return data;
    }

    /**
     * len is recomputed only for a non-empty list and only from the first row. Passing null or an
     * empty list keeps the previous len.
     */
    public ExcelBean setData(List<Object[]> data) {
        this.data = data;
        if (null != data && !data.isEmpty())
            this.len = data.get(0).length - 1;
        return this;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = check(len);
    }

    public String[] getHeader() {
        return header;
    }

    public void setHeader(String[] header) {
        this.header = header;
    }

    public void setDownData(List<String[]> downData) {
        this.downData = downData;
    }

    public List<String[]> getDownData() {
        return downData;
    }

    public void setDownDataAddress(List<Map<String, Integer>> downDataAddress) {
        this.downDataAddress = downDataAddress;
    }

    public List<Map<String, Integer>> getDownDataAddress() {
        return downDataAddress;
    }

    /**
     * Clamps negatives to zero, so -3 becomes 0 and 5 stays 5.
     */
    private int check(int num) {
        return num < 0 ? 0 : num;
    }
}
