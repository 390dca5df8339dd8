/*
 * Marker class with no fields or methods; only its type carries meaning.
 */
package com.briverex.guizhou.rider.event;

public class RefreshBankCardListEvent {
}
