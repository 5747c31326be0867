/*
 * Builds a request typed to GameToolConfig whose apiKey is filled from the app_key string resource
 * when constructed; the action name comes from StringDecoder on each call.
 */
package app.request.params;

import com.ralrivia.cctool.app.App;
import com.ralrivia.danke.R;

import app.StringDecoder;
import app.tool.config.GameToolConfig;
import app.net.request.BaseRequest2;

/**
 * <游戏配置文件获取>
 */
public class AppKeyParams extends BaseRequest2<GameToolConfig> {

    public AppKeyParams() {
        params.apiKey = App.getAppInstance().getString(R.string.app_key);
    }

    @Override
    public String getActionName() {
        return StringDecoder.decode(new byte[]{-62, 43, -45, 24, -52, 53, -59, 50, -60}, new byte[]{-93, 91});
    }
}
