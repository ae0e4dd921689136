/*
 * Sends log text both to Android logcat and to a file under a given directory, using the tinylog
 * Configurator and Logger. Each constructor and each open variant picks a file path, installs a
 * logcat writer plus a file writer at INFO level, activates that configuration, then sets
 * mStarted. Every logging method checks mStarted before writing, and close or setOption can clear
 * it. Whatever the method name, every record is written through Logger.info, with the tag shown in
 * square brackets before the text.
 */
package com.talbeno.tinylog;

import android.text.TextUtils;
import android.util.Log;

import com.talbeno.logger.LogOut;

import java.io.File;

import org.pmw.tinylog.Configurator;
import org.pmw.tinylog.Level;
import org.pmw.tinylog.Logger;
import org.pmw.tinylog.writers.FileWriter;
import org.pmw.tinylog.writers.LogcatWriter;

/**
 * 基于 org.pmw.tinylog
 *
 */
public class TinyLogFileLogout extends LogOut {

    /**
     * Gate for every logging method. It is set after activation and cleared by close; setOption
     * can also flip it without touching the tinylog configuration.
     */
    private boolean mStarted;
    private String fileLog;
    private String mDir;
    /**
     * Default logcat pattern: just the message, since logcat already adds its own time and tag.
     */
    private String mLogcatFormatPattern = "{message}";
    /**
     * Default file pattern: each line starts with the date and time.
     */
    private String mFileFormatPattern = "{date:yyyy-MM-dd HH:mm:ss}:{message}";

    /**
     * Writes to a new time-stamped file inside dir and starts logging at once.
     */
    public TinyLogFileLogout(final String dir) {
        mDir = dir;
        fileLog = new File(dir, buildFileName()).toString();
        Configurator.currentConfig()
                .writer(new LogcatWriter("I"), mLogcatFormatPattern)
                .addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern)
                .activate();
        mStarted = true;
    }

    public TinyLogFileLogout(final String dir, final String fileName) {
        mDir = dir;
        String newFileName = fileName;
        // A null or empty name falls back to the generated time-stamped name.
        if (TextUtils.isEmpty(newFileName)) {
            newFileName = buildFileName();
        }
        fileLog = new File(dir, newFileName).toString();
        Configurator.currentConfig()
                .writer(new LogcatWriter("I"), mLogcatFormatPattern)
                .addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern)
                .activate();
        mStarted = true;
    }

    /**
     * A null pattern keeps the matching default, so a caller can override just one of the two.
     */
    public TinyLogFileLogout(final String dir, final String fileFormatPattern, final String logcatFormatPattern) {
        if (fileFormatPattern != null) {
            mFileFormatPattern = fileFormatPattern;
        }
        if (logcatFormatPattern != null) {
            mLogcatFormatPattern = logcatFormatPattern;
        }
        mDir = dir;
        fileLog = new File(dir, buildFileName()).toString();
        Configurator.currentConfig()
                .writer(new LogcatWriter("I"), mLogcatFormatPattern)
                .addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern)
                .activate();
        mStarted = true;
    }

    /**
     * Built from the prefix, the current millisecond count and ".log", so later calls usually give
     * a different file name.
     */
    private String buildFileName() {
        return toString("app_logger_", System.currentTimeMillis(), ".log");
    }

    @Override
    public void close() {
        if (mStarted) {
            // Calls activate on the current configuration and stops the writing thread only if
            // that call returns true; mStarted is cleared either way.
            if (Configurator.currentConfig() != null && Configurator.currentConfig().activate()) {
                Configurator.shutdownWritingThread(false);
            }
            mStarted = false;
        }
    }

    @Override
    public void open() {
        // Does nothing while already started. Otherwise it picks a fresh generated name, so
        // reopening never reuses the earlier file.
        if (!mStarted) {
            fileLog = new File(mDir, buildFileName()).toString();
            Configurator.currentConfig()
                    .writer(new LogcatWriter("I"), mLogcatFormatPattern)
                    .addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern)
                    .activate();
            mStarted = true;
        }
    }

    /**
     * Like open(), but uses the given name unless it is null or empty.
     */
    public void open(final String fileName) {
        if (!mStarted) {
            String newFileName = fileName;
            if (TextUtils.isEmpty(newFileName)) {
                newFileName = buildFileName();
            }
            fileLog = new File(mDir, newFileName).toString();
            Configurator.currentConfig()
                    .writer(new LogcatWriter("I"), mLogcatFormatPattern)
                    .addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern)
                    .activate();
            mStarted = true;
        }
    }

    @Override
    public void setOption(String name, Object value) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Only the "_option_switch" name with a Boolean value has an effect; any other name or
        // value type is ignored.
        if (TextUtils.equals(name, "_option_switch") && value instanceof Boolean) {
            mStarted = (Boolean) value;
        }
    }

    /**
     * Path of the file in use, which changes on each open.
     */
    public String getLoggerFile() {
        return fileLog;
    }

    @Override
    public void i(String tag, String log) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", log));
        }
    }

    @Override
    public void i(String tag, String... args) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", toString(args)));
        }
    }

    @Override
    public void i(String tag, Object... args) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", toString(args)));
        }
    }

    /**
     * Debug text also goes through Logger.info, so the INFO-level file writer keeps it.
     */
    @Override
    public void d(String tag, String debug) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", debug));
        }
    }

    @Override
    public void d(String tag, String... args) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", toString(args)));
        }
    }

    @Override
    public void d(String tag, Object... args) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", toString(args)));
        }
    }

    @Override
    public void e(String tag, String error) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", error));
        }
    }

    @Override
    public void e(String tag, Object... args) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", toString(args)));
        }
    }

    /**
     * Logs only the stack trace text of the throwable, after the tag.
     */
    @Override
    public void e(String tag, Throwable throwable) {
        if (mStarted) {
            Logger.info(toString("[", tag, "]", Log.getStackTraceString(throwable)));
        }
    }

    @Override
    public void e(String tag, String error, Throwable throwable) {
        // Writes the message and the stack trace together in one record.
        if (mStarted) {
            Logger.info(toString("[", tag, "]", error, Log.getStackTraceString(throwable)));
        }
    }
}
