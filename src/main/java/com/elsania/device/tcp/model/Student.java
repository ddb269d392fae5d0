/*
 * Plain holder that pairs a name with a user id. Both fields are public, default to empty strings,
 * and toString prints them for logs.
 */
package com.elsania.device.tcp.model;

public class Student {

    public String name = "";//名称
    public String userid = "";

    public Student(String name, String userid) {
        this.name = name;
        this.userid = userid;
    }

    public Student() {
    }

    @Override
    public String toString() {
        return "Student{" +
                "name='" + name + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
