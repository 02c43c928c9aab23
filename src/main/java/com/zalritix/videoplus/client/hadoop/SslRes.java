package com.zalritix.videoplus.client.hadoop;

/*
 * 外置模块的资源ID
 */
public final class SslRes {
    public static final class Id {
        public static final int ystenssl = R.raw.ystenssl;
    }
}
