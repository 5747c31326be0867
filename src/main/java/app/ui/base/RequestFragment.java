/*
 * Runs network requests for a page and records each one so they can all be cancelled together.
 * request binds the page context and a listener to a request, starts it and adds it to the list.
 * cancelAll marks every recorded request as cancelled and empties the list. tryLoad and
 * refreshData reach loadData only through canLoad, which returns false here, so nothing loads
 * unless a subclass overrides it.
 */
package app.ui.base;

import java.util.ArrayList;
import java.util.List;

import app.net.request.BaseRequest;
import app.net.request.ResultListener;
import ui.mvp.pager.FileModel;

public class RequestFragment<IModelImp extends FileModel> extends ViewBridgeFragment<IModelImp> {
    public boolean refreshing = false, canRefresh = false;
    public List<BaseRequest> protocols = new ArrayList<>();

    public static <T> boolean isNotEmpty(List<T> bean) {
        return bean != null && !bean.isEmpty();
    }

    public void cancelAll() {
        if (protocols != null) {
            for (BaseRequest request : protocols) {
                request.withCancel(true);
            }
            protocols.clear();
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public <T> void  request(BaseRequest<T> protocolBase, ResultListener<T> listener) {
        protocolBase.withContext(context);
        protocolBase.withCallback(listener);
        protocolBase.execute();
        protocols.add(protocolBase);
    }

    public void tryLoad() {
        if (canLoad()) {
            loadData();
        }
    }

    public boolean canLoad() {
        return false;
    }
    public void loadData() {

    }
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * The flag is set before tryLoad so that a load started here counts as a refresh.
     */
    public void refreshData() {
        refreshing = true;
        tryLoad();
    }
    public void onPageEnd() {

    }
}
