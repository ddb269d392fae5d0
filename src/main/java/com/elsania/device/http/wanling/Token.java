/*
 * Token builds a name:password string and an expiry date one calendar year after construction,
 * formatted yyyy-MM-dd.
 */
package com.elsania.device.http.wanling;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Token {

    private String TokenStr;
    private String Expire;

    public Token(String name, String pw) {

        // Joins with a colon, e.g. name test and pw 123 give test:123.
        TokenStr = name + ":" + pw;
        Calendar calendar=Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) + 1;
        // Sets the year rather than adding to it, so on 29 February the lenient Calendar rolls the
        // date to 1 March.
        calendar.set(Calendar.YEAR, year);
        Date date=calendar.getTime();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Expire = dateFormat.format(date);
    }

    public String getTokenStr() {
        return TokenStr;
    }

    public void setTokenStr(String value) {
        this.TokenStr = value;
    }

    public String getExpire() {
        return Expire;
    }

    public void setExpire(String value) {
        this.Expire = value;
    }

}
