/*
 * Pairs a machine name, set in the only constructor, with a connection flag that starts false
 * until setConnected(true) is called; toString prints both.
 */
package com.elsania.eyehealth.common.entity;

public class MachineEntity {
    String machineName;  //设备名字
    boolean isConnected;//是否连接

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * The fields are package-private, so classes in this package can read or change them without
     * going through these accessors.
     */
    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public MachineEntity(String machineName) {
        this.machineName = machineName;
    }

    @Override
    public String toString() {
        return "MachineEntity{" +
                "machineName='" + machineName + '\'' +
                ", isConnected=" + isConnected +
                '}';
    }
}
