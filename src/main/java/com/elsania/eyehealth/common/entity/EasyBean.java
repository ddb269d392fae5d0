package com.elsania.eyehealth.common.entity;

import java.util.List;

/**
 * Small body/data bean of the plan calls: sent as the login body (username, password) and read
 * back as upload/plan-status data (errorCards, status).
 */
public class EasyBean {

    private String username;

    private String password;

    /**
     * Student cards whose records the server rejected.
     */
    private List<String> errorCards;

    /**
     * Plan status; 2 makes the home screen ask to finish or continue the plan.
     */
    private int status;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getErrorCards() {
        return errorCards;
    }

    public int getStatus() {
        return status;
    }
}
