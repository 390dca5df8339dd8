package com.teldalin.code.base;

/**
 * Model 层接口：各页面的 Model 接口继承它，负责提供 RequestCall 请求
 */
public interface BaseModelInterface {
}
