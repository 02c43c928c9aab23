/*
 * Contract for a video cell: it takes layout info and cell data, exposes its view and id, and
 * handles pause, resume and destroy.
 */
package com.valvirex.module.call.video;

import android.view.View;

import com.valvirex.module.call.data.LayoutInfo;
import com.valvirex.module.call.video.layout.CellData;

public interface IVideoCell {

    void setLayoutInfo(LayoutInfo layoutInfo);

    void setLayoutData(CellData data);

    CellData getLayoutData();

    void onPause();

    void onResume();

    void onDestroy();

    int getViewId();

    View getCellLayout();
}
