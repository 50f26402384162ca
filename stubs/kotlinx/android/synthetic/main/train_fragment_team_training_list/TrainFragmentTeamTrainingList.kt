// Replacement for Kotlin Android Extensions' synthetic view accessors of layout train_fragment_team_training_list
package kotlinx.android.synthetic.main.train_fragment_team_training_list

import android.app.Activity
import android.support.v4.app.Fragment
import com.evnotra.nurse.ui.xlistview.XListView
import com.evnotra.xiachengwj.R

/**
 * Throws where Kotlin Android Extensions would return null.
 */
val Activity.xlv_team_training: XListView get() = findViewById<XListView>(R.id.xlv_team_training)!!
val Fragment.xlv_team_training: XListView get() = view!!.findViewById<XListView>(R.id.xlv_team_training)!!
