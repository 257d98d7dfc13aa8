/*
 * Empty class with no fields or methods, holding no data.
 */
package com.selvivia.nhnovel.pay;

public class PackInfo {
}
