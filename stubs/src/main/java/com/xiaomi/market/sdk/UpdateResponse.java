// Stand-in for the Xiaomi market self-update service (com.xiaomi.market.sdk), written for this app: the update found.
package com.xiaomi.market.sdk;

public class UpdateResponse {

    public String updateLog;
}
