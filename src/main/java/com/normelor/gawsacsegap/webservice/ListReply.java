/*
 * Lets GetScreenShortHistory and GetScreenshort be read through the same three getters.
 */
package com.normelor.gawsacsegap.webservice;

import java.util.List;

/**
 * A reply that carries a list: its status, message and content.
 */
public interface ListReply<T> {
    String getStatus();

    String getMessage();

    List<T> getContent();
}
