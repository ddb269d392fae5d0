/*
 * Request body that XsgHttpCenter serialises with Gson and POSTs to the device: pupil distance,
 * naked and corrected vision for each eye, a scode value, and the phone's Wi-Fi IP and local
 * server port.
 */
package com.elsania.device.http.xsg;

public class ReqVisionData {
   /**
    * Gson uses field names as JSON keys, so renaming a field changes the key the device receives,
    * e.g. naked_vision_l.
    */
   private String pd;
   private String naked_vision_l;
   private String naked_vision_r;
   private String corrected_vision_l;
   private String corrected_vision_r;
   private String scode;
   private String ip;
   private String port;
    /**
     * Leaves every field null.
     */
    public ReqVisionData() {

    }

    /**
     * Leaves ip and port null; startXsgWithVisionData fills them in just before sending.
     */
    public ReqVisionData(String pd, String naked_vision_l, String naked_vision_r, String corrected_vision_l, String corrected_vision_r, String scode) {
        this.pd = pd;
        this.naked_vision_l = naked_vision_l;
        this.naked_vision_r = naked_vision_r;
        this.corrected_vision_l = corrected_vision_l;
        this.corrected_vision_r = corrected_vision_r;
        this.scode = scode;

    }

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getNaked_vision_l() {
        return naked_vision_l;
    }

    public void setNaked_vision_l(String naked_vision_l) {
        this.naked_vision_l = naked_vision_l;
    }

    public String getNaked_vision_r() {
        return naked_vision_r;
    }

    public void setNaked_vision_r(String naked_vision_r) {
        this.naked_vision_r = naked_vision_r;
    }

    public String getCorrected_vision_l() {
        return corrected_vision_l;
    }

    public void setCorrected_vision_l(String corrected_vision_l) {
        this.corrected_vision_l = corrected_vision_l;
    }

    public String getCorrected_vision_r() {
        return corrected_vision_r;
    }

    public void setCorrected_vision_r(String corrected_vision_r) {
        this.corrected_vision_r = corrected_vision_r;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
