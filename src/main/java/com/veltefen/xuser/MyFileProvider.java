/*
 * Subclasses FileProvider without changes, so it behaves like the library provider.
 */
package com.veltefen.xuser;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
