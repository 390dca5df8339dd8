/*
 * Presenter for the history-order screen, adding no members to the contract base.
 */
package com.briverex.guizhou.rider.ui.order.presenter;

import com.briverex.guizhou.rider.ui.order.contract.HistoryOrderActivityContract;

public class HistoryOrderActivityPresenter extends HistoryOrderActivityContract.HistoryOrderActivityPresenter {

}
