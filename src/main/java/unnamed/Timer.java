package unnamed;

/**
 * The game clock: counts play time up in seconds while tick is called each frame; time between a
 * stop and the next tick is not counted.
 */
public final class Timer {
    private long millis;
    private long lastTick = -1L;

    public final void tick() {
        long now = System.currentTimeMillis();
        if (lastTick != -1L) {
            millis += now - lastTick;
        }
        lastTick = now;
    }

    public final void stop() {
        lastTick = -1L;
    }

    public final void setTime(int seconds) {
        millis = seconds * 1000L;
    }

    /**
     * Seconds played so far.
     */
    public final int getRemaining() {
        return (int) (millis / 1000L);
    }

    /**
     * "mm:ss", for example 125 s gives "02:05".
     */
    public final String getText() {
        int seconds = getRemaining();
        StringBuffer buffer = new StringBuffer();
        if (seconds / 60 < 10) {
            buffer.append(0);
        }
        buffer.append(seconds / 60).append(':');
        if (seconds % 60 < 10) {
            buffer.append(0);
        }
        return buffer.append(seconds % 60).toString();
    }
}
