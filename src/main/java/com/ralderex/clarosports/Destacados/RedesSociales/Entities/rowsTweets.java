package com.ralderex.clarosports.Destacados.RedesSociales.Entities;

/**
 * One tweet of the social feed: author name, @user, text, date and avatar url.
 */
public class rowsTweets {
    private String userName;
    private String user;
    private String text;
    private String date;
    private String profileImage;

    public String getUserName() {
        return userName;
    }

    public String getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
