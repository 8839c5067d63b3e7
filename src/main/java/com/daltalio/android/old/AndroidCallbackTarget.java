package com.daltalio.android.old;

/**
 * Marker interface for a class that receives return values from the web
 * view's JavaScript.
 * <p>
 * The target is registered as the <code>AndroidCallback</code> JavaScript
 * object, and the return value of the called JavaScript function is passed to
 * its <code>returnValue</code> method.
 */
interface AndroidCallbackTarget {
}
