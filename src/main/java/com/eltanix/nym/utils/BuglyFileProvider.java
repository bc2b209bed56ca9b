/*
 * FileProvider subclass with no added behaviour, giving the app its own declarable provider class.
 */
package com.eltanix.nym.utils;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
