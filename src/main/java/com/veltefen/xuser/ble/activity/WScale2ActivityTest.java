/*
 * Holds only a private constructor, so it cannot be instantiated.
 */
package com.veltefen.xuser.ble.activity;

final class WScale2ActivityTest {
    private WScale2ActivityTest() {}
}
