package com.briverex.guizhou.rider.event;

/**
 * description:刷新认证界面状态
 */
public class RefreshCertifiedStatusEvent {
}
