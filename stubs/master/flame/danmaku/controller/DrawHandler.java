/*
 * Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not served by Maven
 * Central): DrawHandler; only its Callback is used, which the DanmakuView calls.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DrawHandler {

    public interface Callback {
        void prepared();

        void danmakuShown(BaseDanmaku danmaku);
    }
}
