/*
 * Tests, under Robolectric, a logger that writes each i, d and e call both as a line in a log file
 * inside a given folder and as a logcat message. Each test builds its own logger on JUnit's
 * temporary folder and makes its calls. It then compares the file text, with dates masked by read,
 * against what it expects, and does the same for the logcat messages gathered by logcat. Named
 * files, the time-based fallback name, custom patterns, close and open, and the on/off option are
 * each checked in turn.
 */
package com.talbeno.tinylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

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

    /** The file's content, each date written as D. */
    private static String read(String path) throws Exception {
        // Masks every yyyy-MM-dd HH:mm:ss stamp as D, so an expected line such as D:[T]info holds
        // whatever the clock says.
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8")
                .replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", "D");
    }

    private static String logcat() {
        StringBuilder lines = new StringBuilder();
        // Joins the messages ShadowLog recorded under tag I, in call order and with no separator;
        // each message carries its own trailing newline, so the result reads like the file without
        // its date prefix.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("I")) {
            lines.append(item.msg);
        }
        return lines.toString();
    }

    private static boolean timeBased(String path) {
        // A fallback name is app_logger_ followed by digits only, such as app_logger_123.log; a
        // named file like mine.log fails this check.
        return new File(path).getName().matches("app_logger_\\d+\\.log");
    }

    @Test
    public void logsEveryCallToTheFolderAndLogcat() throws Exception {
        TinyLogFileLogout logout = new TinyLogFileLogout(folder.getRoot().getPath());
        Throwable boom = new IllegalStateException("boom");
        Throwable bang = new RuntimeException("bang");
        logout.i("T", "info");
        logout.i("T", "a", "b");
        logout.i("T", 1, 2L);
        logout.d("T", "debug");
        logout.d("T", "c", "d");
        // A char and a null go through the Object overload and are joined as e followed by the
        // text null, giving enull.
        logout.d("T", 'e', null);
        logout.e("T", "error");
        logout.e("T", 3, "f");
        // The stack trace is expected straight after the message with no separator, and on the
        // next call with no message before it at all.
        logout.e("T", "x", boom);
        logout.e("T", bang);

        String expected = "D:[T]info\nD:[T]ab\nD:[T]12\nD:[T]debug\nD:[T]cd\nD:[T]enull\nD:[T]error\n"
                + "D:[T]3f\nD:[T]x" + Log.getStackTraceString(boom) + "\nD:[T]" + Log.getStackTraceString(bang) + "\n";
        assertEquals(folder.getRoot(), new File(logout.getLoggerFile()).getParentFile());
        assertTrue(timeBased(logout.getLoggerFile()));
        assertEquals(expected, read(logout.getLoggerFile()));
        // Logcat gets the same text minus the date and colon, so each D:[ becomes [.
        assertEquals(expected.replace("D:[", "["), logcat());
    }

    @Test
    public void writesToTheNamedFileOrFallsBackToATimeBasedName() throws Exception {
        String dir = folder.getRoot().getPath();
        TinyLogFileLogout logout = new TinyLogFileLogout(dir, "mine.log");
        logout.i("T", "named");
        assertEquals(new File(dir, "mine.log").getPath(), logout.getLoggerFile());
        assertEquals("D:[T]named\n", read(logout.getLoggerFile()));

        // Both a null and an empty name fall back to a time-based file name.
        assertTrue(timeBased(new TinyLogFileLogout(dir, null).getLoggerFile()));
        assertTrue(timeBased(new TinyLogFileLogout(dir, "").getLoggerFile()));
    }

    @Test
    public void usesTheGivenPatternsAndKeepsTheDefaultForNull() throws Exception {
        String dir = folder.getRoot().getPath();
        TinyLogFileLogout logout = new TinyLogFileLogout(dir, "{level}|{message}", "<{message}>");
        logout.i("T", "own");
        // The message a pattern receives already has the tag in brackets, so {message} becomes
        // [T]own and {level} becomes INFO.
        assertEquals("INFO|[T]own\n", read(logout.getLoggerFile()));
        assertEquals("<[T]own>\n", logcat());

        // The pause lets the time-based name change, so the next logger gets its own file and read
        // sees only its line.
        Thread.sleep(2);
        // A null file pattern keeps the default date prefix, while an empty logcat pattern is used
        // as given: its message is just the newline, as the second expected logcat entry shows.
        logout = new TinyLogFileLogout(dir, null, "");
        logout.i("T", "default");
        assertEquals("D:[T]default\n", read(logout.getLoggerFile()));
        assertEquals("<[T]own>\n\n", logcat());
    }

    @Test
    public void dropsCallsAfterCloseAndOpensANewFile() throws Exception {
        String dir = folder.getRoot().getPath();
        TinyLogFileLogout logout = new TinyLogFileLogout(dir);
        String first = logout.getLoggerFile();
        logout.i("T", "before");
        logout.close();
        // Calls after close are dropped from both outputs, and getLoggerFile still names the
        // closed file.
        logout.i("T", "after");
        assertEquals(first, logout.getLoggerFile());
        assertEquals("D:[T]before\n", read(first));

        Thread.sleep(2);
        // Opening without a name picks a fresh time-based file rather than the one closed above.
        logout.open();
        String second = logout.getLoggerFile();
        assertNotEquals(first, second);
        assertTrue(timeBased(second));
        // While a file is already open, a name passed to open is not used: the next line still
        // lands in the second file.
        logout.open("ignored.log");
        logout.i("T", "reopened");
        assertEquals("D:[T]reopened\n", read(second));
        assertEquals("[T]before\n[T]reopened\n", logcat());

        logout.close();
        logout.open("named.log");
        assertEquals(new File(dir, "named.log").getPath(), logout.getLoggerFile());
        logout.close();
        // An empty name falls back to a time-based name here, just as it does in the constructor.
        logout.open("");
        assertTrue(timeBased(logout.getLoggerFile()));
    }

    @Test
    public void switchesOutputOffAndOnOnlyForItsNameAndABoolean() throws Exception {
        TinyLogFileLogout logout = new TinyLogFileLogout(folder.getRoot().getPath());
        logout.setOption("_option_switch", false);
        logout.i("T", "silenced");
        // None of these four calls turns output back on: the value must be a Boolean, not the
        // string true, and the name must be exactly _option_switch.
        logout.setOption("_option_switch", "true");
        logout.setOption("other", true);
        logout.setOption("", true);
        logout.setOption(null, true);
        logout.i("T", "still silenced");
        logout.setOption("_option_switch", true);
        logout.i("T", "resumed");
        assertEquals("D:[T]resumed\n", read(logout.getLoggerFile()));
        assertEquals("[T]resumed\n", logcat());
    }
}
