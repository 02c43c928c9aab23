/*
 * Three-page introductory guide shown in a ViewPager, with three dot radio buttons that follow the
 * current page and two buttons. "Connect TV" opens ConnectTVHelp and keeps this screen open; the
 * other button asks IsHavePersonalPresenter whether personal preferences exist. Its callback
 * setHavePersonal saves "isSetFav" and opens MainActivity when the answer is true or
 * CheckFavoriteActivity when it is false. onPersonalFailure opens MainActivity instead, and both
 * callbacks finish this screen.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.contract.launch.GuiderPresenter;
import com.zalritix.videoplus.client.core.login.presenter.IsHavePersonalPresenter;
import com.zalritix.videoplus.client.core.view.familytv.ConnectTVHelp;
import com.zalritix.videoplus.client.core.view.watchlist.ui.CheckFavoriteActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public class GuiderActivity extends BaseActivity implements GuiderPresenter.GuiderView{

	private static final String TAG = GuiderActivity.class.getSimpleName();

	/**
	 * Created with this activity as its view, so its results arrive through setHavePersonal and
	 * onPersonalFailure.
	 */
	private IsHavePersonalPresenter guiderHelper;

    @BindView(R.id.activity_viewpager) ViewPager mViewPager;
    @BindView(R.id.connect_tv_btn) Button mConnectTvBtn;
    @BindView(R.id.connect_tv_later_btn) Button mConnectTvLaterBtn;
    @BindView(R.id.rb_dot1) RadioButton mDot1;
    @BindView(R.id.rb_dot2) RadioButton mDot2;
    @BindView(R.id.rb_dot3) RadioButton mDot3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate()");
        setContentView(R.layout.activity_guider);
        ButterKnife.bind(this);

        guiderHelper = new IsHavePersonalPresenter(this);

		Log.i(TAG, "initView() start");
		GuiderPagerAdapter pagerAdapter = new GuiderPagerAdapter(createGuideViews());
		mViewPager.setAdapter(pagerAdapter);
		// A limit of 3 with three pages keeps every guide page attached, so no page is destroyed
		// while swiping.
		mViewPager.setOffscreenPageLimit(3);
		// Page 0 is shown first, and its dot is checked directly to match.
		mViewPager.setCurrentItem(0);
		mDot1.setChecked(true);
		Log.i(TAG, "initView() end");
	}

	@OnPageChange(R.id.activity_viewpager)
	public void onPageSelected(int position){
		// Positions 0 to 2 match the three guide pages; any other position changes no dot.
		switch (position) {
			case 0:
				mDot1.setChecked(true);
				break;
			case 1:
				mDot2.setChecked(true);
				break;
			case 2:
				mDot3.setChecked(true);
				break;
			default:
				break;
		}
	}

    @OnClick({R.id.connect_tv_btn, R.id.connect_tv_later_btn})
    public void onClick(View v) {
		switch (v.getId()) {
			case R.id.connect_tv_btn:
				startActivity(new Intent(this, ConnectTVHelp.class));
				break;
			case R.id.connect_tv_later_btn:
				// The result comes back through setHavePersonal or onPersonalFailure, and each of
				// them finishes this screen.
				guiderHelper.checkHavePersonal();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds all three pages up front from two parallel arrays, where index i pairs image imgs[i]
	 * with text strText[i]. The views are inflated with no parent so that the adapter can add them
	 * to the pager later.
	 */
	private List<View> createGuideViews() {
		List<View> views = new ArrayList<>(3);

		int[] imgs = {R.drawable.img_guider_1, R.drawable.img_guider_2, R.drawable.img_guider_3};
		int[] strText = {R.string.guider_string1, R.string.guider_string2, R.string.guider_string3};
		for (int i = 0; i < 3; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.layout_guider_item, null);
			ImageView img = (ImageView) view.findViewById(R.id.layout_guider_item_img);
			TextView text = (TextView) view.findViewById(R.id.layout_guider_item_tv);
			img.setImageResource(imgs[i]);
			text.setText(strText[i]);
			views.add(view);
		}
		return views;
	}

	/**
	 * Serves the prebuilt page views. Each view is its own key, added on instantiate and removed
	 * on destroy, while the list keeps it for reuse; getCount follows the list size.
	 */
	static final class GuiderPagerAdapter extends PagerAdapter {
		private List<View> views;

		public GuiderPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check, which works because instantiateItem returns the very view it
			// added.
			return view == object;
		}
	}

	@Override
	public final void setHavePersonal(boolean setPersonal) {
        // The answer is stored under "isSetFav" before leaving, true here and false in the other
        // branch.
        if (setPersonal) {
            SharedPrefUtils.getInstance().saveBoolean(this,"isSetFav",true);
            startActivity(new Intent(this, MainActivity.class));
        } else {
            SharedPrefUtils.getInstance().saveBoolean(this,"isSetFav",false);
            startActivity(new Intent(this, CheckFavoriteActivity.class));
        }
		finish();
	}

	@Override
	public final void onPersonalFailure(String s) {
		// On failure the user still goes to MainActivity, and no preference is saved.
		Log.i(TAG, "isHavePersonalResult onFailure() : " + s);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
