/*
 * Writes and reads whole files as UTF-8 text. Each stream is closed in a finally block, so it is
 * released even when the transfer throws.
 */
package com.sy4399.spl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil extends Util {
	public static void writeFile(String content, File file) throws IOException
	{
		// Passing false truncates the file, so a shorter new text fully replaces a longer old one.
		OutputStream out = new FileOutputStream(file, false);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static String readFile(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			// Decoding once, after every chunk is gathered, keeps a multibyte character intact
			// when it is split across two 4096-byte reads.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
