package com.elsania.device.http.wanling;

/**
 * Envelope of the wanling refractor's HTTP exchange: Func (Constant.FUNC), Stat (Constant.STAT)
 * and Data, a JSON text (Auth, Token, Datas). Field names are upper-case like the other wanling
 * beans.
 */
public class MLMCommunic {

    private String Func;

    private String Stat;

    private String Data;

    public String getFunc() {
        return Func;
    }

    public void setFunc(String value) {
        this.Func = value;
    }

    public void setStat(String value) {
        this.Stat = value;
    }

    public String getData() {
        return Data;
    }

    public void setData(String value) {
        this.Data = value;
    }
}
