// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_fragment_elective_plan_list
package kotlinx.android.synthetic.main.train_fragment_elective_plan_list

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.evnotra.xiachengwj.R

/**
 * Missing views throw NullPointerException here, where Kotlin Android Extensions would return
 * null.
 */
val Activity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
val Fragment.tab_layout: TabLayout get() = view!!.findViewById<TabLayout>(R.id.tab_layout)!!
val Activity.viewpager: ViewPager get() = findViewById<ViewPager>(R.id.viewpager)!!
val Fragment.viewpager: ViewPager get() = view!!.findViewById<ViewPager>(R.id.viewpager)!!
