/*
 * Shows a swipeable full-screen gallery of the image paths passed in the "imagePaths" string array
 * extra. The activity builds one pager page per path, and each page is a fragment that receives
 * its path through its arguments. The fragment attaches a tiled, zoomable drawable to its image
 * view and shows a progress bar only while the tiles are being initialised.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.diegocarloslima.byakugallery.lib.GalleryViewPager;
import com.diegocarloslima.byakugallery.lib.TileBitmapDrawable;
import com.diegocarloslima.byakugallery.lib.TouchImageView;

/**
 * 图片预览
 */
public class PhotoGalleryActivity extends BaseActivity {
	private String[] imagePaths;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_photo_gallery, null);
		setContentView(view);
		setTitleVisibility(View.GONE);
		
		// Requires the launching intent to carry extras with "imagePaths"; the array length
		// becomes the page count.
		imagePaths = getIntent().getExtras().getStringArray("imagePaths");
		
		GalleryViewPager galleryViewPager = ((GalleryViewPager) findViewById(R.id.gallery_view_pager_sample_gallery));
		galleryViewPager.setAdapter(new GalleryAdapter(imagePaths));
		// Keeps one page on each side of the current one alive, so neighbours are ready when the
		// user swipes.
		galleryViewPager.setOffscreenPageLimit(1);
	}
	
	/**
	 * The state adapter destroys fragments that move out of range and keeps only their saved
	 * state, which limits memory use for large images.
	 */
	private final class GalleryAdapter extends FragmentStatePagerAdapter {

		/**
		 * The empty default is always replaced by the constructor argument.
		 */
		private String[] imagePaths = new String[0];
		
		GalleryAdapter(String[] imagePaths){
			super(getSupportFragmentManager());
			this.imagePaths=imagePaths;
		}
		
		@Override
		public int getCount() {
			return this.imagePaths.length;
		}

		@Override
		public Fragment getItem(int position) {
			return GalleryFragment.getInstance(imagePaths[position]);
		}
	}
	
	public static final class GalleryFragment extends Fragment {
		
		/**
		 * The path goes into the arguments Bundle rather than a field, because the framework
		 * restores arguments when it re-creates a fragment.
		 */
		public static GalleryFragment getInstance(String imagePath){
			final GalleryFragment fragment = new GalleryFragment();
			
			final Bundle bundle = new Bundle();
			bundle.putString("imagePath",imagePath);
			fragment.setArguments(bundle);
			
			return fragment;
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View v = inflater.inflate(R.layout.item_gallery_view_pager, null);
			
			final TouchImageView imageView = (TouchImageView) v.findViewById(R.id.gallery_view_pager_sample_item_image);
			String path=getArguments().getString("imagePath");
			// 图片加载
			final ProgressBar progress = ((ProgressBar) v.findViewById(R.id.gallery_view_pager_sample_item_progress));
			// The listener brackets the drawable's initialisation, so the spinner shows only while
			// tiles are prepared; null is passed for the placeholder.
			TileBitmapDrawable.attachTileBitmapDrawable(imageView, path, null, new TileBitmapDrawable.OnInitializeListener() {
				
				@Override
				public void onStartInitialization() {
					progress.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onEndInitialization() {
					progress.setVisibility(View.GONE);
				}
			});
			
			return v;
		}
	};
	
	
}
