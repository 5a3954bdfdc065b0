/*
 * Declares an empty class with no fields or methods.
 */
package com.beldavik.pms.home.service;

public class WebSocketCall {
}
