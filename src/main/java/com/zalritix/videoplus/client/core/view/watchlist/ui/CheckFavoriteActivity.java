/*
 * Shows a screen where the user picks interest tags, sends the choice through InterestPresenter
 * and then moves on to MainActivity. onCreate creates the presenter and binds the views. initView
 * then styles the screen and calls initData, which asks the presenter for the tag list; the
 * presenter answers through onWatchListResult, onLoadFinished and onError. Each tapped chip is
 * toggled in or out of selectedTags, and that list decides whether the confirm button is active.
 * Confirm sends the tags as one "|"-joined string. Success, failure and error all store the
 * isSetFav flag, post the same EventBus event, open MainActivity and finish this screen.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.watchlist.InterestPresenter;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListContract;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.widget.FlowLayout;
import com.zalritix.videoplus.client.widget.LoadResultView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择爱好页面.
 */
public class CheckFavoriteActivity extends BaseActivity implements WatchListContract.WatchListView {
    public static final String TAG = CheckFavoriteActivity.class.getSimpleName();

    @BindView(R.id.flowl_types)
    FlowLayout mFlowlayout;
    @BindView(R.id.load_result_view)
    LoadResultView mLoadResult;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(R.id.tv_title)
    TextView mTitle;

    /**
     * Created in onCreate with this activity as its view, and every result callback below is
     * invoked from it.
     */
    private InterestPresenter presenter;
    // 当某个类型被选中的时候, 就将对应的 tag 保存到这个集合中
    List<String> selectedTags = new ArrayList<>(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_favorite);

