/*
 * Connects a Retrofit call that returns a raw body to a ResultListener and turns each outcome into
 * a type code. It sends 0 with the body text, 1 with the Throwable when the request could not
 * complete, and 2 with the status message or an empty string when the response failed or its body
 * could not be read. When a loader is requested, the constructor shows a LoadingDialog, and each
 * callback dismisses it before it calls the listener.
 */
package com.beltavia.localwire.api;

import android.content.Context;

import com.beltavia.localwire.utils.Logger;
import com.beltavia.localwire.utils.LoadingDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * response callback class
 */
public class ApiCallback implements Callback<ResponseBody> {

    private ResultListener listener;
    private boolean useLoader;
    private LoadingDialog loader;

    public ApiCallback(ResultListener listener, String loadingType, boolean loader, Context context, String loadingText) {
        this.listener = listener;
        useLoader = loader;
        // The dialog opens as soon as this callback is built and stays up until onFailure or
        // onResponse runs.
        if (loader) {
            this.loader = new LoadingDialog();
            this.loader.show(context, loadingText);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Logger.log("response-->", t.getLocalizedMessage());
        if (useLoader) {
            loader.dismiss();
        }
        listener.onResult("", 1, t);
        if (t != null) {
            t.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (useLoader) {
                loader.dismiss();
            }
            if (!response.isSuccessful()) {
                //response error
                listener.onResult(response.message(), 2, null);
            } else {
                // string() reads the whole body into memory; a read failure jumps to the catch and
                // is reported as type 2 with an empty result.
                String result = response.body().string();
                Logger.log("response-->", result);
                listener.onResult(result, 0, null);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            Logger.log("response-->", e.getLocalizedMessage());
            listener.onResult("", 2, null);
        }
    }

}
