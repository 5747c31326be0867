/*
 * Subclasses the AndroidX FileProvider unchanged, giving the app its own provider class.
 */
package com.ralrivia.cctool.provider;

public class FileProvider extends androidx.core.content.FileProvider {
}
