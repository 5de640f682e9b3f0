/*
 * Sends mobile push notifications through the IGtPush SDK for class events such as assignments,
 * notices, shared files, comments, feedback replies and micro-lessons. handleNotification turns an
 * event code into a flat map. taskPush serializes that map to JSON and queues one message per
 * client id in a single IBatch, which it submits once. The other public methods each build their
 * own map, wrap it in a transmission template with an iOS alert, and push one ListMessage to the
 * client ids that getTargets converts. Every send sets a JVM-wide system property and opens a
 * fresh IGtPush connection, so nothing but the static configuration constants is shared between
 * calls.
 */
package cn.mp.ms.common.service;

import cn.mp.ms.common.constant.CommonStatusCode;
import cn.mp.ms.common.constant.EModuleEvent;
import cn.mp.ms.common.constant.PropertiesConstants;
import cn.mp.ms.common.exceptions.ParameterException;
import cn.mp.ms.common.util.DateUtil;
import cn.mp.ms.common.util.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.gexin.rp.sdk.base.IBatch;
import com.gexin.rp.sdk.base.IPushResult;
import com.gexin.rp.sdk.base.impl.ListMessage;
import com.gexin.rp.sdk.base.impl.SingleMessage;
import com.gexin.rp.sdk.base.impl.Target;
import com.gexin.rp.sdk.base.payload.APNPayload;
import com.gexin.rp.sdk.http.IGtPush;
import com.gexin.rp.sdk.template.LinkTemplate;
import com.gexin.rp.sdk.template.TransmissionTemplate;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* 推送服务类
**/

public class AppTaskPushService {

	private static Logger logger = LoggerFactory.getLogger(AppTaskPushService.class);

	/**
	 * Credentials and endpoint are copied from PropertiesConstants once, at class load, and reused
	 * by every template, target and IGtPush built here.
	 */
	private static final String GT_APP_ID = PropertiesConstants.GETUI_APPID;
	private static final String GT_APP_KEY = PropertiesConstants.GETUI_APPKEY;
	private static final String GT_APP_SECRET = PropertiesConstants.GETUI_MASTERSECRET;
	private static final String GT_APP_MASTER = PropertiesConstants.GETUI_MASTERSECRET;
	/**
	 * Endpoint passed to every IGtPush constructor in this class.
	 */
	private static String GT_HOST = PropertiesConstants.GETUI_URL;

