package com.beltavia.localwire.api;

/**
 * response listener
 */
public interface ResultListener {


    /**
     * get response
     *
     * @param result body of the response, the status message of an unsuccessful response, or empty
     * @param type   0 for success
     *               1 for request error (can not connect to server)
     *               2 for response error (unsuccessful response or body can not be read)
     * @param error  the request error if one happened
     */
    void onResult(String result, int type, Throwable error);

}
