/*
 * Stand-in for the outside library class com.centerkey.utils.BareBonesBrowserLaunch, which no
 * registry serves. It has only the member the program calls and opens the URL in the desktop's
 * browser through java.awt.Desktop.
 */
package com.centerkey.utils;

import java.awt.Desktop;
import java.net.URI;

public class BareBonesBrowserLaunch {

	public static void openURL(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			// This throws, unlike the library, which shows an error dialog.
			throw new IllegalStateException("Cannot open the browser: " + url, e);
		}
	}
}
