// Stand-in for zbar ScanResult: the text a scan read.
package cn.bertsir.zbar.Qr;

public class ScanResult {
    public String content;

    public ScanResult(String content) {
        this.content = content;
    }
}
