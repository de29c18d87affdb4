/*
 * An empty class: it declares no fields or methods of its own.
 */
package com.mobile.androidapprecharge;

public class GridItem2 {
}
