/*
 * Contract for the homework server calls, which HomeWorkImpl implements. Each method throws
 * HttpException when its request fails. Otherwise it returns either a parsed reply or the raw
 * reply text.
 */
package cn.com.belterix.homework.api;

import android.content.Context;

import cn.com.belterix.clover.entity.MsgResult;
import cn.com.belterix.exception.HttpException;
import cn.com.belterix.homework.bean.HWStudentWorksDTO;
import cn.com.belterix.tweet.entity.TweetItem;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public interface HomeWorkService {

	/**
	 * Returns one student's work for the homework, with uid naming the student.
	 */
	HWStudentWorksDTO loadHomeWorkAttach(String uid, String homeWorkId, Context context) throws HttpException;

	String nextNncorrect(String homeWorkId) throws HttpException;

	String correctHomework(String suid, String homeWorkId, String textComment, String voicePath, String length
			, String score, String repeatMark, String attachDelId) throws HttpException;

	/**
	 * excellent is a 0 or 1 flag, sent as text.
	 */
	MsgResult setExcellentHomework(Context context, String uid, String homeWorkId, String stduid, int excellent) throws HttpException;

	MsgResult fallbackHomework(Context context, String uid, String homeWorkId, String stduid, String reason) throws HttpException;

	/**
	 * files and fileNames hold the picked attachments in pick order.
	 */
	String uploadHomework(Context context, String homeWorkId, String content, LinkedHashMap<String, File> files
			, LinkedList<String> fileNames, long mediaLength, String score, String comment, boolean repartSubmit
			, String attachDelId, String uuid) throws HttpException;

	String sendHomeWorks(TweetItem homework, String classId, String courseId, List<String> classroomIds
			, String homeworkType, String readResource) throws HttpException;
}
