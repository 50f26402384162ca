package com.evnotra.nurse.ui.ScrollableFragment;

import android.support.v4.app.Fragment;

/**
 * Fragment implements this class can be used in ScrollableLayout
 */
public abstract class ScrollAbleFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
}
