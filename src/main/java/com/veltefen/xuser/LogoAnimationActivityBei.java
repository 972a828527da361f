/*
 * Holds no fields or behavior; its private constructor blocks instantiation.
 */
package com.veltefen.xuser;

final class LogoAnimationActivityBei {
    private LogoAnimationActivityBei() {
    }
}
