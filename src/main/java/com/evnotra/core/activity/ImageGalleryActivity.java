/*
 * Shows a full-screen, swipeable and zoomable gallery of the image paths passed in the "picsList"
 * extra, opening at the index in "position". setUpUI builds the pager and the "current / total"
 * counter. GalleryAdapter creates one GalleryFragment per path on demand, and each fragment loads
 * its image through the shared ImageLoader. OnMyPageChangeListener keeps the counter in step with
 * swipes, and tapping any image closes the activity.
 */
package com.evnotra.core.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.R;
import com.evnotra.core.base.BaseActivity;
import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.diegocarloslima.byakugallery.lib.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Registered under this router path, so the screen can be opened by path as well as by class, as
 * WebViewActivity does with the class.
 */
@Route(path = "/core/activity/imageGallery")
public class ImageGalleryActivity extends BaseActivity {

    /**
     * Root of the inflated layout; the counter views are looked up from it.
     */
    private View view;
    private GalleryViewPager gallery;
    private ArrayList<String> imagePaths;
    private GalleryAdapter adapter;
    private LinearLayout llPicNum;
    private TextView tvCurrPicPositon, tvPicSum;
    /**
     * Zero-based start index from the intent, 0 when absent; only used to set the first page and
     * counter.
     */
    private int position;


    /**
     * Requires an intent with extras holding a "picsList" string list; the chained getExtras()
     * call has no fallback.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        view = getLayoutInflater().inflate(R.layout.activity_photo_gallery, null);
        setContentView(view);
        setTitleVisibility(View.GONE);
        llPicNum = (LinearLayout) view.findViewById(R.id.ll_pic_num);
        tvCurrPicPositon = (TextView) view.findViewById(R.id.tv_curr_pic_position);
        tvPicSum = (TextView) view.findViewById(R.id.tv_pic_sum);

        // Looked up through the activity rather than view, which finds the same child because view
        // is the content view.
        gallery = findViewById(R.id.gallery_view_pager_sample_gallery);
        imagePaths = getIntent().getExtras().getStringArrayList("picsList");
        position = getIntent().getIntExtra("position", 0);
        /**显示图片导航*/
        llPicNum.setVisibility(View.VISIBLE);
        // The total is written once, since neither the activity nor the adapter changes the list
        // afterwards.
        tvPicSum.setText(String.valueOf(imagePaths.size()));
        /**每张图片对应一个Fragment，可左右滑动切换*/
        adapter = new GalleryAdapter(imagePaths);
        gallery.setAdapter(adapter);
        // Keeps one page on each side alive; FragmentStatePagerAdapter destroys farther fragments
        // and saves their state, so at most three images are held at once.
        gallery.setOffscreenPageLimit(1);
        // Set before the listener is attached, so this jump fires no onPageSelected and the next
        // line fills the counter by hand, e.g. position 2 shows "3".
        gallery.setCurrentItem(position);

        tvCurrPicPositon.setText(String.valueOf(position + 1));
        gallery.setOnPageChangeListener(new OnMyPageChangeListener());
    }


    public class OnMyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pager indexes are zero-based and the counter is one-based, so page 0 shows "1".
            tvCurrPicPositon.setText(String.valueOf(position + 1));
        }

    }

    /**
     * Adapter
     */
    private final class GalleryAdapter extends FragmentStatePagerAdapter {

        /**
         * Same list instance the activity holds; getCount and getItem both read it.
         */
        private ArrayList<String> imagePaths;

        GalleryAdapter(ArrayList<String> imagePaths) {
            // Uses the enclosing activity's support fragment manager, which is why this adapter is
            // a non-static inner class.
            super(getSupportFragmentManager());
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a fresh fragment each time the pager asks, carrying only the path.
            return GalleryFragment.getInstance(imagePaths.get(position));
        }
    }

    /**
     * Fragment
     */
    public static final class GalleryFragment extends Fragment {

        /**
         * Set from getActivity() in onCreateView and used only by the tap handler.
         */
        private ImageGalleryActivity activity;

        /**
         * The path goes into the arguments bundle rather than a field because the framework
         * restores arguments when it re-creates a fragment through its no-argument constructor.
         */
        public static GalleryFragment getInstance(String imagePath) {
            GalleryFragment instance = new GalleryFragment();
            Bundle params = new Bundle();
            params.putString("imagePath", imagePath);
            instance.setArguments(params);
            return instance;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            activity = (ImageGalleryActivity) getActivity();
            View v = inflater.inflate(R.layout.item_gallery_view_pager, null);
            TouchImageView image = (TouchImageView) v.findViewById(R.id.gallery_view_pager_sample_item_image);
            String imagePath = getArguments().getString("imagePath");

            final ProgressBar progress = (ProgressBar) v.findViewById(R.id.gallery_view_pager_sample_item_progress);

            // Allows zooming up to ten times the fitted size.
            image.setMaxScale(10);

            // A tap anywhere on the image closes the whole gallery, not only this page.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });

            // The spinner is shown when loading starts and hidden on completion; failure and
            // cancellation leave it as it is.
            ImageLoader.getInstance().displayImage(imagePath, image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            return v;
        }

    }

}
