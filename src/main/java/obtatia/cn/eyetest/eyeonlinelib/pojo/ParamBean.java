package obtatia.cn.eyetest.eyeonlinelib.pojo;

/**
 * The "p" object of a "change" packet: {"SM": screen model, "d": distance, "s": chart row}.
 */
public class ParamBean {
    private int SM;
    private int d;
    private int s;

    public int getSM() {
        return SM;
    }

    public int getD() {
        return d;
    }

    public int getS() {
        return s;
    }
}
