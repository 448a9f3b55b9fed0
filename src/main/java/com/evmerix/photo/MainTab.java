/*
 * Five tab identifiers; their ordinal values follow this declaration order.
 */
package com.evmerix.photo;

public enum MainTab {
    TAB_SUBSCRIBE,
    TAB_ORDER,
    TAB_USER,
    TAB_ORDER_BOOK,
    TAB_ORDER_SALE,
}
