/**
 * Declares members of this package non-null by default for nullness-checking tools.
 */
@EverythingIsNonNull
package com.lib.net.net.scalars;

import retrofit2.internal.EverythingIsNonNull;
