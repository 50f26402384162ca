/*
 * Base fragment that builds its view once, keeps it, and calls initData when the host activity is
 * created. initView runs only while no view is cached, so when the view is destroyed and created
 * again, the same view object is returned. Up to three network requests can be kept in the
 * cancelable fields, and onDestroyView cancels those that are still running.
 */
package com.evnotra.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.common.Callback;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    public Context context;
    public View view;
    //将所有网络请求都加入这里，在本页面销毁视图的时候统一取消
    public Callback.Cancelable cancelable0;
    public Callback.Cancelable cancelable1;
    public Callback.Cancelable cancelable2;


    public BaseFragment() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, so context is null before onCreate.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null)
            view = initView(inflater);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 当Fragment创建视图的时候调用，在这里初始化视图控件，添加监听器
     *
     * @param inflater
     * @return
     */
    public abstract View initView(LayoutInflater inflater);

    /**
     * 在这里初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        // Each slot is skipped when it is empty or already cancelled.
        if (cancelable0 != null && !cancelable0.isCancelled()) {
            cancelable0.cancel();
        }
        if (cancelable1 != null && !cancelable1.isCancelled()) {
            cancelable1.cancel();
        }
        if (cancelable2 != null && !cancelable2.isCancelled()) {
            cancelable2.cancel();
        }
        super.onDestroyView();
    }

}
