/*
 * Sends LogOut calls to tinylog, which writes each message both to logcat and to a file. A
 * constructor, or open() after close(), sets up tinylog's global configuration with a logcat
 * writer and an INFO-level file writer, then sets mStarted. close() stops tinylog's writing thread
 * and clears the flag. Every logging method does nothing unless mStarted is set, and puts the tag
 * in brackets before the message.
 */
package com.talbeno.tinylog;

import android.util.Log;

import com.talbeno.logger.LogOut;

import org.pmw.tinylog.Configurator;
import org.pmw.tinylog.Level;
import org.pmw.tinylog.Logger;
import org.pmw.tinylog.writers.FileWriter;
import org.pmw.tinylog.writers.LogcatWriter;

public class TinyLogFileLogout extends LogOut {

	/**
	 * Path handed to tinylog's FileWriter; it is kept so that open() can rebuild the writer after
	 * close().
	 */
	private String fileLog;

	/**
	 * Gates every log call and stops open() from setting up the writers a second time while they
	 * are active.
	 */
	private boolean mStarted;
	private String mFileFormatPattern = "{date:yyyy-MM-dd HH:mm:ss}:{message}";
	private String mLogcatFormatPattern = "{message}";
	
	public TinyLogFileLogout(String saveFileLog) {
		this.fileLog = saveFileLog;
		// writer() replaces the process-wide writer list and addWriter() adds to it, so this
		// changes logging for all tinylog users in the process.
		Configurator.currentConfig()
		.writer(new LogcatWriter("I"), mLogcatFormatPattern)
		.addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern).activate();

		mStarted = true;
	}

	/**
	 * A null pattern keeps the default set on the field, so callers can override only one of the
	 * two formats.
	 */
	public TinyLogFileLogout(String saveFileLog, String fileFormatPattern, String logcatFormatPattern) {
		if(fileFormatPattern != null) {
			mFileFormatPattern = fileFormatPattern;
		}
		if(logcatFormatPattern != null) {
			mLogcatFormatPattern = logcatFormatPattern;
		}


		this.fileLog = saveFileLog;

		Configurator.currentConfig()
		.writer(new LogcatWriter("I"), mLogcatFormatPattern)
		.addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern).activate();

		mStarted = true;
	}

	@Override
	public void close() {
		// Only stops the writing thread when the current configuration is not null and activate()
		// returns true; the flag is cleared either way.
		if(mStarted) {
			if(Configurator.currentConfig() != null
				&& Configurator.currentConfig().activate()) {
				Configurator.shutdownWritingThread(false);
			}
			mStarted = false;
		}
	}

	@Override
	public void open() {
		if(!mStarted) {
			Configurator.currentConfig()
			.writer(new LogcatWriter("I"), mLogcatFormatPattern)
			.addWriter(new FileWriter(fileLog, false, true), Level.INFO, mFileFormatPattern).activate();
			mStarted = true;
		}
	}
	
	@Override
	public void i(String tag, String msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", msg));
		}
	}
	
	@Override
	public void i(String tag, String... msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", toString(msg)));
		}
	}
	
	@Override
	public void i(String tag, Object... msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", toString(msg)));
		}
	}
	
	@Override
	public void d(String tag, String msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", msg));
		}
	}
	
	@Override
	public void d(String tag, String... msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", toString(msg)));
		}
	}
	
	@Override
	public void d(String tag, Object... msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", toString(msg)));
		}
	}
	
	@Override
	public void e(String tag, String msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", msg));
		}
	}
	
	@Override
	public void e(String tag, Object... msg) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", toString(msg)));
		}
	}
	
	@Override
	public void e(String tag, Throwable throwable) {
		if(mStarted) {
			// The throwable is turned into its stack trace text, which then goes out as the
			// message body.
			Logger.info(toString("[", tag, "]", Log.getStackTraceString(throwable)));
		}
	}

	@Override
	public void e(String tag, String msg, Throwable throwable) {
		if(mStarted) {
			Logger.info(toString("[", tag, "]", msg, Log.getStackTraceString(throwable)));
		}
	}

}
