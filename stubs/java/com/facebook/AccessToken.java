// Stand-in for the Facebook SDK's AccessToken (see com.facebook.login.LoginManager): the signed-in
// user's id, and the profile that GraphRequest's "me" request answers with.
package com.facebook;

public class AccessToken {

    private final String userId;
    /**
     * The library's AccessToken carries no name or gender.
     */
    final String name;
    final String gender;

    public AccessToken(String userId, String name, String gender) {
        this.userId = userId;
        this.name = name;
        this.gender = gender;
    }

    public String getUserId() {
        return userId;
    }
}
