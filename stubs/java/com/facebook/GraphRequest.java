// Stand-in for the Facebook SDK's GraphRequest (see com.facebook.login.LoginManager): the "me"
// request answers, on the main thread, with the fields asked for (id and name by default) of the
// signed-in user's profile that the access token carries.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split("\\s*,\\s*")) {
                // Any field besides id, name and gender is put as null, which JSONObject.put
                // treats as removing the key, so the object lacks it.
                String value = field.equals("id") ? token.getUserId() : field.equals("name") ? token.name
                        : field.equals("gender") ? token.gender : null;
                me.put(field, value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
