/*
 * A marker interface with no methods. DownloadListener casts the stored callback to ApkInstaller
 * to use it.
 */
package net.zendezo;

public interface DownloadCallback {
}
