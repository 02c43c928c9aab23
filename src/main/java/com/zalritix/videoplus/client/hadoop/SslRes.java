/*
 * Gives the raw ystenssl resource id a constant that other modules can reference.
 */
package com.zalritix.videoplus.client.hadoop;

import com.zalritix.videoplus.client.hlj.R;

/*
 * 外置模块的资源ID
 */
public final class SslRes {
    public static final class Id {
        public static final int ystenssl = R.raw.ystenssl;
    }
}
