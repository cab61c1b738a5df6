package com.ralderex.clarosports.streaming.entities;

/**
 * Subscription of one number: status "1" is active, access "PG", "P" or "G" (matches, goals).
 */
public class InfoLoginFutbolClaro {
    private String status;
    private String access;
    private String msisdn;

    public String getStatus() {
        return status;
    }

    public String getAccess() {
        return access;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
