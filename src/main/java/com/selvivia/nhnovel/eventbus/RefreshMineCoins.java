/*
 * An empty class that carries no fields or behaviour.
 */
package com.selvivia.nhnovel.eventbus;

public class RefreshMineCoins {
}
