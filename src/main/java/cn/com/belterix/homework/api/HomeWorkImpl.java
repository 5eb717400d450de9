/*
 * Turns each homework service call into one HttpHelper request on a fixed server path. Plain
 * requests use post with alternating name and value arguments. Correcting and submitting build a
 * field map with fields and send files through upload. Replies come back as raw text, or the
 * shared Gson reads them into HWStudentWorksDTO or MsgResult. The Context parameters are never
 * placed in any request.
 */
package cn.com.belterix.homework.api;

import android.content.Context;

import cn.com.belterix.clover.common.HttpHelper;
import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.homework.bean.HWStudentWorksDTO;
import cn.com.belterix.tweet.entity.TweetItem;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * HttpHelper sends the signed-in user as "uid" (the uid of excellent and fallback). The files'
 * names go with the files; nothing passes classroomIds.
 */
public class HomeWorkImpl implements HomeWorkService {

	private Gson gson = new Gson();

	@Override
	public HWStudentWorksDTO loadHomeWorkAttach(String uid, String homeWorkId, Context context) throws HttpException {
		return gson.fromJson(HttpHelper.post("/homework/work", "stduid", uid, "homeWorkId", homeWorkId), HWStudentWorksDTO.class);
	}

	@Override
	public String nextNncorrect(String homeWorkId) throws HttpException {
		return HttpHelper.post("/homework/next", "homeWorkId", homeWorkId);
	}

	@Override
	public String correctHomework(String suid, String homeWorkId, String textComment, String voicePath, String length
			, String score, String repeatMark, String attachDelId) throws HttpException {
		Map<String, File> files = new HashMap<>();
		// Without a voice path the map is left empty, so no voice file is attached.
		if (voicePath != null) files.put("voice", new File(voicePath));
		// The text arguments go under the server's names, so suid is sent as stduid and
		// textComment as comment. A null argument is put in the map as a null value.
		return HttpHelper.upload("/homework/correct", fields("stduid", suid, "homeWorkId", homeWorkId, "comment", textComment
				, "length", length, "score", score, "repeatMark", repeatMark, "attachDelId", attachDelId), files);
	}

	@Override
	public MsgResult setExcellentHomework(Context context, String uid, String homeWorkId, String stduid, int excellent) throws HttpException {
		// The int flag is sent as its decimal text, so 1 becomes "1".
		return gson.fromJson(HttpHelper.post("/homework/excellent", "homeWorkId", homeWorkId, "stduid", stduid
				, "excellent", String.valueOf(excellent)), MsgResult.class);
	}

	@Override
	public MsgResult fallbackHomework(Context context, String uid, String homeWorkId, String stduid, String reason) throws HttpException {
		return gson.fromJson(HttpHelper.post("/homework/fallback", "homeWorkId", homeWorkId, "stduid", stduid
				, "reason", reason), MsgResult.class);
	}

	@Override
	public String uploadHomework(Context context, String homeWorkId, String content, LinkedHashMap<String, File> files
			, LinkedList<String> fileNames, long mediaLength, String score, String comment, boolean repartSubmit
			, String attachDelId, String uuid) throws HttpException {
		// repartSubmit is sent as "true" or "false" under the key repeatSubmit. mediaLength goes
		// as decimal text, so 0 becomes "0".
		return HttpHelper.upload("/homework/submit", fields("homeWorkId", homeWorkId, "content", content
				, "mediaLength", String.valueOf(mediaLength), "score", score
				, "comment", comment, "repeatSubmit", String.valueOf(repartSubmit), "attachDelId", attachDelId, "uuid", uuid), files);
	}

	@Override
	public String sendHomeWorks(TweetItem homework, String classId, String courseId, List<String> classroomIds
			, String homeworkType, String readResource) throws HttpException {
		// Only the TweetItem's title and content are taken from it. classId, courseId and the
		// other strings are passed to post as given, null included.
		return HttpHelper.post("/homework/publish", "title", homework.getTitle(), "content", homework.getContent()
				, "classId", classId, "courseId", courseId, "homeworkType", homeworkType, "readResource", readResource);
	}

	/**
	 * Pairs up alternating arguments: each even index is a key and the value follows it, so
	 * ("a","1","b","2") gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException at
	 * the last key, and a repeated key keeps its later value.
	 */
	private static Map<String, String> fields(String... keyValues) {
		Map<String, String> fields = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			fields.put(keyValues[i], keyValues[i + 1]);
		}
		return fields;
	}
}
