package com.briverex.guizhou.rider.ui.common.model;

import com.briverex.guizhou.rider.ui.common.contract.SelectLocationActivityContract;

/**
 * 逻辑层 负责数据处理
 */

public class SelectLocationActivityModel implements SelectLocationActivityContract.SelectLocationActivityModel{

}
