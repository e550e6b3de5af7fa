/*
 * Empty abstract class: subclasses inherit no fields or methods from it.
 */
package com.renvero;

public abstract class BareBase {
}
