/*
 * Lombok data holder for link metadata whose string fields start empty.
 */
package com.beltavia.localwire.profile;

import lombok.Data;

@Data
public class URLMetaData {

    String metadataLink = "";
    String metadataTitle = "";

    String metadataDesc = "";
    String metaImageUrl = "";
    boolean metadataImageFlag;
}
