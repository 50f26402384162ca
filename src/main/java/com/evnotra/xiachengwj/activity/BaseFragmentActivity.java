/*
 * Abstract activity base that overrides onSaveInstanceState without calling super, so the outState
 * bundle is left unfilled.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;

import com.evnotra.core.base.BaseActivity;

public abstract class BaseFragmentActivity extends BaseActivity {

	// Instance state is intentionally not saved
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
