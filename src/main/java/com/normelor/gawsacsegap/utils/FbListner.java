/*
 * Single-method interface passing one fb Content to its implementer's callApi.
 */
package com.normelor.gawsacsegap.utils;

import com.normelor.gawsacsegap.webservice.fb.Content;

/**
 * Single-method callback that hands over one fb Content item.
 */
public interface FbListner {
    void callApi(Content content);
}
