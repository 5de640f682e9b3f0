package cn.mp.ms.common.example;

import cn.mp.ms.common.model.vo.RtnJson;
import cn.mp.ms.common.service.CommonService;
import cn.mp.ms.common.util.PathUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * 示例：像调用方一样扫描 cn.mp.ms.common，填入 domain.* 与 getui.* 配置，打印 id、短 id、路径与 RtnJson
 */
public class CommonExample {

    public static void main(String[] args) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("domain.site", "http://www.example.com");
        properties.put("domain.upload", "http://upload.example.com");
        properties.put("domain.uploaddir", "/data/upload");
        properties.put("domain.video", "http://video.example.com");
        properties.put("getui.url", "http://127.0.0.1:8090/push");
        properties.put("getui.appKey", "exampleAppKey");
        properties.put("getui.masterSecret", "exampleMasterSecret");
        properties.put("getui.appId", "exampleAppId");

        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("example", properties));
        context.scan("cn.mp.ms.common");
        context.refresh();

        CommonService commonService = context.getBean(CommonService.class);
        long id = commonService.getGenId();
        System.out.println("genId: " + id);
        System.out.println("shortId: " + commonService.getShortId());
        System.out.println("filePath: " + PathUtil.getFilePath(12345L, "pdf"));
        System.out.println("rtnJson: " + RtnJson.toSuccess(id).toJSONString());
        context.close();
    }

}
