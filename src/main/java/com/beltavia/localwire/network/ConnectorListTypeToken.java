/*
 * Captures the generic type ArrayList<CircleAroundUser> so Gson can deserialize a list with its
 * element type.
 */
package com.beltavia.localwire.network;

import com.beltavia.localwire.android.ui.connector.CircleAroundUser;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ConnectorListTypeToken extends TypeToken<ArrayList<CircleAroundUser>> {
}