	/**
	 * 生成推送通知的Map
	 * @param eventCode
	 * @param taskId
	 * @param content
	 * @param userId
	 * @param userName
	 * @param clazzId
	 * @param fileCount
	 * @param pushDatetime
	 * @param inClazzRole 班级身份
	 * @return
	 */
	public static Map<String, Object> handleNotification(String eventCode, String taskId, String content, String userId, String userName, String clazzId, Integer fileCount, Long pushDatetime, int inClazzRole){
		// These keys are set for every event. message starts as an empty string, so an unknown
		// eventCode still returns a map with a non-null message but no title or objectId; taskPush
		// relies on that when it calls toString on message.
		Map<String, Object> pushData = new HashMap<String, Object>();
		pushData.put("eventCode", eventCode);
		pushData.put("message", "");
		pushData.put("createDatetime", pushDatetime);
		pushData.put("userId", userId);
		pushData.put("userName", userName);
		pushData.put("role", inClazzRole);
		pushData.put("clazzId", clazzId);
		// Most codes come from EModuleEvent, but the marking, return, evaluation and expiry events
		// are matched against literal strings, so renaming those constants does not affect them.
		if(EModuleEvent.TASK_NEW_TASK.getMODULE_EVENT_CODE().equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "布置了作业："+content);
		}else if(EModuleEvent.TASK_UPDATE_TASK.getMODULE_EVENT_CODE().equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "更新了作业："+content);
		}else if(EModuleEvent.NOTICE_NEW_NOTICE.getMODULE_EVENT_CODE().equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "发布了公告："+content);
		}else if(EModuleEvent.NOTICE_UPDATE_NOTICE.getMODULE_EVENT_CODE().equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "更新了公告："+content);
		}else if(EModuleEvent.CLOUD_NEW_RESOURCES.getMODULE_EVENT_CODE().equals(eventCode)){
			// Both cloud events require fileCount. When called from taskPush, this exception is
			// caught by its outer catch, so the batch is never submitted for any recipient.
			if(null == fileCount){
				throw new ParameterException(CommonStatusCode.E00020002, "fileCount");
			}
			// objectId is stored as an explicit null key, so it still appears in the serialized
			// JSON.
			pushData.put("objectId", null);
			pushData.put("title", userName);
			pushData.put("message", "分享了"+fileCount+"个文件");
		}else if(EModuleEvent.CLOUD_UPLOAD_RESOURCES.getMODULE_EVENT_CODE().equals(eventCode)){
			if(null == fileCount){
				throw new ParameterException(CommonStatusCode.E00020002, "fileCount");
			}
			pushData.put("objectId", null);
			pushData.put("title", userName);
			pushData.put("message", "上传了"+fileCount+"个文件");
		}else if("TEACHER_MARK_TASK".equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "批阅了作业："+content);
		}else if("TEACHER_MARK_RETURN".equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "退回了作业："+content);
		}else if("TEACHER_EVAL_RETURN".equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", userName);
			pushData.put("message", "评论了作业：："+content);
		}else if("TASK_SOON_EXPIRE".equals(eventCode)){
			pushData.put("objectId", taskId);
			// System-generated events overwrite both title and the userName set above with the
			// fixed system label.
			pushData.put("title", "系统");
			pushData.put("userName", "系统");
			pushData.put("message", "你有一份作业，请尽快完成");
		}else if(EModuleEvent.XCLASS_NEW_XCLASS.getMODULE_EVENT_CODE().equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", "系统");
			pushData.put("userName", "系统");
			// Uses the clock at build time rather than pushDatetime, so the text can differ by
			// milliseconds from createDatetime.
			String date = DateUtil.format(new Date(),"yyyy/MM/dd HH:mm");
			pushData.put("message", date + "的课堂实录已经生成");
		}else if(EModuleEvent.XCLASS_NEW_WEEK_REPORT.getMODULE_EVENT_CODE().equals(eventCode)){
			pushData.put("objectId", taskId);
			pushData.put("title", "系统");
			pushData.put("userName", "系统");
			Date dateNow = new Date();
			//当前周的周一
	        String currentWeekOfYear = DateUtil.format(dateNow, "YYYY-w");
	        // This formats the current date down to its week-based year and week number, then
	        // parses it back to get the start of that week, so the last days of December in week 1
	        // give a week starting in December. The week boundaries depend on the default locale.
	        Date weekBeginDate = DateUtil.parse(currentWeekOfYear, "YYYY-w");
	        // Truncates the week start to a day string so the Calendar step below starts from
	        // midnight.
	        String beginTime = DateUtil.format(weekBeginDate, "yyyy-MM-dd");
		    /*当前日期加1，周日为第一天*/
	        Calendar cal_d = Calendar.getInstance();  
	        cal_d.setTime(DateUtil.parse(beginTime));
	        // Adds one calendar day. For example, in a locale whose weeks start on Sunday, a week
	        // that begins on Sunday is shifted to the following Monday, so the message spans
	        // Monday 00:00 to the current time.
	        cal_d.add(Calendar.DAY_OF_WEEK, 1);  
	        beginTime = DateUtil.format(cal_d.getTime(), "yyyy/MM/dd HH:mm");
			// The end of the range is the moment the map is built, not the end of the week.
			String endTime = DateUtil.format(dateNow, "yyyy/MM/dd HH:mm");
			pushData.put("message", beginTime+"-"+endTime+"的课堂周报已经生成");
		}
		return pushData;
	}
	
	/**
	 * 作业推送处理
	 * @param userClientList
	 * @param eventCode
	 * @param taskId
	 * @param content
	 * @param clazzId
	 * @param fileCount
	 */
	public static void taskPush(Map<String, Map<String, Object>> userClientList, String eventCode, String taskId, String content, String clazzId, Integer fileCount){
		// A null or empty map returns before any connection or system property is touched.
		if (MapUtils.isEmpty(userClientList)) {
			return;
		}
		// One timestamp is taken for the whole call, so every recipient's createDatetime is
		// identical.
		Long pushDatetime = System.currentTimeMillis();
		// This is a process-wide setting, and each push method here sets it again before
		// connecting.
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
    	IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
    	IBatch batch = push.getBatch();
    	// A failed connect is only logged at debug level; building and submitting the batch still
    	// proceeds.
    	try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送新任务通知失败!");
		}
    	try {
    		for(Map<String, Object> studentInfo : userClientList.values()){
    			// Each value is expected to carry clientIdList, userId, userName and optionally
    			// role. A value of the wrong type throws ClassCastException, which the catch below
    			// absorbs, and the batch is then not submitted.
    			List<String> clientIdList = (List<String>)studentInfo.get("clientIdList");
    			if (CollectionUtils.isEmpty(clientIdList)) {
    				continue;
    			}
    			// role falls back to 8 when the entry has none.
    			Map<String, Object> notification = handleNotification(eventCode, taskId, content, MapUtils.getString(studentInfo, "userId"), MapUtils.getString(studentInfo, "userName"), clazzId, fileCount, pushDatetime, MapUtils.getInteger(studentInfo, "role", 8));
    			// The message text becomes the iOS alert, while the full JSON map travels as the
    			// transmission content.
    			String iosPushInfo = notification.get("message").toString();
    			String message = JSON.toJSONString(notification);
    			// Each device gets its own SingleMessage, so a user with three client ids adds
    			// three entries to the batch.
    			for(String clientId : clientIdList){
    				constructClientTransMsg(clientId, message, iosPushInfo, batch);
    			}

    		}
    		// A single submit sends every queued entry, and its response is logged at info level.
    		IPushResult result = batch.submit();
    		logger.info(result.getResponse().toString());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * 消息反馈回复推送
	 *
	 * @param id
	 * @param feedbackMessage
	 * @param feedbackId
	 * @param pushTargeList
	 */
	public static void feedbackReplyPush(String id, String feedbackMessage, String feedbackId, List<String> pushTargeList) {
		// Builds the payload from snake_case keys plus a fixed eventCode, unlike the camelCase map
		// that handleNotification produces.
		Map<String, String> notification = new HashMap<String, String>();
		notification.put("task_id", id);
		notification.put("eventCode", "FEEDBACK_MESSAGE");
		notification.put("feedback_id", feedbackId);
		notification.put("type", "message");
		notification.put("task_name", "系统反馈回复");
		notification.put("message", feedbackMessage);
		// The timestamp is formatted at call time in the JVM default time zone.
		notification.put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String iosPushInfo = notification.get("message");
		logger.debug("开始推送新回复......通知反馈人员:" + feedbackId);
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
		IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
		try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送任务通知失败!");
		}
		// The template supplies only the app id, app key and transmission type 2; the JSON content
		// is set on the next line.
		TransmissionTemplate template = getNotificationTemplate();
		template.setTransmissionContent(JSON.toJSONString(notification));
		try {
			// If building the APNs payload fails, the error is logged and the message is still
			// sent, just without iOS alert data.
			APNPayload payload = new APNPayload();
			payload.setAutoBadge("+1");
			payload.setContentAvailable(1);
			payload.setSound("default");
			payload.setAlertMsg(new APNPayload.SimpleAlertMsg(iosPushInfo));
			payload.addCustomMsg("tid", id);
			payload.addCustomMsg("sid", feedbackId);
			payload.addCustomMsg("tp", "message");
			template.setAPNInfo(payload);
		} catch (Exception e) {
			logger.debug("iOS推送任务通知失败，setPushInfo出错!");
		}
		ListMessage message = new ListMessage();
		message.setData(template);
		message.setOffline(true);
		// 1000 * 3600 * 24 = 86,400,000 ms, so an offline device can still receive the message for
		// 24 hours.
		message.setOfflineExpireTime(1000 * 3600 * 24);//离线消息时间，单位ms
		List<Target> targets = getTargets(pushTargeList);
		// The content id returned by getContentId is what pushMessageToList then delivers to every
		// target in one call.
		String pushId = push.getContentId(message);
		IPushResult ret = push.pushMessageToList(pushId, targets);
		logger.debug(ret.getResponse().toString());
	}
	
	/**
	 * Queues one SingleMessage for one client instead of sending it. The APNs custom key data
	 * repeats the full JSON so iOS receives the same fields as other clients. Exceptions from
	 * batch.add propagate to taskPush's catch.
	 */
	private static void constructClientTransMsg(String cid,String msg,  String iosPushInfo, IBatch batch) throws Exception{
        SingleMessage message = new SingleMessage();
        TransmissionTemplate template = new TransmissionTemplate();
        template.setAppId(GT_APP_ID);
        template.setAppkey(GT_APP_KEY);
        template.setTransmissionContent(msg);
        template.setTransmissionType(2);
        try {
			APNPayload  payload = new APNPayload();
	        payload.setAutoBadge("+1");
	        payload.setContentAvailable(1);
	        payload.setSound("default");
	        payload.setAlertMsg(new APNPayload.SimpleAlertMsg(iosPushInfo));
	        payload.addCustomMsg("data", msg);
	        template.setAPNInfo(payload);
		} catch (Exception e) {
			logger.debug("iOS推送新任务通知失败，setPushInfo出错!");
		}
        message.setData(template);
        message.setOffline(true);
        message.setOfflineExpireTime(1000 * 3600 * 24); //离线消息时间，单位ms
        Target target = new Target();
        target.setAppId(GT_APP_ID);
        target.setClientId(cid);
        batch.add(message, target);
    }
	
	@SuppressWarnings("unused")
	private static void constructClientLinkMsg(String cid, String msg, IBatch batch) throws Exception{
	        SingleMessage message = new SingleMessage();
	        LinkTemplate template = new LinkTemplate();
	        template.setAppId(GT_APP_ID);
	        template.setAppkey(GT_APP_KEY);
	        template.setUrl("url");

	        message.setData(template);
	        message.setOffline(true);
	        // The offline lifetime here is 1000 ms, one second, compared with 24 hours in the
	        // other builders.
	        message.setOfflineExpireTime(1000);
	        Target target = new Target();
	        target.setAppId(GT_APP_ID);
	        target.setClientId(cid);
	        batch.add(message, target);
	}
	
	/**
	 * The list is dereferenced for the debug log before anything else runs, so a null
	 * pushTargeList throws at once, before connecting.
	 */
	public static void startTaskNotification(String taskId, String groupName,List<String> pushTargeList){
		Map<String, String> notification = new HashMap<String, String>();
		// String.valueOf on a null taskId stores the text "null" rather than a JSON null.
		notification.put("task_id", String.valueOf(taskId));
		notification.put("group_name", groupName);
		notification.put("message", "【"+groupName+"】开始了一个新任务");
		notification.put("type", "task");
		notification.put("create_datetime",  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String iosPushInfo = notification.get("message");
		logger.debug("开始推送新任务通知......通知人数:"+pushTargeList.size());
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
    	IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
    	try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送新任务通知失败!");
		}
		TransmissionTemplate template = getNotificationTemplate();
        template.setTransmissionContent(JSON.toJSONString(notification));
        try {
			APNPayload  payload = new APNPayload();
	        payload.setAutoBadge("+1");
	        payload.setContentAvailable(1);
	        payload.setSound("default");
	        payload.setAlertMsg(new APNPayload.SimpleAlertMsg(iosPushInfo));
	        // iOS clients receive the short keys tid and tp alongside the alert instead of the
	        // full JSON.
	        payload.addCustomMsg("tid", taskId);
	        payload.addCustomMsg("tp", "task");
	        template.setAPNInfo(payload);
		} catch (Exception e) {
			logger.debug("iOS推送新任务通知失败，setPushInfo出错!");
		}
		ListMessage message = new ListMessage();
		message.setData(template);
		message.setOffline(true);
		message.setOfflineExpireTime(1000 * 3600 * 24);//离线消息时间，单位ms
		List<Target> targets = getTargets(pushTargeList);
		String pushId = push.getContentId(message);
		IPushResult ret = push.pushMessageToList(pushId, targets);
		logger.debug(ret.getResponse().toString());
	}
	
	/**
	 * Addresses a comment to a student. Both tid and sid are added to the iOS payload so a client
	 * can locate the task and the student.
	 */
	public static void taskCommentNotification(String taskId, String taskName, String studentId, List<String> pushTargeList){
		Map<String, String> notification = new HashMap<String, String>();
		notification.put("task_id", String.valueOf(taskId));
		// A null studentId becomes the text "null", as with taskId.
		notification.put("student_id", String.valueOf(studentId));
		notification.put("type", "comment");
		notification.put("task_name", taskName);
		notification.put("message", "【"+taskName+"】收到一条评语");
		notification.put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String iosPushInfo = notification.get("message");
		logger.debug("开始推送新通知......通知学生:"+studentId);
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
    	IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
    	try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送任务通知失败!");
		}
    	TransmissionTemplate template = getNotificationTemplate();
        template.setTransmissionContent(JSON.toJSONString(notification));
        try {
        	APNPayload payload = new APNPayload();
	        payload.setAutoBadge("+1");
	        payload.setContentAvailable(1);
	        payload.setSound("default");
			payload.setAlertMsg(new APNPayload.SimpleAlertMsg(iosPushInfo));
			payload.addCustomMsg("tid", taskId);
			payload.addCustomMsg("sid", studentId);
			payload.addCustomMsg("tp", "comment");
			template.setAPNInfo(payload);
		} catch (Exception e) {
			logger.debug("iOS推送任务通知失败，setPushInfo出错!");
		}
		ListMessage message = new ListMessage();
		message.setData(template);
		message.setOffline(true);
		message.setOfflineExpireTime(1000 * 3600 * 24);//离线消息时间，单位ms
		List<Target> targets = getTargets(pushTargeList);
		String pushId = push.getContentId(message);
		IPushResult ret = push.pushMessageToList(pushId, targets);
		logger.debug(ret.getResponse().toString());
	}
	
	/**
	 * Forwards the caller's commentData map unchanged as the transmission content, after
	 * formatting its dates.
	 */
	public static void newCommentNotification(Map<String, Object> commentData, List<String> pushTargetList){
		// All three date types are serialized with the same second-precision pattern, so
		// java.util.Date, java.sql.Date and Timestamp values look identical in the JSON.
		SerializeConfig serializeConfig = new SerializeConfig();
		serializeConfig.put(java.util.Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss"));
		serializeConfig.put(java.sql.Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss"));
		serializeConfig.put(Timestamp.class, new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss"));
		String  notification = JSON.toJSONString(commentData,serializeConfig);
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
    	IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
    	try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送评论通知失败!");
		}
		TransmissionTemplate template = getNotificationTemplate();
        template.setTransmissionContent(notification);
        try {
        	@SuppressWarnings("unchecked")
			Map<String, Object> commentDetail=(Map<String, Object>) commentData.get("comment");
        	String iosNotification=commentDetail.get("nickname")+" 在【"+commentDetail.get("task_name")+"】里说:"+commentDetail.get("content");
	        // Here the older setPushInfo call sets the iOS text, instead of an APNPayload as in
	        // the other methods.
	        template.setPushInfo("新讨论", 1, iosNotification, "default");
		} catch (Exception e) {
		}
		ListMessage message = new ListMessage();
		message.setData(template);
		message.setOffline(true);
		message.setOfflineExpireTime(1000 * 3600 * 24);//离线消息时间，单位ms
		// No target count is logged first, so a null list fails only at this point.
		List<Target> targets = getTargets(pushTargetList);
		String pushId = push.getContentId(message);
		IPushResult ret = push.pushMessageToList(pushId, targets);
		logger.debug(ret.getResponse().toString());
	}

	/**
	 * Unlike the other senders, this is an instance method, so callers need an AppTaskPushService
	 * object.
	 */
	public void newMessageNotification(String messageId, String teacher,List<String> pushTargetList){
		Map<String, String> notification = new HashMap<String, String>();
		notification.put("type", "message");
		notification.put("message_id", messageId);
		notification.put("message", ""+teacher+"老师发布新公告啦，快去确认吧！");
		notification.put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String iosPushInfo = notification.get("message");
		logger.debug("开始推送新任务通知......通知人数:"+pushTargetList.size());
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
    	IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
    	try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送新任务通知失败!");
		}
		TransmissionTemplate template = getNotificationTemplate();
        template.setTransmissionContent(JSON.toJSONString(notification));
        try {
			APNPayload  payload = new APNPayload();
	        payload.setAutoBadge("+1");
	        payload.setContentAvailable(1);
	        payload.setSound("default");
	        payload.setAlertMsg(new APNPayload.SimpleAlertMsg(iosPushInfo));
	        // The message id travels under mid, and tp is message, the same tp value used by
	        // feedback replies.
	        payload.addCustomMsg("mid", messageId);
			payload.addCustomMsg("tp", "message");
	        template.setAPNInfo(payload);
		} catch (Exception e) {
			logger.debug("iOS推送新任务通知失败，setPushInfo出错!");
		}
		ListMessage message = new ListMessage();
		message.setData(template);
		message.setOffline(true);
		message.setOfflineExpireTime(1000 * 3600 * 24);//离线消息时间，单位ms
		List<Target> targets = getTargets(pushTargetList);
		String pushId = push.getContentId(message);
		IPushResult ret = push.pushMessageToList(pushId, targets);
		logger.debug(ret.getResponse().toString());
	}
	/**
	 * Also an instance method. A null microcourseId is stored as the text "null".
	 */
	public void microcourseNotification(Long microcourseId , String  classId ,String className, List<String> pushTargeList){
		Map<String, String> notification = new HashMap<String, String>();
		notification.put("microcourse_id", String.valueOf(microcourseId));
		notification.put("class_name", className);
		notification.put("class_id", classId);
		notification.put("type", "microcourse");
		notification.put("message", "老师给你推送新微课啦！快去看看吧");
		notification.put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		String iosPushInfo = notification.get("message");
		logger.debug("开始推送新微课......通知人数:"+pushTargeList.size());
		System.setProperty("gexin.rp.sdk.pushlist.needDetails", "true");
    	IGtPush push = new IGtPush(GT_HOST, GT_APP_KEY, GT_APP_MASTER);
    	try {
			push.connect();
		} catch (IOException e1) {
			logger.debug("推送新任务通知失败!");
		}
		TransmissionTemplate template = getNotificationTemplate();
        template.setTransmissionContent(JSON.toJSONString(notification));
        try {
			APNPayload  payload = new APNPayload();
	        payload.setAutoBadge("+1");
	        payload.setContentAvailable(1);
	        payload.setSound("default");
	        payload.setAlertMsg(new APNPayload.SimpleAlertMsg(iosPushInfo));
			// The cid key holds the class id here, not a push client id.
			payload.addCustomMsg("cid", classId);
			payload.addCustomMsg("tp", "microcourse");
			template.setAPNInfo(payload);
		} catch (Exception e) {
			logger.debug("iOS推送新任务通知失败，setPushInfo出错!");
		}
		ListMessage message = new ListMessage();
		message.setData(template);
		message.setOffline(true);
		message.setOfflineExpireTime(1000 * 3600 * 24);//离线消息时间，单位ms
		List<Target> targets = getTargets(pushTargeList);
		String pushId = push.getContentId(message);
		IPushResult ret = push.pushMessageToList(pushId, targets);
		logger.debug(ret.getResponse().toString());
	}
	
	/**
	 * Converts maps that must contain clientId (a missing one throws on toString) into targets
	 * whose alias is a JSON badge count. For example, badge 3 gives {"badge":3}, and a missing
	 * badge gives {"badge":0}.
	 */
	private static List<Target> getTargetsByListMap(List<Map<String, Object>> targetList){
		List<Target> targets = new ArrayList<Target>();
		for(Map targetMap : targetList){
			Target target = new Target();
			target.setAppId(GT_APP_ID);
			target.setClientId(targetMap.get("clientId").toString());
			Map<String, Object> info = new HashMap<String, Object>();
			info.put("badge", MapUtil.getInteger(targetMap, "badge", 0));
			target.setAlias(JSONObject.toJSONString(info));
			targets.add(target);
		}
		return targets;
	}

	/**
	 * Shared base for list pushes; callers must set the transmission content and any iOS info
	 * themselves.
	 */
	private static TransmissionTemplate getNotificationTemplate(){
		TransmissionTemplate template = new TransmissionTemplate();
		template.setAppId(GT_APP_ID);
        template.setAppkey(GT_APP_KEY);
        template.setTransmissionType(2);
        return template;
	}

	/**
	 * Keeps the input order and does not remove duplicates, so a repeated client id becomes two
	 * targets. A null list throws NullPointerException.
	 */
	private static List<Target> getTargets(List<String> targetList){
		List<Target> targets = new ArrayList<Target>();
		for(String clientId : targetList){
			Target target = new Target();
			target.setAppId(GT_APP_ID);
			target.setClientId(clientId);
			targets.add(target);
		}
		return targets;
	}
}
