/*
 * Tests the static and instance push calls of AppTaskPushService against a local PushServer that
 * records every request it receives. The Spring context starts once with its push URL pointed at
 * that server. Each test then reads only the requests made after a saved mark, so requests from
 * earlier tests do not count. A list push is checked in two steps: a content-id request and then a
 * list-push request naming the targets. The pushed template is fetched back from the server by
 * that content id.
 */
package cn.mp.ms.common.push;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.mp.ms.common.TestContext;
import cn.mp.ms.common.constant.PropertiesConstants;
import cn.mp.ms.common.exceptions.ParameterException;
import cn.mp.ms.common.service.AppTaskPushService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import pushserver.PushServer;

/**
 * Job 32: push notifications, through the push SDK to the stand-in push server on 127.0.0.1.
 */
public class AppTaskPushServiceTest {

    /**
     * This server and the context below are shared by every test in the class. They start once in
     * start() and stop once in stop().
     */
    private static PushServer server;

    private static AnnotationConfigApplicationContext context;

    /**
     * This holds the count of requests the server had received when the current step began.
     */
    private int seen;

    @BeforeAll
    public static void start() throws Exception {
        server = new PushServer(0);
        context = TestContext.start(Collections.<String, Object>singletonMap("getui.url", server.getUrl()));
    }

    @AfterAll
    public static void stop() {
        context.close();
        server.stop();
    }

    @BeforeEach
    public void mark() {
        // This runs before each test. The tests also call it by hand before every further push, so
        // listPush always sees just that push's two requests.
        seen = server.getReceived().size();
    }

    /**
     * The requests received since the test began, other than connect.
     */
    private List<JSONObject> sent() {
        List<JSONObject> all = server.getReceived();
        all = all.subList(seen, all.size());
        // Connect requests are dropped, so that index 0 is the first real action.
        all.removeIf(request -> "connect".equals(request.getString("action")));
        return all;
    }

    /**
     * The clients of the list push just sent, and its transmission content.
     */
    private String listPush() {
        List<JSONObject> sent = sent();
        // A list push must send exactly this pair in this order: the content request first, then
        // the push that refers to the content by id.
        assertEquals(Arrays.asList("getContentIdAction", "pushMessageToListAction"),
                Arrays.asList(sent.get(0).getString("action"), sent.get(1).getString("action")));
        assertEquals("testAppKey", sent.get(0).getString("appkey"));
        StringBuilder clients = new StringBuilder();
        for (Object target : sent.get(1).getJSONArray("targetList")) {
            assertEquals("testAppId", ((JSONObject) target).getString("appId"));
            clients.append(((JSONObject) target).getString("clientId")).append(' ');
        }
        // The list request carries only a content id, so the template is read back from what the
        // server stored under that id.
        JSONObject template = server.getContent(sent.get(1).getString("contentId")).getJSONObject("data");
        // Example: for targets a and b the result is "a b " followed by the JSON, which is why
        // callers cut off the first 4 characters.
        return clients + template.getString("transmissionContent");
    }

    @Test
    public void notificationsForEachEvent() {
        assertEquals(server.getUrl(), PropertiesConstants.GETUI_URL);
        // The arguments used below are the event code, object id, title, user id, user name, class
        // id, a file count, a long and the role. The role given as 2 comes back unchanged in the
        // map.
        Map<String, Object> task = AppTaskPushService.handleNotification("TASK-NEW-TASK", "T1", "Maths", "U1", "Li", "C1", null, 5L, 2);
        assertEquals("布置了作业：Maths", task.get("message"));
        assertEquals("T1", task.get("objectId"));
        assertEquals(2, task.get("role"));
        assertEquals("更新了公告：Hi", AppTaskPushService.handleNotification("NOTICE-UPDATE-NOTICE", "N1", "Hi", "U1", "Li", "C1", null, 5L, 2).get("message"));
        assertEquals("分享了3个文件", AppTaskPushService.handleNotification("CLOUD-NEW-RESOURCES", null, null, "U1", "Li", "C1", 3, 5L, 2).get("message"));
        // The resource events need the file count: a null count raises ParameterException for both
        // the new and the upload code.
        assertThrows(ParameterException.class, () -> AppTaskPushService.handleNotification("CLOUD-NEW-RESOURCES", null, null, "U1", "Li", "C1", null, 5L, 2));
        assertThrows(ParameterException.class, () -> AppTaskPushService.handleNotification("CLOUD-UPLOAD-RESOURCES", null, null, "U1", "Li", "C1", null, 5L, 2));
        assertEquals("评论了作业：：ok", AppTaskPushService.handleNotification("TEACHER_EVAL_RETURN", "T1", "ok", "U1", "Li", "C1", null, 5L, 2).get("message"));
        Map<String, Object> expire = AppTaskPushService.handleNotification("TASK_SOON_EXPIRE", "T1", null, "U1", "Li", "C1", null, 5L, 2);
        // For the expiring-task event the user name is replaced by a fixed system name, whatever
        // name was passed in.
        assertEquals("系统", expire.get("userName"));
        assertTrue(((String) AppTaskPushService.handleNotification("XCLASS-NEW-XCLASS", "X1", null, "U1", "Li", "C1", null, 5L, 2)
                .get("message")).matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}的课堂实录已经生成"));
        assertTrue(((String) AppTaskPushService.handleNotification("XCLASS-NEW-WEEK-REPORT", "X1", null, "U1", "Li", "C1", null, 5L, 2)
                .get("message")).matches("\\d{4}/\\d{2}/\\d{2} 00:00-\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}的课堂周报已经生成"));
        // An unknown event code still returns a map, but with an empty message and no objectId
        // key.
        Map<String, Object> unknown = AppTaskPushService.handleNotification("OTHER", "T1", "x", "U1", "Li", "C1", null, 5L, 2);
        assertEquals("", unknown.get("message"));
        assertFalse(unknown.containsKey("objectId"));
    }

