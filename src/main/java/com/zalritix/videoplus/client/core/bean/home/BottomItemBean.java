package com.zalritix.videoplus.client.core.bean.home;

/**
 * 底部导航项; isDefault is "1" for the default tab.
 */
public class BottomItemBean {

    private String tabbarId;
    private String name;
    private String type;
    private String actionUrl;
    private String icon;
    private String iconSelect;
    private String isDefault;

    public BottomItemBean(String tabbarId, String name, String type, String actionUrl, String icon, String iconSelect, String isDefault) {
        this.tabbarId = tabbarId;
        this.name = name;
        this.type = type;
        this.actionUrl = actionUrl;
        this.icon = icon;
        this.iconSelect = iconSelect;
        this.isDefault = isDefault;
    }

    public BottomItemBean() {
    }

    public String getTabbarId() {
        return this.tabbarId;
    }

    public void setTabbarId(String tabbarId) {
        this.tabbarId = tabbarId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSelect() {
        return this.iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
