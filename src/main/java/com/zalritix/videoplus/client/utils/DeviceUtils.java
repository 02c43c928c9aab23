/*
 * Static helpers that read device and telephony identifiers, convert dp to pixels, throttle
 * repeated clicks and load the phone's contacts into friend records. The identifier getters check
 * the phone-state permission first and fall back to fixed strings when a value is unavailable, and
 * getImsi falls back to getImei. The contact reader keeps only 11-digit mobile numbers and
 * fingerprints the resulting rows with TextFormatUtils.md5. It rewrites the friend table and the
 * stored fingerprint in SharedPrefUtils only when that fingerprint changes, and records the
 * outcome under "rFriCache". The fields screenDensity and lastClickTime hold state shared by every
 * caller for the life of the process.
 */
package com.zalritix.videoplus.client.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.dao.RecFriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * @Description 设备参数类
 *         
 */
public final class DeviceUtils {

	/**
	 * Cached display density, where 0 means not yet read, so dpToPx queries the WindowManager only
	 * on its first call and reuses the value afterwards.
	 */
	private static float screenDensity = 0.0f;

	/**
	 * 获取Android系统版本
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static String getDeviceModel() {
		// Falls back to "0" when Build.MODEL is null or empty, so callers never receive an empty
		// model string.
		String deviceModel = Build.MODEL;
		if (TextUtils.isEmpty(deviceModel)) {
			deviceModel = "0";
		}
		return deviceModel;
	}

	/**
	 * 生成UUID
	 */
	public static String generateUuid() {
		// Removing the hyphens leaves the 32 hex characters of a random UUID.
		return UUID.randomUUID().toString().trim().replace("-", "");
	}

