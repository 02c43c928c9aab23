/*
 * Screen that edits configuration values stored through SharedPrefUtils. loadConfig fills the
 * fields from saved values, passing a ChannelUtil value or a fixed string as the default for each
 * key. The default button refills the fields from those ChannelUtil and fixed values without
 * saving. Cancel reruns loadConfig to discard edits, and submit writes the fields back under their
 * PRE_ keys and shows the build_reboot_effect toast. The field references come from the
 * ButterKnife bind in onCreateView, so onClick and loadConfig need a bound view.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.contract.log.LogContract;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ChannelUtil;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;

public class BuildConfigFragment extends BaseFragment implements LogContract.BuildConfigView {

    LogContract.BimsDataPresenter presenter;

    @BindView(R.id.tv_build_channel)
    EditText mTvChannel;

    @BindView(R.id.tv_build_channel_id)
    EditText mTvChannelId;

    @BindView(R.id.tv_build_bims_boot)
    EditText mTvBimsBoot;

    @BindView(R.id.tv_build_bugly_app_id)
    EditText mTvBuglyAppId;

    @BindView(R.id.tv_build_bugly_app_version)
    EditText mTvBuglyAppVersion;

    @BindView(R.id.tv_build_bugly_app_channel)
    EditText mTvBuglyAppChannel;

    @BindView(R.id.rg_bugly_debug)
    RadioGroup mRgBuglyDebug;

    @BindView(R.id.rb_bugly_debug_enable)
    RadioButton mRbBuglyDebugEnable;

    @BindView(R.id.rb_bugly_debug_disable)
    RadioButton mRbBuglyDebugDisable;

    @BindView(R.id.tv_build_umeng_key)
    EditText mTvUmengKey;

    @BindView(R.id.tv_build_umeng_channel)
    EditText mTvUmengChannel;

    @BindView(R.id.btn_build_config_submit)
    Button mBtnSubmit;

    @BindView(R.id.btn_build_config_cancel)
    Button mBtnCancel;

    /**
     * One handler serves all four buttons and dispatches on the view id. The ButterKnife binding
     * wraps each call in a debouncing listener.
     */
    @OnClick({R.id.btn_build_config_submit, R.id.btn_build_config_cancel, R.id.btn_build_config_default, R.id.btn_media_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_media_test:
                // Opens DebugMediaActivity. No settings are read or saved on this path.
                startActivity(new Intent(getActivity() ,DebugMediaActivity.class));
                break;
            // Resets the fields to their defaults in memory only. Nothing is stored until submit
            // is pressed.
            case R.id.btn_build_config_default:
                mTvChannel.setText(ChannelUtil.getChannel(getActivity()));
                mTvChannelId.setText("HLJTPTPS");
                mTvBimsBoot.setText("https://boot-b.example:8084/");
                mTvBuglyAppId.setText(ChannelUtil.getMetaDataString(getActivity(), "BUGLY_APPID"));
                // Concatenating with an empty string turns a null from getMetaDataString into the
                // text "null" rather than passing null to setText.
                mTvBuglyAppVersion.setText("" + ChannelUtil.getMetaDataString(getActivity(), "BUGLY_APP_VERSION"));
                mTvBuglyAppChannel.setText(ChannelUtil.getMetaDataString(getActivity(), "BUGLY_APP_CHANNEL"));
                if (ChannelUtil.getMetaDataBoolean(getActivity(), "BUGLY_ENABLE_DEBUG")) {
                    mRbBuglyDebugEnable.setChecked(true);
                } else {
                    mRbBuglyDebugDisable.setChecked(true);
                }
                mTvUmengKey.setText(ChannelUtil.getMetaDataString(getActivity(), "UMENG_APPKEY"));
                mTvUmengChannel.setText(ChannelUtil.getMetaDataString(getActivity(), "UMENG_CHANNEL"));
                break;
            // Discards unsaved edits by reloading the stored values into every field.
            case R.id.btn_build_config_cancel:
                loadConfig();
                break;
            // Each editable field is saved under its own key. The app-version field is not saved,
            // and loadConfig always recomputes it.
            case R.id.btn_build_config_submit:
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_CHANNEL",
                        mTvChannel.getText().toString());
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_CHANNEL_ID",
                        mTvChannelId.getText().toString());
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_BIMS_BOOT_ADDR",
                        mTvBimsBoot.getText().toString());
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_BUGLY_APP_ID",
                        mTvBuglyAppId.getText().toString());
                // The debug flag is stored as a boolean taken from whichever radio button is
                // checked.
                if (mRbBuglyDebugEnable.isChecked()) {
                    SharedPrefUtils.getInstance().saveBoolean(
                            getActivity(),
                            "PRE_BUGLY_ENABLE_DEBUG",
                            true);
                } else {
                    SharedPrefUtils.getInstance().saveBoolean(
                            getActivity(),
                            "PRE_BUGLY_ENABLE_DEBUG",
                            false);
                }
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_BUGLY_APP_CHANNEL",
                        mTvBuglyAppChannel.getText().toString());
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_UMENG_APPKEY",
                        mTvUmengKey.getText().toString());
                SharedPrefUtils.getInstance().saveString(
                        getActivity(),
                        "PRE_UMENG_CHANNEL",
                        mTvUmengChannel.getText().toString());

                // Shows a confirmation toast after all keys are written. The values are only
                // written here; no other code in this class applies them.
                ToastUtils.showToast(getActivity(), getActivity().getString(R.string.build_reboot_effect));
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buildconfig, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadConfig runs here, after onCreateView's bind has set every field it writes to.
        loadConfig();
    }

    /**
     * Reads every stored value first and then writes all the fields. Each read passes a
     * ChannelUtil value or a fixed string as the default.
     */
    private void loadConfig() {
        String channel = SharedPrefUtils.getInstance().getString3(
                getActivity(),
                "PRE_CHANNEL",
                ChannelUtil.getChannel(getActivity()));
        String channelId = SharedPrefUtils.getInstance().getString3(
                getActivity(),
                "PRE_CHANNEL_ID",
                "HLJTPTPS");
        String bimsBoot;
        if ("TPHLJ".equals("TPJS")) {
            bimsBoot = SharedPrefUtils.getInstance().getString3(
                    getActivity(),
                    "PRE_BIMS_BOOT_ADDR",
                    "https://boot-a.example:8084/");
        } else {
            bimsBoot = SharedPrefUtils.getInstance().getString3(
                    getActivity(),
                    "PRE_BIMS_BOOT_ADDR",
                    "https://boot-b.example:8084/");
        }

        String buglyAppId = SharedPrefUtils.getInstance().getString3(
                getActivity(),
                "PRE_BUGLY_APP_ID",
                ChannelUtil.getMetaDataString(getActivity(), "BUGLY_APPID"));
        // Always recomputed from ChannelUtil with no saved key, which matches submit not writing
        // one. The empty-string concatenation turns null into the text "null".
        String buglyAppVersion = "" + ChannelUtil.getMetaDataString(getActivity(), "BUGLY_APP_VERSION");
        String buglyAppChannel = SharedPrefUtils.getInstance().getString3(
                getActivity(),
                "PRE_BUGLY_APP_CHANNEL",
                ChannelUtil.getMetaDataString(getActivity(), "BUGLY_APP_CHANNEL"));

        // If no saved value is returned, the ChannelUtil boolean decides which radio button starts
        // checked.
        boolean isEnableDebug = SharedPrefUtils.getInstance().getBoolean2(
                getActivity(),
                "PRE_BUGLY_ENABLE_DEBUG",
                ChannelUtil.getMetaDataBoolean(getActivity(), "BUGLY_ENABLE_DEBUG"));

        String umengAppKey = SharedPrefUtils.getInstance().getString3(
                getActivity(),
                "PRE_UMENG_APPKEY",
                ChannelUtil.getMetaDataString(getActivity(), "UMENG_APPKEY"));

        String umengChannel = SharedPrefUtils.getInstance().getString3(
                getActivity(),
                "PRE_UMENG_CHANNEL",
                ChannelUtil.getMetaDataString(getActivity(), "UMENG_CHANNEL"));

        mTvChannel.setText(channel);
        mTvChannelId.setText(channelId);
        mTvBimsBoot.setText(bimsBoot);
        mTvBuglyAppId.setText(buglyAppId);
        mTvBuglyAppVersion.setText(buglyAppVersion);
        mTvBuglyAppChannel.setText(buglyAppChannel);
        // Exactly one of the two buttons is set checked on each load, chosen by isEnableDebug.
        if (isEnableDebug) {
            mRbBuglyDebugEnable.setChecked(true);
        } else {
            mRbBuglyDebugDisable.setChecked(true);
        }
        mTvUmengKey.setText(umengAppKey);
        mTvUmengChannel.setText(umengChannel);
    }
}
