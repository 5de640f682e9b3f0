/*
 * Stand-in for the commercial PDF SDK (com.pdftron), which no reachable registry serves: only the
 * members PdfUtil and PdfUtil2 call, doing the PDF work with Apache PDFBox.
 */
package com.pdftron.sdf;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.cos.COSFloat;

/**
 * A live view of a PDF object: writes through it change the document it belongs to.
 */
public class Obj {

    private final COSBase base;

    public Obj(COSBase base) {
        this.base = base instanceof COSObject ? ((COSObject) base).getObject() : base;
    }

    static Obj wrap(COSBase base) {
        if (base instanceof COSObject) {
            base = ((COSObject) base).getObject();
        }
        return base == null ? null : new Obj(base);
    }

    public COSBase getCOSBase() {
        return base;
    }

    private COSDictionary dict() {
        return (COSDictionary) base;
    }

    /**
     * The value under key of this dictionary, references resolved; null when absent.
     */
    public Obj findObj(String key) {
        return isDict() ? wrap(dict().getDictionaryObject(COSName.getPDFName(key))) : null;
    }

    /**
     * The key and its value, or null when this dictionary has no such key.
     */
    public DictIterator get(String key) {
        Obj value = findObj(key);
        return value == null ? null : new DictIterator(value);
    }

    public long size() {
        if (base instanceof COSArray) {
            return ((COSArray) base).size();
        }
        return isDict() ? dict().size() : 0;
    }

    public Obj getAt(int index) {
        return wrap(((COSArray) base).getObject(index));
    }

    public double getNumber() {
        return ((COSNumber) base).doubleValue();
    }

    public String getAsPDFText() {
        return ((COSString) base).getString();
    }

    public boolean isString() {
        return base instanceof COSString;
    }

    public boolean isDict() {
        return base instanceof COSDictionary;
    }

    public Obj putString(String key, String value) {
        COSString string = new COSString(value);
        put(key, string);
        return new Obj(string);
    }

    /**
     * Puts a new empty dictionary under key, replacing any value, and returns it.
     */
    public Obj putDict(String key) {
        COSDictionary value = new COSDictionary();
        put(key, value);
        return new Obj(value);
    }

    /**
     * Puts a new empty array under key, replacing any value, and returns it.
     */
    public Obj putArray(String key) {
        COSArray value = new COSArray();
        put(key, value);
        return new Obj(value);
    }

    /**
     * A whole number is stored as an integer.
     */
    public Obj putNumber(String key, double value) {
        COSNumber number = value == Math.rint(value) ? COSInteger.get((long) value) : new COSFloat((float) value);
        put(key, number);
        return new Obj(number);
    }

    private void put(String key, COSBase value) {
        dict().setItem(COSName.getPDFName(key), value);
        dict().setNeedToBeUpdated(true);
    }
}
