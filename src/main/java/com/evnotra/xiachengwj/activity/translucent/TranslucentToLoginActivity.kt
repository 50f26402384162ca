/*
 * Shows a full-screen prompt with a message taken from the launch bundle and a single confirm
 * button. Confirming closes this screen and opens MainMockActivity. Back is ignored, so the button
 * is the only way to leave.
 */
package com.evnotra.xiachengwj.activity.translucent

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.evnotra.core.base.BaseActivity
import com.evnotra.core.utils.TransitionUtil
import com.evnotra.xiachengwj.R
import com.evnotra.xiachengwj.activity.MainMockActivity

class TranslucentToLoginActivity : BaseActivity(), View.OnClickListener {
    private lateinit var rootView: View

    override fun setUpUI(savedInstanceState: Bundle?) {
        rootView = layoutInflater.inflate(R.layout.activity_translucent_to_login, null)
        setContentView(rootView)

        setTitleVisibility(View.GONE)
        // If the bundle has no "msg" entry, the fixed default re-login text is shown instead.
        findViewById<TextView>(R.id.tv_msg).text = bundle.getString("msg", "请重新登录")
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_sure -> {
                finish()
                TransitionUtil.startActivity(this@TranslucentToLoginActivity, MainMockActivity().javaClass)
            }

        }
    }

    override fun onBackPressed() {
        //重写此方法使按键无效

    }
}
