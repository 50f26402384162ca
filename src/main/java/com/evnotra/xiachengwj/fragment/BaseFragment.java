package com.evnotra.xiachengwj.fragment;

import android.support.v4.app.Fragment;

/**
 * 本模块碎片的基类（生命周期由子类自行处理）
 */
public class BaseFragment extends Fragment {
}
