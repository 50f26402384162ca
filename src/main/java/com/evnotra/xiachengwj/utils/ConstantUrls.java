/*
 * Holds the HTTP endpoint addresses the app calls. Each one is built once by appending a fixed
 * path to one of the host prefixes kept in Constants. The groups follow the prefix: nurse project
 * (sign-in, messages, registration and audit, personnel), the plain request prefix plus
 * "/care-nurse", nurse-train (courses, exams, credits, push messages, standardized training),
 * course center and trade center. The Constants prefixes are ordinary non-final statics, not
 * compile-time constants. So the first read of any field here initializes Constants, including its
 * static block that sets the live prefixes, and then freezes every URL at that value. Reassigning
 * a Constants prefix later does not change URLs already built here.
 */
package com.evnotra.xiachengwj.utils;

public class ConstantUrls {
	/**
	 * 每日签到
	 */
	public static final String SIGN_EVERYDAY = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/nurse/account/v2.8.1/signIn";
	/**
	 * 查询今日签到状态
	 */
	public static final String GET_SIGN_STATE_TODAY = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/nurse/account/v2.8.1/signState";
	
	/**
	 * 跳转兑吧商城Url
	 */
	public static final String GET_DUIBA_URL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/duiba/buildUrlWithSign";
	
	/**
	 * 绑定极光设备
	 */
	public static final String BIND_JPUSH_DEVICE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX +"/pushMessage/FDbindJPushDevice";
	
	/**
	 * 更新极光消息阅读状态
	 */
	public static final String UPDATE_MESSAGE_READ_STATUS = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/businessRecevicePushMessage/updateReadStatus";
	
	/**
	 * 根据主表ID获取分消息排序列表
	 */
	public static final String GET_MESSAGE_SORT_FROM_CARE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/businessRecevicePushMessage/getNoReadNumAndLatestNews";
	
	/**
	 * 通过护士账号ID获取设置护理中心的消息全部已读
	 */
	public static final String SET_ALL_CARE_MSG_READ = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/businessRecevicePushMessage/makeAllMessageReadByAccountId";
	
	/**
	 * 根据账号id删除全部护理中心nurse端消息
	 */
	public static final String DELETE_ALL_CARE_MSG_URL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/businessRecevicePushMessage/deleteAllMessageByAccountId";
	
	/**
	 * 根据账号ID获取护理中心的未读消息条数
	 */
	public static final String GET_UNREAD_MSG_COUNT_FROM_NURSE = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/businessRecevicePushMessage/getNoReadNum";
	/**
	 * 新版保存患者信息的接口
	 */
	public static final String POST_PATIENT_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/patient/account/v2.7.5/patientInfo";
	

	/**
	 * Built on the nurse project prefix, so after Constants' static block the value is the base
	 * request prefix, then "/care-nurse", then "/nurse/mechanism/controlLimit". It shares the
	 * "/nurse/mechanism" segment with the organization and user-info audit endpoints below.
	 */
	public static final String GET_SWITCH_HSPT_INFO = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/nurse/mechanism/controlLimit";
	
	/**
	 * 获取护理中心护士接收的消息列表
	 */
	public static final String GET_NURSE_RECEIVING_MSGS_URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/businessRecevicePushMessage/pageByNurseId";
	/**
	 * 提交员工审核
	 */
	public static final String  POST_STAFF_AUDIT =Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/auditMessage";
	
	
	/**
	 * 获得更改所属机构列表
	 * */
	public static final String  GET_HOSPITALS_LIST=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/hospital/queryBy/hospitalName";
	
	
	/**
	 * 根据当前所在机构获得改机构的二级列表
	 * 
	 * 
	 * 
	 * 员工 第一次提交资料审核 get 
	 */
	public static final String  GET_HOSPITALS_ORAGANIZATION=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/mechanism/organization";
	/**
	 * 职称列表
	 */
	public static final String  GET_LEVEL_LIST=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/data/dic/getTierDic";
	/**
	 * 获取用户信息审核 get 
	 * 
	 */
	public static final String  GET_USER_INFO_AUDIT=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/mechanism/getuserInfo";
	/**
	 * 医院开通账户  注册 养老机构 , 护理机构post 
	 */
	public static final String  REGISTRATION_REGISTER_MESSAGE=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/registerMessage";
	/**
	 * 注册和重新提交  post
	 */
	public static final String  REGISTRATION_REGISTER_UPDATEMESSAGE=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/updateMessage";
	/**
	 * 审核信息 get
	 */
	public static final String  GET_REGISTER_MESSAGE=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/registration/findMessage";
	
