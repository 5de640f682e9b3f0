package cn.mp.ms.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ShortIdGenUtil {
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    // ==============================Fields===========================================
    /** 起始时间戳(毫秒). */
    private final static long idepoch = 1403084147459L;

    /** 机器id所占的位数. */
    private final static long workerIdBits = 4L;

    /** 数据节点工作机器id所占的位数. */
    private final static long datacenterIdBits = 4L;

    /** 支持最大机器id，结果是15 (这个移位算法可以很快的计算出几位二进制数所能表示的最大十进制数). */
    private final static long maxWorkerId = -1L ^ (-1L << workerIdBits);

    /** 支持的最大数据节点id，结果是15.*/
    private final static long maxDatacenterId = -1L ^ (-1L << datacenterIdBits);

    /** 序列在id中占的位数. */
    private final static long sequenceBits = 10L;

    /** 机器ID向左移10位. */
    private final static long workerIdShift = sequenceBits;

    /** 数据节点向左移14个.*/
    private final static long datacenterIdShift = sequenceBits + workerIdBits;

    /** 时间戳向左移18个位。*/
    private final static long timestampLeftShift = sequenceBits + workerIdBits + datacenterIdBits;

    /** 生成序列的掩码，这里不可以修改. */
    private final static long sequenceMask = -1L ^ (-1L << sequenceBits);

    /** 上次生存id时的时间戳. */
    private long lastTimestamp = -1L;

    /** 同一毫秒内的序列号 */
    private long sequence = 0L;

    /** 工作机器id(0~15)*/
    private final long workerId;

    /** 数据中心ID(0~15) */
    private final long datacenterId;

    /**
     * <pre>
     * 构造。其中的参数是机器id和数据节点id
     * 列子:ShortIdGenUtil shortIdGen = new ShortIdGenUtil(1, 1);
     * </pre>
     *
     * @param workerId 机器id(0~15)
     * @param datacenterId 数据节点id(0~15)
     */
    public ShortIdGenUtil(long workerId, long datacenterId) {
        // 机器id超出范围则抛出异常。最大的机器id是15
        if (workerId > maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format("worker Id can't be greater than %d or less than 0", maxWorkerId));
        }
        // 数据节点id超出范围则抛出异常。最大的数据id是15
        if (datacenterId > maxDatacenterId || datacenterId < 0) {
            throw new IllegalArgumentException(String.format("datacenter Id can't be greater than %d or less than 0", maxDatacenterId));
        }
        this.workerId = workerId;
        this.datacenterId = datacenterId;
    }

    /**
     * 获取单机默认id
     * */
    public ShortIdGenUtil() {
        // The no-argument form, used by Spring, fixes worker 1 and data center 0, so no range
        // check is needed.
        this.workerId = 1L;
        this.datacenterId = 0L;
    }

    /**
     * 可订制单机版本
     *
     * @param workerId
     * */
    public ShortIdGenUtil(long workerId) {

        // 机器id超出范围则抛出异常。最大的机器id是15
        if (workerId > maxWorkerId || workerId < 0) {
            throw new IllegalArgumentException(String.format("worker Id can't be greater than %d or less than 0", maxWorkerId));
        }

        this.workerId = workerId;
        this.datacenterId = 0L;
    }

    // ==============================Methods==========================================

    /**
     * 获取id。
     *
     * 结构包括，时间戳 数据节点ID 机器ID 时间戳相同情况。
     *
     * 详细结构为：时间戳+4位数据节点+4位机器ID+10位序列。
     *
     */
    public String generate() {
        // Ids are "J" followed by the decimal id, so equal timestamps still sort by sequence only
        // within the same length.
        return "J" + String.valueOf(nextId(false, 0));
    }

    /**
     *
     * 获取id
     *
     * @param busid 代替数据节点ID填充
     *
     */
    public String generate(long busid) {
        return "J" + String.valueOf(nextId(true, busid));
    }

    /**
     * socket msgId 使用
     *
     * @return String
     * */
    public String socketMessageId() {
        return "S_MSG" + String.valueOf(nextId(false, 0L));
    }

    /**
     * 获取下一个id。这个函数是线程安全的。
     *
     * @param isPadding
     * @param busid
     */
    private synchronized long nextId(boolean isPadding, long busid) {

        long timestamp = timeGen();

        long paddingnum = datacenterId;

        if (isPadding) {
            // busid takes the 4-bit data center slot, so it must fit there like datacenterId.
            if (busid > maxDatacenterId || busid < 0) {
                throw new IllegalArgumentException(String.format("bus Id can't be greater than %d or less than 0", maxDatacenterId));
            }
            paddingnum = busid;
        }

        // 如果当前时间小于上一次id生成的时间戳，说明系统时间被修改过。记录错误日志后继续生成
        if (timestamp < lastTimestamp) {
            try {
                // The exception is built only to log a stack trace. Generation goes on in the last
                // timestamp's millisecond, so the sequence continues and no id is issued twice.
                throw new Exception("Clock moved backwards.  Refusing to generate id for " + (lastTimestamp - timestamp) + " milliseconds");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            timestamp = lastTimestamp;
        }
        // 如果和上一次id生成的时间戳一样，（时间戳相同的情况，sequence就会自增）
        if (lastTimestamp == timestamp) {

            // 更新序列
            sequence = (sequence + 1) & sequenceMask;

            // 序列溢出归零时，阻塞到下一毫秒再获取时间戳
            if (sequence == 0) {
                timestamp = tailNextMillis(lastTimestamp);
            }
        }
        else {
            sequence = 0L;
        }

        // lastTimestamp, sequence and the synchronized lock all belong to this instance.
        lastTimestamp = timestamp;

        // 移位并通过或运算拼到一起组成64位的ID
        long nextId = ((timestamp - idepoch) << timestampLeftShift) | (paddingnum << datacenterIdShift) | (workerId << workerIdShift) | sequence;

        return nextId;
    }

    /**
     * 阻塞直到下一毫秒，直到获得新的时间戳
     * @param lastTimestamp 上次生成id的时间戳
     * @return
     */
    private long tailNextMillis(long lastTimestamp) {
        long timestamp = timeGen();
        // This spins without sleeping until the clock passes lastTimestamp.
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    /**
     * 获取系统当前的时间戳
     * @return
     */
    private long timeGen() {
        return System.currentTimeMillis();
    }
}
