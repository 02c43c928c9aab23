/*
 * Static helpers that turn a home-page widget's data into visible header state and into navigation
 * when a widget or one of its items is tapped. setTitleText and bindAction set up a widget's
 * header views from a HomeBean.DetailDatasBean. openContent handles a tap on one item: it picks a
 * web page, a product order screen or a play detail screen from the item's action type, and it
 * reports a click event. No state is kept between calls, and every method works only on the bean
 * it is given. ListGridAdapter works out the item's absolute index in the widget's contents and
 * passes it to openContent.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.home.ui.HomePageFragment;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.order.ui.ProductOrderCpActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hadoop.EventReporter;

import java.util.List;

public final class HomeActionNavigator {

    /**
     * Hides the view when the title is empty or is the literal text "null" in any letter case, so
     * "NULL" also hides it. Visibility is set in both branches, so a reused view never keeps the
     * state left by an earlier bean.
     */
    public static void setTitleText(TextView textView, final HomeBean.DetailDatasBean bean) {
        if (TextUtils.isEmpty(bean.getTitle()) || "null".equalsIgnoreCase(bean.getTitle())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(bean.getTitle());
        }
    }

    /**
     * An action type of "none" hides the more view. Any other value shows it with a listener. On
     * click, "web" opens WebViewActivity with the action url and "category" opens
     * VodProgramActivity. Any other action type does nothing when tapped.
     */
    public static void bindAction(final Context context, final String catgName, View moreImageView, final HomeBean.DetailDatasBean bean, final BaseFragment fragment) {
        if ("none".equals(bean.getActionType())) {
            moreImageView.setVisibility(View.GONE);
        } else {
            moreImageView.setVisibility(View.VISIBLE);
            moreImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action type is read again when the click happens, so the branch follows
                    // the bean's value at tap time, not at bind time.
                    String actionType = bean.getActionType();
                    if ("web".equals(actionType)) {
                        String actionUrl = bean.getActionUrl();
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("actionUrl", actionUrl);
                        context.startActivity(intent);
                    } else if ("category".equals(actionType)) { //跳转到栏目
                        String actionUrl = bean.getActionUrl();
                        Intent intent = new Intent(context, VodProgramActivity.class);
                        intent.putExtra("catgName", catgName);//栏目名称
                        intent.putExtra("subcatgId", actionUrl);//二级类型id
                        intent.putExtra("first_nav", "");
                        intent.putExtra("sec_nav", "更多");
                        context.startActivity(intent);
                        // This report passes an empty url and position -1 for the whole widget,
                        // unlike the per-item reports in openContent, which pass index + 1.
                        EventReporter.reportClick(fragment, "", bean.getId(), 2, -1);
                    }
                }
            });
        }
    }

    /**
     * index is the absolute position in bean.getContents(), not a position within a page. A
     * negative index returns at once. A null contents list or an index past its end does nothing.
     * The action types "inner", "outter" and "channel" each choose a screen, and any other type is
     * ignored.
     */
    public static void openContent(final BaseFragment fragment, final HomeBean.DetailDatasBean bean, int index, String fromPage) {
        if (index < 0) return;
        // Only a HomePageFragment supplies a tab id. Tab "12" becomes "DMS_12", while other
        // fragments or an empty tab id give "". The result is passed to PlayDetailActivity.start.
        String dms = fragment instanceof HomePageFragment ? ((HomePageFragment) fragment).tabId : "";
        if (!TextUtils.isEmpty(dms)) {
            dms = "DMS_" + dms;
        }
        Context context = fragment.getContext();
        List<HomeBean.DetailDatasBean.ContentsBean> contents = bean.getContents();
        if (contents != null && index < contents.size()) {
            if (contents.get(index).getActionType().equals("inner")) {
                String productID = contents.get(index).getProgramSeriesId();
                // When the item has no program series id, its action url is used as the id.
                if (TextUtils.isEmpty(productID)) {
                    productID = contents.get(index).getActionUrl();
                }

                String cpType = contents.get(index).getCpType();
                // A non-empty cpType sends the user to the product order screen with the id under
                // "ProgramSetId". No click event is reported on that path, unlike the play branch
                // below.
                if (!TextUtils.isEmpty(cpType)) {
                    Intent intent = new Intent(context, ProductOrderCpActivity.class);
                    intent.putExtra("ProgramSetId", productID);
                    context.startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    PlayData playData = new PlayData();
                    playData.setVideoType("vod");
                    playData.setProgramSetId(productID);
                    bundle.putSerializable("PlayData", playData);
                    PlayDetailActivity.start(context, bundle, "首页", fromPage, dms, contents.get(index).getTitle());

                    String widgetId = bean.getId();
                    EventBean.Click click = new EventBean.Click();
                    click.cid = productID;
                    click.pid = "";
                    click.uuid = "";
                    // The widget id joins the page name, the widget id, the constant "1" and the
                    // 1-based item position with dots. For example, page "home", widget "w7" and
                    // index 2 give "home.w7.1.3".
                    click.widget_id = fragment.getPageName() + "." + widgetId + ".1." + (index + 1);
                    EventReporter.reportEvent("click", click);
                }
            } else if (contents.get(index).getActionType().equals("outter")) {
                // External items open WebViewActivity with the url plus the title, subtitle,
                // thumbnail url and dictionary key. The click is then reported with type 4 and the
                // 1-based position.
                String actionUrl = contents.get(index).getActionUrl();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("actionUrl", actionUrl);
                intent.putExtra("actionTitle", contents.get(index).getTitle());
                intent.putExtra("actionDesc", contents.get(index).getSubTitle());
                intent.putExtra("actionThumb", contents.get(index).getResourceUrl());
                intent.putExtra("dictionaryKey", contents.get(index).getDictionaryKey());
                context.startActivity(intent);
                EventReporter.reportClick(fragment, actionUrl, bean.getId(), 4, index + 1);
            } else if (contents.get(index).getActionType().equals("channel")) {
                // Channel items play live video chosen by channel uuid. Their click event carries
                // that uuid and leaves the content id empty, the reverse of the vod branch.
                Bundle bundle = new Bundle();
                PlayData playData = new PlayData();
                playData.setVideoType("live");
                playData.setUuid(contents.get(index).getChannelUuid());
                bundle.putSerializable("PlayData", playData);
                PlayDetailActivity.start(context, bundle, "首页", fromPage, dms, contents.get(index).getTitle());

                String liveUUID = playData.getUuid();
                String widgetId = bean.getId();
                EventBean.Click click = new EventBean.Click();
                click.cid = "";
                click.pid = "";
                click.uuid = liveUUID;
                click.widget_id = fragment.getPageName() + "." + widgetId + ".1." + (index + 1);
                EventReporter.reportEvent("click", click);
            }
        }
    }
}
