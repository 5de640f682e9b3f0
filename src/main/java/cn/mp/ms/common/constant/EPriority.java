/*
 * Permission flags with one bit each (1, 2, 4, 8, 16), combined into a mask. valueOf(int) and
 * valueOfReturnByte split a mask into its set flags, and the can* helpers each test a single bit.
 */
package cn.mp.ms.common.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限
 *
 */
public enum EPriority {
    READ((byte) 1),
    WRITE((byte) 2),
    SHARE((byte) 4),
    DOWNLOAD((byte) 8),
    COLLECT((byte) 16),
    ;

    private byte code;

    EPriority(byte code){
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    /**
     * Keeps each flag whose bit is set, in declaration order: 13 (1+4+8) gives READ, SHARE,
     * DOWNLOAD, and 0 gives an empty list. This overloads the implicit valueOf(String).
     */
    public static List<EPriority> valueOf(int code){
        List<EPriority> types=new ArrayList<>();

        for(EPriority type: EPriority.values()){
            if((type.code & code) == type.code)
                types.add(type);
        }
        return types;
    }

    public static List<Byte> valueOfReturnByte(int code){
        List<Byte> codes=new ArrayList<>();
        for(EPriority type: EPriority.values()){
            if((type.code & code) == type.code)
                codes.add(type.getCode());
        }
        return codes;
    }

    /**
     * The byte is widened to int before the &, so a negative byte such as -1 has every bit set and
     * passes every check.
     */
    public static boolean canRead(byte type){
        byte code=EPriority.READ.getCode();

        return (code & type) == code;
    }

    public static boolean canWrite(byte type){
        byte code=EPriority.WRITE.getCode();

        return (code & type) == code;
    }

    public static boolean canShare(byte type){
        byte code=EPriority.SHARE.getCode();

        return (code & type) == code;
    }

    public static boolean canDownload(byte type){
        byte code=EPriority.DOWNLOAD.getCode();

        return (code & type) == code;
    }


}
