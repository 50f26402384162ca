// Replacement for Kotlin Android Extensions' synthetic view accessors of layout activity_credit_list
package kotlinx.android.synthetic.main.activity_credit_list

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.ListView
import android.widget.TextView
import com.evnotra.xiachengwj.R

/**
 * Searched on each read and throws when missing; the plugin caches views and returns null.
 */
val Activity.lv_credits: ListView get() = findViewById<ListView>(R.id.lv_credits)!!
val Fragment.lv_credits: ListView get() = view!!.findViewById<ListView>(R.id.lv_credits)!!
val Activity.tv_total_credit: TextView get() = findViewById<TextView>(R.id.tv_total_credit)!!
val Fragment.tv_total_credit: TextView get() = view!!.findViewById<TextView>(R.id.tv_total_credit)!!
val Activity.tv_total_time: TextView get() = findViewById<TextView>(R.id.tv_total_time)!!
val Fragment.tv_total_time: TextView get() = view!!.findViewById<TextView>(R.id.tv_total_time)!!
