// Replacement for Kotlin Android Extensions' synthetic view accessors of layout activity_years_exam_papers
package kotlinx.android.synthetic.main.activity_years_exam_papers

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.evnotra.xiachengwj.R

val Activity.tab_layout: TabLayout get() = findViewById<TabLayout>(R.id.tab_layout)!!
/**
 * Throws before onCreateView; the plugin's accessor returns null then.
 */
val Fragment.tab_layout: TabLayout get() = view!!.findViewById<TabLayout>(R.id.tab_layout)!!
val Activity.view_pager: ViewPager get() = findViewById<ViewPager>(R.id.view_pager)!!
val Fragment.view_pager: ViewPager get() = view!!.findViewById<ViewPager>(R.id.view_pager)!!