	/**
	 * 积分商城
	 */
	public static final String GET_MY_GOLD_COUNT=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/account/gold/andPoint/count";
	/**
	 * Sits under the same "/account" path as the gold-and-point count above and carries the same
	 * v2.8.1 segment as the sign-in endpoints. If the nurse project prefix is still unset when
	 * ConstantUrls initializes, string concatenation turns it into the text "null" instead of
	 * throwing.
	 */
	public static final String GET_TASK_LIST=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/account/point/v2.8.1/taskList";

	/**
	 * 管理员人员管理中的所有员工列表
	 */
	public static final String GET_PERSONNEL_LIST =Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/personnel/management/users";
	/**
	 * 获取员工详细信息
	 */
	public static final String GET_PERSONNEL_USER=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/personnel/management/user";
	
	/**
	 * 管理员人员管理中的停用列表
	 */
	public static final String GET_MANAGEMENT_ORGANIZATION=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/personnel/management/organization";
		
	/**
	 * 员工详情页更新用户 post
	 */
	public static final String GET_UPDAYEUSER_ORGANIZATION=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/personnel/management/updateUser";
	/**
	 * 获取调查问卷列表
	 */
	public static final String GET_SATISFACTION_LIST=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/employeePaperSubmitReadRest/read/v3.0.0/queryEmpPaperSubmit";

	/**
	 * 获取满意度调查提交总人数 get
	 */
	public static final String GET_TOTAL_NO_SUBMIT=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/employeePaperSubmitReadRest/read/v3.0.0/queryEmpPaperNoSubmitTotal";
	
	/**
	 * 获取应用升级提示列表
	 */
	public static final String GET_UPDATE_LOG_LIST=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/AppUpgradeReadRest/V1/queryAppUpgradeLog/list";

	/**
	 * 获取应用升级提示详情
	 */
	public static final String GET_UPDATE_LOG_DETAIL=Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX+"/AppUpgradeReadRest/V1/queryAppUpgradeLog/detail";
	
