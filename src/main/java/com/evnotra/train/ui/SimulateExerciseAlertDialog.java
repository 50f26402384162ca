/*
 * Shows a dialog with no title that holds the right and wrong counts. The caller supplies all
 * three button actions through the setters, and the dialog installs none itself, so a button does
 * nothing until its listener is set.
 */
package com.evnotra.train.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evnotra.train.R;

/**
 * Shown when a simulated exercise is left: how many of the newly answered questions were right and
 * wrong, with buttons to review all (left), review the wrong ones (right) or leave (back).
 */
public class SimulateExerciseAlertDialog extends Dialog {

	private TextView tvRightNum, tvWrongNum;
	private View btnLeft, btnRight, tvBack;

	public SimulateExerciseAlertDialog(Context context, int rightNum, int wrongNum) {
		super(context, R.style.alert_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.train_dialog_simulate_exercise_alert, null);
		// The no-title feature must be requested before setContentView, which would otherwise
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		// A tap outside does not close it; the back key is left at its default.
		setCanceledOnTouchOutside(false);
		tvRightNum = view.findViewById(R.id.tv_right_num);
		tvWrongNum = view.findViewById(R.id.tv_wrong_num);
		btnLeft = view.findViewById(R.id.btn_left);
		btnRight = view.findViewById(R.id.btn_right);
		tvBack = view.findViewById(R.id.tv_back);
		setRightWrongNum(rightNum, wrongNum);
	}

	/**
	 * Can be called again to update the counts; 8 and 2 show "答对8题" and "答错2题".
	 */
	public void setRightWrongNum(int rightNum, int wrongNum) {
		tvRightNum.setText("答对" + rightNum + "题");
		tvWrongNum.setText("答错" + wrongNum + "题");
	}

	public void setLeftListener(View.OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	public void setRightListener(View.OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}

	public void setBackListener(View.OnClickListener listener) {
		tvBack.setOnClickListener(listener);
	}
}
