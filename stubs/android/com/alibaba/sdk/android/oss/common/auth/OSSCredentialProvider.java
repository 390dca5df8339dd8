/*
 * Stand-in for the Aliyun OSS SDK (object store): the kind of object that gives a client its
 * credentials.
 */
package com.alibaba.sdk.android.oss.common.auth;

/**
 * 凭证提供者
 */
public interface OSSCredentialProvider {
}
