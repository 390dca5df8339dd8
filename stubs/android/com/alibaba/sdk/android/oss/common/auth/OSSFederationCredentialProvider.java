/*
 * Stand-in for the Aliyun OSS SDK (object store): a credential provider that fetches a temporary
 * (STS) token; the client asks it for one before every upload.
 */
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

/**
 * STS 凭证提供者
 */
public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    /**
     * Called on the upload's background thread; may block.
     */
    public abstract OSSFederationToken getFederationToken() throws ClientException;
}
