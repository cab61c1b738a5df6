/*
 * Mutable holder for a login request's event and msisdn, built with the no-argument constructor
 * and filled through setters; both fields stay null until set.
 */
package com.ralderex.clarosports.Utils.Entities;

public class RequestLoginBody {

    private String event;

    public RequestLoginBody() {
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    private String msisdn;
}
