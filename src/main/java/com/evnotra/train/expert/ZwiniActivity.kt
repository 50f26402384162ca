/*
 * The screen shows an expert team's profile page. Setup reads expertId from the launch bundle,
 * then starts the main-info request and a one-item Q&A request at the same time. Only after the
 * main info parses does the code request the course list, fill the header and the expert strip,
 * and attach the click listeners, so the buttons do nothing before then. The follow state is kept
 * in the tv_follow label text: onClick checks it for "+" to choose the request type, and
 * followExpert rewrites the label from the server's reply.
 */
package com.evnotra.train.expert

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.DiscoverCourseRespDTO
import com.evnotra.interact.vo.train.QuestionRespDTO
import com.evnotra.interact.vo.train.ZWDescrRespDTO
import com.evnotra.nurse.ui.view.NoScrollListView
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.expert.adapter.ExpertOtherCourseAdapter
import com.evnotra.train.expert.adapter.QuestionAndAnswersAdapter
import com.evnotra.train.expert.fragment.ZwExpertFragment
import com.evnotra.train.utils.TrainApiUrls
import com.lidroid.xutils.exception.HttpException
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * Description : 专为你讲课
 */
@Route(path = "/train/expert/ZwiniActivity")
class ZwiniActivity : BaseActivity(), View.OnClickListener {

  /* ==========================================Fields区========================================== */
  private lateinit var rootView: View

  /**
   * Defaults to 0 when the bundle lacks the key. It is sent as the expertId parameter of the
   * course and FAQ requests, while the follow request uses zwDescriRespDTO's id instead.
   */
  private var expertId: Long = 0
  /**
   * Null until the main-info response parses. The header, expert strip, follow, ask and Q&A
   * navigation code all read it.
   */
  private var zwDescriRespDTO: ZWDescrRespDTO? = null
  private var expertOtherCourseAdapter: ExpertOtherCourseAdapter? = null
  private var questionAndAnswersAdapter: QuestionAndAnswersAdapter? = null

  /* ==========================================方法区========================================== */

  override fun setUpUI(savedInstanceState: Bundle?) {
    rootView = layoutInflater.inflate(R.layout.train_activity_zwini, null)
    setContentView(rootView)

    setTitleVisibility(View.GONE)

    // A missing "expertId" entry leaves 0, which is then sent to the server as the string "0".
    expertId = bundle.getLong("expertId", 0)

    // These two requests run in parallel and their responses can arrive in either order.
    // getCourseList is not started here because it waits for the main info.
    getZwiniInfo()
    getQaList()
  }