    @Test
    public void taskPushToEveryClient() {
        Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        Map<String, Object> student = new HashMap<>();
        student.put("userId", "S1");
        student.put("userName", "Han");
        student.put("clientIdList", Arrays.asList("c1", "c2"));
        users.put("S1", student);
        Map<String, Object> noClient = new HashMap<>();
        noClient.put("userId", "S2");
        // S2 has no clientIdList, so it must add no message to the batch.
        users.put("S2", noClient);
        AppTaskPushService.taskPush(users, "TASK-NEW-TASK", "T9", "Reading", "C1", null);

        List<JSONObject> sent = sent();
        // All clients go out in one pushMessageToSingleBatch request, with one message per client:
        // two here, both for S1.
        assertEquals(1, sent.size());
        assertEquals("pushMessageToSingleBatch", sent.get(0).getString("action"));
        List<Object> messages = sent.get(0).getJSONArray("msgList");
        assertEquals(2, messages.size());
        JSONObject first = (JSONObject) messages.get(0);
        assertEquals("c1", first.getJSONObject("target").getString("clientId"));
        JSONObject template = first.getJSONObject("message").getJSONObject("data");
        JSONObject notification = JSON.parseObject(template.getString("transmissionContent"));
        assertEquals("T9", notification.getString("objectId"));
        assertEquals("Han", notification.getString("userName"));
        // The notification's role is 8 here, whatever the role used in handleNotification calls
        // elsewhere.
        assertEquals(8, notification.getIntValue("role"));
        // The iOS alert carries the same text that handleNotification puts in "message".
        assertEquals("布置了作业：Reading", template.getJSONObject("apn").getString("alert"));

        AppTaskPushService.taskPush(new HashMap<>(), "TASK-NEW-TASK", "T9", "Reading", "C1", null);
        AppTaskPushService.taskPush(users, "CLOUD-NEW-RESOURCES", null, null, "C1", null);
        // Neither the empty user map nor the CLOUD-NEW-RESOURCES call without a count may reach
        // the server, so the count stays at the one batch above.
        assertEquals(1, sent().size(), "an empty map and a failed notification send nothing");
    }

    @Test
    public void listPushesReachEveryTarget() {
        List<String> targets = Arrays.asList("a", "b");
        AppTaskPushService.feedbackReplyPush("M1", "Thanks", "F1", targets);
        String feedback = listPush();
        assertTrue(feedback.startsWith("a b {"), feedback);
        // substring(4) skips "a b ", leaving the transmission content as JSON.
        assertEquals("Thanks", JSON.parseObject(feedback.substring(4)).getString("message"));

        mark();
        AppTaskPushService.startTaskNotification("T1", "Group A", targets);
        assertEquals("【Group A】开始了一个新任务", JSON.parseObject(listPush().substring(4)).getString("message"));

        mark();
        AppTaskPushService.taskCommentNotification("T1", "Essay", "S1", targets);
        assertEquals("S1", JSON.parseObject(listPush().substring(4)).getString("student_id"));
        // sent() is read again after listPush, because the same two requests are still after the
        // mark. This gives the content id of the comment push and its custom APN fields.
        JSONObject custom = server.getContent(sent().get(1).getString("contentId")).getJSONObject("data").getJSONObject("apn").getJSONObject("custom");
        assertEquals(Arrays.asList("T1", "S1", "comment"), Arrays.asList(custom.get("tid"), custom.get("sid"), custom.get("tp")));

        mark();
        Map<String, Object> comment = new HashMap<>();
        comment.put("nickname", "Li");
        comment.put("task_name", "Essay");
        comment.put("content", "Nice");
        Map<String, Object> data = new HashMap<>();
        data.put("comment", comment);
        data.put("time", new java.util.Date(0));
        AppTaskPushService.newCommentNotification(data, targets);
        JSONObject commentJson = JSON.parseObject(listPush().substring(4));
        // A Date in the data map is written into the content as formatted text, not as a number.
        assertTrue(commentJson.getString("time").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // These two pushes are instance methods, so they need an object, while the calls above are
        // static.
        AppTaskPushService service = new AppTaskPushService();
        mark();
        service.newMessageNotification("M9", "Wang", targets);
        assertEquals("M9", JSON.parseObject(listPush().substring(4)).getString("message_id"));

        mark();
        service.microcourseNotification(7L, "C1", "Class 1", targets);
        JSONObject micro = JSON.parseObject(listPush().substring(4));
        assertEquals("7", micro.getString("microcourse_id"));
        // An unknown content id gives null from the server, not an empty object.
        assertNull(server.getContent("none"));
    }

}
