// Stand-in for the Cosmic platform's log: writes to standard error.
package kd.bos.logging;

public class Log {
    private final String name;

    Log(String name) {
        this.name = name;
    }

    public void info(String message) {
        System.err.println(name + " INFO " + message);
    }

    public void error(String message, Throwable e) {
        System.err.println(name + " ERROR " + message + e);
    }
}