    /**
     * 上传总的学习时长
     */
    public static final String UPLOAD_TOTAL_STUDY_TIME = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/course/write/v2.5.9/updateTotalStudyTime";
    /**
     * 查询护士的学分学时概览
     */
    public static final String GET_NURSE_CREDIT_AND_TIME = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/creditPeriod/read/v2.9.3/searchForStudentCreditPeriodCount";
    /**
     * 查询护士的学分列表
     */
    public static final String GET_NURSE_CREDIT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/creditPeriod/read/v2.9.3/searchForStudentCreditDetail";
    /**
     * 获取考试试卷
     */
    public static final String GET_EXAMINATION_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/exam/v2.6.2.1/paper";
    /**
     * 提交考试试卷
     */
    public static final String SUBMIT_EXAMINATION_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/exam/v2.6.2/paper";
    /**
     * 发送验证短信
     */
    public static final String SEND_VALIDATE_DEVICE_MESSAGE = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/device/sms";
    /**
     * 获取紫医生Case列表首页
     */
    public static final String GET_ZWINI_MAIN_INFO = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/discover/v2.5.4/zwDescr";
    /**
     * 关注or取消关注
     */
    public static final String FOLLOW_EXPERT_OR_NOT = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/attention";
    /**
     * 获取专家课程详情
     */
    public static final String GET_EXPERT_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/courseDetail";
    /**
     * 获取专家常见问题
     */
    public static final String GET_EXPERT_TEAM_FAQ = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/FAQ";
    /**
     * 获取所有关于紫医生的case
     */
    public static final String GET_EXPERT_COURSES = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/course";
    /**
     * 更新用户选课，包括推荐紫医生案例
     */
    public static final String UPDATE_ELECTIVE_COURSE_STATUS = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/course/write/v1.0.1/courseForUser";
    /**
     * 报备播放设备
     */
    public static final String INFORM_PLAY_DEVICE = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.5.4/device";
    /**
     * 根据主表id查看护士端推送消息分消息排序列表
     */
    public static final String GET_MESSAGE_SORT_FROM_TRAIN = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/pushMsg/query/v2.5.9/pushMsgVo";
    /**
     * 根据护士id修改护士全部信息为已读
     */
    public static final String SET_ALL_TRAIN_MSG_READ = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/pushMsg/write/v2.5.9/pushMsgVo";
    /**
     * 根据护士id删除全部信息（是修改isShow状态为0）
     */
    public static final String DELETE_ALL_TRAIN_MSG = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/pushMsg/write/v2.5.9/pushMsgs";
    /**
     * 获取未读的学护理系统，消息（学护理系统的未读消息条数）
     */
    public static final String GET_UNREAD_MSG_COUNT_FROM_TRAIN = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/pushMsg/query/v2.5.9/pushMsg";
    /**
     * 获取学护理中心接收的消息列表
     */
    public static final String GET_TRAIN_MSG_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/pushMsg/query/v2.5.9/pushMsgs";
    /**
     * 获取今日事宜
     */
    public static final String GET_TODAY_MATTER_URL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/homePage/v2.7.3/todoListForToday";
    /**
     * 获取未来事宜
     */
    public static final String GET_FUTURE_MATTER_URL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/homePage/v2.7.3/homepageListForUnstart";
    /**
     * 获取标准化培训计划列表
     */
    public static final String GET_STAND_TRAIN_URL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/homePage/v2.7.3/standardTraintodoList";
    /**
     * 普通护士新版标准化培训计划详情(自己)
     */
    public static final String GET_PERSONAL_STANDARD_TRAIN_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/read/standardTrain/v2.6.3/queryTrainPlanDetail";
    /**
     * 管理员新版标准化培训计划详情
     */
    public static final String GET_MANAGE_STANDARD_TRAIN_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/read/standardTrain/v2.6.3/queryTrainPlanDetailForAdmin";
    /**
     * 判断是否标准化培训用户
     */
    public static final String GET_IS_ST_USER = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/read/standard/train/user/v2.5.9/isStandardTrainUser";
    /**
     * 对标准化培训表示兴趣
     */
    public static final String POST_INTEREST_ST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/write/standard/train/user/v2.5.9/interestStandardTrain";
    /**
     * 检查用户在系统中的情况
     */
    public static final String GET_CHECK_INFO = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/nurse/account/checkNurseTrain";

	/**
	 * 根据课程id查询课程存在的评论标签列表v2.6.1.1
	 */
	public static final String GET_EVALUATE_LABELS = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/evaluateInfo/v2.6.1.1/listCommentLabel";
	/**
	 * 根据议题id判断是否进行过评论v2.6.1.1
	 */
	public static final String GET_COURSE_EVALUATE_OR_NOT = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/evaluateInfo/v2.6.1.1/judgeCommented";
	/**
	 * 添加评论数据
	 */
	public static final String SUBMIT_COURSE_EVALUATE = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/evaluateInfo/v2.6.1.1/add";
	/**
	 * 标准化培训课程分类查询专家列表v2.6.1.1
	 */
	public static final String ST_CLASS_HSPT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.6.1.1/expertByExpertType/2";
	/**
	 * 获取课程分类
	 */
	public static final String ST_COURSE_TYPE = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.6.1.1/expertCourseCategoryList";
	/**
	 * 获取紫医生标准化课程详情
	 */
	public static final String GET_EXPLORE_EXPERT_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/expertTeam/v2.6.1.1/courseDetail";
	/**
	 * 查询普通课程详情
	 */
	public static final String GET_EXPLORE_COMMON_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/courseTrade/v2.6.1.1/courseDetail";
    public static final String GET_COURSE_COMMENT_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/course/v2.6.1.1/comment";