        // Must exist before initView, because initView goes on to initData, which calls
        // presenter.getWatchList.
        presenter = new InterestPresenter(this);
        // Binding has to come before initView, which dereferences mFlowlayout, mTitle and
        // mLoadResult; if the order is swapped those fields are still null.
        ButterKnife.bind(this);
        initView();
        // When the server config has a non-empty default tag string, it is submitted as the user's
        // interests and the screen is left at once, without waiting for a pick. The tag request
        // already started in initView.
        String s = ServerConfig.getInstance().getConfig("BIMS_DEFAULT_INTERESTED_TAG");
        if (!TextUtils.isEmpty(s)) {
            presenter.addUserInterest2(s);
            startActivity(new Intent(CheckFavoriteActivity.this, MainActivity.class));
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return here.
            CheckFavoriteActivity.this.finish();
        }
    }

    private void initView() {
        Log.i(TAG, "initView() start");

        mTitle.setText(R.string.check_favorite_title);
        // TextView.setTextSize(float) treats the value as scaled pixels (sp).
        mTitle.setTextSize(19);

        mFlowlayout.setHorizontalSpacing(30);
        mFlowlayout.setVerticalSpacing(40);
        Log.i(TAG, "initView() end");

        initData();
    }

    private void initData() {
        Log.i(TAG, "initData() start");
        // 正在获取数据...
        mLoadResult.setState(0);
        // The result comes back later through onWatchListResult, onLoadFinished or onError, not as
        // a return value.
        presenter.getWatchList();
        Log.i(TAG, "initData() end");
    }

    @Override
    public void onWatchListResult(List<String> result) {
        if (result.size() > 0) {
            mLoadResult.setState(4);
            // Clears chips from an earlier load, so a retry through the load-result view does not
            // add the tags twice.
            mFlowlayout.removeAllViews();
            // 将每个数据显示在界面上, 并赋予随机颜色
            int size = result.size();
            int[] colors = new int[size];
            for (int i = 0; i < size; i++) {
                // Math.random() is in [0, 1), so the truncated product is 0 to 3. For example,
                // 0.73 * 4 = 2.92 gives 2, which is the green style below.
                colors[i] = (int) (Math.random() * 4);
            }

            for (int i = 0; i < result.size(); i++) {
                final String tag = result.get(i);
                int color = colors[i];
                // With a null parent, the root view's layout_* attributes from the XML are not
                // applied, so FlowLayout gives the chip its own default layout params.
                final CheckedTextView view = (CheckedTextView) LayoutInflater.from(this).inflate(R.layout
                        .layout_hottags_item, null);
                view.setText(tag);

                // The click toggles the checked state first, and selectedTags is then brought into
                // line with it, so the list always matches the checked chips.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更改 view 的状态
                        view.toggle();
                        if (view.isChecked()) {
                            selectedTags.add(tag);
                        } else {
                            // List.remove(Object) removes only the first equal string. If the
                            // result holds the same tag twice, each chip adds or removes one copy.
                            selectedTags.remove(tag);
                        }
                        // The button is enabled and shown white with black text only while at
                        // least one tag is selected; otherwise it is disabled and gray.
                        if (selectedTags.size() > 0) {
                            mConfirmBtn.setEnabled(true);
                            mConfirmBtn.setBackgroundDrawable(getResources().getDrawable(R.color.white));
                            mConfirmBtn.setTextColor(getResources().getColor(R.color.font_color_black));
                        } else {
                            mConfirmBtn.setEnabled(false);
                            mConfirmBtn.setBackgroundDrawable(getResources().getDrawable(com.galtetia.bj.calllib.R.color.gray));
                            mConfirmBtn.setTextColor(getResources().getColor(R.color.font_color_white));
                        }
                    }
                });

                // 设置随机的背景
                switch (color) {
                    case 0:// 红色
                        view.setTextColor(getResources().getColorStateList(R.color.selector_hottag_color_red));
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_hottag_bg_red));
                        break;
                    case 1:// 橙色
                        view.setTextColor(getResources().getColorStateList(R.color.selector_hottag_color_orange));
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_hottag_bg_orange));
                        break;
                    case 2:
                        view.setTextColor(getResources().getColorStateList(R.color.selector_hottag_color_green));
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_hottag_bg_green));
                        break;
                    case 3:
                        view.setTextColor(getResources().getColorStateList(R.color.selector_hottag_color_blue));
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_hottag_bg_blue));
                        break;
                    default:
                        break;
                }
                // Chips are added in the same order as the result list.
                mFlowlayout.addView(view);
            }
        } else {// 空数据的布局
            mLoadResult.setState(2);
        }
    }

    /**
     * One handler serves both bound views and branches on the id of the clicked view.
     */
    @OnClick({R.id.load_result_view, R.id.btn_confirm})
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.load_result_view:
                // Tapping the load-result view re-runs the request, which serves as a retry after
                // an empty or failed load.
                initData();
                break;
            case R.id.btn_confirm:
                // With nothing selected, a toast is shown and nothing is sent.
                if (selectedTags.size() > 0) {
                    // 将 tag 集合转换为以 "|" 分隔的字符串
                    StringBuilder builder = new StringBuilder();
                    for (String temp : selectedTags) {
                        builder.append(temp);
                        builder.append("|");
                    }
                    // The string always ends with the separator: selecting "news" then "sports"
                    // sends "news|sports|".
                    presenter.addUserInterest2(builder.toString());
                    // Disabling the button stops a second tap from submitting again while the
                    // presenter's answer is pending.
                    mConfirmBtn.setEnabled(false);
                    mConfirmBtn.setBackgroundDrawable(getResources().getDrawable(com.galtetia.bj.calllib.R.color.gray));

                } else {
                    showToast(R.string.check_favorite_null_tip);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddUserInterestSuccess() {
        // A successful save records isSetFav as true before going to MainActivity.
        SharedPrefUtils.getInstance().saveBoolean(CheckFavoriteActivity.this, "isSetFav", true);
        startActivity(new Intent(CheckFavoriteActivity.this, MainActivity.class));
        // The event is posted before finish(), so any subscriber receives it while this activity
        // is still alive.
        EventBus.getDefault().post(new MessageEvent2(1021));
        CheckFavoriteActivity.this.finish();
    }

    /**
     * This is the failure path. isSetFav is stored as false, but the user still goes on to
     * MainActivity, so a failed save never leaves them on this screen.
     */
    @Override
    public void onRemoved(String result) {
        Log.i(TAG, "onAddUserInterestFailure() : " + result);
        SharedPrefUtils.getInstance().saveBoolean(CheckFavoriteActivity.this, "isSetFav", false);
        startActivity(new Intent(CheckFavoriteActivity.this, MainActivity.class));
        EventBus.getDefault().post(new MessageEvent2(1021));
        CheckFavoriteActivity.this.finish();
    }

    @Override
    public void onError(String errorMsg) {
        // Every error is handled exactly like a failed save, including load errors from
        // getWatchList.
        onRemoved(errorMsg);
    }

    @Override
    public void onLoadFinished() {
        mLoadResult.setState(3);
    }
}
