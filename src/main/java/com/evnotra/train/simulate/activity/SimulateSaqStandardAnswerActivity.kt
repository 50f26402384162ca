/*
 * Shows the reference answer and the explanation for a short-answer question, both read from the
 * launching bundle, in two labelled text views.
 */
package com.evnotra.train.simulate.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.train.R

class SimulateSaqStandardAnswerActivity : BaseActivity()
{
	private var rootView: View? = null
	private var standardAnswer = ""
	private var explain = ""

	override fun setUpUI(savedInstanceState: Bundle?)
	{
		rootView = layoutInflater.inflate(R.layout.train_activity_simulate_saq_standard_answer, null)
		setContentView(rootView)
		title = "答案与解析"
		// Missing keys fall back to fixed placeholder text, so neither view is ever left blank.
		standardAnswer = bundle.getString("standardAnswer", "答案略")
		explain = bundle.getString("explain", "解析略")

		rootView?.findViewById<TextView>(R.id.tv_standard_answer)?.text = "参考答案：$standardAnswer"
		rootView?.findViewById<TextView>(R.id.tv_explain)?.text = "试题解析：$explain"
	}
}
