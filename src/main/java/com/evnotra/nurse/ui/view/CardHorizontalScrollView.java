/*
 * Turns a horizontal scroll view into a pager of cards. Each card is 73% of the screen wide, and
 * 13.5% of the screen is left on each side, so the selected card sits centred with slices of its
 * neighbours showing. setViews sizes the cards, adds them to one horizontal LinearLayout and
 * caches each card's scroll X. onTouchEvent then snaps to the next, previous or same card when the
 * finger lifts, using a fifth of the screen as the threshold. lastCardScrolledIndex is the shared
 * selection: the touch code moves it, while the handler and the scaling read it.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.nurse.utils.BaseUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.HashMap;
import java.util.Map;

public class CardHorizontalScrollView extends HorizontalScrollView {

	/** 总体宽度 */
	private double totalWidth;
	/** 卡片的高度 */
	private double selectedCardHeight;

	/** 被选中的卡片的宽度 */
	private double selectedCardWidth;
	/** 缩放因子 */
	private float scaleFactor = 0.8f;
	/** 是否自带了缩放 */
	private boolean needScale = true;
	/** 在没有显示的部分的卡片宽度 */
	private double partCardShowWidth;
	/** 上下的padding */
	private int paddingTopBottom = 30;
	/** 卡片间隔的宽度 */
	private double separateWidth;
	/** 是否需要一个指示器 */
	private boolean showIndicator = true;
	/** 卡片的容器 */
	private LinearLayout wrapper;
	/** 卡片的集合 */
	private ViewGroup[] cardViews;
	/** 卡片切换后的的回调 */
	private OnCardChangedListener onViewChangedListener;
	/** 最后一次被滑动到屏幕中央的卡片索引,默认为0 */
	private int lastCardScrolledIndex = 0;
	/** 每个卡片对应的X坐标的缓存 */
	private Map<Integer, Double> xCoordinates = new HashMap<Integer, Double>();
	/** 卡片宽度加间隔的宽度 */
	private double stepWidth;
	/** 被选中的卡片的颜色 */
	private int selectedColor;
	/** 未被选中的卡片的颜色 */
	private int unselectedColor;

	private Context context;

	/**
	 * Every constructor calls init, so card sizes and the single card container exist before any
	 * cards are set.
	 */
	public CardHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public CardHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CardHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * 设置是否显示指示器
	 * 
	 * @param showIndicator
	 */
	public HorizontalScrollView setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
		return this;
	}

	/**
	 * 设置卡片的数组,并滚动到指定的卡片
	 * 
	 * @param cardViews
	 * @param selectedCards
	 *            第几个卡片
	 * @return
	 */
	public CardHorizontalScrollView setViews(final ViewGroup[] cardViews,
			int selectedCards) {
		// 清空缓存
		clearCache();
		// The index is stored before the coordinates exist. The scrolls below run only if the
		// cache holds this index, so an index past the last card scrolls nowhere.
		lastCardScrolledIndex = selectedCards;
		this.cardViews = cardViews;
		if (!BaseUtil.isEmpty(cardViews)) {
			for (int i = 0; i < this.cardViews.length; i++) {
				LinearLayout.LayoutParams lp = null;
				// Each card gets the selected-card width and the container's full height; only the
				// margins differ by position.
				lp = new LinearLayout.LayoutParams(
						(int) selectedCardWidth, LayoutParams.MATCH_PARENT);
				// The extra partCardShowWidth on the first card's left and the last card's right
				// lets the end cards be centred like the others.
				if (i == 0) {
					// 第一个卡片的左间隔为:卡片间隔的宽度+卡片显示的部分的宽度
					lp.setMargins((int) (separateWidth + partCardShowWidth), 0, 0,
							0);
					this.cardViews[i].setLayoutParams(lp);
				} else if (i == this.cardViews.length - 1) {
					// 最后一个按钮跟屏幕保持partCardShowWidth的距离
					lp.setMargins((int) (separateWidth), 0,
							(int) (separateWidth + partCardShowWidth), 0);
					this.cardViews[i].setLayoutParams(lp);
				} else {
					lp.setMargins((int) (separateWidth), 0, 0, 0);
					this.cardViews[i].setLayoutParams(lp);
				}
				// Cards are added in order to the container that init just emptied; a card that
				// still has another parent cannot be added.
				wrapper.addView(this.cardViews[i], i);
			}
		}
		// 计算坐标
		for (int i = 0; i < this.cardViews.length; i++) {
			// Card i is centred at scroll X stepWidth × i. On a 1080 px screen the step is 788.4,
			// so card 2 is at 1576.8, and the 145 px first margin plus 788 card plus 145 px peek
			// fill 1080.
			if (i == 0) {
				xCoordinates.put(0, 0d);
			} else {
				xCoordinates.put(i, stepWidth * (i));
			}
		}
		// 滑动到默认项
		if (xCoordinates.containsKey(lastCardScrolledIndex)) {
			smoothScrollTo(xCoordinates.get(lastCardScrolledIndex).intValue(), 0);
		}
		// The scroll is repeated 500 ms later through the handler, because the cards were only
		// just added and have not been laid out, so the first scroll may have no width to move in.
		Message msg = new Message();
		msg.what = 100;
		handler.sendMessageDelayed(msg, 500);
		return this;
	}

	/**
	 * Handles message 100 from setViews by scrolling to the selected card's cached X. It binds to
	 * the looper of the thread that builds the view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (xCoordinates.containsKey(lastCardScrolledIndex)) {
					smoothScrollTo(xCoordinates.get(lastCardScrolledIndex)
							.intValue(), 0);
				}
				break;
			}
		}
	};

	public void setNeedScale(boolean needScale) {
		this.needScale = needScale;
	}

	/**
	 * 设置卡片的数组
	 * 
	 * @param cardViews
	 */
	public CardHorizontalScrollView setViews(final ViewGroup[] cardViews) {
		setViews(cardViews, 0);
		return this;
	}

	/**
	 * 清空缓存
	 */
	private void clearCache() {
		// 滑动到第一个
		smoothScrollTo(0, 0);
		// 重新初始化
		init();
		// The old keys must go, because containsKey checks decide whether to scroll; keys from a
		// longer earlier list would otherwise still match.
		xCoordinates.clear();
	}

	/**
	 * 设置上下的padding
	 * 
	 * @param paddingTopBottom
	 * @return
	 */
	public CardHorizontalScrollView setPaddingTopBottom(int paddingTopBottom) {
		this.paddingTopBottom = paddingTopBottom;
		if (wrapper != null) {
			// The padding is set on the card container, not on this view; onMeasure subtracts it
			// twice to get the card height.
			wrapper.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
		}
		return this;
	}

	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	private void init() {
		// Sizes come from the whole display width, not from this view's width. For 1080 px this
		// gives a card of 788.4, a peek of 145.8, a gap of 0 and a step of 788.4.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的总体宽度
		setTotalWidth(wm.getDefaultDisplay().getWidth());
		// 被选中的卡片的宽度为屏幕宽度的0.73
		selectedCardWidth = totalWidth * 0.73;
		// 在没有显示的部分的卡片宽度为屏幕宽度的0.135
		partCardShowWidth = totalWidth * 0.135;
		// 间隔的宽度
		separateWidth = totalWidth * 0;
		// 卡片宽度加间隔的宽度
		stepWidth = selectedCardWidth + separateWidth;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The container is created and added once. Later calls from clearCache only remove its
		// children, so it stays the one child a HorizontalScrollView allows.
		if (wrapper == null) {
			wrapper = new LinearLayout(context);
			wrapper.setOrientation(LinearLayout.HORIZONTAL);
			wrapper.setLayoutParams(lp);
			wrapper.setGravity(Gravity.CENTER_VERTICAL);
			wrapper.setPadding(0, paddingTopBottom, 0, paddingTopBottom);
			addView(wrapper, 0);
		} else {
			wrapper.removeAllViews();
		}
	}

	private CardHorizontalScrollView setTotalWidth(float totalWidth) {
		this.totalWidth = totalWidth;
		return this;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wrapperHeight = getMeasuredHeight();
		// Card height is the measured height minus both paddings, e.g. 400 − 2×30 = 340. It
		// becomes the scaling pivot, so scaling happens only after a measure.
		selectedCardHeight = wrapperHeight - paddingTopBottom * 2;
		// 根据当前选中的卡片缩放
		if (needScale && cardViews != null) {
			scaleAfterCardChanged();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Keeps parent views from intercepting the drag for their own scrolling.
		requestDisallowInterceptTouchEvent(true);
		boolean result = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			if (!xCoordinates.containsKey(lastCardScrolledIndex)) {
				result = true;
				break;
			}
			// The snap is judged from the offset between the current scroll and the selected
			// card's X. With threshold 216 on a 1080 px screen, lifting at 1050 while card 1
			// (788.4) is selected gives +261.6, so card 2 is chosen with direction 0. Lifting at
			// 900 gives +111.6 and snaps back to 788. Moving to the previous card reports
			// direction 1.
			int scrollX = getScrollX();
			double lastCoordinateX = xCoordinates.get(lastCardScrolledIndex);
			if (scrollX - lastCoordinateX > 0) {
				if ((scrollX - lastCoordinateX) > totalWidth / 5) {
					smoothScrollTo(xCoordinates.get(++lastCardScrolledIndex)
							.intValue(), 0);
					result = true;
					if (needScale) {
						scaleAfterCardChanged();
					}
					if (onViewChangedListener != null) {
						onViewChangedListener.onViewChanged(
								lastCardScrolledIndex, 0);

					}
				} else {
					smoothScrollTo((int) lastCoordinateX, 0);
					result = true;
				}
			} else if (scrollX - lastCoordinateX < 0) {
				if ((scrollX - lastCoordinateX) < -totalWidth / 5) {
					smoothScrollTo(xCoordinates.get(--lastCardScrolledIndex)
							.intValue(), 0);
					result = true;
					if (needScale) {
						scaleAfterCardChanged();
					}
					if (onViewChangedListener != null) {
						onViewChangedListener.onViewChanged(
								lastCardScrolledIndex, 1);
					}
				} else {
					smoothScrollTo((int) lastCoordinateX, 0);
					result = true;
				}
			}
			LogUtils.e("shshshshshsh" + scrollX);
			// Every ACTION_UP is consumed without calling super, so no fling starts and the snap
			// alone sets the final position.
			result = true;
			break;
		default:
			// Down and move events keep the normal drag scrolling.
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}

	/**
	 * 缩放卡片
	 */
	@SuppressWarnings("deprecation")
	private void scaleAfterCardChanged() {
		// Every card pivots on the centre of the selected-card size, and only its Y scale changes.
		// The selected card keeps full height, and the others shrink to 0.8 evenly from the top
		// and bottom.
		for (int i = 0; i < cardViews.length; i++) {
			ViewHelper.setPivotX(cardViews[i],
					(float) (selectedCardWidth / 2));
			ViewHelper.setPivotY(cardViews[i],
					(float) (selectedCardHeight / 2));
			LogUtils.e("调用:::::" + selectedCardHeight);
			if (i == lastCardScrolledIndex) {
				LogUtils.e("调用1:" + i);
				ViewHelper.setScaleY(cardViews[i], 1f);
			} else {
				LogUtils.e("调用0.8:" + i);
				ViewHelper.setScaleY(cardViews[i], scaleFactor);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		LogUtils.e("afwwww:" + l);
		LogUtils.e("afwwwwold:" + oldl);
		if (needScale && xCoordinates.containsKey(lastCardScrolledIndex)) {
			double coord = xCoordinates.get(lastCardScrolledIndex);
		}
	};

	/**
	 * 设置卡片切换后的回调
	 * 
	 * @param onViewChangedListener
	 */
	public void setOnCardChangedListener(
			OnCardChangedListener onViewChangedListener) {
		this.onViewChangedListener = onViewChangedListener;
	}

	/**
	 * 选中卡片后的回调
	 * 
	 */
	public interface OnCardChangedListener {
		/**
		 * index为当前选中的卡片, direction = 0时为向左滑动超过1/5，direction
		 * = 1时为向右滑动超过1/5
		 * 
		 * @param index
		 *            当前选中的卡片
		 * @param direction
		 *            滑动方向
		 */
		void onViewChanged(int index, int direction);

	}
}
