/*
 * Builds a paged banner from the stored image URLs. initData turns each URL into an ImageView
 * loaded by the image loader plus a matching dot, installs an adapter over those views, and starts
 * a self-rescheduling runnable on the main thread that advances one page every INTERVAL. Page
 * changes, by swipe or timer, recolour the dots. setImageUrls only stores data, so initData must
 * follow it, and calling initData again replaces the pages and restarts the timer.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: the images slide by themselves every 4 seconds, with a dot per image; a tap on an image
 * reports its index. setImageUrls gives the images (and the link and title lists of the caller,
 * kept in the same order); initData builds the pages.
 */
public class SlideShowView extends FrameLayout {
    private static final long INTERVAL = 4000;
    private String[] imageUrls = new String[0];
    private List<String> linkUrls;
    private List<String> titles;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<ImageView> images = new ArrayList<>();
    private SlideViewClickListener clickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Wraps from the last page to the first: with 3 images, page 2 goes to 0. It always posts
     * itself again, even with one image or none, so the loop runs until removeCallbacks stops it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public interface SlideViewClickListener {
        void click(int index);
    }

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setImageUrls(String[] imageUrls, List<String> linkUrls, List<String> titles) {
        // A null array becomes empty, so initData builds no pages instead of failing.
        this.imageUrls = imageUrls == null ? new String[0] : imageUrls;
        this.linkUrls = linkUrls;
        this.titles = titles;
    }

    public void setSlideViewClickListener(SlideViewClickListener listener) {
        clickListener = listener;
    }

    public void initData() {
        // Removing the pending tick first keeps a repeated call from starting a second timer
        // chain.
        handler.removeCallbacks(next);
        images.clear();
        dots.removeAllViews();
        for (int i = 0; i < imageUrls.length; i++) {
            // A final copy of the loop index lets the click listener report this image's position.
            final int index = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageUrls[i], iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.click(index);
                    }
                }
            });
            images.add(iv);
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, dlp);
        }
        // A single image or none needs no indicator.
        dots.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages reuse the views built above rather than creating new ones;
                // isViewFromObject compares by identity because the page key is the view itself.
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Highlights the first dot for the new adapter's first page.
        showDot(0);
        handler.postDelayed(next, INTERVAL);
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Every dot gets a fresh oval: solid white for the current page, and white at alpha
            // 0x80 for the rest.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            dots.getChildAt(i).setBackground(d);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no page change is posted to a detached view.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
