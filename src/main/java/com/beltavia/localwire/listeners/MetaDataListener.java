/*
 * A single callback taking the metadata object, which implementers must expect to be null.
 */
package com.beltavia.localwire.listeners;

import com.beltavia.localwire.profile.URLMetaData;

/**
 * Receives the link preview metadata of a post being written; null when the preview is removed.
 */
public interface MetaDataListener {
    void onMetaData(URLMetaData metaData);
}
