/*
 * Tracks wired headset, Bluetooth SCO and A2DP connection state from system broadcasts and reports
 * changes to a single listener. setBluetoothOn records the requested SCO state and drives
 * AudioManager. The receiver reapplies that request on every SCO update, because SCO connects
 * asynchronously. register must be called for any state flags to update. Bluetooth notifications
 * are reported only when the other Bluetooth path is not connected.
 */
package vulture.module.audio;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;

/**
 * Manage bluetooth adapter, it will
 * 1. make sure bluetooth voip connected and turn it on;
 * 2. listen bluetooth state change and post message.
 */

public class HeadsetManager
{
	public static final int HEADSET_CHANGED = 0;
	public static final int BLUETOOTH_CHANGED = 1;

	private static final String TAG = "HeadsetManager";
	/**
	 * Single shared instance created lazily on the first getInstance call; later calls ignore
	 * their context argument.
	 */
	private static HeadsetManager mInstance;
	private Context mContext;
	private HeadsetChangeListener mHeadsetChangesListener;
	private AudioManager mAudioManager;
	private boolean mIsWiredHeadsetConnected = false;
	private boolean mIsBluetoothConnected = false;
	private boolean mIsBluetoothA2DPConnected = false;
	private boolean mTargetBluetoothOn = false;

	private BluetoothAdapter mBluetoothAdapter;

	private HeadsetManager(Context context)
	{
		mContext = context;
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (null == mBluetoothAdapter) // 判断系统是否支持蓝牙
		{
			try
			{
				// getDefaultAdapter returns null on devices without Bluetooth, so every adapter
				// use below checks for null.
				mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			catch (RuntimeException e)
			{
				L.w(TAG, "BluetoothManager.getInstance: get default bluetooth adapter faild, message is " + e.getMessage());
			}
		}
	}

	public static HeadsetManager getInstance(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new HeadsetManager(context);
		}

		return mInstance;
	}

	public interface HeadsetChangeListener
	{
		void onHeadsetStateChanged(int stateType, int state);
	}

	public void setBluetoothChangeListener(HeadsetChangeListener listener)
	{
		mHeadsetChangesListener = listener;
	}

	/**
	 * If the tracked SCO connection differs from the request, SCO is started or stopped. If it
	 * already matches, only the routing flag is corrected. For example, with on=true, SCO
	 * connected and isBluetoothScoOn false, it starts SCO and sets routing on.
	 */
	public void setBluetoothOn(boolean on)
	{
		L.i(TAG, "setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + mIsBluetoothConnected +
				", isBluetoothScoOn = " + mAudioManager.isBluetoothScoOn());

		mTargetBluetoothOn = on;

		if (on != mIsBluetoothConnected)
		{
			if (on)
			{
				mAudioManager.startBluetoothSco();
			}
			else
			{
				mAudioManager.setBluetoothScoOn(false);
				mAudioManager.stopBluetoothSco();
			}
		}
		else
		{
			if (on != mAudioManager.isBluetoothScoOn())
			{
				if (!mAudioManager.isBluetoothScoOn())
				{
					mAudioManager.startBluetoothSco();
				}
				mAudioManager.setBluetoothScoOn(on);
			}
		}
	}

	public void register()
	{
		// One receiver handles wired plug, SCO audio state and A2DP connection broadcasts.
		IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
		filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
		filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		mContext.registerReceiver(mediaStateReceiver, filter);
	}

	public void unregister()
	{
		try
		{
			// Unregistering a receiver that was never registered throws, so the exception is
			// logged and ignored.
			mContext.unregisterReceiver(mediaStateReceiver);
		}
		catch (Exception e)
		{
			L.w(TAG, "BluetoothManager.unregister: unregister receiver faild, message is " + e.getMessage());
		}
	}

	public boolean isWiredHeadsetConnected()
	{
		return mIsWiredHeadsetConnected;
	}

	public boolean isBTHeadsetConnected()
	{
		if (mBluetoothAdapter != null)
		{
			// Queries the adapter's HEADSET profile each time instead of the cached SCO flag, so
			// it reflects the live profile connection.
			return mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) ==
					BluetoothProfile.STATE_CONNECTED;
		}
		else
		{
			return false;
		}
	}

	public boolean isBTA2DPConnected()
	{
		if (mBluetoothAdapter != null)
		{
			return mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) ==
					BluetoothProfile.STATE_CONNECTED;
		}
		else
		{
			return false;
		}
	}

	private BroadcastReceiver mediaStateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();

			L.i(TAG, "Headset action:" + action);

			if (action.equals(AudioManager.ACTION_HEADSET_PLUG))
			{
				int state = intent.getIntExtra("state", 0);
				String name = intent.getStringExtra("name");

				L.i(TAG, "wired headset state:" + state + ", name:" + name);

				// Any state other than 1 counts as unplugged; the listener receives the raw state
				// value.
				if (state == 1)
				{
					mIsWiredHeadsetConnected = true;
				}
				else
				{
					mIsWiredHeadsetConnected = false;
				}

				if (mHeadsetChangesListener != null)
				{
					mHeadsetChangesListener.onHeadsetStateChanged(HEADSET_CHANGED, state);
				}
			}
			else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
			{
				int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

				L.i(TAG, "bluetooth state: " + state + ", mTargetBluetoothOn: " + mTargetBluetoothOn);
				// Reapplying the target on each update keeps routing matching the last
				// setBluetoothOn request once the link changes.
				mAudioManager.setBluetoothScoOn(mTargetBluetoothOn);
				
				// Only 1 (connected) and 0 (disconnected) change the flag or notify; other states,
				// such as connecting or the -1 default, are ignored.
				if (state == 1)
				{
					mIsBluetoothConnected = true;
				}
				else if (state == 0)
				{
					mIsBluetoothConnected = false;
				}
				if ((mHeadsetChangesListener != null) && (!mIsBluetoothA2DPConnected) &&
						((state == 1) || (state == 0)))
				{
					// The state passed here uses SCO audio values, while the A2DP branch passes
					// BluetoothProfile values under the same BLUETOOTH_CHANGED type.
					mHeadsetChangesListener.onHeadsetStateChanged(BLUETOOTH_CHANGED, state);
				}
			}
			else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED))
			{
				int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
				L.i(TAG, "bluetooth a2dp state: " + state);

				if (state == BluetoothProfile.STATE_CONNECTED)
				{
					mIsBluetoothA2DPConnected = true;
				}
				else if (state == BluetoothProfile.STATE_DISCONNECTED)
				{
					mIsBluetoothA2DPConnected = false;
				}
				// A2DP changes are not reported while SCO is connected, the counterpart of the
				// check in the SCO branch.
				if ((mHeadsetChangesListener != null) && (!mIsBluetoothConnected) &&
						((state == BluetoothProfile.STATE_CONNECTED) ||
								(state == BluetoothProfile.STATE_DISCONNECTED)))
				{
					mHeadsetChangesListener.onHeadsetStateChanged(BLUETOOTH_CHANGED, state);
				}
			}
		}
	};
}
