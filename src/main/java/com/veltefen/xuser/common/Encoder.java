/*
 * Contract for converting bytes to a string and back.
 */
package com.veltefen.xuser.common;

public interface Encoder {

    String encode(byte[] data) throws Exception;

    byte[] decode(String data) throws Exception;
}
