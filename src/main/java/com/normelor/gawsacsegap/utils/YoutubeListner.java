/*
 * Single-method callback through which a caller passes one Content item to its implementer.
 */
package com.normelor.gawsacsegap.utils;

import com.normelor.gawsacsegap.webservice.youtube.Content;

public interface YoutubeListner {
    void callApi(Content content);
}
