/*
 * Lists the progress entries of one released simulated exercise, chosen by the releaseId passed in
 * the launching bundle. setUpUI inflates the layout and registers the empty-state view. After
 * that, onResume calls getData each time, which sends a GET request with hospital, account, paging
 * and release parameters. On success, each entry gets locally cached info, and then a new
 * SortedSimulateSubListAdapter is bound to the list. An empty list or a server error shows the
 * empty-state view instead.
 */
package com.evnotra.train.simulate.activity

import android.widget.ListView

import com.evnotra.core.annotation.AbstractNoDataHandler
import com.evnotra.core.annotation.AnnotationScanner
import com.evnotra.core.annotation.NoData
import com.evnotra.core.annotation.NoDataVO
import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.http.HttpStringCallback
import com.evnotra.core.utils.http.HttpUtil
import com.evnotra.interact.vo.train.AppPracticeProcessRespDTO
import com.evnotra.nurse.utils.BaseUtil
import com.evnotra.nurse.utils.CommonCacheUtil
import com.evnotra.nurse.vo.BaseResult
import com.evnotra.train.R
import com.evnotra.train.simulate.adapter.SortedSimulateSubListAdapter
import com.evnotra.train.utils.TrainApiUrls
import com.evnotra.train.utils.TrainCacheUtil
import com.lidroid.xutils.exception.HttpException

import android.os.Bundle
import android.view.View

@NoData
class SortedSimulateExerciseListActivity : BaseActivity()
{
	private var rootView: View? = null
	private var pageNum = 1
	/**
	 * pageNum is never changed and pageSize is the largest Int, so a single request asks for every
	 * entry at once.
	 */
	private val pageSize = Int.MAX_VALUE
	private var releaseId = ""
	private var adapter: SortedSimulateSubListAdapter? = null

	override fun setUpUI(savedInstanceState: Bundle?)
	{
		rootView = layoutInflater.inflate(R.layout.train_activity_simulate_exercise_sub_list, null)
		setContentView(rootView)

		// This key and "title" must match the keys SimulateExerciseListAdapter puts in the bundle;
		// a missing releaseId is sent as an empty string.
		releaseId = bundle.getString("releaseId", "")
		title = bundle.getString("title", "")

		val noDataVO = NoDataVO()
		noDataVO.tips = R.string.empty_render_tips_00
		noDataVO.drawable = R.drawable.empty_render_07
		// The empty-state tips and image are registered here, before onResume first calls getData
		// and may show or hide that view.
		AnnotationScanner.injectWithNoDataVO(this, noDataVO)
	}

	override fun onResume()
	{
		super.onResume()
		// Reloading on every resume means the list picks up progress made in screens opened from
		// it.
		getData()
	}

	private fun getData()
	{
		showLoading2("")
		val params = HashMap<String, String>()
		params.put("hospitalId", CommonCacheUtil.getHospitalId())
		params.put("accountId", CommonCacheUtil.getUserId())
		params.put("pageNum", "" + pageNum)
		params.put("pageSize", "" + pageSize)
		params.put("releaseId", releaseId)
		HttpUtil.sendGetRequest(this, TrainApiUrls.GET_SIMULATE_EXERCISE_PROCESS, params, false, object : HttpStringCallback<String>()
		{
			override fun onFailed(exception: HttpException?, msg: String?)
			{
				// A network failure only closes the loading dialog, so whatever list or empty view
				// was shown before stays as it was.
				dismissProgressDialog()
			}

			override fun onSucceed(result: BaseResult)
			{
				dismissProgressDialog()
				if (result.isSuccess())
				{
					val appPracticeProcessRespDTO = result.toObject(AppPracticeProcessRespDTO().javaClass)
					if (!BaseUtil.isEmpty(appPracticeProcessRespDTO.list))
					{
						for (vo in appPracticeProcessRespDTO.list)
						{
							// Cached info is looked up by the releaseId from the response, not the
							// one in the bundle, together with each entry's type.
							vo.sortedSimulateExerciseInfoVO = TrainCacheUtil.getSortedSimulateInfo(appPracticeProcessRespDTO.releaseId, vo.type)
						}
					}

					if (BaseUtil.isEmpty(appPracticeProcessRespDTO.list))
					{
						AbstractNoDataHandler.ViewHelper.show(this@SortedSimulateExerciseListActivity)
					}
					else
					{
						AbstractNoDataHandler.ViewHelper.hide(this@SortedSimulateExerciseListActivity)
						// Each successful load builds a fresh adapter and binds it again, rather
						// than updating the old one.
						adapter = SortedSimulateSubListAdapter(this@SortedSimulateExerciseListActivity, appPracticeProcessRespDTO)
						val lv = findViewById<ListView>(R.id.lv_sub)
						lv.setAdapter(adapter)
					}
				}
				else
				{
					// A server-side failure shows the empty-state view and the server's error
					// message.
					AbstractNoDataHandler.ViewHelper.show(this@SortedSimulateExerciseListActivity)
					showToast(result.errMsg)
				}
			}
		})
	}
}
