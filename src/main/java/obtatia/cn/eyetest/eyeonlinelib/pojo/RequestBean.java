/*
 * Holds the two parts of a request, a string m and a ParamBean p, which are set and read through
 * accessors.
 */
package obtatia.cn.eyetest.eyeonlinelib.pojo;

public class RequestBean {
    private String m;

    private ParamBean p;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public ParamBean getP() {
        return p;
    }

    public void setP(ParamBean p) {
        this.p = p;
    }
}
