/*
 * Final class with an empty body; it declares no constants or methods.
 */
package com.daltalio.android;

public final class ReservedIds {

}
