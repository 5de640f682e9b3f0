/*
 * Spring component that is the single entry point for identifier generation. Numeric IDs, short
 * IDs and socket message IDs are delegated to the injected generators, while getUUID builds its
 * value locally.
 */
package cn.mp.ms.common.service;

import cn.mp.ms.common.util.IdGenUtil;
import cn.mp.ms.common.util.ShortIdGenUtil;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonService {
    private Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private IdGenUtil idGenUtil;

    @Autowired
    private ShortIdGenUtil shortIdGenUtil;

    /**
     * 通用生成ID
     *
     * @return long
     */
    public long getGenId() {
        return idGenUtil.generate();
    }

    /**
     * 短id
     *
     * @return String
     */
    public String getShortId() {
        return shortIdGenUtil.generate();
    }

    /**
     * Socket msg id
     *
     * @return String
     */
    public String getSocketMessageId() {
        return shortIdGenUtil.socketMessageId();
    }

    /**
     * 生成UUID
     *
     * @return String
     */
    public String getUUID() {
        // The result is the 32 hex characters of a random UUID without hyphens, followed by the
        // current epoch milliseconds in decimal; with a typical 13-digit millisecond value that
        // gives 45 characters.
        return UUID.randomUUID().toString().replace("-", "")
                + System.currentTimeMillis();
    }

}
