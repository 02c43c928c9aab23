/*
 * A tip dialog that the user cannot cancel, with a title, a message and optional positive and
 * negative buttons. The setters store text, flags and listeners in fields. onCreate runs on the
 * first show, builds the layout and copies those fields into the views; the title and tip setters
 * also update the views directly once they exist. When the button row is hidden, show() schedules
 * a dismiss two seconds later, and each dismiss() call reports through the registered
 * DismissCallback.
 */
package com.galtetia.bj.calllib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtetia.bj.calllib.R;

public class GeneralTipDialog extends Dialog {
	private TextView mTitle;
	private TextView mTip;
	private Button   mOk;
	private Button   mCancel;
	private String mOkHint = null;
	private String mCancelHint = null;
	private LinearLayout mOptsLay = null;
	private boolean mOptsBtnDisable = false;
	private View mViewLine;
	
	private DismissCallback dismissCallback = null;
	/**
	 * This handler is bound to the Looper of the thread that constructs the dialog, so the dialog
	 * must be built on a looper thread such as the main thread.
	 */
	private Handler mHanlder = new Handler();
	
	/**
	 * title and tip keep the latest text so that onCreate can apply text set before the views
	 * exist; an empty value leaves the layout's own text.
	 */
	private String title = null;
	private String tip = null;
	
	private boolean isCancelButton = false;
	
	public interface DismissCallback {
		public void dismissed();
	}

	public GeneralTipDialog(Context context) {
		super(context);
		
		// The back key and outside touches do not close the dialog, so closing is left to code
		// that calls dismiss().
		setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because window features cannot be requested once
		// content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zalritix_dialog_general_tip);
		

		mTitle = (TextView) findViewById(R.id.title);
		mTip = (TextView) findViewById(R.id.tip);
		mOk = (Button) findViewById(R.id.subscribe);
		mCancel = (Button) findViewById(R.id.cancel);
		mOptsLay = (LinearLayout) findViewById(R.id.opts_lay);
		mViewLine = (View) findViewById(R.id.view_line);
		
		// Visibility is decided only here, so flags set after onCreate has run are not applied.
		if (mOptsBtnDisable) {
			mOptsLay.setVisibility(View.GONE);
		} else {
			mOptsLay.setVisibility(View.VISIBLE);
		}
		
		if(isCancelButton){
			mCancel.setVisibility(View.GONE);
		}else{
			mCancel.setVisibility(View.VISIBLE);
		}

		// A hint set before this point replaces the layout's default button text; the setters have
		// already dropped empty values.
		if (mOkHint != null && mOkHint.length() > 0) {
			mOk.setText(mOkHint);
		}
		
		if (mCancelHint != null && mCancelHint.length() > 0) {
			mCancel.setText(mCancelHint);
		}
		
		if(!TextUtils.isEmpty(title)){
			mTitle.setText(title);
		}
			
		if(!TextUtils.isEmpty(tip))
			mTip.setText(tip);
		
		// Clicks only forward to the listeners; neither button closes the dialog unless its
		// listener calls dismiss().
		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOkListener != null)
					mOkListener.onClick(v);
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mCancelListener != null)
					mCancelListener.onClick(v);
			}
		});
	}
	
	/**
	 * 
	 * displays dialog title
	 * 
	 * @param title
	 */
	public void setDialogTitle(String title) {
		this.title = title;
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}
	
	/**
	 * displays dialog title
	 * 
	 * @param title
	 */
	public void setDialogTitle(int title) {
		// The resolved string is stored for onCreate, while an existing view is set straight from
		// the resource id.
		this.title = (String) getContext().getText(title);
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}
	
	/**
	 * This hides the title and the divider; both views are assigned in onCreate, so call it only
	 * after the dialog has been shown.
	 */
	public void disMiss() {
		 mTitle.setVisibility(View.GONE);
		 mViewLine.setVisibility(View.GONE);
	}
	
	/**
	 * displays dialog tip
	 * 
	 * @param tip
	 */
	public void setDialogTip(String tip) {
		this.tip = tip;
		if (mTip != null) {
			mTip.setText(tip);
		}
	}
	
	/**
	 * displays dialog tip
	 * 
	 * @param tip
	 */
	public void setDialogTip(int tip) {
		this.tip = (String) getContext().getText(tip);
		if (mTip != null) {
			mTip.setText(tip);
		}
	}
	
	public void dismissCallback(DismissCallback dismissCallback) {
		this.dismissCallback = dismissCallback;
	}
	
	/**
	 * set positive button text string
	 * @param oktext
	 */
	public void setPositiveText(String oktext) {
		// Null or empty text is ignored and the previous or layout text is kept; the value reaches
		// the button only in onCreate.
		if (oktext != null 
				&& oktext.length() > 0) {
			mOkHint = oktext;
		}
	}
	
	/**
	 * set negative button text string
	 * @param canceltext
	 */
	public void setNegativeText(String canceltext) {
		if (canceltext != null 
				&& canceltext.length() > 0) {
			mCancelHint = canceltext;
		}
	}
	
	/**
	 * disable the positive button and negative button
	 * 
	 * @param disable
	 */
	public void disableOptBtn(boolean disable) {
		mOptsBtnDisable = disable;
	}
	
	/**
	 * disable cancel button
	 * @param disable
	 */
	public void disableCancelButton(boolean disable) {
		// Passing true hides only the cancel button, and the positive button stays.
		isCancelButton = disable;
	}
	
	private android.view.View.OnClickListener mOkListener = null;
	private android.view.View.OnClickListener mCancelListener = null;
	
	public void setOnPositiveListener(android.view.View.OnClickListener okListener) {
		mOkListener = okListener;
	}
	
	public void setOnNegativeListener(android.view.View.OnClickListener cancelListener) {
		mCancelListener = cancelListener;
	}
	
	@Override
	public void show() {
		// super.show() creates the dialog first, so mOptsLay is set and already reflects
		// disableOptBtn when it is checked below.
		super.show();
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// without buttons the dialog closes itself after a short delay
		if (mOptsLay != null && !mOptsLay.isShown()) {
			mHanlder.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismiss();
				}
			}, 2*1000);
		}
	}
	
	@Override
	public void dismiss() {
		// The callback runs after the window is gone, on every dismiss() call, including the
		// automatic one.
		super.dismiss();
		
		if (dismissCallback != null) {
			dismissCallback.dismissed();
		}
	}
}