    //管理端课程和课程详情
    /**
     * 管理员课程列表
     */
	public static final String ADMIN_COURSE_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX +"/nursetrain/app/course/v2.6.3/managerCourseList";
    /**
     * 管理员课程详情
     */
    public static final String ADMIN_COURSE_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/course/v2.6.3/managerCourseDetail";
    /**
     * 获取错题仓库列表
     */
    public static final String GET_MISTAKE_COLLECTION = Constants.NURSE_TRAIN_REQUEST_PREFIX +"/nursetrain/app/exercise/v2.6.2.1/wrongExerciseCollection";
    /**
     * 移除错题仓库
     */
    public static final String REMOVE_MISTAKE_FROM_COLLECTION = Constants.NURSE_TRAIN_REQUEST_PREFIX +"/nursetrain/app/exercise/v2.6.2.1/wrongExerciseCollection";
    /**
     * 管理端项目首页
     */
    public static final String ADMIN_TRAIN_HOME = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/homePage/v2.7.3/managerHomePagetodoList";
    /**
     * 获取体验卷考卷
     */
    public static final String EXPERICENCE_PAPER_DETAIL = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/experiencePaperReadApp/v3.1.3/testPaper";
    /**
     * 提交体验卷考卷:
     */
    public static final String POST_EXPERICENCE_PAPER = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/experiencePaperWriteApp/v3.1.3/commitPaper";
    /**
     * 获取往年试卷分页列表
     */
    public static final String YEARS_EXAM_PAPERS_LIST = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/experiencePaperReadApp/v3.1.3/paperPage";
    /**
     * 购买试卷
     */
    public static final String BUY_EXAM_PAPERS = Constants.NURSE_TRAIN_REQUEST_PREFIX+"/nursetrain/app/experiencePaperWriteApp/v3.1.3/buyPaper";

	// ----------------下方是课程平台

    /**
     *收藏或取消收藏课程
     */
	public static final String COLLECT_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/write/collectCourse/addOrCancel";
	/**
	 * 点赞或取消点赞课程
	 */
	public static final String PRAISE_OR_CANCEL_COURSE = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/write/praiseCourse/addOrCancel";
	/**
	 * 更新课程阅读数
	 */
	public static final String ADD_COURSE_READ_NUMBER = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/write/readRecord/add";
	/**
	 * 视频课程提问
	 */
	public static final String COURSE_PUT_QUESTION = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/write/comment/add";

	/**
	 * 查询专业课程库内容
	 */
	public static final String SEARCH_PUBLIC_COURSE_LIB = Constants.COURSE_CENTER_HOST+"/course-center-web/coursecenter/app/course/read/publicCourseLibrary/list";

    //---------------------交易平台-------------------
    /**
     *创建订单
     */
    public static final String CREATE_ORDER = Constants.TRADE_CENTER_HOST+"/trade-center-web/tradecenter/app/courseTrade/createOrder";
    /**
     * 护士获取我的学币数量
     */
    public static final String GET_MY_COIN_COUNT = Constants.TRADE_CENTER_HOST+"/trade-center-web/tradecenter/app/funds";
    /**
     * 获取各种订单数量
     */
    public static final String GET_ORDER_NUM = Constants.TRADE_CENTER_HOST +"/trade-center-web/tradecenter/app/orders/variousNum";


    //-----------------同步平台账号-------------
    /**
     * 获取住院号
     */
    public static final String GET_PATIENT_IN_HPST_CODE = Constants.HTTP_REQUEST_PREFIX + "/care-patient/patient/account/getPatientInhospitalCode";
}
