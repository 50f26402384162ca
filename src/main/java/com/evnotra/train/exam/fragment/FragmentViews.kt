package com.evnotra.train.exam.fragment

import android.support.v4.app.Fragment
import android.view.View

/** Fragment.requireView(), which the exam.fragments call and support-fragment 28.0.0 does not have. */
internal fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
