// Replacement for Kotlin Android Extensions' synthetic view accessors of layout activity_new_add_colleague
package kotlinx.android.synthetic.main.activity_new_add_colleague

import android.app.Activity
import android.support.v4.app.Fragment
import android.widget.EditText
import com.evnotra.xiachengwj.R

val Activity.et_colleague_name: EditText get() = findViewById<EditText>(R.id.et_colleague_name)!!
/**
 * Throws while the fragment has no view; the plugin gives null.
 */
val Fragment.et_colleague_name: EditText get() = view!!.findViewById<EditText>(R.id.et_colleague_name)!!
val Activity.et_colleague_telnumber: EditText get() = findViewById<EditText>(R.id.et_colleague_telnumber)!!
val Fragment.et_colleague_telnumber: EditText get() = view!!.findViewById<EditText>(R.id.et_colleague_telnumber)!!
