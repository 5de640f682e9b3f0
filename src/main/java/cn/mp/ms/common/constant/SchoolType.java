package cn.mp.ms.common.constant;

public class SchoolType {
    //学校类型 1-小学  2-初中 3-高中  4-九年一贯制 5-完中   6 - 大学
    public static final int XIAOXUE = 1;
    public static final int CHUZHONG = 2;
    public static final int GAOZHONG = 3;
    public static final int JIUNIANYIGUANZHI = 4;
    public static final int WANZHONG = 5;
    public static final int DAXUE = 6;
    public static final int PEIXUNJIGOU = 7;        // 培训机构
}
