// Stand-in for zbar QrConfig: the scanner screen's settings. There is no camera scanner here, so they
// are only kept.
package cn.bertsir.zbar;

import java.util.HashMap;
import java.util.Map;

/**
 * Builder setters only store each value in the options map under a fixed key, and create returns
 * that same config. Nothing here reads the values, whereas zbar's scanner screen applies them.
 */
public class QrConfig {
    public final Map<String, Object> options = new HashMap<>();

    public static class Builder {
        private final QrConfig config = new QrConfig();

        private Builder set(String key, Object value) {
            config.options.put(key, value);
            return this;
        }

        public Builder setDesText(String s) { return set("desText", s); }
        public Builder setShowDes(boolean b) { return set("showDes", b); }
        public Builder setShowLight(boolean b) { return set("showLight", b); }
        public Builder setShowTitle(boolean b) { return set("showTitle", b); }
        public Builder setShowAlbum(boolean b) { return set("showAlbum", b); }
        public Builder setNeedCrop(boolean b) { return set("needCrop", b); }
        public Builder setCornerColor(int c) { return set("cornerColor", c); }
        public Builder setLineColor(int c) { return set("lineColor", c); }
        public Builder setLineSpeed(int s) { return set("lineSpeed", s); }
        public Builder setScanType(int t) { return set("scanType", t); }
        public Builder setScanViewType(int t) { return set("scanViewType", t); }
        public Builder setPlaySound(boolean b) { return set("playSound", b); }
        public Builder setDingPath(int p) { return set("dingPath", p); }
        public Builder setTitleText(String s) { return set("titleText", s); }
        public Builder setTitleBackgroudColor(int c) { return set("titleBackgroudColor", c); }
        public Builder setTitleTextColor(int c) { return set("titleTextColor", c); }
        public Builder setDoubleEngine(boolean b) { return set("doubleEngine", b); }

        public QrConfig create() {
            return config;
        }
    }
}
