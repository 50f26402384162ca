/*
 * Activity base whose empty onSaveInstanceState never calls super, so no instance state is saved.
 */
package com.evnotra.core.base;

import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * 不保存实例状态
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
