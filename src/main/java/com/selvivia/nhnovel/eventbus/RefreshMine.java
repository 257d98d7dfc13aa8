/*
 * Event object built from a type code that it does not store.
 */
package com.selvivia.nhnovel.eventbus;

public class RefreshMine {
    public RefreshMine(int type) {
    }
}
