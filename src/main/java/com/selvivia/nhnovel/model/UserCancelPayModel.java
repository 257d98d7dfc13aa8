/*
 * Title and body text shown as the first two rows of the cancel-payment popup.
 */
package com.selvivia.nhnovel.model;

public class UserCancelPayModel {
    public String title;
    public String content;
}
