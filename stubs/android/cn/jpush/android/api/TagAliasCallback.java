/*
 * Stand-in for the JPush SDK (push server, not reachable here): the callback of setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * 别名与标签设置结果回调
 */
public interface TagAliasCallback {
    /**
     * @param responseCode 0 表示成功
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
