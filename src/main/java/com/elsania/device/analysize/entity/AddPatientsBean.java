package com.elsania.device.analysize.entity;

/**
 * Meiwo refractor command "addPatient": {"cmd":..., "body":{"pid","firstname","birthday"}}.
 */
public class AddPatientsBean {

    private String cmd;

    private BodyBean body;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        private String pid;
        private String firstname;
        private String birthday;

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }
    }
}
