/*
 * Upload result whose path is returned as a full URL through SystemConfig.joiningImageUrl, or as
 * "" when empty.
 */
package com.caltabex.leopard.pojo;

public class UploadFileBean {
    private String filePath;

    public String getFilePath() {
        return SystemConfig.joiningImageUrl(filePath);
    }
}
