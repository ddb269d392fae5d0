// Stand-in for SimpleScanner (cn.szx.simplescanner.zbar.Result), not served by any registry: the text of one
// decoded bar/QR code.
package cn.szx.simplescanner.zbar;

public class Result {
    private String contents;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
