/*
 * Model for the history-order activity; it has no requests of its own.
 */
package com.briverex.guizhou.rider.ui.order.model;

import com.briverex.guizhou.rider.ui.order.contract.HistoryOrderActivityContract;

public class HistoryOrderActivityModel implements HistoryOrderActivityContract.HistoryOrderActivityModel {
}
