// Stand-in for zbar QrManager. The camera scanner is a device not rebuilt here: startScan() waits for a
// result, and whatever stands in for the camera hands the read text to scanned(), which answers the
// waiting callback once.
package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig config;
    private OnScanResultCallback callback;

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        this.callback = callback;
    }

    // 扫描器读到内容
    public void scanned(String content) {
        OnScanResultCallback c = callback;
        callback = null;
        if (c != null) c.onScanSuccess(new ScanResult(content));
    }
}
