// Stand-in for the Facebook SDK's GraphResponse (see com.facebook.login.LoginManager): the answer
// GraphRequest hands its callback beside the object.
package com.facebook;

public class GraphResponse {
}
