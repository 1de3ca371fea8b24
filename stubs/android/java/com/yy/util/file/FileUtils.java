package com.yy.util.file;

import android.os.Environment;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in of the outside library's file helper: appends a line to a log on the sd card.
 */
public class FileUtils {
	public static void writeFileSdcard(String line) {
		try (FileWriter writer = new FileWriter(Environment.getExternalStorageDirectory() + "/app_log.txt", true)) {
			writer.write(line + "\n");
		} catch (IOException e) {
			// no sd card
		}
	}
}
