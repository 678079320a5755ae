/*
 * Callback that receives a block of bytes together with its content-length text.
 */
package com.alroza.ppbe.core.net;

public interface ContentCallback {

	public void onContent(byte[] data, String contentLength);
}
