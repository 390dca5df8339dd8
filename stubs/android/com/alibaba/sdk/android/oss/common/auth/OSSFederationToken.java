/*
 * Stand-in for the Aliyun OSS SDK (object store): a temporary (STS) token.
 */
package com.alibaba.sdk.android.oss.common.auth;

/**
 * STS 临时凭证
 */
public class OSSFederationToken {

    private final String tempAK;
    private final String tempSK;
    private final String securityToken;
    private final String expiration;

    /**
     * @param expiration ISO-8601 UTC time, e.g. "2026-12-17T15:00:00Z"
     */
    public OSSFederationToken(String tempAK, String tempSK, String securityToken, String expiration) {
        this.tempAK = tempAK;
        this.tempSK = tempSK;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getTempAK() {
        return tempAK;
    }

    public String getTempSK() {
        return tempSK;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
