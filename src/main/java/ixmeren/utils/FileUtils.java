/*
 * Reads the whole file into memory at once and decodes it as GBK; a missing file throws
 * IOException.
 */
package ixmeren.utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;

/** 文件工具。 */
public final class FileUtils {
	private FileUtils() {
	}

	public static String readTxtFileGBK(String fileName) throws IOException {
		return new String(Files.readAllBytes(Paths.get(fileName)), Charset.forName("GBK"));
	}
}
