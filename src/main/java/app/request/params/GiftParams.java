/*
 * Request typed to ToolDetail whose only setter stores the gift id in the apiKey field; the action
 * name is decoded by StringDecoder.
 */
package app.request.params;

import app.StringDecoder;
import app.tool.detail.ToolDetail;
import app.net.request.BaseRequest2;

/**
 * <礼品兑换>
 */
public class GiftParams extends BaseRequest2<ToolDetail> {

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{-111, 3, -100, 24, -105, 2, -122, 40, -105, 24, -109, 5, -98}, new byte[]{-14, 108});
    }

    public void setGiftId(String giftId) {
        params.apiKey = giftId;
    }

}
