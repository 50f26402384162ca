// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_activity_standard_train
package kotlinx.android.synthetic.main.train_activity_standard_train

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.TextView
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * A missing view throws a NullPointerException here, while the plugin's accessor returns null.
 */
val Activity.tv_st_records: TextView get() = findViewById<TextView>(R.id.tv_st_records)!!
val Fragment.tv_st_records: TextView get() = view!!.findViewById<TextView>(R.id.tv_st_records)!!
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)!!
val Fragment.tv_title: TextView get() = view!!.findViewById<TextView>(R.id.tv_title)!!
val Activity.xlv_st_plan: XListView get() = findViewById<XListView>(R.id.xlv_st_plan)!!
val Fragment.xlv_st_plan: XListView get() = view!!.findViewById<XListView>(R.id.xlv_st_plan)!!
