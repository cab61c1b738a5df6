/*
 * One preview entry for a match. The information fragment shows only the comment text, one row per
 * entry; the two ids are not read there.
 */
package com.ralderex.clarosports.DetalleMatch.Info.Entities;

public class PreviaInfo {
    private int event_id;
    private String match_id;
    private String comment;

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
