/*
 * Implementers receive the chosen Menu in callApi.
 */
package com.normelor.gawsacsegap.utils;

import com.normelor.gawsacsegap.model.Menu;

/**
 * Single-method callback that hands over the tapped menu entry.
 */
public interface TaskListner {
    void callApi(Menu menu);
}
