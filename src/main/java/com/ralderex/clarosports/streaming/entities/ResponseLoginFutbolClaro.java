package com.ralderex.clarosports.streaming.entities;

import java.util.List;

/**
 * Answer of the subscription check.
 */
public class ResponseLoginFutbolClaro {
    private int errorCode;
    private String statusMessage;
    private List<InfoLoginFutbolClaro> info;

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public List<InfoLoginFutbolClaro> getInfo() {
        return info;
    }
}
