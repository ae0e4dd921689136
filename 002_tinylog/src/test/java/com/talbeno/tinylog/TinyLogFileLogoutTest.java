package com.talbeno.tinylog;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TinyLogFileLogoutTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String path() {
		return new File(folder.getRoot(), "app.log").getPath();
	}

	/** The file's content, each date written as D. */
	private String read() throws Exception {
		return new String(Files.readAllBytes(new File(path()).toPath()), "UTF-8")
				.replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "D");
	}

	private static String logcat() {
		StringBuilder lines = new StringBuilder();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag("I")) {
			lines.append(item.msg);
		}
		return lines.toString();
	}

	@Test
	public void appendsEveryCallToTheFileAndLogcat() throws Exception {
		// The file already holds a line before the logger is made, and the check expects that line
		// kept in front, so the logger appends instead of truncating.
		Files.write(new File(path()).toPath(), "kept\n".getBytes("UTF-8"));
		TinyLogFileLogout logout = new TinyLogFileLogout(path());
		Throwable boom = new IllegalStateException("boom");
		Throwable bang = new RuntimeException("bang");
		logout.i("T", "info");
		logout.i("T", "a", "b");
		logout.i("T", 1, 2L);
		logout.d("T", "debug");
		logout.d("T", "c", "d");
		logout.d("T", 'e', null);
		logout.e("T", "error");
		logout.e("T", 3, "f");
		logout.e("T", "x", boom);
		logout.e("T", bang);

		String expected = "D:[T]info\nD:[T]ab\nD:[T]12\nD:[T]debug\nD:[T]cd\nD:[T]enull\nD:[T]error\n"
				+ "D:[T]3f\nD:[T]x" + Log.getStackTraceString(boom) + "\nD:[T]" + Log.getStackTraceString(bang) + "\n";
		assertEquals("kept\n" + expected, read());
		assertEquals(expected.replace("D:[", "["), logcat());
	}

	@Test
	public void usesTheGivenPatternsAndKeepsTheDefaultForNull() throws Exception {
		new TinyLogFileLogout(path(), "{level}|{message}", "<{message}>").i("T", "own");
		// Nulls for both patterns keep both defaults; the second logger on the same path adds its
		// line after the first one's.
		new TinyLogFileLogout(path(), null, null).i("T", "default");
		assertEquals("INFO|[T]own\nD:[T]default\n", read());
		assertEquals("<[T]own>\n[T]default\n", logcat());
	}

	@Test
	public void dropsCallsAfterCloseAndResumesOnTheSameFile() throws Exception {
		TinyLogFileLogout logout = new TinyLogFileLogout(path());
		logout.i("T", "before");
		logout.close();
		// A second close and a second open do nothing extra: the dropped line after never appears,
		// and reopened is written once, to the same file.
		logout.close();
		logout.i("T", "after");
		logout.open();
		logout.open();
		logout.i("T", "reopened");
		assertEquals("D:[T]before\nD:[T]reopened\n", read());
		assertEquals("[T]before\n[T]reopened\n", logcat());
	}
}
