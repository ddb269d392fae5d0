// Stand-in for SimpleScanner (cn.szx.simplescanner.zbar.IViewFinder), not served by any registry: the frame
// drawn over the camera preview. When it is a View, ZBarScannerView lays it over the preview.
package cn.szx.simplescanner.zbar;

public interface IViewFinder {
}
