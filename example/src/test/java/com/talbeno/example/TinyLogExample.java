/*
 * The folder path comes from the Robolectric application and goes straight to the logger, which
 * picks the file name itself. getLoggerFile is read after close to find that file for printing.
 */
package com.talbeno.example;

import com.talbeno.tinylog.TinyLogFileLogout;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * An app's use of the 001 logger, with Robolectric as the Android host: it logs into the app's
 * files folder and prints the file and the logcat lines. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TinyLogExample {

    @Test
    public void run() throws Exception {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        TinyLogFileLogout logout = new TinyLogFileLogout(dir);
        logout.i("Main", "app started");
        // Mixed String and int arguments take the Object overload and are joined with no
        // separator, giving user 42 signed in.
        logout.d("Main", "user ", 42, " signed in");
        // A String followed by a Throwable picks the (tag, String, Throwable) overload, so the
        // stack trace follows the message.
        logout.e("Main", "load failed: ", new java.io.IOException("no network"));
        logout.close();

        System.out.println("Log file: " + logout.getLoggerFile());
        System.out.println(new String(Files.readAllBytes(Paths.get(logout.getLoggerFile())), "UTF-8"));
        System.out.println("Logcat:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("I")) {
            System.out.print(item.msg);
        }
    }
}
