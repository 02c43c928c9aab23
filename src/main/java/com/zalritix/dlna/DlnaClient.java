/*
 * Lazily created singleton that holds the two service handles that DlnaManager's connection
 * callbacks fill in. One is the renderer binder, whose outer service's selectedDevice is the
 * current target. The other is the AndroidUpnpService. Playback calls read the target through
 * getDevice and send actions through getControlPoint, so both handles must be bound first.
 */
package com.zalritix.dlna;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;

/**
 * DLNA客户端
 */
public class DlnaClient {

	/** 类名 */
	private static final String TAG = DlnaClient.class.getSimpleName();
	/** Content目录服务 */
	public static final ServiceType CONTENT_DIRECTORY = new UDAServiceType("ContentDirectory");
	/** AV传输服务 */
	public static final ServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
	/** Rendering控制服务 */
	public static final ServiceType RENDERING_CONTROL = new UDAServiceType("RenderingControl");

	// 搜索时指定的设备类型
	DeviceType deviceType = new UDADeviceType("MediaRenderer");
	// 绑定SystemService后得到的Binder对象
	public SystemService.LocalBinder rendererService;
	// 绑定MyAndroidUpnpServiceImpl后得到的对象
	public AndroidUpnpService upnpService = null;
	/** 单例对象 */
	private static DlnaClient instance = null;

	/**
	 * 获取当前已经获取到的DLNA设备的Device对象，主要用于获取已经获取到的DLNA的URL。
	 * 
	 * @return 返回当前已经获取到的DLNA设备的Device对象，如果为null说明当前无DLNA设备
	 * @see DlnaManager#getDeviceUrl()
	 */
	public final Device getDevice() {
		// rendererService is null until the SystemService binding connects, and is null again
		// after a disconnect or stop.
		if (rendererService == null) {
			return null;
		} else {
			return rendererService.outer.selectedDevice;
		}

	}

	private DlnaClient()
	{
		rendererService = null;
		upnpService = null;
	}

	/**
	 * 获取实例
	 * 
	 * @return 唯一的DlnaClient的实例
	 */
	public static DlnaClient getInstance() {
		if (instance == null) {
			instance = new DlnaClient();
		}
		return instance;
	}

	/**
	 * 获取DLNA的控制点
	 * 
	 * @return ControlPoint对象
	 */
	public final ControlPoint getControlPoint() {
		// upnpService is null until the UPnP service binds and after stop or a disconnect, so a
		// call made then throws NullPointerException.
		return upnpService.getControlPoint();
	}
}
