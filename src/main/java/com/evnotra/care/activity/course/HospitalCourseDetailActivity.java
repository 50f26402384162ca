/*
 * Shows one hospital course's HTML content in a WebView and lets the nurse collect or uncollect it
 * and save a short content point for it. setUpUI reads the extras and builds the cache key, then
 * initView binds the views and fetches the detail. On success, setViewData fills the counters,
 * loads the page and wires the click handlers, and a read record is posted. If the server rejects
 * the detail request, the course is removed from the nurse's favourites through one of two
 * endpoints, chosen by the extras. The collect flag and count are held locally and changed by one
 * after each successful toggle.
 */
package com.evnotra.care.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.course.MyHospitalCourseDetailInfoForAppRespDTO;
import com.evnotra.nurse.ui.view.EditBottomPopup;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.KeyValueVO;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalCourseDetailActivity extends BaseActivity {
	private View rootView;
	/**
	 * ClassId
	 */
	private String classId;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * Favourite-mapper id from the intent; when it is non-empty, a rejected detail request removes
	 * the course through DELETE_CLASS rather than DELETE_COLLECT_COURSE_URL.
	 */
	private String mapperId;
	private WebView wvCourseDetail;
	private LinearLayout llAddPoint;
	private LinearLayout llAddCollect;
	private ImageView ivCollectBg;
	private TextView tvCollectNumber;
	private TextView tvReadNumber;
	private TextView tvAuthorName;
	private ImageView ivPoint;
	private TextView tvPoint;
	private RelativeLayout rlContentPoint;
	private EditBottomPopup diagnosisPopup;
	private LocalBroadcastManager manager;

	/**
	 * Set only by a successful detail request; collectPost, initDiagnosisPopup, writePointPost and
	 * addReadNubmber dereference it, so each must run after that success.
	 */
	private MyHospitalCourseDetailInfoForAppRespDTO courseDetailData;

	/**
	 * These endpoint strings are built once per instance from the prefixes StaticHolder supplies
	 * when the activity is constructed.
	 */
	private String GET_HOSPITAL_COURSES_DETAIL = StaticHolder.getSupport().getCourseCenterRequestPrefix()
			+ "/course-center-web/coursecenter/app/course/read/myHospitalCourse/detailContentInfo";

	private String ADD_OR_CANCEL_COLLECT_COURSE = StaticHolder.getSupport().getCourseCenterRequestPrefix()
			+ "/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";

	private String ADD_READ_RECORD = StaticHolder.getSupport().getCourseCenterRequestPrefix()
			+ "/course-center-web/coursecenter/app/course/write/readRecord/add";

	private String WRITE_COURSE_INFO = StaticHolder.getSupport().getCourseCenterRequestPrefix()
			+ "/course-center-web/coursecenter/app/course/write/v2.7.5/courseInfo";

	private String DELETE_CLASS = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/nurseClassFavrite/deleteFavriteMapper";

	/**
	 * Seeded from the detail response in setViewData, then changed by plus or minus one after each
	 * successful toggle instead of being fetched again.
	 */
	private long collectNum;
	private boolean isCollect = false;
	/**
	 * Compared with "1" to choose the collection-removal endpoint; it defaults to "" when the
	 * extra is missing, so equals never sees null.
	 */
	private String fromCollect;
	private String DELETE_COLLECT_COURSE_URL = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/nurseSelfCollectPraiseClass/mySelfCollectClass/delete";
	/**
	 * Per-course cache key such as "<canonical class name>:42" for classId "42"; decorateHtml
	 * looks it up among the cached coordinates.
	 */
	private String key;

	@Override
	public void setUpUI(Bundle arg0) {
		// Reuses an already inflated root view if setUpUI runs again on this instance.
		if (rootView == null) {
			rootView = getLayoutInflater()
					.inflate(R.layout.activity_hospital_course_detail, null);
		}
		setContentView(rootView);
		manager = LocalBroadcastManager.getInstance(this);
		// getExtras() must be non-null; each missing key falls back to "".
		classId = getIntent().getExtras().getString("id", "");
		title = getIntent().getExtras().getString("title", "");
		mapperId = getIntent().getExtras().getString("mapperId", "");
		fromCollect = getIntent().getExtras().getString("fromCollect", "");
		key = getClass().getCanonicalName() + ":" + classId;
		setTitle(title);
		initView();
	}

	private void initView() {
		ivPoint = (ImageView) findViewById(R.id.point_iv);
		tvPoint = (TextView) findViewById(R.id.point_tv);
		rlContentPoint = (RelativeLayout) findViewById(R.id.rl_content_point);
		wvCourseDetail = (WebView) findViewById(R.id.wv_course_detail);
		llAddPoint = (LinearLayout) findViewById(R.id.ll_add_point);
		llAddCollect = (LinearLayout) findViewById(R.id.ll_add_collect);
		ivCollectBg = (ImageView) findViewById(R.id.iv_collect_bg);
		tvCollectNumber = (TextView) findViewById(R.id.tv_collect_number);
		tvReadNumber = (TextView) findViewById(R.id.tv_read_number);
		tvAuthorName = (TextView) findViewById(R.id.tv_author_name);
		getCourseDetailData();
	}

	private void getCourseDetailData() {
		// The loading indicator is dismissed in both callbacks, whatever the outcome.
		showLoading("");
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("classId", classId);
		HttpUtil.sendGetRequest(HospitalCourseDetailActivity.this,
				GET_HOSPITAL_COURSES_DETAIL, params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						// The read record is posted only after courseDetailData is set, because
						// addReadNubmber reads its version id.
						if (result.isSuccess()) {
							courseDetailData = result
									.toObject(MyHospitalCourseDetailInfoForAppRespDTO.class);
							setViewData(courseDetailData);
							addReadNubmber();
						} else {
							showToast("课程已删除");
							// mapperId takes precedence; if it is empty and fromCollect is not
							// "1", only the toast is shown.
							if (!BaseUtil.isEmpty(mapperId)) {
								deleteClass();
							} else if (fromCollect.equals("1")) {
								deleteCourseFromCollect();
							}
						}
					}

				});
	}

	/**
	 * Copies the collect state into fields, renders the point text, the counters and the page,
	 * then builds the popup last because the click handlers and the popup itself read state set
	 * here.
	 */
	private void setViewData(final MyHospitalCourseDetailInfoForAppRespDTO data) {
		collectNum = data.getNurseCollectNum();
		isCollect = data.isNurseCollectFlag();
		if (BaseUtil.isEmpty(data.getContentPoint())) {
			// The run of leading spaces is kept on every text written into tvPoint, here and in
			// writePointPost.
			tvPoint.setText("             添加宣教要点，要点内容仅院内护士可见，用于护士之间对课程知识提炼共享");
			tvPoint.setTextColor(getResources().getColor(R.color.gray9));
		} else {
			tvPoint.setText("             " + data.getContentPoint());
			tvPoint.setTextColor(getResources().getColor(R.color.gray6));
		}

		initWebView(data.getContent());
		tvCollectNumber.setText("" + collectNum);
		if (data.isNurseCollectFlag()) {
			ivCollectBg.setBackgroundResource(R.drawable.add_collected_bg);
		} else {
			ivCollectBg.setBackgroundResource(R.drawable.add_collect_bg);
		}
		tvReadNumber.setText("" + data.getNurseReadNum());
		tvAuthorName.setText(data.getCreateName());
		// Both the content-point row and the add-point button open the same popup; the null check
		// covers clicks before initDiagnosisPopup has run.
		rlContentPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (diagnosisPopup != null) {
					diagnosisPopup.show();
				}
			}
		});

		llAddPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (diagnosisPopup != null) {
					diagnosisPopup.show();
				}
			}
		});

		llAddCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current field value; the request and its callback use this copy, not
				// the field.
				collectPost(isCollect);
			}
		});

		initDiagnosisPopup();
	}

	/**
	 * operateType "2" cancels an existing collection and "1" adds one, both sent with classType
	 * "2".
	 */
	private void collectPost(final boolean isCollect) {
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("classId", String.valueOf(courseDetailData.getClassId()));
		params.put("classVersionId",
				String.valueOf(courseDetailData.getClassVersionId()));
		params.put("classType", "2");
		if (isCollect) {
			params.put("operateType", "2");
		} else {
			params.put("operateType", "1");
		}
		params.put("userIp", CommonUtil.getPhoneIp());
		HttpUtil.sendPostRequest(this, ADD_OR_CANCEL_COLLECT_COURSE, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						if (result.isSuccess()) {
							if (isCollect) {
								collectNum = collectNum - 1;
								showToast("取消收藏成功");
								ivCollectBg
										.setBackgroundResource(R.drawable.add_collect_bg);
							} else {
								collectNum = collectNum + 1;
								showToast("收藏成功");
								ivCollectBg
										.setBackgroundResource(R.drawable.add_collected_bg);
							}
							tvCollectNumber.setText("" + collectNum);
							// Flips the field using the captured value, so the next click sends
							// the opposite operation; e.g. count 5 while collected becomes 4, not
							// collected.
							HospitalCourseDetailActivity.this.isCollect = !isCollect;
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	/**
	 * Wraps the server's content, inserted unescaped as raw HTML, in a fixed page whose CSS limits
	 * every element and its media to the view width and breaks long words.
	 */
	private void initWebView(String data) {
		StringBuilder builder = new StringBuilder();
		builder.append(
				"<!DOCTYPE html><html><head lang='en'><meta charset='UTF-8'><title></title>")
				.append("<style>")
				.append("body{width:100%;}")
				.append("*{max-width:100%!important;margin:0;padding:0;box-sizing:border-box!important;word-wrap:break-word!important;word-break:break-all}")
				.append(".guidance-class-item_subject_detail{margin:0 20px 15px}")
				.append("p{clear:both;padding:0;margin:0;min-height:1em;white-space:normal}")
				.append("img,video{max-width:100%!important;height:auto!important}")
				.append("blockquote{margin:0;padding-left:10px;border-left:3px solid #dbdbdb}")
				.append("ol,ul,dl{*margin-right:0;padding:0 0 0 30px}")
				.append("hr{border:0;border-top:1px solid #ccc}")
				.append("td, th{word-wrap: break-word;word-break: break-all;border: 1px solid #DDD;}")
				.append("</style>")
				.append("</head><body><div class='guidance-class-item_subject_detail' style='position:relative;'>")
				.append(data).append("</div></body></html>");
		// decorateHtml depends on the "</head>" written above to find where to insert the scripts.
		builder = decorateHtml(builder);
		// A null base URL is passed, so the page has no base URL for resolving relative links.
		wvCourseDetail.loadDataWithBaseURL(null, builder.toString(),
				"text/html", "UTF-8", null);
	}

	/**
	 * Called at the end of each setViewData, so a fresh popup replaces any earlier one.
	 */
	public void initDiagnosisPopup() {
		diagnosisPopup = new EditBottomPopup(this,
				R.layout.popup_edt_diagnosis, R.id.edt_diagnosis);
		diagnosisPopup.getEditTextView().setHint("请输入宣教要点内容");
		diagnosisPopup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i,
										  KeyEvent keyEvent) {
				// Returning true consumes every keyboard editor action, so text is submitted only
				// through btn_send.
				return true;
			}
		});
		diagnosisPopup.setMaxEdtLength(200, "输入的内容不能超过200个字～");
		diagnosisPopup.setPopOnClickListener(R.id.btn_send,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The emptiness check runs on the untrimmed text, and trimming happens
						// only on the way to writePointPost.
						if (BaseUtil.isEmpty(diagnosisPopup.getEditTextStr())) {
							showToast("请输入添加的要点内容！");
						} else {
							writePointPost(diagnosisPopup.getEditTextStr()
									.trim());
						}
					}
				});
		// Prefills from tvPoint rather than the response; trim() strips the leading-space padding
		// added in setViewData.
		if (!BaseUtil.isEmpty(courseDetailData.getContentPoint())) {
			diagnosisPopup.setEdtStr(tvPoint.getText().toString().trim());
		}
	}

	/**
	 * Saves the point and name for this class; on success the popup text is copied into tvPoint
	 * with the same padding, and the popup is closed.
	 */
	private void writePointPost(final String str) {
		showLoading("");
		Map<String, String> params = new HashMap<>();
		params.put("id", String.valueOf(courseDetailData.getClassId()));
		params.put("contentPoint", str);
		params.put("name", courseDetailData.getName());
		params.put("nurseName", CommonCacheUtil.getUserInfo().getName());
		HttpUtil.sendPostRequest(this, WRITE_COURSE_INFO, params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							if (diagnosisPopup != null) {
								diagnosisPopup.setEdtStr(diagnosisPopup
										.getEditTextStr());
								tvPoint.setText("             "
										+ diagnosisPopup.getEditTextStr().trim());
								diagnosisPopup.dismiss();
							}
							// Makes the point text and its icon visible, and switches the text
							// from the placeholder color to the content color.
							tvPoint.setVisibility(View.VISIBLE);
							ivPoint.setVisibility(View.VISIBLE);
							tvPoint.setTextColor(getResources().getColor(
									R.color.gray6));
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	/**
	 * Inserts jQuery and three asset scripts just before "</head>"; a null input yields an empty
	 * builder.
	 */
	private StringBuilder decorateHtml(StringBuilder html) {
		StringBuilder result = new StringBuilder();
		if (html == null) {
			return result;
		}

		// Stays "0" when the cache is empty or holds no entry for this key; otherwise the first
		// matching entry's value is used.
		String offsetTop = "0";
		List<KeyValueVO> cacheList = CareCacheUtil
				.getCourseDetailCoordinatesInWeb();
		if (!BaseUtil.isEmpty(cacheList)) {
			for (KeyValueVO item : cacheList) {
				if (item.getKey().equals(key)) {
					offsetTop = item.getValue();
					break;
				}
			}
		}

		String content = html.toString();
		// No guard on -1; the only caller passes HTML from initWebView, which always contains
		// "</head>".
		int index = content.indexOf("</head>");
		String prefix = content.substring(0, index);
		String inject = getJSFromAssets("jquery-2.1.4.min.js");
		// The cached offset is substituted into the script text for every "${offsetTop}"
		// placeholder before injection.
		inject += getJSFromAssets("coordinate-remember.min.js").replace(
				"${offsetTop}", offsetTop);
		inject += getJSFromAssets("call-video.min.js");
		inject += getJSFromAssets("call-tel.min.js");
		String suffix = content.substring(index);

		result = new StringBuilder(prefix + inject + suffix);

		return result;
	}

	/**
	 * Reads an asset file and wraps it in a script tag, joining lines without separators; an
	 * IOException is logged and whatever result holds at that point is returned from finally.
	 */
	private String getJSFromAssets(String path) {
		String result = "";
		try {
			result = "<script type='text/javascript'>";
			InputStream stream = getAssets().open(path);
			InputStreamReader reader = new InputStreamReader(stream);
			BufferedReader buffer = new BufferedReader(reader);
			String line;
			String content = "";
			while ((line = buffer.readLine()) != null) {
				content += line;
			}
			result += content += "</script>";
			stream.close();
		} catch (IOException e) {
			LogUtils.e(e);
		} finally {
			return result;
		}
	}

	/**
	 * Removes the favourite mapping identified by mapperId; no loading dialog is shown here, so
	 * the dismiss calls only close whatever is open.
	 */
	private void deleteClass() {
		Map<String, String> params = new HashMap<>();
		params.put("id", mapperId);
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendPostRequest(this, DELETE_CLASS, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					showToast("已从您的收藏列表移除");
				} else {
					showToast(result.getErrMsg());
				}
			}
		});

	}

	/**
	 * ImmutableMap is enough here because the parameters are fixed at creation; failures are
	 * silently ignored.
	 */
	private void deleteCourseFromCollect() {
		Map<String, String> params = ImmutableMap.of(
				"nurseId", CommonCacheUtil.getUserId(),
				"collectClassType", "2",
				"classIds", classId,
				"deleteType", "1");

		HttpUtil.sendPostRequest(this, DELETE_COLLECT_COURSE_URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					showToast("已从您的收藏列表移除");
					// Sent through LocalBroadcastManager, so only receivers in this process
					// registered for RELOAD_MY_HSPT_COLLECTION hear it.
					Intent reloadWeek = new Intent();
					reloadWeek.setAction("RELOAD_MY_HSPT_COLLECTION");
					manager.sendBroadcast(reloadWeek);
				} else {
					showToast(result.getErrMsg());
				}
			}
		});
	}

	/**
	 * 埋点
	 */
	private void addReadNubmber() {
		// Posts a read record with readType "2"; both callbacks are empty, so success or failure
		// does not affect the screen.
		Map<String, String> params = new HashMap<>();
		params.put("nurseId", CommonCacheUtil.getUserId());
		params.put("classId", classId);
		params.put("classVersionId", String.valueOf(courseDetailData.getClassVersionId()));
		params.put("readType", "2");
		params.put("userIp", CommonUtil.getPhoneIp());
		HttpUtil.sendPostRequest(this, ADD_READ_RECORD, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
			}

			@Override
			public void onSucceed(BaseResult result) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView exists only after initView, hence the null check before destroying it.
		if (wvCourseDetail != null) {
			wvCourseDetail.destroy();
		}
	}
}
