/*
 * Subclasses the support library's FileProvider unchanged, as a separate provider class.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
