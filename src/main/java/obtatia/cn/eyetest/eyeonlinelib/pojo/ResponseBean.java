package obtatia.cn.eyetest.eyeonlinelib.pojo;

/**
 * Reply packet {"m": method, "code": 1 = done, "msg": text}, sent with the "###" terminator.
 */
public class ResponseBean {
    private String m;
    private int code;
    private String msg;

    public void setM(String m) {
        this.m = m;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
