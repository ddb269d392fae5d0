package com.elsania.device.tcp.model;

/**
 * Reply of TCPCenter's /vision/user endpoint: code (0 found), msg and the student.
 */
public class HttpModel {

    private int code;

    private String msg;

    private Student data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Student data) {
        this.data = data;
    }
}