  /**
   * Runs once, and only after zwDescriRespDTO is non-null, so the follow, expand, more-Q&A and ask
   * handlers can rely on it.
   */
  private fun initClicks() {
    findViewById<TextView>(R.id.tv_follow).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_intro_expend).setOnClickListener(this)
    findViewById<ImageView>(R.id.iv_more_qa).setOnClickListener(this)
    findViewById<RelativeLayout>(R.id.rl_sponsor_question).setOnClickListener(this)
  }

  /**
   * 获取app造往你讲课主要信息
   */
  private fun getZwiniInfo() {
    // The loading dialog is dismissed in both the success and failure callbacks.
    showLoading2("")
    HttpUtil.sendGetRequest(this, TrainApiUrls.GET_ZWINI_MAIN_INFO, 5000, false, object : HttpStringCallback<String>() {
      override fun onFailed(exception: HttpException?, msg: String?) {
        dismissProgressDialog()
      }

      override fun onSucceed(result: BaseResult) {
        dismissProgressDialog()
        // If toObject yields null, nothing is rendered, no toast appears and the click listeners
        // are never attached.
        if (result.isSuccess) {
          zwDescriRespDTO = result.toObject(ZWDescrRespDTO::class.java)
          if (zwDescriRespDTO != null) {
            // This only starts an asynchronous request; the header and expert strip are filled
            // right after, without waiting for the courses.
            getCourseList()
            initHeader()
            initExpertGroup()
            initClicks()
          }
        } else {
          showToast(result.errMsg)
        }
      }

    })
  }

  private fun initHeader() {
    // The == true check treats a null DTO or a null flag as not followed. The styling must match
    // followExpert's branches, because onClick tests the label for "+".
    if (zwDescriRespDTO?.isAttentionState == true) {
      findViewById<TextView>(R.id.tv_follow).text = "已关注"
      findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this, R.color.graya5))
      findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
    } else {
      findViewById<TextView>(R.id.tv_follow).text = "+ 关注"
      findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this, R.color.white))
      findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
    }

    findViewById<TextView>(R.id.tv_org).text = zwDescriRespDTO?.name

    // When fansNum is 12 this gives "12人关注"; a null DTO gives "null人关注".
    findViewById<TextView>(R.id.tv_follow_number).text = zwDescriRespDTO?.fansNum.toString() + "人关注"

    findViewById<TextView>(R.id.tv_description).text = zwDescriRespDTO?.descr

    // The image is loaded only for a non-empty icon that starts with "http"; otherwise the logo
    // view keeps its layout image.
    if (!BaseUtil.isEmpty(zwDescriRespDTO?.icon) && zwDescriRespDTO!!.icon!!.startsWith("http")) {
      ImageLoader.getInstance().displayImage(zwDescriRespDTO?.icon, findViewById<ImageView>(R.id.iv_logo))
    }

    // When expertList has 3 entries this gives "3位专家团队 |".
    findViewById<TextView>(R.id.tv_zj_number).text = (zwDescriRespDTO?.expertList?.size.toString() + "位专家团队 |")

  }

  private fun initExpertGroup() {
    // The !! calls expect expertList to be non-null and throw otherwise.
    findViewById<TextView>(R.id.tv_expert_group_hint).text = "专家团队(" + zwDescriRespDTO!!.expertList!!.size + "人)"

    // Each expert adds one inflated item to ll_expert_container. The container is never cleared,
    // so calling this again would add duplicate items.
    for (dto in zwDescriRespDTO!!.expertList!!) {
      val view = layoutInflater.inflate(R.layout.train_item_zwini_expert, null)
      ImageLoader.getInstance().displayImage(dto.icon, view.findViewById<ImageView>(R.id.iv))
      view.findViewById<TextView>(R.id.tv).text = dto.name
      view.tag = dto
      findViewById<LinearLayout>(R.id.ll_expert_container).addView(view)

      view.setOnClickListener {
        // Each listener captures its own dto, so a tap opens the ZwExpertFragment dialog for that
        // expert, shown through the framework fragmentManager.
        ZwExpertFragment.newInstance(dto).show(fragmentManager, "")
      }
    }
  }

  /**
   * 获取课程列表
   */
  private fun getCourseList() {
    val params = HashMap<String, String>()
    params["expertId"] = expertId.toString()
    params["pageNum"] = "1"
    // With page 1 and a size of 2147483647, all courses are requested in a single page.
    params["pageSize"] = Integer.MAX_VALUE.toString()
    HttpUtil.sendGetRequest(this, TrainApiUrls.GET_EXPERT_COURSES, params, false, object : HttpStringCallback<String>() {
      override fun onSucceed(result: BaseResult) {
        if (result.isSuccess) {
          // Reads the array at "result". The !! requires the server to return one.
          val discoverCourseRespDTOS = result.toArray(DiscoverCourseRespDTO::class.java, "result")
          expertOtherCourseAdapter = ExpertOtherCourseAdapter(this@ZwiniActivity, discoverCourseRespDTOS!!)
          findViewById<NoScrollListView>(R.id.lv_courses).adapter = expertOtherCourseAdapter

          // When totalCount is 7 this gives " 7套教材".
          findViewById<TextView>(R.id.tv_jc_number).text = " " + result.asJsonObject.getIntValue("totalCount") + "套教材"

        } else {
          showToast(result.errMsg)
        }
      }

      override fun onFailed(exception: HttpException?, msg: String?) {
        // The empty-state view is inflated and filled in, but this method never adds it to a
        // parent.
        val view = layoutInflater.inflate(R.layout.train_layout_render_empty, null)
        view.findViewById<ImageView>(R.id.iv_render_empty).setImageResource(R.drawable.empty_render_07)
        view.findViewById<TextView>(R.id.tv_render_empty).text = "暂无课程"
        view.findViewById<TextView>(R.id.tv_refresh_data).visibility = View.GONE

      }

    })
  }

  /**
   * 获取综合问答
   */
  private fun getQaList() {
    val params = HashMap<String, String>()
    params["expertId"] = expertId.toString()
    params["pageNum"] = "1"
    // Only the first question is fetched, to serve as a preview.
    params["pageSize"] = "1"//拿一个就可以
    HttpUtil.sendGetRequest(this, TrainApiUrls.GET_EXPERT_TEAM_FAQ, params, false, object : HttpStringCallback<String>() {
      override fun onSucceed(result: BaseResult) {
        if (result.isSuccess) {
          // The list sits deeper than the course list, under "questionRespDTOPage.result".
          val questionRespDTOS = result.toArray(QuestionRespDTO::class.java, "questionRespDTOPage.result")
          questionAndAnswersAdapter = QuestionAndAnswersAdapter(this@ZwiniActivity, questionRespDTOS)
          findViewById<NoScrollListView>(R.id.lv_qa).adapter = questionAndAnswersAdapter

          // Tapping any row, whatever its position, opens the full Q&A list.
          findViewById<NoScrollListView>(R.id.lv_qa).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
              toQaList()
            }

          }

        } else {
          showToast(result.errMsg)
        }
      }

      // On failure lv_qa is left without an adapter.
      override fun onFailed(exception: HttpException?, msg: String?) {
      }

    })
  }

  /**
   * 关注or反关注
   */
  private fun followExpert(type: String) {
    // Before this call, onClick has already made tv_follow unclickable. Both callbacks make it
    // clickable again, which blocks double submits while a request is in flight.
    showLoading2("")
    val params = HashMap<String, String>()
    params["expertId"] = zwDescriRespDTO?.id.toString()
    params["hospitalId"] = CommonCacheUtil.getHospitalId()
    params["nurseId"] = CommonCacheUtil.getUserId()
    // "1" is sent to follow and "0" to unfollow, as onClick chooses from the label.
    params["type"] = type
    HttpUtil.sendPostRequest(this, TrainApiUrls.FOLLOW_EXPERT_OR_NOT, params, false, object : HttpStringCallback<String>() {
      override fun onSucceed(result: BaseResult) {
        dismissProgressDialog()
        if (result.isSuccess) {
          // The button and the count are rebuilt from the state the server returns, not toggled
          // locally. This keeps the label, which onClick reads, in step with the server.
          val attentionState = result.asJsonObject.getBooleanValue("attentionState")
          val fansNum = result.asJsonObject.getIntValue("fansNum")

          findViewById<TextView>(R.id.tv_follow_number).text = fansNum.toString() + "人关注"

          if (attentionState) {
            findViewById<TextView>(R.id.tv_follow).text = "已关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this@ZwiniActivity, R.color.graya5))
            findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_ripple_gray_with_corner_gray)
          } else {
            findViewById<TextView>(R.id.tv_follow).text = "+ 关注"
            findViewById<TextView>(R.id.tv_follow).setTextColor(ActivityCompat.getColor(this@ZwiniActivity, R.color.white))
            findViewById<TextView>(R.id.tv_follow).setBackgroundResource(R.drawable.bg_rect_transparent_with_corner_white_2dp)
          }
        } else {
          showToast(result.errMsg)
        }
        // Runs after both success and server-reported failure.
        findViewById<TextView>(R.id.tv_follow).isClickable = true
      }

      override fun onFailed(exception: HttpException?, msg: String?) {
        dismissProgressDialog()
        findViewById<TextView>(R.id.tv_follow).isClickable = true
      }

    })
  }


  /**
   * 跳转到问答列表页
   */
  fun toQaList() {
    val bundle = Bundle()
    bundle.putInt("type", 0)
    // A null DTO would put the string "null" here.
    bundle.putString("id", zwDescriRespDTO?.id.toString())
    bundle.putString("name", zwDescriRespDTO?.name)
    TransitionUtil.startActivity(this@ZwiniActivity, QuestionsAndAnswersListActivity::class.java, bundle)
  }


  /* ==========================================其他========================================== */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.tv_follow -> {
        // When the user is not logged in, only a toast is shown and the button stays clickable.
        if (CommonCacheUtil.getLoginState()) {
          findViewById<TextView>(R.id.tv_follow).isClickable = false
          // "+ 关注" means not followed, so it sends "1"; "已关注" has no "+", so it sends "0".
          if (findViewById<TextView>(R.id.tv_follow).text.contains("+")) {
            followExpert("1")
          } else {
            followExpert("0")
          }
        } else {
          showToast("请先登录")
        }
      }
      R.id.tv_intro_expend -> {
        // The label text is the toggle state: while it contains "展开" the description is collapsed.
        // Expanding sets 100 lines and collapsing sets 3.
        if (findViewById<TextView>(R.id.tv_intro_expend).text.contains("展开")) {
          findViewById<TextView>(R.id.tv_description).maxLines = 100
          findViewById<TextView>(R.id.tv_intro_expend).text = "收起  "

          val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_up_gray)
          if (drawable != null) {
            // setCompoundDrawables draws using the drawable's existing bounds, so they are set to
            // its intrinsic minimum size first.
            drawable!!.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
          }
          findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null, drawable, null)
        } else {
          findViewById<TextView>(R.id.tv_description).maxLines = 3
          findViewById<TextView>(R.id.tv_intro_expend).text = "  全部展开  "

          val drawable = ActivityCompat.getDrawable(this, R.drawable.arrow_down_gray)
          if (drawable != null) {
            drawable!!.setBounds(0, 0, drawable!!.minimumWidth, drawable!!.minimumHeight)
          }
          findViewById<TextView>(R.id.tv_intro_expend).setCompoundDrawables(null, null, drawable, null)
        }
      }
      R.id.rl_sponsor_question -> {
        if (!CommonCacheUtil.getLoginState()) {
          showToast(R.string.no_login_remind)
        } else {
          if (zwDescriRespDTO != null) {
            val bundle = Bundle()
            bundle.putString("id", zwDescriRespDTO!!.id.toString())
            bundle.putString("name", zwDescriRespDTO!!.name)
            bundle.putInt("type", 0)
            // Passes the same id, name and type 0 keys that toQaList sends to the list screen.
            TransitionUtil.startActivity(this@ZwiniActivity, ReleaseProblemActivity::class.java, bundle)
          }
        }
      }
      R.id.iv_more_qa -> {
        toQaList()
      }
      // initClicks does not register this view, so this branch runs only if a listener is attached
      // somewhere else.
      R.id.iv_back_arrow_invisible ->
        onBackPressed()
    }
  }

}
