package com.zalritix.videoplus.client.core.bean;

/**
 * Data of the switch-mode package list (IDmsApi.getSwitchModeList).
 */
public class ModePackageBean {
}
