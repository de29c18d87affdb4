/*
 * An empty interface: it declares no methods, so implementing it requires nothing.
 */
package com.mobile.androidapprecharge;

public interface RecyclerViewClickListener {
}
