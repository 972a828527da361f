package com.common.core;

import com.lib.widgets.util.LogUtil;

/**
 * The core modules' logger. It is the same logger as {@link LogUtil} (i/d/e/v/w and the mutable
 * {@code isDebug} switch are inherited), so switching {@code L.isDebug} off silences both.
 */
public class L extends LogUtil {
}
