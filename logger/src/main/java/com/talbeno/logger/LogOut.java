/*
 * Abstract log output: subclasses supply open, close and three families of overloaded i, d and e
 * calls, and may use toString to join variable arguments. For a call like i(tag, "a", "b"), Java
 * prefers the String... overload over Object... . Because e has no String... form, such calls go
 * to e(String, Object...).
 */
package com.talbeno.logger;

/**
 * The base of every log output: the tinylog modules override open, close and the i, d, e calls.
 */
public abstract class LogOut {

    public abstract void open();

    public abstract void close();

    /**
     * Sets a named option of an output; one that takes no options ignores it.
     */
    public void setOption(String name, Object value) {
    }

    public abstract void i(String tag, String log);

    public abstract void i(String tag, String... args);

    public abstract void i(String tag, Object... args);

    public abstract void d(String tag, String debug);

    public abstract void d(String tag, String... args);

    public abstract void d(String tag, Object... args);

    public abstract void e(String tag, String error);

    public abstract void e(String tag, Object... args);

    public abstract void e(String tag, Throwable throwable);

    public abstract void e(String tag, String error, Throwable throwable);

    /**
     * Joins the string forms of the arguments with no separator.
     */
    protected String toString(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }
}
