/*
 * Builds FileProvider content Uris under the authority "<packageName>.provider", which has to
 * match the provider declared in the manifest and the paths it exposes.
 */
package com.common.core.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileProviderUris {

    /**
     * FileProvider authority：`{packageName}.provider`。
     */
    @JvmStatic
    fun authority(context: Context): String = "${context.packageName}.provider"

    @JvmStatic
    fun forFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context.applicationContext, authority(context), file)
}
