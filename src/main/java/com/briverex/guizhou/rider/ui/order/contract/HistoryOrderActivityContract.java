/*
 * Declares the empty view, model and presenter types that tie the history-order activity to the
 * shared base MVP classes; none adds members beyond its base.
 */
package com.briverex.guizhou.rider.ui.order.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;

public interface HistoryOrderActivityContract {

    interface HistoryOrderActivityView extends BaseViewInterface {

    }

    interface HistoryOrderActivityModel extends BaseModelInterface {

    }

    abstract class HistoryOrderActivityPresenter extends BasePresenter<HistoryOrderActivityModel, HistoryOrderActivityView> {

    }
}
