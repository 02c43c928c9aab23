/*
 * Debug screen that starts playback of a program typed in by hand. A radio group picks on-demand
 * or live, and the label above the input changes to match. The submit click packs the typed text
 * into a PlayData and opens PlayDetailActivity. Views are bound through ButterKnife in onCreate.
 * The click handler reads the radio buttons' checked state at click time instead of keeping its
 * own copy.
 */
package com.zalritix.videoplus.client.core.view.log.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;

public class DebugMediaActivity extends BaseActivity {
    @BindView(R.id.rg_media_debug_type)
    RadioGroup mRgMediaDebugType;
    @BindView(R.id.media_debug_content_type)
    TextView mContentType;
    @BindView(R.id.rb_media_debug_type_vod)
    RadioButton mRbMediaDebugTypeVod;
    @BindView(R.id.rb_media_debug_type_live)
    RadioButton mRbMediaDebugTypeLive;
    @BindView(R.id.tv_media_debug_program_set)
    TextView mTvProgramSet;
    @BindView(R.id.tv_media_debug_program_uuid)
    TextView mTvProgramUuid;
    @BindView(R.id.tv_media_debug_program_id)
    TextView mTvProgramId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_media);
        ButterKnife.bind(this);
        // The listener only relabels the input. The chosen type is read again from the radio
        // buttons on submit, so no state is shared between this listener and onClick.
        mRgMediaDebugType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.rb_media_debug_type_vod) {
                    mContentType.setText(getString(R.string.media_debug_program_set));
                } else if (checkedId == R.id.rb_media_debug_type_live) {
                    mContentType.setText(getString(R.string.media_debug_program_channel));
                }
            }
        });
    }

    @OnClick({R.id.btn_media_debug_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_media_debug_submit :
                // The same text view feeds a different PlayData field for each type: the program
                // set id for vod and the uuid for live. If neither radio button is checked,
                // nothing is started.
                Bundle bundle = new Bundle();
                PlayData data = new PlayData();
                if (mRbMediaDebugTypeVod.isChecked()) {
                    data.setProgramSetId(mTvProgramSet.getText().toString());
                    data.setVideoType("vod");
                    // The key "PlayData" is what the receiving side must use to read the object
                    // back. putSerializable only accepts PlayData because it is Serializable.
                    bundle.putSerializable("PlayData", data);
                    // The second argument is a fixed label chosen per type; the last two are
                    // passed empty.
                    PlayDetailActivity.start(this, bundle, "点播", "", "");
                } else if (mRbMediaDebugTypeLive.isChecked()) {
                    data.setUuid(mTvProgramSet.getText().toString());
                    data.setVideoType("live");
                    bundle.putSerializable("PlayData", data);
                    PlayDetailActivity.start(this, bundle, "电视", "", "");
                }
                break;
        }
    }
}
