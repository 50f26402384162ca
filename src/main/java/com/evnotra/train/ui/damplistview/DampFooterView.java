/*
 * Inflates the footer layout into itself and lets its owner resize the inner container by pixel
 * height; DampListView calls this while the user drags past the last row and again with 0 on
 * release.
 */
package com.evnotra.train.ui.damplistview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.train.R;

public class DampFooterView extends RelativeLayout {

    /**
     * Inner container whose height is changed, rather than this outer view, so the outer view
     * keeps its place in the list.
     */
    private RelativeLayout rlFooter;
    private TextView tvFooterShow;
    public DampFooterView(Context context) {
        super(context);
        // Inflation must come before init, because init looks up children that exist only after
        // this layout is added.
        inflate(context, R.layout.train_layout_damp_footer, this);
        init(context);
    }

    public DampFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.train_layout_damp_footer, this);
        init(context);
    }

    public DampFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.train_layout_damp_footer, this);
        init(context);
    }

    private void init(Context context) {
        rlFooter = findViewById(R.id.rl_footer);
        tvFooterShow = findViewById(R.id.tv_footer_show);
    }

    /**
     * Height is applied in pixels; a negative value is clamped to 0 and also resets the label
     * text, while 0 or more leaves the text as it is, e.g. -5 gives height 0 plus the reset label.
     */
    public void setVisibleHeight(int height) {
        if (height < 0 ) {
            height = 0;
            tvFooterShow.setText("下一项");
        }
        System.out.println("调用了setVisibleHeight" + height);
        // The existing params object is edited and then set again, since setting it is what
        // triggers a new layout pass.
        ViewGroup.LayoutParams lp = rlFooter.getLayoutParams();
        lp.height = height;
        rlFooter.setLayoutParams(lp);
    }
}
