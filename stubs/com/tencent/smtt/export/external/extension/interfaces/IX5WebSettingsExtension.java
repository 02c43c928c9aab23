/*
 * Stand-in for the Tencent X5 browser SDK (TBS, package com.tencent.smtt; not served by Maven
 * Central): IX5WebSettingsExtension, the settings only the X5 core has (none here: the system
 * WebView core answers null for it, as X5 does when its core is not loaded).
 */
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
    void setPageCacheCapacity(int capacity);
}
