/*
 * Converts forward slashes in a path to backslashes when the system is not Unix-based.
 */
package net.zenlerix.archipelo.tools;

import net.zenlerix.archipelo.Archipelo;

public class OperatingSystemFilePath {
	public static String getFilePath(String path) {
		if(!Archipelo.isAUnixBasedOS) {
			return path.replace("/", "\\");
		} else {
			return path;
		}
	}
}
