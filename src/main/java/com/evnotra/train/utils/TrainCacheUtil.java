/*
 * Keeps the training module's local state on the device: small values and JSON lists go into
 * SharedPreferences through PreferencesUtil, and unfinished papers are stored as objects in ACache
 * file caches. Objects are turned into JSON and back with fastjson. Keys for watch progress, exam
 * counts, paper caches and exercise info include the current user id from CommonCacheUtil, so
 * accounts on one device keep separate data. Each kind of data has a save, get and remove or clear
 * method that must build the same key or cache name. Getters for cached papers and info return a
 * new empty object, not null, when nothing is stored.
 */
package com.evnotra.train.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.interact.vo.train.CacheFirstEntryDept;
import com.evnotra.interact.vo.train.ExamNumberList;
import com.evnotra.interact.vo.train.ExamNumberOfTimes;
import com.evnotra.interact.vo.train.ExamPaperRespVO;
import com.evnotra.interact.vo.train.ExploreExerciseInfoVO;
import com.evnotra.interact.vo.train.PaperResponseVO;
import com.evnotra.interact.vo.train.SimulateExercisePaperVO;
import com.evnotra.interact.vo.train.SortedSimulateExerciseInfoVO;
import com.evnotra.interact.vo.train.VideoInsertPaperRespVO;
import com.evnotra.lightning.LogMemory;
import com.evnotra.lightning.data.LogData;
import com.evnotra.lightning.data.LogDataPool;
import com.evnotra.nurse.utils.ACache;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.PreferencesUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.KeyValueVO;
import com.evnotra.train.exam.DoExaminationActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TrainCacheUtil {

	// 存储当前已完成考试试卷提交ID
	public static long CURRENT_EXAMINATION_PAPER_ID = 0;

	// 培训功能SP文件名
	private static final String TRAIN_MODULE_SP_FILE = "trainTrainModuleSpFile";
	// 存储模拟考试SP文件名
	private static final String TRAIN_SIMULATE_SP_FILE = "trainSimulateSpFile";
	// 培训通用功能SP文件名
	private static final String TRAIN_COMMON_SP_FILE = "TRAIN_COMMON_SP_FILE";
	// 是否第一次检索试卷内容
	private static final String IS_FIRST_CHECK_EXAM_PAPER_SP = "IS_FIRST_CHECK_EXAM_PAPER_SP";
	// 规培SP文件名
	public static final String STAND_TRAIN_SP_FILE = "trainStandTrianSpFile";

	// 存储未完成考试试卷内容文件名前缀
	private final static String DOING_EXAM_PAPER_FILE_PREFIX = "train_bz_cache0_";
	// 存储未完成测试试卷内容文件名前缀
	private final static String DOING_TEST_PAPER_FILE_PREFIX = "train_bz_cache1_";
	// 存储未完成课间插题试卷内容文件名前缀
	private final static String DOING_VIDEO_EXAM_PAPER_FILE_PREFIX = "train_bz_cache2_";
	// 存储未完成体验试卷内容文件名前缀
	private final static String DOING_EXPERIENCE_PAPER_FILE_PREFIX = "train_bz_cache3_";

	// 存储未完成其他模拟练习试卷内容文件名前缀
	private final static String DOING_SIMULATE_EXERCISE_PAPER_FILE_PREFIX = "train_bz_cache5_";

	//存储未完成的探索/疑难 练习
	private final static String DOING_EXPLORE_EXERCISE_PAPER_FILE_PREFIX = "train_bz_cache6_";

	//存储未完成的探索/疑难 考试
	private final static String DOING_EXPLORE_EXAM_PAPER_FILE_PREFIX = "train_bz_cache7_";


	// 存储培训用户视频观看时长
	private static final String TRAIN_VIDEO_WATCH_TIME_SP = "TRAIN_VIDEO_WATCH_TIME_SP";
	// 存储培训视频/音频文档观看时长
	private static final String TRAIN_DOC_READ_TIME_SP = "TRAIN_DOC_READ_TIME_SP";
	//  存储三基视频进度
	private static final String TRAIN_USER_VIDEO_PROGRESS_SP = "TRAIN_USER_VIDEO_PROGRESS_SP";
	//  存储三基视频-课程视频进度
	private static final String TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP = "TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP";
	//各项搜索的历史记录
	private static final String TRAIN_HISTORY_SEARCH_CONTENT_SP = "TRAIN_HISTORY_SEARCH_CONTENT_SP";
	// 存储试卷开考次数
	private static final String TRAIN_EXAM_NUMBER_OF_TIMES_SP = "TRAIN_EXAM_NUMBER_OF_TIMES_SP";
	//  存储配置项目列表
	private static final String TRAIN_SIMULATE_SORTED_INFO_SP = "TRAIN_SIMULATE_SORTED_INFO_SP";
	// 存储首次进入的项目
	private static final String STAND_TRAIN_FIRST_ENTRY_DEPT = "STAND_TRAIN_FIRST_ENTRY_DEPT";
	// 存储探索/疑难 练习配置项目列表
	private static final String TRAIN_EXPLORE_EXERCISE_INFO_SP = "TRAIN_EXPLORE_EXERCISE_INFO_SP";


	// 存储是否显示功能引导
	private static final String FUNC_MISTAKE_COLLECTIONS_MOVE_TIP_SP = "FUNC_MISTAKE_COLLECTIONS_MOVE_TIP_SP";

	/**
	 * 保存缓存功能引导
	 */
	public static void saveFuncMistakeCollectionsMove() {
		// Stores true under a fixed key that has no user id in it, so once set it applies to every
		// account on the device; no method here sets it back to false.
		PreferencesUtil.saveBooleanPreference(TRAIN_COMMON_SP_FILE, FUNC_MISTAKE_COLLECTIONS_MOVE_TIP_SP, true);
	}

	/**
	 * 获取缓存功能引导
	 */
	public static boolean getFuncMistakeCollectionsMove() {
		// Returns the flag written by saveFuncMistakeCollectionsMove; before that call the result
		// is whatever PreferencesUtil returns for a missing key.
		return PreferencesUtil.getBooleanPreference(TRAIN_COMMON_SP_FILE, FUNC_MISTAKE_COLLECTIONS_MOVE_TIP_SP);
	}

	/**
	 * 保存各项搜索的历史记录
	 *
	 * @param content
	 */
	public static void saveTrainHistorySearchContent(String content) {
		// Puts the new content in front of what StringUtils.getStr derives from the existing
		// history with 19 and ";", so the newest search comes first; one history string is shared
		// by all users of the device.
		PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_HISTORY_SEARCH_CONTENT_SP,
				content + StringUtils.getStr(getTrainHistorySearchContentSp(), 19, ";"));
	}

	/**
	 * 获取各项搜索的历史记录
	 */
	public static String getTrainHistorySearchContentSp() {
		// Returns the raw stored history string, which saveTrainHistorySearchContent uses as the
		// base for the next save.
		return PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_HISTORY_SEARCH_CONTENT_SP);
	}

	/**
	 * 保存课程视频看到几分几秒
	 *
	 * @param timeSeconds 视频秒数
	 * @param releaseId   视频ID
	 */
	public static void saveVideoWatchTime(long releaseId, long timeSeconds) {
		// The key is the prefix, the release id and the current user id, e.g. release 7 and user
		// "u1" give TRAIN_VIDEO_WATCH_TIME_SP_7_u1, so each user keeps a separate position per
		// video; the get and clear methods must build the same key.
		PreferencesUtil.saveLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId(), timeSeconds);
	}

	/**
	 * 获取课程视频看到几分几秒
	 *
	 * @param releaseId 视频ID
	 */
	 public static long getVideoWatchTime(long releaseId) {
		 // Reads the long under the same per-release, per-user key that saveVideoWatchTime writes.
		 return PreferencesUtil.getLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
	 }

	/**
	 * 清除课程视频看到几分几秒
	 *
	 * @param releaseId 视频ID
	 */
	 public static void clearVideoWatchTime(long releaseId) {
		 // Removes only this user's entry for this release; other releases and users keep theirs.
		 PreferencesUtil.clearSpecifyPreference(TRAIN_MODULE_SP_FILE, TRAIN_VIDEO_WATCH_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
	 }

	/**
	 * 保存文档阅读几分几秒
	 *
	 * @param timeSeconds 阅读秒数
	 * @param releaseId   文档ID
	 */
	public static void saveDocReadTime(long releaseId, long timeSeconds) {
		// Same key scheme as the video watch time but with the document prefix, so reading time
		// and video position for the same release id never overwrite each other.
		PreferencesUtil.saveLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId(), timeSeconds);
	}

	/**
	 * 获取文档阅读几分几秒
	 *
	 * @param releaseId 文档ID
	 */
	public static long getDocReadTime(long releaseId) {
		// Reads the key written by saveDocReadTime for this release and the current user.
		return PreferencesUtil.getLongPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
	}

	/**
	 * 清除文档阅读几分几秒
	 *
	 * @param releaseId 文档ID
	 */
	public static void clearDocReadTime(long releaseId) {
		// Removes only the current user's reading time for this release.
		PreferencesUtil.clearSpecifyPreference(TRAIN_MODULE_SP_FILE, TRAIN_DOC_READ_TIME_SP + "_" + releaseId + "_" + CommonCacheUtil.getUserId());
	}

	/**
	 * 添加paperId开考次数
	 *
	 * @param paperId paperId
	 */
	public static void addExamTimes(long paperId) {
		// The memory log entry is written first, on every call, whether or not the paper was
		// counted before.
		insertIntoMemoryLog(paperId);
		// Counts for all users and papers live in one JSON string holding an ExamNumberList; an
		// entry is matched by paper id together with account id.
		String examNumberOfTimes = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
		// Nothing stored yet: start a list whose only entry has a count of 1.
		if (BaseUtil.isEmpty(examNumberOfTimes)) {
			ExamNumberOfTimes examNumber = new ExamNumberOfTimes();
			ExamNumberList examNumberList = new ExamNumberList();
			examNumber.setExamId(paperId);
			examNumber.setExamTimes(1);
			examNumber.setAccountId(CommonCacheUtil.getUserId());
			examNumberList.getExamNumberOfTimesList().add(examNumber);
			PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, JSON.toJSONString(examNumberList));
		} else {
			ExamNumberList examNumberList = JSON.parseObject(examNumberOfTimes, ExamNumberList.class);
			boolean isSameFlag = false;
			// Stops at the first entry with the same paper and account and raises its count in
			// place, e.g. a stored 2 becomes 3, then the whole list is written back.
			for (ExamNumberOfTimes exam : examNumberList.getExamNumberOfTimesList()) {
				if (exam.getExamId() == paperId && exam.getAccountId().equals(CommonCacheUtil.getUserId())) {
					isSameFlag = true;
					exam.setExamTimes(exam.getExamTimes() + 1);
					break;
				} else {
					isSameFlag = false;
				}
			}
			if (isSameFlag) {
				PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, JSON.toJSONString(examNumberList));
			} else {
				// When no entry matches, the stored value is replaced by a new list holding the
				// existing entries plus this entry, so entries for other papers or users are kept.
				ExamNumberOfTimes examNumber = new ExamNumberOfTimes();
				ExamNumberList newExamNumberList = new ExamNumberList();
				examNumber.setExamId(paperId);
				examNumber.setExamTimes(1);
				examNumber.setAccountId(CommonCacheUtil.getUserId());
				newExamNumberList.getExamNumberOfTimesList().addAll(examNumberList.getExamNumberOfTimesList());
				newExamNumberList.getExamNumberOfTimesList().add(examNumber);
				PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, JSON.toJSONString(newExamNumberList));
			}
		}
	}

	private static void insertIntoMemoryLog(long paperId) {
		// Takes one object from the pool, fills in time, user id, mobile and the exam screen's
		// class name as signature, and hands it to LogMemory keyed by its time in milliseconds.
		LogData logData = null;
		try {
			logData = LogDataPool.getInstance().requireLogData();
			// A null from the pool means nothing is logged and the method returns quietly.
			if (logData != null) {
				logData.setLogTime(new Date());
				logData.setUserId(CommonCacheUtil.getUserId());
				logData.setMobile(CommonCacheUtil.getUserInfo().getMobile());
				logData.setSignature(DoExaminationActivity.class.getCanonicalName());
				logData.setLogContent("用户id：" + CommonCacheUtil.getUserId() + "，考试作弊增加1次。考试paperId：" + paperId);
				LogMemory.getInstance().addLog(logData.getLogTime().getTime(), logData);
			}
		} catch (Exception e) {
			// Any exception while filling or adding the entry gives the object back to the pool
			// and only writes an error log, so addExamTimes still goes on to update the count.
			LogDataPool.getInstance().releaseLogData(logData);
			LogUtils.e("@@@@@@@@@ LogData数据池已达到上限");
		}
	}
	/**
	 * 获取paperId开考次数
	 *
	 * @param paperId paperId
	 */
	public static int getExamTimes(long paperId) {
		String examNumberOfTimes = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
		// Result is 0 when nothing is stored or no entry has this paper id for the current
		// account; otherwise it is the stored count.
		int times = 0;
		if (BaseUtil.isEmpty(examNumberOfTimes)) {
			times = 0;
			LogUtils.e("paperId===" + paperId + "===文件为空，次数为：" + times);
		} else {
			ExamNumberList examNumberList = JSON.parseObject(examNumberOfTimes, ExamNumberList.class);
			// Each non-matching entry resets times to 0 and a match breaks out, so the result is
			// the count of the first match.
			for (ExamNumberOfTimes exam : examNumberList.getExamNumberOfTimesList()) {
				if (exam.getExamId() == paperId && exam.getAccountId().equals(CommonCacheUtil.getUserId())) {
					times = exam.getExamTimes();
					LogUtils.e("paperId===" + paperId + "===文件不为空存储过，次数为：" + times);
					break;
				} else {
					times = 0;
					LogUtils.e("paperId===" + paperId + "===文件不为空，但还没有存储，次数为：" + times);
				}
			}
		}
		return times;
	}

	/**
	 * 删除paperId开考次数
	 *
	 * @param paperId paperId
	 */
	public static void deleteExamTimes(long paperId) {
		String examNumberOfTimes = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP);
		if (!BaseUtil.isEmpty(examNumberOfTimes)) {
			ExamNumberList examNumberList = JSON.parseObject(examNumberOfTimes, ExamNumberList.class);
			// Only the first entry matching both paper id and the current account is removed.
			for (ExamNumberOfTimes exam : examNumberList.getExamNumberOfTimesList()) {
				if (exam.getExamId() == paperId && exam.getAccountId().equals(CommonCacheUtil.getUserId())) {
					// The method returns right after removing and saving, since going on with the
					// for-each over the list just changed would risk a
					// ConcurrentModificationException.
					examNumberList.getExamNumberOfTimesList().remove(exam);
					PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_EXAM_NUMBER_OF_TIMES_SP, JSON.toJSONString(examNumberList));
					LogUtils.e("paperId===" + paperId + "==终于等到你，把你删除啦，啦啦啦");
					return;
				}
				LogUtils.e("paperId===" + paperId + "==怎么都等不到你，让我怎么删除");
			}
		} else {
			LogUtils.e("paperId===" + paperId + "===文件为空,怎么能删除");
		}
	}

	/**
	 * 保存课程视频看到几分几秒
	 *
	 * @param vo 信息vo
	 */
	public static void saveUserTrainVideoProgress(KeyValueVO vo) {
		// One JSON array holds these entries for all users; saving an existing key removes the old
		// entry and appends a fresh one, so the list runs from least to most recently saved.
		List<KeyValueVO> data = getUserTrainVideoProgressList();
		// Trimming happens only when the list holds exactly 50 entries; in every other case an
		// unseen key is simply appended.
		if (BaseUtil.isEmpty(data) || data.size() != 50) {
			boolean find = false;
			for (KeyValueVO kv : data) {
				if (kv.getKey().equals(vo.getKey())) {
					// Key and value are copied into a new object rather than keeping the caller's
					// instance in the list.
					KeyValueVO newKV = new KeyValueVO();
					newKV.setKey(vo.getKey());
					newKV.setValue(vo.getValue());
					// The removal inside the for-each is followed at once by break, so the
					// iterator is not advanced after the list changed.
					data.remove(kv);
					data.add(newKV);
					find = true;
					break;
				}
			}
			if (!find) {
				data.add(vo);
			}
		} else {
			boolean find = false;
			for (KeyValueVO kv : data) {
				if (kv.getKey().equals(vo.getKey())) {
					KeyValueVO newKV = new KeyValueVO();
					newKV.setKey(vo.getKey());
					newKV.setValue(vo.getValue());
					data.remove(kv);
					data.add(newKV);
					find = true;
					break;
				}
			}
			if (!find) {
				// With exactly 50 entries and an unseen key, index 0, the least recently saved
				// entry, is dropped and the new one becomes the 50th, so the size stays at 50.
				data.remove(0);
				data.add(vo);
			}
		}
		PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
	}

	/**
	 * 删除课程视频看到几分几秒
	 *
	 * @param releaseId 视频ID
	 */
	public static void removeUserTrainVideoProgressByReleaseId(long releaseId) {
		// Keys are split on ":" and an entry is dropped when its first part equals the current
		// user id and its second equals releaseId, e.g. "u1:7" for user "u1" and release 7.
		List<KeyValueVO> data = getUserTrainVideoProgressList();
		if (!BaseUtil.isEmpty(data)) {
			// An explicit iterator lets several matching entries be removed in one pass.
			Iterator<KeyValueVO> iterator = data.iterator();
			while (iterator.hasNext()) {
				KeyValueVO kv = iterator.next();
				String[] array = kv.getKey().split(":");
				if (CommonCacheUtil.getUserId().equals(array[0]) && String.valueOf(releaseId).equals(array[1])) {
					iterator.remove();
				}
			}
			// Storage is written back only when the list had entries; an empty list leaves it as
			// it is.
			PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
		}
	}

	/**
	 * 取课程视频看到几分几秒
	 */
	public static List<KeyValueVO> getUserTrainVideoProgressList() {
		// Returns a new empty list when nothing is stored, so callers can loop and add without a
		// null check.
		String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP);
		return !BaseUtil.isEmpty(json) ? JSON.parseArray(json, KeyValueVO.class) : new ArrayList<>();
	}

	/**
	 * 通过key取课程视频看到几分几秒
	 *
	 * @param key Key
	 */
	public static KeyValueVO getUserTrainVideoProgress(String key) {
		// When no stored entry has this key, the returned object carries the key with the value
		// "1".
		KeyValueVO keyValueVO = new KeyValueVO();
		keyValueVO.setKey(key);
		keyValueVO.setValue("1");
		List<KeyValueVO> data = new ArrayList<>();
		String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_USER_VIDEO_PROGRESS_SP);
		if (!BaseUtil.isEmpty(json)) {
			data = JSON.parseArray(json, KeyValueVO.class);
		}
		if (!BaseUtil.isEmpty(data)) {
			for (KeyValueVO vo : data) {
				// The first entry with an equal key supplies the value.
				if (vo.getKey().equals(key)) {
					keyValueVO.setValue(vo.getValue());
					break;
				}
			}
		}
		return keyValueVO;
	}

	/**
	 * 保存课程视频看到几分几秒
	 *
	 * @param vo 信息vo
	 */
	public static void saveUserTrainCourseBuyVideoProgress(KeyValueVO vo) {
		// Same 50-entry, most-recent-last scheme as saveUserTrainVideoProgress, stored under a
		// separate preference key so the two progress lists never mix.
		List<KeyValueVO> data = getUserTrainCourseBuyVideoProgressList();
		if (BaseUtil.isEmpty(data) || data.size() != 50) {
			boolean find = false;
			for (KeyValueVO kv : data) {
				if (kv.getKey().equals(vo.getKey())) {
					KeyValueVO newKV = new KeyValueVO();
					newKV.setKey(vo.getKey());
					newKV.setValue(vo.getValue());
					data.remove(kv);
					data.add(newKV);
					find = true;
					break;
				}
			}
			if (!find) {
				data.add(vo);
			}
		} else {
			boolean find = false;
			for (KeyValueVO kv : data) {
				if (kv.getKey().equals(vo.getKey())) {
					KeyValueVO newKV = new KeyValueVO();
					newKV.setKey(vo.getKey());
					newKV.setValue(vo.getValue());
					data.remove(kv);
					data.add(newKV);
					find = true;
					break;
				}
			}
			if (!find) {
				data.remove(0);
				data.add(vo);
			}
		}
		PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
	}

	/**
	 * 删除课程视频看到几分几秒
	 *
	 * @param releaseId 视频ID
	 */
	public static void removeUserTrainCourseBuyVideoProgressByReleaseId(long releaseId) {
		// Same key format and matching rule as removeUserTrainVideoProgressByReleaseId, applied to
		// the course purchase list.
		List<KeyValueVO> data = getUserTrainCourseBuyVideoProgressList();
		if (!BaseUtil.isEmpty(data)) {
			Iterator<KeyValueVO> iterator = data.iterator();
			while (iterator.hasNext()) {
				KeyValueVO kv = iterator.next();
				String[] array = kv.getKey().split(":");
				if (CommonCacheUtil.getUserId().equals(array[0]) && String.valueOf(releaseId).equals(array[1])) {
					iterator.remove();
				}
			}
			PreferencesUtil.savePreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP, JSON.toJSONString(data));
		}
	}

	/**
	 * 取课程视频看到几分几秒
	 */
	public static List<KeyValueVO> getUserTrainCourseBuyVideoProgressList() {
		String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP);
		// Returns a new empty list when nothing is stored for the course purchase progress.
		return !BaseUtil.isEmpty(json) ? JSON.parseArray(json, KeyValueVO.class) : new ArrayList<>();
	}

	/**
	 * 通过key取课程视频看到几分几秒
	 *
	 * @param key Key
	 */
	public static KeyValueVO getUserTrainCourseBuyVideoProgress(String key) {
		// The value defaults to "1" when the key is absent, as in getUserTrainVideoProgress.
		KeyValueVO keyValueVO = new KeyValueVO();
		keyValueVO.setKey(key);
		keyValueVO.setValue("1");
		List<KeyValueVO> data = new ArrayList<>();
		String json = PreferencesUtil.getPreferences(TRAIN_MODULE_SP_FILE, TRAIN_COURSE_BUY_USER_VIDEO_PROGRESS_SP);
		if (!StringUtils.isEmpty(json)) {
			data = JSON.parseArray(json, KeyValueVO.class);
		}
		if (!BaseUtil.isEmpty(data)) {
			for (KeyValueVO vo : data) {
				if (vo.getKey().equals(key)) {
					keyValueVO.setValue(vo.getValue());
					break;
				}
			}
		}
		return keyValueVO;
	}

	/**
	 * 保存未完成的考试数据
	 *
	 * @param c
	 * @param examPaperRespVO
	 */
	public static void saveExamPaper(Context c, ExamPaperRespVO examPaperRespVO) {
		// A null paper is ignored. Each paper gets its own cache named prefix, release paper id,
		// "_" and user id, and the object is stored there under the release paper id as text, e.g.
		// paper 88 for user "u1" goes to train_bz_cache0_88_u1 under key "88".
		if (examPaperRespVO != null) {
			ACache aCache = ACache.get(c, DOING_EXAM_PAPER_FILE_PREFIX + examPaperRespVO.getReleasePaperId() + "_" + CommonCacheUtil.getUserId());
			aCache.put(String.valueOf(examPaperRespVO.getReleasePaperId()), examPaperRespVO);
		}
	}

	/**
	 * 取未完成的考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static ExamPaperRespVO getExamPaper(Context c, long paperId) {
		// Uses the cache name and key that saveExamPaper builds; returns a new empty
		// ExamPaperRespVO, not null, when nothing is cached.
		ACache aCache = ACache.get(c, DOING_EXAM_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		Object obj = aCache.getAsObject(String.valueOf(paperId));
		return obj == null ? new ExamPaperRespVO() : (ExamPaperRespVO) obj;
	}

	/**
	 * 删除未完成的考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static boolean removeExamPaper(Context c, long paperId) {
		// Returns what ACache.remove reports for that key in the per-paper, per-user cache.
		ACache aCache = ACache.get(c, DOING_EXAM_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		return aCache.remove(String.valueOf(paperId));
	}

	/**
	 * 保存未完成的体验考试数据
	 *
	 * @param c
	 * @param examPaperRespVO
	 */
	public static void saveExperiencePaper(Context c, ExamPaperRespVO examPaperRespVO) {
		if (examPaperRespVO != null) {
			// Same layout as saveExamPaper but with its own prefix, so an experience paper and an
			// exam paper with the same id are kept apart.
			ACache aCache = ACache.get(c, DOING_EXPERIENCE_PAPER_FILE_PREFIX + examPaperRespVO.getReleasePaperId() + "_" + CommonCacheUtil.getUserId());
			aCache.put(String.valueOf(examPaperRespVO.getReleasePaperId()), examPaperRespVO);
		}
	}

	/**
	 * 取未完成的体验考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static ExamPaperRespVO getExperiencePaper(Context c, long paperId) {
		ACache aCache = ACache.get(c, DOING_EXPERIENCE_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		// Empty ExamPaperRespVO on a miss, as for regular exam papers.
		Object obj = aCache.getAsObject(String.valueOf(paperId));
		return obj == null ? new ExamPaperRespVO() : (ExamPaperRespVO) obj;
	}

	/**
	 * 删除未完成的体验考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static boolean removeExperiencePaper(Context c, long paperId) {
		ACache aCache = ACache.get(c, DOING_EXPERIENCE_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		// Removes only the experience copy; a regular exam cache for the same id is left alone.
		return aCache.remove(String.valueOf(paperId));
	}

	/**
	 * 保存未完成的疑难/探索考试数据
	 *
	 * @param c
	 * @param examPaperRespVO
	 */
	public static void saveExploreExamPaper(Context c, ExamPaperRespVO examPaperRespVO) {
		if (examPaperRespVO != null) {
			// Same layout again with the explore exam prefix.
			ACache aCache = ACache.get(c, DOING_EXPLORE_EXAM_PAPER_FILE_PREFIX + examPaperRespVO.getReleasePaperId() + "_" + CommonCacheUtil.getUserId());
			aCache.put(String.valueOf(examPaperRespVO.getReleasePaperId()), examPaperRespVO);
		}
	}
	/**
	 * 取未完成的疑难/探索考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static ExamPaperRespVO getExploreExamPaper(Context c, long paperId) {
		ACache aCache = ACache.get(c, DOING_EXPLORE_EXAM_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		// Empty ExamPaperRespVO on a miss.
		Object obj = aCache.getAsObject(String.valueOf(paperId));
		return obj == null ? new ExamPaperRespVO() : (ExamPaperRespVO) obj;
	}

	/**
	 * 通过paperId删除未完成的疑难/探索考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static boolean removeExploreExamPaper(Context c, long paperId) {
		ACache aCache = ACache.get(c, DOING_EXPLORE_EXAM_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		return aCache.remove(String.valueOf(paperId));
	}


	/**
	 * 是否存在未完成的考试数据
	 *
	 * @param c
	 * @param paperId paperId
	 */
	public static boolean existUnfinishedPaper(Context c, long paperId) {
		boolean flag = false;
		// Looks only in the regular exam cache, not in the experience or explore caches.
		ACache aCache = ACache.get(c, DOING_EXAM_PAPER_FILE_PREFIX + paperId + "_" + CommonCacheUtil.getUserId());
		Object obj = aCache.getAsObject(String.valueOf(paperId));
		if (obj != null) {
			ExamPaperRespVO paper = (ExamPaperRespVO) obj;
			// A cached object counts only when its release paper id is above 0; one with 0 or less
			// gives false.
			if (paper.getReleasePaperId() > 0) {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 保存未完成的测试数据
	 *
	 * @param c
	 * @param testPaperRespVO
	 */
	public static void saveTestPaper(Context c, long releaseId, PaperResponseVO testPaperRespVO) {
		if (testPaperRespVO != null) {
			// Unlike the exam methods, the cache name and key come from the releaseId argument,
			// not from the object.
			ACache aCache = ACache.get(c, DOING_TEST_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
			aCache.put(String.valueOf(releaseId), testPaperRespVO);
		}
	}

	/**
	 * 取未完成的测试数据
	 *
	 * @param c
	 * @param releaseId releaseId
	 */
	public static PaperResponseVO getTestPaper(Context c, long releaseId) {
		ACache aCache = ACache.get(c, DOING_TEST_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		// Returns a new PaperResponseVO when nothing is cached for this release and user.
		Object obj = aCache.getAsObject(String.valueOf(releaseId));
		return obj == null ? new PaperResponseVO() : (PaperResponseVO) obj;
	}

	/**
	 * 通过releaseId删除未完成的测试数据
	 *
	 * @param c
	 * @param releaseId releaseId
	 */
	public static boolean removeTestPaper(Context c, long releaseId) {
		ACache aCache = ACache.get(c, DOING_TEST_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		return aCache.remove(String.valueOf(releaseId));
	}


	/**
	 * 取未完成课间插题考试的数据
	 *
	 * @param c
	 * @param releaseId releaseId
	 * @param resourceId resourceId
	 */
	public static VideoInsertPaperRespVO getVideoExamPaper(Context c, long releaseId, long resourceId) {
		// One cache per release and user holds the inserted question papers of that release, each
		// under its resource id, e.g. release 5 with resources 11 and 12 gives two keys in one
		// cache.
		ACache aCache = ACache.get(c, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		Object obj = aCache.getAsObject(String.valueOf(resourceId));
		return obj == null ? new VideoInsertPaperRespVO() : (VideoInsertPaperRespVO) obj;
	}

	/**
	 * 保存未完成课间插题考试的数据
	 *
	 * @param c
	 * @param vo
	 * @param releaseId
	 */
	public static void saveVideoExamPaper(Context c, VideoInsertPaperRespVO vo, long releaseId) {
		if (vo != null) {
			ACache aCache = ACache.get(c, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
			// The key is the object's own resource id, which must equal the resourceId later
			// passed to getVideoExamPaper.
			aCache.put(String.valueOf(vo.getResourceId()), vo);
		}
	}

	/**
	 * 移除未完成课间插题考试试卷内容
	 *
	 * @param c
	 * @param releaseId releaseId
	 */
	public static void removeVideoExamPaper(Context c, long releaseId) {
		ACache aCache = ACache.get(c, DOING_VIDEO_EXAM_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		// Clears the whole cache for the release, so the entries of every resource of that release
		// go together.
		aCache.clear();
	}

	/**
	 * 保存未完成的模拟练习内容
	 *
	 * @param c
	 * @param vo
	 * @param releaseId
	 */
	public static void saveSimulateExercisePaper(Context c, long releaseId, int type, SimulateExercisePaperVO vo) {
		// The cache name includes the type, so exercises of different types under one release are
		// stored separately; the key inside is the release id.
		ACache aCache = ACache.get(c, DOING_SIMULATE_EXERCISE_PAPER_FILE_PREFIX + releaseId + "_" + type + "_" + CommonCacheUtil.getUserId());
		aCache.put(String.valueOf(releaseId), vo);
	}

	public static void saveExploreExercisePaper(Context c, long releaseId, SimulateExercisePaperVO vo) {
		// Explore exercises use their own prefix and leave the type out of the cache name.
		ACache aCache = ACache.get(c, DOING_EXPLORE_EXERCISE_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		aCache.put(String.valueOf(releaseId), vo);
	}

	/**
	 * 获取未完成的模拟练习内容
	 *
	 * @param c
	 * @param releaseId releaseId
	 */
	public static SimulateExercisePaperVO getSimulateExercisePaper(Context c, long releaseId, int type) {
		ACache aCache = ACache.get(c, DOING_SIMULATE_EXERCISE_PAPER_FILE_PREFIX + releaseId + "_" + type + "_" + CommonCacheUtil.getUserId());
		// Returns a new SimulateExercisePaperVO when nothing is cached for this release, type and
		// user.
		Object obj = aCache.getAsObject(String.valueOf(releaseId));
		return obj == null ? new SimulateExercisePaperVO() : (SimulateExercisePaperVO) obj;
	}


	public static SimulateExercisePaperVO getExploreExercisePaper(Context c, long releaseId) {
		ACache aCache = ACache.get(c, DOING_EXPLORE_EXERCISE_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		// Returns a new SimulateExercisePaperVO when nothing is cached for this release and user.
		Object obj = aCache.getAsObject(String.valueOf(releaseId));
		return obj == null ? new SimulateExercisePaperVO() : (SimulateExercisePaperVO) obj;
	}
	/**
	 * 移除未完成的模拟练习内容
	 *
	 * @param c
	 * @param releaseId releaseId
	 */
	public static void removeSimulateExercisePaper(Context c, long releaseId, int type) {
		ACache aCache = ACache.get(c, DOING_SIMULATE_EXERCISE_PAPER_FILE_PREFIX + releaseId + "_" + type + "_" + CommonCacheUtil.getUserId());
		// Clears the whole cache for this release, type and user.
		aCache.clear();
	}

	/**
	 * 移除未完成的疑难/探索练习内容
	 *
	 * @param c
	 * @param releaseId releaseId
	 */
	public static void removeExploreExercisePaper(Context c, long releaseId) {
		ACache aCache = ACache.get(c, DOING_EXPLORE_EXERCISE_PAPER_FILE_PREFIX + releaseId + "_" + CommonCacheUtil.getUserId());
		// Clears the whole explore exercise cache for this release and user.
		aCache.clear();
	}
	/***
	 * 保存项目条目直到提交后才会去掉
	 *
	 * @param vo
	 */
	public static void saveSortedSimulateInfo(SortedSimulateExerciseInfoVO vo) {
		// One preference per user, release and type, e.g. user "u1", release 9, type 2 gives
		// TRAIN_SIMULATE_SORTED_INFO_SP_u1_9_2; the value is the whole object as JSON.
		PreferencesUtil.savePreferences(TRAIN_SIMULATE_SP_FILE, TRAIN_SIMULATE_SORTED_INFO_SP + "_" +
				CommonCacheUtil.getUserId() + "_" + vo.getReleaseId() + "_" + vo.getType(), JSON.toJSONString(vo));
	}

	/***
	 * 获取id项目条目直到提交后才会去掉
	 *
	 * @param releaseId releaseId
	 * @param type  type
	 */
	public static SortedSimulateExerciseInfoVO getSortedSimulateInfo(long releaseId, int type) {
		String json = PreferencesUtil.getPreferences(TRAIN_SIMULATE_SP_FILE, TRAIN_SIMULATE_SORTED_INFO_SP + "_" +
				CommonCacheUtil.getUserId() + "_" + releaseId + "_" + type);
		// Anything StringUtils.isJsonStr rejects, a missing value included, yields a new empty
		// object.
		return StringUtils.isJsonStr(json) ? JSON.parseObject(json, SortedSimulateExerciseInfoVO.class) : new SortedSimulateExerciseInfoVO();
	}

	/***
	 * 保存项目条目直到提交后才会去掉
	 *
	 * @param vo
	 */
	public static void saveExploreExerciseInfo(ExploreExerciseInfoVO vo) {
		// Same key scheme with its own prefix; release id and type are taken from the object.
		PreferencesUtil.savePreferences(TRAIN_SIMULATE_SP_FILE, TRAIN_EXPLORE_EXERCISE_INFO_SP + "_" +
				CommonCacheUtil.getUserId() + "_" + vo.getReleaseId() + "_" + vo.getType(), JSON.toJSONString(vo));
	}

	/***
	 * 获取id项目条目直到提交后才会去掉
	 *
	 * @param id id
	 */
	public static ExploreExerciseInfoVO getExploreExerciseInfo(long id, int subFromType) {
		// id and subFromType fill the places of release id and type, so they must equal the values
		// the saved object had.
		String json = PreferencesUtil.getPreferences(TRAIN_SIMULATE_SP_FILE, TRAIN_EXPLORE_EXERCISE_INFO_SP + "_" +
				CommonCacheUtil.getUserId() + "_" + id + "_" + subFromType);
		return StringUtils.isJsonStr(json) ? JSON.parseObject(json, ExploreExerciseInfoVO.class) : new ExploreExerciseInfoVO();
	}

	/***
	 * 保存首次进入的项目
	 *
	 * @param vo 首次进入科室
	 */
	public static void saveFirstDept(CacheFirstEntryDept vo) {
		// One JSON array holds every recorded nurse and department pair.
		List<CacheFirstEntryDept> data = new ArrayList<>();
		String json = PreferencesUtil.getPreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
		if (!BaseUtil.isEmpty(json)) {
			data = JSON.parseArray(json, CacheFirstEntryDept.class);
			for (CacheFirstEntryDept item : data) {
				// A pair already present leaves storage unchanged, so this method never adds a
				// duplicate.
				if (item.getNurseId().equals(vo.getNurseId()) && item.getDeptId() == vo.getDeptId()) {
					return;
				}
			}
			data.add(vo);
			PreferencesUtil.savePreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT, JSON.toJSONString(data));
		} else {
			data.add(vo);
			PreferencesUtil.savePreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT, JSON.toJSONString(data));
		}
	}

	/***
	 * 是否第一次进入的项目
	 *
	 * @param vo 首次进入科室
	 */
	public static boolean isNurseFirstEntryDept(CacheFirstEntryDept vo) {
		// Checking also records a new pair, so the first call for a pair returns true and later
		// calls return false until clearNurseFirstEntryDept, e.g. nurse "n1" with department 3
		// gives true, then false.
		boolean isFirstEntry = true;
		String json = PreferencesUtil.getPreferences(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
		if (!BaseUtil.isEmpty(json)) {
			List<CacheFirstEntryDept> list = JSON.parseArray(json, CacheFirstEntryDept.class);
			for (CacheFirstEntryDept item : list) {
				if (vo.getNurseId().equals(item.getNurseId()) && vo.getDeptId() == item.getDeptId()) {
					isFirstEntry = false;
					return isFirstEntry;
				}
			}
			// saveFirstDept reads the stored array again, finds no match and appends the pair.
			saveFirstDept(vo);
			return isFirstEntry;
		} else {
			saveFirstDept(vo);
			return isFirstEntry;
		}
	}

	/***
	 * 清除首次进入的项目记录
	 */
	public static void clearNurseFirstEntryDept() {
		// Removes the whole array, for all nurses at once.
		PreferencesUtil.clearSpecifyPreference(STAND_TRAIN_SP_FILE, STAND_TRAIN_FIRST_ENTRY_DEPT);
	}

	/**
	 * 第一次检索试卷内容保存
	 */
	public static void saveIsFirstCheckExamPaper(boolean isFirstCheckExamPaper) {
		// Stored under a fixed key with no user id, so the value is shared by all accounts on the
		// device.
		PreferencesUtil.saveBooleanPreference(TRAIN_MODULE_SP_FILE, IS_FIRST_CHECK_EXAM_PAPER_SP, isFirstCheckExamPaper);
	}

	/**
	 * 获取第一次检索试卷内容
	 */
	public static boolean getIsFirstCheckExamPaper() {
		// Returns the value last saved by saveIsFirstCheckExamPaper.
		return PreferencesUtil.getBooleanPreference(TRAIN_MODULE_SP_FILE, IS_FIRST_CHECK_EXAM_PAPER_SP);
	}

}
