/*
 * Callback that receives the data field of a successful remote config response.
 */
package com.eltanix.nym.utils;

public interface ConfigResultListener {
	public void configResult(String configResult);
}
