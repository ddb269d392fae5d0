/*
 * Plain holder for twelve text values taken from one exported row. Nothing is parsed or validated,
 * and toString gives a one-line dump used for logging.
 */
package com.elsania.device.netshare;

public class ZeissExportEntity {
    /**
     * These are filled from tab-split columns of the last row: OdAl 4, OsAl 5, OdK1 6, OdK2 7,
     * OdAx 8, OsK1 9, OsK2 10, OsAx 11, OdAcd 12, OsAcd 13, OdWtw 14, OsWtw 15.
     */
    private String OdAl;
    private String OsAl;
    private String OdK1;
    private String OdK2;
    private String OdAx;
    private String OsK1;
    private String OsK2;
    private String OsAx;
    private String OdAcd;
    private String OsAcd;
    private String OdWtw;
    private String OsWtw;

    /**
     * Getters return the raw column text, keeping any spaces from the file, or null if the setter
     * was never called.
     */
    public String getOdAl() {
        return OdAl;
    }

    public void setOdAl(String odAl) {
        OdAl = odAl;
    }

    public String getOsAl() {
        return OsAl;
    }

    public void setOsAl(String osAl) {
        OsAl = osAl;
    }

    public String getOdK1() {
        return OdK1;
    }

    public void setOdK1(String odK1) {
        OdK1 = odK1;
    }

    public String getOdK2() {
        return OdK2;
    }

    public void setOdK2(String odK2) {
        OdK2 = odK2;
    }

    public String getOdAx() {
        return OdAx;
    }

    public void setOdAx(String odAx) {
        OdAx = odAx;
    }

    public String getOsK1() {
        return OsK1;
    }

    public void setOsK1(String osK1) {
        OsK1 = osK1;
    }

    public String getOsK2() {
        return OsK2;
    }

    public void setOsK2(String osK2) {
        OsK2 = osK2;
    }

    public String getOsAx() {
        return OsAx;
    }

    public void setOsAx(String osAx) {
        OsAx = osAx;
    }

    public String getOdAcd() {
        return OdAcd;
    }

    public void setOdAcd(String odAcd) {
        OdAcd = odAcd;
    }

    public String getOsAcd() {
        return OsAcd;
    }

    public void setOsAcd(String osAcd) {
        OsAcd = osAcd;
    }

    public String getOdWtw() {
        return OdWtw;
    }

    public void setOdWtw(String odWtw) {
        OdWtw = odWtw;
    }

    public String getOsWtw() {
        return OsWtw;
    }

    public void setOsWtw(String osWtw) {
        OsWtw = osWtw;
    }

    /**
     * Every field is listed in declaration order, and a null prints as the word null; changing
     * this format changes the logged line.
     */
    @Override
    public String toString() {
        return "ZeissExportEntity{" +
                "OdAl='" + OdAl + '\'' +
                ", OsAl='" + OsAl + '\'' +
                ", OdK1='" + OdK1 + '\'' +
                ", OdK2='" + OdK2 + '\'' +
                ", OdAx='" + OdAx + '\'' +
                ", OsK1='" + OsK1 + '\'' +
                ", OsK2='" + OsK2 + '\'' +
                ", OsAx='" + OsAx + '\'' +
                ", OdAcd='" + OdAcd + '\'' +
                ", OsAcd='" + OsAcd + '\'' +
                ", OdWtw='" + OdWtw + '\'' +
                ", OsWtw='" + OsWtw + '\'' +
                '}';
    }
}
