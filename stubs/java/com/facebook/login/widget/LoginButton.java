// Stand-in for the Facebook SDK LoginButton: a click logs the local test account in, or logs out when logged in.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalTestAccount;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;
    private AccessTokenTracker tracker;

    public LoginButton(Context context) { this(context, null); }

    public LoginButton(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.buttonStyle); }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateText();
    }

    /** The test account grants whatever is asked. */
    public void setReadPermissions(List<String> permissions) {}

    /**
     * The callback manager is ignored because login finishes inside performClick; the SDK routes
     * the login result through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        // Logging out happens at once, whereas the SDK's button first asks the user to confirm.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
        } else {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), LocalTestAccount.ID);
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) callback.onSuccess(new LoginResult(token));
            // The profile arrives after the result, as the SDK fetches it separately.
            new Handler(Looper.getMainLooper()).post(() -> Profile.setCurrentProfile(LocalTestAccount.profile()));
        }
        return super.performClick();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                updateText();
            }
        };
        updateText();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (tracker != null) tracker.stopTracking();
        super.onDetachedFromWindow();
    }

    private void updateText() {
        // These are fixed Spanish labels, whereas the SDK's button uses its own localized strings.
        setText(AccessToken.getCurrentAccessToken() != null ? "Cerrar sesión" : "Iniciar sesión");
    }
}