	/**
	 * 获取设备标示
	 */
	public static String getImei(Context context) {
	    String deviceId = "";
        // Without READ_PHONE_STATE the telephony call is skipped entirely and the fallback below
        // is returned.
        boolean hasPermission = PermissionUtils2.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
        if (hasPermission) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != tm) {
                deviceId = tm.getDeviceId();
            }
        }
	    // One check covers a missing permission, a missing TelephonyManager and a null or empty id
	    // alike.
	    if (TextUtils.isEmpty(deviceId)) {
	        deviceId = "000000000000000";
        }
        return deviceId;
	}
	
	public static String getImsi(Context context) {
		String subscriberId = "";
		boolean hasPermission = PermissionUtils2.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
		if (hasPermission) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				subscriberId = tm.getSubscriberId();	
			}
		}
		// When no subscriber id is available, the device id (or its fallback) is returned instead,
		// so the result is never empty.
		if (TextUtils.isEmpty(subscriberId)) {
			return getImei(context);
		}
		return subscriberId;
	}

	/**
	 * 获取MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// The fixed fallback is returned when there is no WifiManager, no connection info or an
		// empty MAC.
		WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
		if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
			return wifiInfo.getMacAddress();
		}
		return "000000000000";
	}

	/**
	 * 获取客户端版本号
	 */
	public static String getAppVersion() {
		// Constant string; it is not read from the package manifest.
		return "HLJ_6.8.0_180228";
	}
	
	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
	    // 隐藏软键盘
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
    private static long lastClickTime;
 
    /**
     * 是否是快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click is fast when it comes more than 0 and less than 1000 ms after the last accepted
        // click. Fast clicks don't move lastClickTime, so for clicks at 0, 600 and 1100 ms the 600
        // is rejected and the 1100 is accepted. The first click always passes because
        // lastClickTime starts at 0.
        if (0 < time - lastClickTime && time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /* 是否全为数字 */
    public static boolean isDigitsOnly(String str) {
        // Null or empty input returns false; otherwise matches() requires every character to be
        // 0–9.
        return TextUtils.isEmpty(str) ? false : Pattern.compile("[0-9]*")
                .matcher(str).matches();
    }

    /**
     * 检查手机是否支持此APK运行
     */
    public static boolean isSupported() {
        return true;
    }

    public static boolean isMobileNumber(String str) {
        // Exactly 11 digits, starting with 1 and then 3, 5, 7 or 8: "13812345678" matches,
        // "14812345678" does not. A null str throws NullPointerException.
        String phoneRegex = "[1][3578]\\d{9}";
        return str.matches(phoneRegex);
    }

    public static int dpToPx(Context context, int dp) {
        // The product is truncated toward zero: a density of 1.5 and 3 dp give 4.5, returned as 4.
        if (screenDensity == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
        }
        return (int) (screenDensity * dp);
    }
    
	/**
	 * 获取通讯录信息
	 */
	public static List<RecFriendBean> readPhoneContacts(Context context) {
		StringBuilder sb = new StringBuilder();
		ContentResolver cr = context.getContentResolver();
		// Queries phone-data rows with the CONTACTPRO columns, whose indexes 0–3 are read below. A
		// contact with two numbers yields two rows.
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACTPRO, null,// selection
				null, null);
		List<RecFriendBean> friList = new ArrayList<RecFriendBean>();

		// The current user's number is read once before the loop so that the user's own number can
		// be filtered out.
		String userPhoneNo = UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				RecFriendBean friendBean = new RecFriendBean();
				friendBean.setDataSource(1);// 通讯录数据
				String phoneNumber = cursor.getString(1);// phoneNumber
				if (!TextUtils.isEmpty(phoneNumber)) {
					// Spaces and hyphens are stripped before the length check, so "138 1234-5678"
					// counts as 11 digits.
					phoneNumber = phoneNumber.replaceAll(" ", "");
					if (phoneNumber.contains("-")) {
						phoneNumber = phoneNumber.replaceAll("-", "");
					}

					String validPhoneNum = "";
					// 根据电话号码规则，取最后11位数，并判断是否合法
					if (phoneNumber.length() >= 11) {
						// Keeps the last 11 characters, so "+8613812345678" becomes "13812345678".
						// Shorter numbers leave validPhoneNum empty, and it then fails
						// isMobileNumber.
						validPhoneNum = phoneNumber.substring(phoneNumber.length() - 11, phoneNumber.length());
					}

					// 过滤用户自己的手机号码、非手机号码或者不是11位的数据
					if (userPhoneNo.equals(validPhoneNum) || !isMobileNumber(validPhoneNum)
							|| validPhoneNum.length() != 11) {
						// Skipped rows add nothing to the list or to the fingerprint string.
						continue;
					}
					friendBean.setPhoneNo(validPhoneNum);
					friendBean.setName(cursor.getString(0));
					friendBean.setPinyin(PinyinUtils.getPingYin(friendBean.getName()));
					friendBean.setCustomizetype(2);// 来自于手机通讯录
					if (friendBean.getPinyin() != null && friendBean.getPinyin().length() > 0) {
						friendBean.setPinyinfirst(friendBean.getPinyin().substring(0, 1));
					}
					friendBean.setContactId(cursor.getLong(3));
					// A photo id above 0 means the contact has a photo, and the contact's content
					// URI is stored as the face image.
					if (cursor.getLong(2) > 0) {
						friendBean.setFaceImg(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
								friendBean.getContactId()).toString());
					}
				}
				// A row with an empty number reaches this point with only the data source set, and
				// it is still added and fingerprinted.
				sb.append(friendBean.toStringContent());
				friList.add(friendBean);
			}
			cursor.close();
			// 最新的通讯录如果和缓存数据（MD5值）不一致，则存进数据库
			String cacheStr = TextFormatUtils.md5(sb.toString());
			String cacheStrFormDatabase = SharedPrefUtils.getInstance().getString3(context, "rec_cache_md5", "");
			if (cacheStrFormDatabase.equals(cacheStr)) {
				// 1 records that the contacts match the cached list; the 2 below records that the
				// fingerprint changed.
				SharedPrefUtils.getInstance().saveInt(context, "rFriCache", 1);
			} else {
				// 缓存数据和最新通讯录数据有变化
				SharedPrefUtils.getInstance().saveString(context, "rec_cache_md5", cacheStr);

				RecFriendDbManager recFriendDbManager = RecFriendDbManager.getInstance();
				BuglyLog.d("RecFriListService", "recFriendList insertOrReplaceInTx()");
				// An empty list leaves the existing table untouched, although the new fingerprint
				// is still saved above.
				if (!friList.isEmpty()) {
					// deleteAll followed by insertOrReplaceInTx leaves the table holding exactly
					// the current list.
					recFriendDbManager.recFriendDao.deleteAll();
					recFriendDbManager.recFriendDao.insertOrReplaceInTx(friList);
				}

				// 标记好友缓存数据已更新
				SharedPrefUtils.getInstance().saveInt(context, "rFriCache", 2);
			}
		}
		return friList;
	}

	/**
	 * The column order fixes the cursor indexes used in readPhoneContacts; reordering it would mix
	 * up name, number, photo id and contact id.
	 */
	private static final String[] CONTACTPRO = { ContactsContract.Data.DISPLAY_NAME, // 0 display_name
			ContactsContract.CommonDataKinds.Phone.NUMBER, // 1 number
			ContactsContract.CommonDataKinds.Phone.PHOTO_ID, // 2 photo_id
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID// 3 contact_id
	};
}
