/*
 * Carries the upload token, domain, key prefix and any existing key from the server, and derives
 * an object key from rawUrl.
 */
package app.tool.upload;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import app.StringDecoder;

public class UploadCredential {
    /** 上传token **/
    @JSONField(name = "uploadToken")
    public String uploadToken;

    /** 主机名 **/
    @JSONField(name = "domain")
    public String domain;

    /** 已存在的key **/
    @JSONField(name = "existedKey")
    public String existedKey;

    /** keyPrefix **/
    @JSONField(name = "keyPrefix")
    public String keyPrefix;

    @JSONField(name = "")
    public String rawUrl;

    public boolean hasExistedKey() {
        return !TextUtils.isEmpty(this.existedKey);
    }

    public String getObjectKey() {
        // TextUtils.isEmpty covers null, so a missing rawUrl yields "" rather than null.
        if (!TextUtils.isEmpty(this.rawUrl)) {
            int start = rawUrl.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (start != -1) {
                // Returns the text after the first match of the decoded marker; a match at index
                // 10 of length 4 gives the substring from index 14.
                return rawUrl.substring(start + StringDecoder.decode(new byte[]{}, new byte[]{}).length());
            } else {
                return rawUrl;
            }
        } else {
            return "";
        }
    }
}
