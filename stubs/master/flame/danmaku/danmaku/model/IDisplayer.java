/*
 * Stand-in for DanmakuFlameMaster (com.github.ctiao:DanmakuFlameMaster, not served by Maven
 * Central): IDisplayer, what the parser needs to know of the screen.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
