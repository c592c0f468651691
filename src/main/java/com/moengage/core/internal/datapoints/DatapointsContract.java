/*
 * Builds the datapoints content URI from the provider authority that ProviderUtils returns for the
 * given context.
 */
package com.moengage.core.internal.datapoints;

import android.content.Context;
import android.net.Uri;

public final class DatapointsContract implements DatapointsColumns {

	public static Uri getContentUri(Context context) {
		return Uri.parse("content://" + com.moe.pushlibrary.providers.ProviderUtils.getAuthority(context) + "/datapoints");
	}



}
