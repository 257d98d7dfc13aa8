/*
 * Holds the integer third_on field of a catalogue answer; PayBean extends it to add the goods
 * list.
 */
package com.selvivia.nhnovel.model;

public class MonthCardBean {
    public int third_on;

    public int getThirdOn() {
        return third_on;
    }
}
