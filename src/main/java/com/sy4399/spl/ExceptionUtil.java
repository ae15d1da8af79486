/*
 * Turns a Throwable into text, either its stack trace alone or the trace preceded by BuildUtil's
 * device report. The combined form can also be handed to Jniapi's native log sender.
 */
package com.sy4399.spl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class ExceptionUtil extends Util {
	public static String getMessage(Throwable throwable)
	{
		StringWriter writer = new StringWriter();
		fillStackTrace(writer, throwable);
		return writer.toString();
	}

	public static String getMessageWithBuild(Throwable throwable)
	{
		StringWriter writer = new StringWriter();
		BuildUtil.fill(writer);
		fillStackTrace(writer, throwable);
		return writer.toString();
	}

	public static void sendLogToServerWithBuild(Throwable throwable)
	{
		Jniapi.nativeSendLogToServer(ExceptionUtil.getMessageWithBuild(throwable));
	}

	private static void fillStackTrace(Writer writer, Throwable throwable)
	{
		PrintWriter pWriter = new PrintWriter(writer);
		throwable.printStackTrace(pWriter);
		// Also prints the trace to standard error, so every message built here shows up there as
		// well.
		throwable.printStackTrace();
	}
}
