/*
 * Inflates the header layout into itself and lets its owner resize the inner container by pixel
 * height; DampListView grows it while the user pulls down at the top of the list and sets it back
 * to 0 on release.
 */
package com.evnotra.train.ui.damplistview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.train.R;
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport;

public class DampHeaderView extends RelativeLayout {

    /**
     * The inner container is resized instead of this view, so the header row keeps its slot in the
     * list while its visible part grows or shrinks.
     */
    private RelativeLayout rlHeader;
    private TextView tvHeaderShow;
    private CountDownTimerSupport countDownTimerSupport = new CountDownTimerSupport(2000, 100);


    public DampHeaderView(Context context) {
        super(context);
        // The layout must be inflated before init, because init finds children that exist only
        // after this inflation.
        inflate(context, R.layout.train_layout_damp_header, this);
        init(context);
    }

    public DampHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.train_layout_damp_header, this);
        init(context);


    }

    public DampHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.train_layout_damp_header, this);
        init(context);


    }

    private void init(Context context) {
        rlHeader = findViewById(R.id.rl_header);
        tvHeaderShow = findViewById(R.id.tv_header_show);

    }

    /**
     * Takes a pixel height for the container; a negative value becomes 0 and also replaces the
     * label text, so any height of 0 or more keeps the current text, e.g. -12 gives height 0 plus
     * the new label.
     */
    public void setVisibleHeight(int height) {
        if (height < 0 ) {
            height = 0;
            tvHeaderShow.setText("上一项");

        }
        // The params object is changed in place and then assigned back, because the assignment is
        // what asks for a new layout.
        ViewGroup.LayoutParams lp = rlHeader.getLayoutParams();
        lp.height = height;
        rlHeader.setLayoutParams(lp);
    }
}
