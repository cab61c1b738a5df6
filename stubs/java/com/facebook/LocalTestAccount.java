// Stand-in data for Facebook sign-in: the one local test account that the LoginButton stand-in logs in.
package com.facebook;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalTestAccount {
    public static final String ID = "100000000000001";
    public static final String FIRST_NAME = "Usuario";
    public static final String LAST_NAME = "Prueba";
    public static final String NAME = FIRST_NAME + " " + LAST_NAME;
    public static final String EMAIL = "usuario.prueba@example.com";
    public static final String GENDER = "male";
    public static final Uri PICTURE = Uri.parse("http://127.0.0.1:18089/cf/img/fb_test_user.png");

    private LocalTestAccount() {}

    public static Profile profile() { return new Profile(ID, FIRST_NAME, LAST_NAME, NAME); }

    /** The Graph "me" object; fields is the comma list of the request ("id,name" when absent). */
    static JSONObject me(String fields) throws JSONException {
        JSONObject all = new JSONObject().put("id", ID).put("name", NAME).put("first_name", FIRST_NAME)
                .put("last_name", LAST_NAME).put("email", EMAIL).put("gender", GENDER);
        JSONObject out = new JSONObject().put("id", ID);
        for (String f : (fields == null ? "id,name" : fields).split(",")) {
            if (all.has(f.trim())) out.put(f.trim(), all.get(f.trim()));
        }
        return out;
    }
}
