/*
 * Tests whether a clock time falls inside a daily window whose end may lie past midnight.
 */
package ru.welrovio.api.time;

import java.time.LocalTime;

/**
 * A daily time window from start (inclusive) to end (exclusive); an end before the start wraps
 * past midnight, so 23:00-01:00 holds 23:30 and 00:30.
 */
public class Interval {
    private final LocalTime start;
    private final LocalTime end;

    public Interval(LocalTime start, LocalTime end) {
        this.start = start;
        this.end = end;
    }

    public LocalTime getStart() {
        return start;
    }

    public LocalTime getEnd() {
        return end;
    }

    public boolean contains(LocalTime time) {
        boolean afterStart = !time.isBefore(start);
        boolean beforeEnd = time.isBefore(end);
        // For 09:00-17:00 both conditions must hold, so 17:00 fails beforeEnd. When start equals
        // end, the && branch is taken and the window contains nothing.
        return start.isAfter(end) ? afterStart || beforeEnd : afterStart && beforeEnd;
    }
}
