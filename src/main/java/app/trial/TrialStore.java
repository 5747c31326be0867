/*
 * Singleton that keeps the server config and the category list as JSON in app preferences and
 * decides whether the trial may go on. The config is cached in memory after the first read or
 * save, while the list is parsed again on each load. canContinue checks the stored count and
 * TrialTimer's elapsed seconds against the config limits. incrementCount raises that count.
 */
package app.trial;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ralrivia.cctool.app.App;

import java.util.ArrayList;
import java.util.List;

import app.model.Category;
import app.model.tool.ToolInfo;
import app.tool.config.GameToolConfig;

/**
 * 保存服务端下发的配置、分类，并按配置限制试用（复制次数与使用时长）
 */
public class TrialStore {
    private static final String KEY_CONFIG = "trial_config";
    private static final String KEY_HISTORY = "trial_history";
    private static final String KEY_COUNT = "trial_count";

    private static final TrialStore instance = new TrialStore();
    private GameToolConfig config;

    public static TrialStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return App.getAppInstance().getPreferences();
    }

    /**
     * 已保存的配置；尚未取得时为默认配置
     */
    public GameToolConfig getConfig() {
        // Read once lazily; afterwards saveConfig keeps the cached copy and preferences in step.
        if (config == null) {
            String json = preferences().getString(KEY_CONFIG, null);
            config = json == null ? new GameToolConfig() : JSON.parseObject(json, GameToolConfig.class);
        }
        return config;
    }

    public void saveConfig(GameToolConfig config) {
        // A null config is ignored, so the last saved or default config stays in force.
        if (config == null) {
            return;
        }
        this.config = config;
        preferences().edit().putString(KEY_CONFIG, JSON.toJSONString(config)).apply();
    }

    public void saveHistory(List<Category> categories) {
        if (categories != null) {
            preferences().edit().putString(KEY_HISTORY, JSON.toJSONString(categories)).apply();
        }
    }

    public List<Category> loadHistory() {
        return loadList(Category.class);
    }

    /**
     * 分类的另一种视图，供上传选择
     */
    public List<ToolInfo> loadRecords() {
        // Parses the same stored JSON as loadHistory, but each entry as ToolInfo, with fields
        // matched by name.
        return loadList(ToolInfo.class);
    }

    private <T> List<T> loadList(Class<T> type) {
        String json = preferences().getString(KEY_HISTORY, null);
        // No stored list gives a new empty list rather than null.
        return json == null ? new ArrayList<>() : JSON.parseArray(json, type);
    }

    /**
     * 试用未受限，或次数与时长都未用完
     */
    public boolean canContinue() {
        GameToolConfig config = getConfig();
        if (!config.isTrialLimited()) {
            return true;
        }
        // Both limits must still be unused: with trialTimesLimit 3, a stored count of 3 ends the
        // trial even if time remains, and likewise once elapsed seconds reach trialDurationLimit.
        return preferences().getInt(KEY_COUNT, 0) < config.trialTimesLimit
                && TrialTimer.getInstance().getElapsedSeconds() < config.trialDurationLimit;
    }

    public void incrementCount() {
        SharedPreferences prefs = preferences();
        // Starts from 0 when no count is stored yet.
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
    }
}
