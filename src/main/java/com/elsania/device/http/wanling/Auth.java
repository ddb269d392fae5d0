/*
 * Auth holds five strings, Name, Pwd, Type, DevType and DevCode, each with a plain getter and
 * setter that store and return the value without checks.
 */
package com.elsania.device.http.wanling;

public class Auth {
    
    /**
     * The fields keep capitalized names and have no initial values, so each stays null until its
     * setter runs.
     */
    private String Name;
    private String Pwd;
    private String Type;
    private String DevType;
    private String DevCode;
    
    public String getName(){
        return this.Name; 
    }
    
    public void setName(String value) {
        this.Name = value;
    }
    
    public String getPwd(){
        return this.Pwd; 
    }
    
    public void setPwd(String value) {
        this.Pwd = value;
    }
            
    public String getType(){
        return this.Type; 
    }
    
    public void setType(String value) {
        this.Type = value;
    }
    
    public String getDevType(){
        return this.DevType; 
    }
    
    public void setDevType(String value) {
        this.DevType = value;
    }
    
    public String getDevCode(){
        return this.DevCode; 
    }
    
    public void setDevCode(String value) {
        this.DevCode = value;
    }
}
