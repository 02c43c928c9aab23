/*
 * Hosts the local album's image list and video list as two pages of a ViewPager and keeps the
 * pager in step with a pair of radio buttons. A radio click sets the pager page, and a pager
 * selection checks the matching radio button.
 */
package com.zalritix.videoplus.client.core.view.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.hlj.R;

public class AlbumLocalListActivity extends BaseToolbarActivity {

  @BindView(R.id.vp_album_pager) ViewPager mViewPager;
  @BindView(R.id.rb_album_image) RadioButton rbAlbumImage;
  @BindView(R.id.rb_album_video) RadioButton rbAlbumVideo;
  @BindView(R.id.rg_album_tab) RadioGroup mAlbumTab;

  private AlbumPagerAdapter pagerAdapter;
  /**
   * Its length fixes the page count at two. Index 0 is the image page and index 1 the video page,
   * matching rbAlbumImage and rbAlbumVideo.
   */
  private final String[] titles = {"图片", "视频"};

  @Override public int getLayoutId() {
    return R.layout.activity_album_local_list;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding must come before any use of mViewPager or the radio buttons below.
    ButterKnife.bind(this);
    setToolbarTitle(getString(R.string.album_local));
    // The title bar's right text opens the cloud album.
    setRightViews(false, 0, true, R.string.album_yun);
    rightClickListener = new RightClickListener() {
      @Override public void onRightClick(View view) {
        startActivity(new Intent(AlbumLocalListActivity.this, AlbumYunActivity.class));
      }
    };
    pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
    mViewPager.setAdapter(pagerAdapter);
    // A limit of 2 exceeds the single neighbour a two-page pager can have, so both fragments stay
    // alive when the user switches tabs.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.setCurrentItem(0);
  }

  @OnClick({ R.id.rb_album_image, R.id.rb_album_video }) public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rb_album_image:
        mViewPager.setCurrentItem(0);
        break;
      case R.id.rb_album_video:
        mViewPager.setCurrentItem(1);
        break;
      default:
        break;
    }
  }

  @OnPageChange(R.id.vp_album_pager) public void onPageSelected(int position) {
    // Swipe-back is enabled on the first page only. Checking a radio button in code does not fire
    // its click listener, so this does not loop back into onClick.
    swipeBackHelper.setEnabled(position == 0);
    switch (position) {
      case 0:
        rbAlbumImage.setChecked(true);
        break;
      case 1:
        rbAlbumVideo.setChecked(true);
        break;
      default:
        break;
    }
  }

  private final class AlbumPagerAdapter extends FragmentPagerAdapter {

    public AlbumPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public int getCount() {
      return titles.length;
    }

    @Override public CharSequence getPageTitle(int position) {
      return titles[position];
    }

    @Override public Fragment getItem(int position) {
      // The page position becomes the fragment's type argument, so page 0 lists images and page 1
      // lists videos. FragmentPagerAdapter calls this only when it holds no fragment for that
      // position yet.
      return AlbumLocalListFragment.newInstance(position);
    }
  }
}
