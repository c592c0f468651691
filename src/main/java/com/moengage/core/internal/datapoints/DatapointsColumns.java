/*
 * Column names for datapoint rows: row id, gtime and details.
 */
package com.moengage.core.internal.datapoints;

interface DatapointsColumns {

	String[] columns = {
		"_id",
		"gtime",
		"details"
	};
	
}
