/*
 * Interface with no methods; implementing it only gives a class this type.
 */
package com.melsano.android.mastersystem.listeners;

public interface Marker {

}
