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
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public void setGiftId(String giftId) {
        params.apiKey = giftId;
    }

}
